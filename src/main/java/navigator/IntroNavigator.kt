/*
 * Sends every way an intro step can end (pages finished, login proceed, consent done) to the
 * single navigateToNextScreen that implementers supply.
 */
package navigator

import h3.HostActivity
import hosts.MainHost
import navigation.IntroHost
import screen.ActivityHost

/**
 * IntroActivity: it moves the intro flow to the screen that the settings call for next, and hosts
 * the intro's web view.
 */
interface IntroNavigator : IntroHost, MainHost, ActivityHost, HostActivity {
    fun navigateToNextScreen()

    override fun onIntroFinished() = navigateToNextScreen()

    override fun proceed() = navigateToNextScreen()

    override fun onConsentFlowFinished() = navigateToNextScreen()
}
