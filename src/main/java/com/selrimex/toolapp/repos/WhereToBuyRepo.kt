/*
 * Loads the store list from a bundled CSV raw resource on the IO dispatcher, keeping only rows
 * whose Region matches the chosen country, ignoring case.
 */
package com.selrimex.toolapp.repos

import android.content.Context
import app.catalog.CsvParser
import app.home.items.WhereToBuyStore
import com.selrimex.toolapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class WhereToBuyRepo(
    private val context: Context,
    private val csvParser: CsvParser,
    private val commonSettingsRepo: CommonSettingsRepo
) {

    suspend fun getStores() = withContext(Dispatchers.IO) {
        context.resources.openRawResource(R.raw.where_to_buy).run {
            csvParser.parse(this) { map ->
                if (commonSettingsRepo.getChosenCountry().equals(map["Region"], ignoreCase = true)) {
                    // The Retailer value is lowercased and stripped of spaces, so "Big Shop"
                    // becomes "bigshop"; a missing column gives an empty string.
                    WhereToBuyStore(map["Retailer"]?.lowercase(Locale.ENGLISH)?.replace(" ", "") ?: "", map["Link"] ?: "")
                } else {
                    null
                }
            }
        }
    }
}
