package pairing

import hosts.FragmentHost

/** PairingActivity, which the scanning, pairing and naming screens close when they are done. */
interface PairingCloseListener : FragmentHost
