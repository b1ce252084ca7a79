/*
 * Shows a website or a sign-in page in a WebView and reacts to the view model's LiveData.
 * onCreateView uses the navigation argument to choose the URL and the JavaScript setting. For the
 * two login types it builds an authorization request, and stores that request's random state on
 * the shared client. onViewCreated then attaches observers: a new URL is loaded once JavaScript is
 * configured, loading changes show or clear a loading view, and a login result either shows an
 * error or moves on. Every load goes through a connectivity check, which offers a retry snackbar
 * when offline.
 */
package com.selrimex.toolapp.ui.fragments.webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import com.selrimex.toolapp.R
import com.selrimex.toolapp.exceptions.NetworkErrors
import com.selrimex.toolapp.helpers.AppLogger
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import com.google.android.material.snackbar.Snackbar

import app.config.AuthConfig
import hosts.MainHost
import navargs.WebViewFragmentArgs
import navigation.NavigationListener
import network.ConnectivityProvider
import app.home.items.FailureResult
import app.home.items.Result

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.net.URI
import java.security.SecureRandom

class WebViewFragment : SelrimexNavFragment<MainHost>(false) {

    /**
     * Holds the last no-internet snackbar shown, and stays null until the first offline load.
     */
    var snackbar: Snackbar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_webview, container, false)

        // Set Up Toolbar
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener { requireActivity().onBackPressed() } // Allow quick exit

        val webView = view.findViewById<WebView>(R.id.webview)
        // The client belongs to the view model, so its loading flag and login callback are the
        // same ones the view model exposes.
        webView.webViewClient = viewModel.client

        val webViewType = navArgs.type
        // The view model reads type later to tell registration from plain sign-in when it
        // exchanges the code.
        viewModel.type = webViewType
        when (webViewType) {
            is WebViewType.Website -> {
                viewModel.jsEnabled.value = false
                viewModel.currentURL.value = webViewType.url
            }
            is WebViewType.Login -> {
                viewModel.jsEnabled.value = true
                viewModel.client.onLoginCode = viewModel.onLoginCode
                // A fresh state is made for each request and stored on the client before the URL
                // is published, so the redirect can be matched to this request. The nonce is a
                // separate random value.
                val state = randomToken()
                viewModel.client.expectedState = state
                // The auth.authorizeUrl system property overrides the authorize endpoint; without
                // it, the built-in default is used.
                viewModel.currentURL.setValue(URI(Uri.parse(System.getProperty("auth.authorizeUrl") ?: "https://login.example/tenant.example/oauth2/v2.0/authorize").buildUpon().apply {
                    appendQueryParameter("client_id", AuthConfig.B2C_CLIENT_ID)
                    appendQueryParameter("response_type", "code")
                    appendQueryParameter("nonce", randomToken())
                    // This scheme must match the one checked in SelrimexWebViewClient.onPageStarted.
                    // Query response mode puts code and state in the query string, where the
                    // client reads them.
                    appendQueryParameter("redirect_uri", "toolapp8260://app.example/signin")
                    appendQueryParameter("response_mode", "query")
                    appendQueryParameter("scope", AuthConfig.B2C_SCOPE)
                    appendQueryParameter("state", state)
                    // The p value is the only difference from the registration request below.
                    appendQueryParameter("p", "B2C_1_selrimex_signInOnly")
                }.toString()))
            }
            is WebViewType.LoginRegistration -> {
                viewModel.jsEnabled.value = true
                viewModel.client.onLoginCode = viewModel.onLoginCode
                val state = randomToken()
                viewModel.client.expectedState = state
                viewModel.currentURL.setValue(URI(Uri.parse(System.getProperty("auth.authorizeUrl") ?: "https://login.example/tenant.example/oauth2/v2.0/authorize").buildUpon().apply {
                    appendQueryParameter("client_id", AuthConfig.B2C_CLIENT_ID)
                    appendQueryParameter("response_type", "code")
                    appendQueryParameter("nonce", randomToken())
                    appendQueryParameter("redirect_uri", "toolapp8260://app.example/signin")
                    appendQueryParameter("response_mode", "query")
                    appendQueryParameter("scope", AuthConfig.B2C_SCOPE)
                    appendQueryParameter("state", state)
                    appendQueryParameter("p", "B2C_1A_SplitEmailVerificationAndSignup")
                }.toString()))
            }
            is WebViewType.RegisterProduct -> {
                viewModel.jsEnabled.value = true
                viewModel.currentURL.value = webViewType.url
            }
        }

        return view
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<WebViewFragmentViewModel>()
    }

    /**
     * Returns 32 lowercase hex characters: each of the 16 random bytes becomes two digits,
     * negative bytes included, so byte -1 becomes ff.
     */
    private fun randomToken(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    // Inject our connectivity provider
    private val connectivityProvider by lazy(LazyThreadSafetyMode.NONE) {
        get<ConnectivityProvider>()
    }

    // Grab the args passed to our fragment
    val navArgs by navArgs<WebViewFragmentArgs>()

    @Suppress("SameParameterValue")
    fun loadUrlWithNetworkCheck(url: String) {
        val isConnected = connectivityProvider.isConnected()
        if (isConnected) {
            val webView = requireView().findViewById<WebView>(R.id.webview)
            webView.loadUrl(url)
        } else {
            val e = NetworkErrors.NoInternet
            e.printStackTrace()
            AppLogger.error(e)
            val snackbar = Snackbar.make(
                requireView(), R.string.message_no_internet, Snackbar.LENGTH_INDEFINITE
            )
            snackbar.setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.selrimex_blue))
            snackbar.setAction(R.string.label_retry) { loadUrlWithNetworkCheck(url) }
            this.snackbar = snackbar
            snackbar.show()
        }
    }

    private val uriObserver: Observer<URI> = Observer { uri ->
        requireView().findViewById<WebView>(R.id.webview).apply {
            // JavaScript, and DOM storage with it, is configured before loading and stays off when
            // jsEnabled has no value.
            settings.javaScriptEnabled = viewModel.jsEnabled.value ?: false
            settings.domStorageEnabled = settings.javaScriptEnabled
            // The settings are applied before this load, so when the URL was loaded with the
            // current value, jsEnabledObserver sees no change and does not load the page again.
            loadUrlWithNetworkCheck(uri.toString())
        }
    }

    private val websiteLoadingObserver: Observer<Boolean> = Observer { isLoading ->
        clearViews()
        // Every change calls clearViews first; the loading view is added to layout_parent only for
        // true.
        if (isLoading) {
            addLoadingView(R.id.layout_parent)
        }
    }

    private val jsEnabledObserver: Observer<Boolean> = Observer { isEnabled ->
        requireView().findViewById<ConstraintLayout>(R.id.layout_parent)?.apply {
            val wasEnabled = findViewById<WebView>(R.id.webview).settings
                .javaScriptEnabled
            // Reloads only when the setting actually changes, for example from false to true while
            // a URL is set. The current URL is then loaded again with the new JavaScript and DOM
            // storage settings.
            if (isEnabled!! != wasEnabled) {
                findViewById<WebView>(R.id.webview)?.run {
                    this.settings.javaScriptEnabled = isEnabled
                    this.settings.domStorageEnabled = isEnabled
                    viewModel.currentURL.value?.let { loadUrlWithNetworkCheck(it.toString()) }
                }
            }
        }
    }

    private val hideWebViewObserver: Observer<Boolean> = Observer { shouldHide ->
        requireView().findViewById<ConstraintLayout>(R.id.layout_parent)?.apply {
            // True hides the WebView; the view model sets it while the login code is being
            // exchanged.
            findViewById<WebView>(R.id.webview).isVisible = shouldHide.not()
        }
    }

    private val loginTokenObserver: Observer<Result<LoginToken>> = Observer { result ->
        (result as? FailureResult)?.exception?.apply {
            Snackbar.make(requireView(), message.orEmpty(), Snackbar.LENGTH_LONG).show()
        } ?: run {
            // In the intro flow the flow goes on (to consent, or out to the app); a web view on its own closes.
            (host as? NavigationListener)?.proceed() ?: requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are tied to the view lifecycle, so values set in onCreateView are
        // delivered once the view starts.
        viewModel.currentURL.observe(viewLifecycleOwner, uriObserver)
        viewModel.websiteLoading.observe(viewLifecycleOwner, websiteLoadingObserver)
        viewModel.jsEnabled.observe(viewLifecycleOwner, jsEnabledObserver)
        viewModel.loginToken.observe(viewLifecycleOwner, loginTokenObserver)
        viewModel.hideWebView.observe(viewLifecycleOwner, hideWebViewObserver)
    }

    override fun onStart() {
        super.onStart()
        // navigationHost may be null; the toolbar calls are then skipped.
        navigationHost?.showToolbar(true)
        navigationHost?.updateToolbar()
    }

    /**
     * Called when view has stopped being interactive.
     */
    override fun onStop() {
        // Dismisses any pending no-internet snackbar so it is not left showing after the fragment
        // stops.
        snackbar?.dismiss()
        super.onStop()
    }

}
