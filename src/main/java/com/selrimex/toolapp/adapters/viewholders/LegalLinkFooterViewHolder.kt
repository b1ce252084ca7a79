/*
 * Wires a footer row of legal and account buttons to a callback and hides some of them based on
 * the item's flags and the chosen-country checks in CommonSettingsRepo. bind gives each button the
 * item's onClick paired with its own index, then hides buttons in sequence. Because every step
 * only hides and never shows, a later rule can hide a button that an earlier rule left visible.
 * The companion's onFooterSelected builds the function that receives the selected
 * LegalLinksFooterSelectedItem, logs an analytics event, then opens a link, starts IntroActivity
 * or calls the logout callback.
 */
package com.selrimex.toolapp.adapters.viewholders

import app.analytics.AnalyticsEvent
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.tool.control.BaseViewHolder
import app.tool.control.LegalFooterClickListener
import catalog.LinkOpener
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.LegalLinksFooterSelectedItem
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.fragments.webview.WebViewType
import util.trackEvent
import app.home.items.Item
import app.home.items.LegalLinksFooterLinksItem as LegalFooterItem
import org.koin.java.KoinJavaComponent.inject
import app.view.hide

class LegalLinkFooterViewHolder(view: View) : BaseViewHolder<Item>(view) {

    /**
     * Koin resolves this lazily on first read, which happens only inside bind's onClick block.
     */
    val settingsRepo: CommonSettingsRepo by inject(CommonSettingsRepo::class.java)

    override fun bind(item: Item) {
        // The cast throws ClassCastException if this holder is bound to any other Item type.
        item as LegalFooterItem

        // All wiring and hiding sits inside this block, so when onClick is null no listener is set
        // and no button is hidden here.
        item.onClick?.let {
            // The nine buttons share the same callback, each with a distinct index from 0 to 8
            // given to LegalFooterClickListener.
            itemView.findViewById<AppCompatTextView>(R.id.btn_retrieve_data)
                .setOnClickListener(LegalFooterClickListener(it, 0))
            itemView.findViewById<AppCompatTextView>(R.id.btn_delete_data)
                .setOnClickListener(LegalFooterClickListener(it, 1))
            itemView.findViewById<AppCompatTextView>(R.id.btn_foss_licenses)
                .setOnClickListener(LegalFooterClickListener(it, 2))
            itemView.findViewById<AppCompatTextView>(R.id.btn_terms_of_use)
                .setOnClickListener(LegalFooterClickListener(it, 3))
            itemView.findViewById<AppCompatTextView>(R.id.btn_privacy_policy)
                .setOnClickListener(LegalFooterClickListener(it, 4))
            itemView.findViewById<AppCompatTextView>(R.id.btn_analytics_notification)
                .setOnClickListener(LegalFooterClickListener(it, 5))
            itemView.findViewById<AppCompatTextView>(R.id.btn_imprint)
                .setOnClickListener(LegalFooterClickListener(it, 6))
            itemView.findViewById<AppCompatTextView>(R.id.btn_imprint2)
                .setOnClickListener(LegalFooterClickListener(it, 7))
            itemView.findViewById<AppCompatTextView>(R.id.btn_logout).setOnClickListener(
                LegalFooterClickListener(it, 8)
            )

            // A legal-only footer drops the retrieve-data, delete-data and logout buttons.
            if (item.onlyShowLegal) {
                itemView.findViewById<AppCompatTextView>(R.id.btn_retrieve_data).hide()
                itemView.findViewById<AppCompatTextView>(R.id.btn_delete_data).hide()
                itemView.findViewById<AppCompatTextView>(R.id.btn_logout).hide()
            }

            if (settingsRepo.isChosenCountryInListF()) {
                itemView.findViewById<AppCompatTextView>(R.id.btn_terms_of_use).hide()
                itemView.findViewById<AppCompatTextView>(R.id.btn_privacy_policy).hide()
                itemView.findViewById<AppCompatTextView>(R.id.btn_analytics_notification).hide()
            }
            // Combined with the check below, the outcomes are: F and G true shows only
            // btn_imprint2, F false and G true shows only btn_imprint, and G false hides both.
            if (settingsRepo.isChosenCountryInListF() && settingsRepo.isChosenCountryInListG()
            ) {
                itemView.findViewById<AppCompatTextView>(R.id.btn_imprint).hide()
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.btn_imprint2).hide()
            }
            // Runs after the branch above, so btn_imprint also stays hidden when F is false and G
            // is false.
            if (!settingsRepo.isChosenCountryInListG()) {
                itemView.findViewById<AppCompatTextView>(R.id.btn_imprint).hide()
            }
        }
    }

    companion object {
        /**
         * The returned function captures baseContext, linkOpener and logoutClick, so every later
         * selection uses the context given at creation.
         */
        fun onFooterSelected(
            baseContext: Context,
            linkOpener: LinkOpener? = null,
            logoutClick: ((state: WebViewType?) -> Unit)? = null,
        ) = fun(action: LegalLinksFooterSelectedItem) {

            when (action) {

                // Each branch tracks its event before acting, so the event is logged even when
                // linkOpener or logoutClick is null and nothing opens.
                LegalLinksFooterSelectedItem.RETRIEVE_DATA -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfileRetrieveData.instance)
                    linkOpener?.open("https://us.toolbrand.example/en_US/dataprocessing")
                }
                LegalLinksFooterSelectedItem.DELETE_DATA -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfileDeleteData.instance)
                    linkOpener?.open("https://us.toolbrand.example/en_US/dataprocessing")
                }
                LegalLinksFooterSelectedItem.FOSS_LICENSES -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfileFoss.instance)
                    // IntroActivity receives the legalType text, so these strings must match
                    // whatever IntroActivity checks for.
                    IntroActivity.start(baseContext, legalType = "foss")
                }

                LegalLinksFooterSelectedItem.TERMS_OF_USE -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfileTermsOfUse.instance)
                    IntroActivity.start(baseContext, legalType = "terms of use")
                }
                LegalLinksFooterSelectedItem.PRIVACY_POLICY -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfilePrivacyPolicy.instance)
                    IntroActivity.start(baseContext, legalType = "privacy policy")
                }
                LegalLinksFooterSelectedItem.ANALYTICS_NOTIFICATION -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfileAnalytics.instance)
                    IntroActivity.start(baseContext, legalType = "analytics notification")
                }
                LegalLinksFooterSelectedItem.IMPRINT -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfileAnalytics.instance)
                    IntroActivity.start(baseContext, legalType = "imprint")
                }
                LegalLinksFooterSelectedItem.LOGOUT -> {
                    trackEvent(AnalyticsEvent.ActionEvent.ProfileLogout.instance)
                    // Null is passed as the WebViewType, so the callback gets no web view state.
                    logoutClick?.invoke(null)
                }
            }
        }
    }
}
