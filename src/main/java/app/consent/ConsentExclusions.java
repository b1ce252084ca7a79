/*
 * Holds only constant arrays of country codes, which callers test for membership; codes must stay
 * lower case to match. The lists overlap, so one country can fall under several rules at once. For
 * example, ie is in excludedCountries, listC and listE, while ch is in listC and listG but is not
 * excluded.
 */
package app.consent;

/**
 * The country lists (lower-case ISO codes) that decide consent, login and content per country.
 */
public final class ConsentExclusions {
    /**
     * A shared instance, although every list is static and read through the class.
     */
    public static final ConsentExclusions instance = new ConsentExclusions();

    /** The countries the app supports (the country picker's list); the first is the picker's fallback. */
    public static final String[] countryCodes = {"us", "at", "au", "be", "ca", "ch", "cz", "de", "dk", "es", "fi", "fr",
            "gb", "hu", "ie", "it", "nl", "no", "nz", "pl", "pt", "ro", "se", "tr"};

    /** Countries whose tracker consent stays NOT_CONSENTED. */
    public static final String[] excludedCountries = {"at", "be", "cz", "de", "dk", "es", "fi", "fr", "hu", "ie", "it",
            "nl", "pl", "pt", "ro", "se"};

    /** C: European PDFs and materials, no stores. */
    public static final String[] listC = {"at", "be", "ch", "cz", "de", "dk", "es", "fi", "fr", "gb", "hu", "ie", "it",
            "nl", "no", "pl", "pt", "ro", "se", "tr"};

    /** E: no login needed; consent is kept on the device. */
    public static final String[] listE = {"ie", "ro", "tr"};

    /** F: legal links hidden, consent counts as given. */
    public static final String[] listF = {"au", "nz"};

    /** G: the imprint link is shown. */
    public static final String[] listG = {"at", "ch", "de"};
}
