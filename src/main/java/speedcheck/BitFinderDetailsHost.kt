/*
 * A host contract for the bit finder's wizard; setColor is a default that forwards the colour to
 * setStatusBarStyle with false.
 */
package speedcheck

import hosts.FragmentHost

/**
 * SpeedCheckActivity: the wizard's host, which shows the chosen bit's details when the bit
 * finder's wizard ends, and whose status bar takes the details' category colour.
 */
interface BitFinderDetailsHost : FragmentHost {
    fun showBitFinderDetails()

    fun setColor(color: Int) = setStatusBarStyle(false, color)
}
