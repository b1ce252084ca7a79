/*
 * Builds the login screen: it records a screen-view event, inflates the layout, loads a header
 * picture from the app's bundled assets, and wires three buttons. Sign-up and login both go
 * through the same navigation action and differ only in the "type" argument. Skip hands its click
 * to a shared dispatch listener. After the view exists, the host's bars are refreshed on each
 * resume, and the large-font hook switches sizes, margins and padding between two fixed sets of
 * values.
 */
package com.selrimex.toolapp.ui.fragments.login

import app.analytics.AnalyticsEvent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation.findNavController
import coil.ImageLoader
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import androidx.core.content.res.ResourcesCompat
import coil.request.ImageRequest
import login.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import screen.ActivityHost
import util.trackEvent
import coil.Coil
import androidx.core.os.bundleOf
import com.selrimex.toolapp.ui.fragments.webview.WebViewType
import app.tool.control.DispatchClickListener

/**
 * Login Screen fragment with Sign-up, Login and Skip buttons
 */
class LoginFragment : SelrimexNavFragment<ActivityHost>(false) {
    private val pages = mutableMapOf<Int, View>()

    /**
     * Points into the APK's assets folder, so the header picture needs no network and is never
     * downloaded.
     */
    private val headerImageUri =
        Uri.parse("file:///android_asset/images/signup.jpg")

    @JvmField val viewModel = viewModel<LoginViewModel>()

    /**
     * The layout is inflated with attachToRoot false because the fragment framework attaches the
     * returned view itself; click listeners look up the navigation controller from this view only
     * when tapped, by which point it is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        trackEvent(AnalyticsEvent.ScreenEvent.RegistrationLoginScreen.instance)

        val view = inflater.inflate(R.layout.fragment_login, group, false).apply {
            val imageView = findViewById<ImageView>(R.id.img_login_header)

            // Coil's shared loader fades the picture into the image view once it is decoded;
            // enqueue returns at once, so inflation is not blocked.
            val imageLoader: ImageLoader = Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(headerImageUri)
                .target(imageView)
                .crossfade(true)
                .build()
            imageLoader.enqueue(request)

            findViewById<Button>(R.id.btn_sign_up).setOnClickListener {
                // Both this button and login use the same destination; the next screen tells them
                // apart only by the WebViewType passed under the "type" key.
                findNavController(this).navigate(R.id.action_to_nav_graph_employee_info, bundleOf("type" to WebViewType.LoginRegistration))
            }

            findViewById<Button>(R.id.btn_login).setOnClickListener {
                findNavController(this).navigate(R.id.action_to_nav_graph_employee_info, bundleOf("type" to WebViewType.Login))
            }

            // Skipping is tracked and remembered for this run of the app; the flow goes on without a login.
            findViewById<Button>(R.id.btn_skip).setOnClickListener(DispatchClickListener(this@LoginFragment, 9))
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pages.clear()
    }

    /**
     * The host may be absent, so each call is skipped then; otherwise the status bar, navigation
     * and toolbar are reapplied every time the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        host?.updateStatusBar(true)
        host?.updateNavigation()
        host?.updateToolbar()
    }

    override fun clearViews() {
        pages.clear()
    }

    /**
     * It calls requireView, so it must only run while the view exists. Each branch sets every
     * value the other changes, so toggling in either direction leaves no leftover state.
     */
    override fun onLargeFontChanged(isLargeFont: Boolean) {
        if (isLargeFont) {
            val imageLayoutParams =
                (requireView().findViewById<ImageView>(R.id.img_login_header).layoutParams as ConstraintLayout.LayoutParams).apply {
                    matchConstraintPercentHeight = 0.3f
                }
            requireView().findViewById<ImageView>(R.id.img_login_header).layoutParams = imageLayoutParams
            requireView().findViewById<Button>(R.id.btn_login).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            requireView().findViewById<Button>(R.id.btn_sign_up).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            requireView().findViewById<Button>(R.id.btn_skip).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            // Top, left and right padding become 0 while bottom padding is kept; the normal branch
            // later copies that kept bottom value back to the top.
            requireView().findViewById<AppCompatTextView>(R.id.txt_lead).setPadding(0, 0, 0, requireView().findViewById<AppCompatTextView>(R.id.txt_lead).paddingBottom)
            // One third of the screen width in pixels, e.g. 1080 px wide gives a 360 px right
            // margin on the title.
            val marginRight = resources.displayMetrics.widthPixels/3
            val textLayoutParams =  requireView().findViewById<AppCompatTextView>(R.id.txt_title).layoutParams as LinearLayout.LayoutParams
            textLayoutParams.rightMargin = marginRight
            requireView().findViewById<AppCompatTextView>(R.id.txt_title).layoutParams = textLayoutParams
        } else {
            val imageLayoutParams =
                (requireView().findViewById<ImageView>(R.id.img_login_header).layoutParams as ConstraintLayout.LayoutParams).apply {
                    // The header height goes back to the fraction held in resources rather than a
                    // fixed number.
                    matchConstraintPercentHeight = ResourcesCompat.getFloat(
                        resources,
                        R.dimen.height_intro_imgs
                    )
                }
            requireView().findViewById<ImageView>(R.id.img_login_header).layoutParams = imageLayoutParams
            requireView().findViewById<Button>(R.id.btn_login).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            requireView().findViewById<Button>(R.id.btn_sign_up).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            requireView().findViewById<Button>(R.id.btn_skip).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            val leadPadding = requireView().findViewById<AppCompatTextView>(R.id.txt_lead).paddingBottom
            requireView().findViewById<AppCompatTextView>(R.id.txt_lead).setPadding(0, leadPadding, 0, leadPadding)
            val textLayoutParams =  requireView().findViewById<AppCompatTextView>(R.id.txt_title).layoutParams as LinearLayout.LayoutParams
            textLayoutParams.rightMargin = 0
            requireView().findViewById<AppCompatTextView>(R.id.txt_title).layoutParams = textLayoutParams
        }
    }
}
