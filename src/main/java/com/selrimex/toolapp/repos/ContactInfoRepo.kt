/*
 * Reads the bundled support-contact CSV on the IO dispatcher, turns each row into a ContactInfo,
 * and returns the row matching the chosen country, or null when none matches.
 */
package com.selrimex.toolapp.repos

import android.content.Context
import com.selrimex.toolapp.R
import com.selrimex.toolapp.helpers.AppLogger
import app.catalog.CsvParser
import app.consent.ConsentExclusions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.home.items.ContactInfo
import java.util.Locale

class ContactInfoRepo(
    private val context: Context,
    private val csvParser: CsvParser,
    private val commonSettingsRepo: CommonSettingsRepo) {

    suspend fun getContactInfo() = withContext(Dispatchers.IO) {
        val contactInfo =
            csvParser.parse(context.resources.openRawResource(R.raw.country_support)) {
                // Both sides of the later match are lowercased with Locale.ENGLISH, so the device
                // locale cannot change the letters; a row without a country gives null and never
                // matches.
                val countryValue = it["country"]?.lowercase(Locale.ENGLISH)
                val phoneNumberValue = it["phone"]
                // The second phone entry, the text (SMS) number, is only kept when the chosen country is listed
                val emergencyPhoneNumberValue = it["text"].takeIf {
                    // This runs once per row, so the setting is read again for each row.
                    val countryCode = commonSettingsRepo.getChosenCountry().lowercase(Locale.ENGLISH)
                    ConsentExclusions.countryCodes.contains(countryCode)
                }
                val email = it["email"]
                val website = it["website"]
                ContactInfo(countryValue, phoneNumberValue, emergencyPhoneNumberValue, email, website)
            }
        val countryLowerCase = commonSettingsRepo.getChosenCountry().lowercase(Locale.ENGLISH)
        AppLogger.info(countryLowerCase)
        // With duplicate countries the first row wins.
        contactInfo.firstOrNull { it.country == countryLowerCase }
    }
}
