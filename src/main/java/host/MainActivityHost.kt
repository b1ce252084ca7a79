package host

/** The bit details' host under the name BitFinderDetailsFragment gives it. */
typealias MainActivityHost = speedcheck.BitFinderDetailsHost
