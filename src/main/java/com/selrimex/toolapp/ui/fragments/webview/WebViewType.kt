/*
 * Only Website and RegisterProduct carry a URI, so code that opens a target must match on the
 * subtype to find its address.
 */
package com.selrimex.toolapp.ui.fragments.webview

import java.io.Serializable
import java.net.URI

/**
 * What the web view shows: a web site, the sign-in or sign-up page, or product registration.
 * Serializable, since it travels as an intent extra and a navigation argument.
 */
sealed class WebViewType : Serializable {
    class Website(val url: URI) : WebViewType() {
        /**
         * URI(String) throws URISyntaxException on a malformed string, such as one containing a
         * space.
         */
        constructor(url: String) : this(URI(url))
    }

    /**
     * A Serializable data object gets a generated readResolve, so it stays the single instance
     * after deserialization.
     */
    data object Login : WebViewType()

    data object LoginRegistration : WebViewType()

    /** Product registration (US and Canada): the registration page. */
    data object RegisterProduct : WebViewType() {
        val url: URI = URI("https://www.example.com/product-registration")
    }
}
