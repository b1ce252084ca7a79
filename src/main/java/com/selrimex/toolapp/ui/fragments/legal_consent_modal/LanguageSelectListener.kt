/*
 * Click handler for one language row. It reports the pick to the adapter, stores the position as
 * the selection, and then refreshes the radio buttons of every row held in the adapter's holders
 * map.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent_modal

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.bosch.imprintsdk.models.domain.LocaleLanguage

/**
 * Handle user selecting a new language from dropdown
 */
internal class LanguageSelectListener(
    private val adapter: LegalLanguagesAdapter,
    private val language: LocaleLanguage,
    private val position: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        adapter.onLanguageSelected(language, position)

        adapter.selectedPosition = position

        // update every bound row to show the correct checked state
        for (index in 0 until adapter.holders.size()) {
            val holderPosition = adapter.holders.keyAt(index)
            val holder: RecyclerView.ViewHolder = adapter.holders.valueAt(index)

            // Only the row whose key equals the new selection is checked, so the old choice is
            // unchecked without rebinding the list.
            holder.itemView.findViewById<RadioButton>(R.id.radio1).isChecked = adapter.selectedPosition == holderPosition
        }
    }
}
