package pairing

import hosts.StatusBarHost

/** PairingActivity, which the scanning, pairing and naming screens close when they are done. */
interface PairingCloseListener : StatusBarHost {
    fun close()
}
