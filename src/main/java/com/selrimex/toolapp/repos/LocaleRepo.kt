/*
 * Turns the country codes in ConsentExclusions into Country items, lazily sorted by country names
 * in the default display language.
 */
package com.selrimex.toolapp.repos

import app.consent.ConsentExclusions
import app.home.items.Country
import java.util.Locale

class LocaleRepo(
    val locale: Locale = Locale.getDefault()
) {
    internal class CountryComparator : Comparator<Locale> {
        override fun compare(first: Locale, second: Locale) = compareValues(first.displayCountry, second.displayCountry)
    }

    /**
     * Each code becomes a country-only Locale, and the sort and mapping run only when the returned
     * Sequence is consumed.
     */
    @JvmName("getSupportedCountries") fun supportedCountries() = ConsentExclusions.countryCodes
        .map { Locale("", it) }
        .asSequence()
        .sortedWith(CountryComparator())
        .map { Country(it.displayCountry, it.country) }
}
