/*
 * Watches page loads in a WebView: ordinary pages set the shared websiteLoading flag, while a
 * navigation to the app's custom redirect scheme ends a sign-in and hands on the code when its
 * state matches.
 */
package com.selrimex.toolapp.ui.fragments.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData

class SelrimexWebViewClient : WebViewClient() {

    val websiteLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    var onLoginCode: ((String) -> Unit)? = null
    var expectedState: String? = null

    @Deprecated("Deprecated in WebViewClient")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false lets the WebView load every URL itself.
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        websiteLoading.value = false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The login redirect carries the authorization code and the request state as query parameters
        val uri = url?.let { Uri.parse(it) }
        if (uri != null && uri.scheme.equals("toolapp8260", ignoreCase = true)) {
            val state = expectedState
            // A missing or different state is ignored. Clearing expectedState after the first
            // match stops a repeat of the same redirect from being delivered twice. A missing code
            // is passed on as an empty string.
            if (state != null && uri.getQueryParameter("state") == state) {
                expectedState = null
                onLoginCode?.invoke(uri.getQueryParameter("code").orEmpty())
            }
        } else {
            websiteLoading.value = true
        }
    }
}
