/*
 * Shows the user's profile as a single RecyclerView list that is rebuilt from scratch each time
 * the activity-shared view model publishes a new ProfileState. The fragment asks the view model to
 * refresh that state when the view is created and again on every resume, and its observer turns
 * each state into a flat item list for ProfileAdapter. Row click handlers are lambda fields, so
 * each rebuilt list gets the same instances; they log an analytics event and then open a dialog,
 * notification settings, a web view or the intro screen. Logging out clears data through the view
 * model, restarts the intro screen with a cleared back stack and finishes the host activity.
 */
package com.selrimex.toolapp.ui.fragments.profile

import adapter.ProfileAdapter
import app.analytics.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogService
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.LegalLinkFooterViewHolder
import com.selrimex.toolapp.constants.DialogSpecs
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.activities.webview.WebViewActivity
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import com.selrimex.toolapp.ui.fragments.webview.WebViewType
import app.home.items.DividerItem.Companion as DividerItem
import app.home.items.EmptyFooterItem.Companion as EmptyFooterItem
import app.home.items.TextItem
import app.home.items.Item
import app.home.items.LeadItem
import app.home.items.LegalLinksFooterLinksItem as LegalFooterItem
import app.home.items.TitleDetailsItem
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import state.ProfileState
import app.view.bindScrollPosition
import util.trackEvent
import utils.text

class ProfilePageFragment : Fragment() {
		
		/**
		 * Scoped to the host activity rather than to this fragment, so vScroll and the last
		 * published state outlive the fragment's view.
		 */
		private val viewModel by sharedViewModel<ProfilePageViewModel>()
		private val catalog by inject<CatalogService>()
		
		/**
		 * Created once per fragment instance and attached to each new RecyclerView built in
		 * onCreateView.
		 */
		private val profileAdapter = ProfileAdapter()
		
		private val profileStateObserver = Observer<ProfileState> { onProfileStateChanged(it) }
		
		/**
		 * The country change must be confirmed in a dialog; only action code 7 goes on to reset
		 * the chosen country and log out, and any other result leaves everything as it was.
		 */
		private val onCountryChange: () -> Unit = {
				trackEvent(AnalyticsEvent.ActionEvent.ProfileSwitchCountry.instance)
				
				SelrimexDialogFragment.show(
						this,
						DialogSpecs.changeCountry
				) { actionCode ->
						if (actionCode == 7) {
								trackEvent(AnalyticsEvent.ActionEvent.ProfileSwitchAccount.instance)
								
								// set empty as chosen country
								viewModel.commonSettingsRepo.setChosenCountry("")
								
								// Passing null starts the intro screen without a specific web view
								// type.
								logout(null)
						}
				}
		}
		
		/**
		 * The new notification setting shows up on return, because onResume refreshes the state
		 * and re-reads whether notifications are enabled.
		 */
		private val onNotificationChange = {
				trackEvent(AnalyticsEvent.ActionEvent.ProfileEditNotification.instance)
				
				viewModel.notificationManager.openNotificationSettings()
		}
		
		/**
		 * Opens WebViewActivity with the product registration type under the "webViewType" extra.
		 */
		private val onRegistrationClicked = {
				trackEvent(AnalyticsEvent.ActionEvent.ProfileRegisterProduct.instance)
				
				val context = requireActivity()
				val intent = Intent(context, WebViewActivity::class.java)
				intent.putExtra("webViewType", WebViewType.RegisterProduct)
				context.startActivity(intent)
		}
		
		private val onLoginClicked = {
				IntroActivity.start(requireActivity(), WebViewType.Login)
		}
		
		private val onSignupClicked = {
				IntroActivity.start(requireActivity(), WebViewType.LoginRegistration)
		}
		
		override fun onCreateView(
				inflater: LayoutInflater,
				container: ViewGroup?,
				savedInstanceState: Bundle?
		): View? {
				return RecyclerView(requireContext()).also {
						it.tag = RV_TAG
						it.layoutManager = LinearLayoutManager(requireContext())
						it.adapter = profileAdapter
						// The scroll position is bound to vScroll in the activity-scoped view
						// model, which outlives this RecyclerView.
						it.bindScrollPosition(viewModel::vScroll)
						
						// Observing with viewLifecycleOwner ties updates to this view, so a
						// destroyed view is never written to; the refresh below then publishes the
						// first state.
						viewModel.profileState.observe(viewLifecycleOwner, profileStateObserver)
						viewModel.updateProfileState()
				}
		}
		
		override fun onResume() {
				super.onResume()
				// Runs on every resume, so the first display requests the state twice: once from
				// onCreateView and once here.
				viewModel.updateProfileState()
		}
		
		/**
		 * Update UI based on profile state
		 */
		private fun onProfileStateChanged(profileState: ProfileState) {
				// The list is rebuilt in full for each state: LoggedIn adds name and email rows,
				// Guest adds a welcome lead with sign-up and login rows, and any other state, such
				// as Unknown, starts directly with the country row. Country, notification and
				// footer rows appear for every state, and the registration row appears only when
				// showProductRegistration is true.
				val items = mutableListOf<Item?>()
				
				if (profileState is ProfileState.LoggedIn) {
						items.addAll(
								arrayOf(
										TitleDetailsItem(R.string.label_first_name.text(), profileState.firstName.text(), 1),
										TitleDetailsItem(R.string.label_last_name.text(), profileState.lastName.text(), 1),
										DividerItem,
										TitleDetailsItem(R.string.label_email.text(), profileState.email.text(), 1),
										DividerItem,
								)
						)
				} else if (profileState is ProfileState.Guest) {
						items.addAll(
								arrayOf(
										LeadItem(R.string.message_welcome_intro.text()),
										TextItem.SignUp(onSignupClicked),
										TextItem.Login(onLoginClicked),
										DividerItem
								)
						)
				}
				
				// Country
				items.addAll(
						arrayOf(
								TitleDetailsItem(
										R.string.label_country_of_residence.text(),
										profileState.country.displayCountry.text(),
										1,
										onCountryChange
								),
								DividerItem
						)
				)
				
				// Notifications
				items.addAll(
						arrayOf(
								TitleDetailsItem(
										if (profileState.notificationsEnabled) R.string.label_notification_on.text()
										else R.string.label_notification_off.text(),
										R.string.message_notification_use.text(),
										3,
										onNotificationChange
								),
								DividerItem
						)
				)
				
				// Product Registration
				if (profileState.showProductRegistration) {
						items.addAll(
								arrayOf(
										TextItem.Registration(onRegistrationClicked),
										DividerItem
								)
						)
				}
				
				// Bottom - Legal footer
				items.addAll(
						arrayOf(
								LegalFooterItem(
										profileState !is ProfileState.LoggedIn,
										LegalLinkFooterViewHolder.onFooterSelected(
												requireActivity(),
												catalog,
												::logout
										)
								),
								EmptyFooterItem
								
						)
				)
				
				// The footer's first flag is true for every state except LoggedIn, and its
				// selection handler receives ::logout so footer actions can end the session; the
				// finished list is handed to the adapter.
				profileAdapter.submitList(items)
		}
		
		/**
		 * Runs in lifecycleScope, so it is cancelled if the fragment is destroyed. The view model
		 * clears session data first, then the intro screen starts with a cleared back stack and
		 * the current activity finishes. type is forwarded to IntroActivity and may be null.
		 */
		fun logout(type: WebViewType?) = lifecycleScope.launch {
				viewModel.logout()
				
				IntroActivity.start(requireActivity(), type, clearBackStack = true)
				requireActivity().finish()
				
		}
		
		companion object {
				const val RV_TAG = "recyclerview"
		}
}
