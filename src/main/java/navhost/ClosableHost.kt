package navhost

/** The naming screen's host: the pairing activity, which it closes. */
typealias ClosableHost = pairing.PairingCloseListener
