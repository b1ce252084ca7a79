/*
 * Holds the WebView screen's LiveData and turns a sign-in code into a saved login. The injected
 * client supplies websiteLoading, so page events and the token exchange drive the same loading
 * flag. The fragment gives onLoginCode to the client, which calls it when a redirect's state
 * matches.
 */
package com.selrimex.toolapp.ui.fragments.webview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrimex.toolapp.exceptions.TokenException
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.LoginRepo
import com.selrimex.toolapp.repos.MaterialRepo
import com.selrimex.toolapp.repos.TokenRepo

import kotlinx.coroutines.launch

import app.home.items.FailureResult
import app.home.items.Result
import app.home.items.SuccessResult

import java.net.URI

class WebViewFragmentViewModel(val client: SelrimexWebViewClient, val loginRepo: LoginRepo, val tokenRepo: TokenRepo, val materialRepo: MaterialRepo, val consentRepo: ConsentRepo, val commonSettingsRepo: CommonSettingsRepo) : ViewModel() {
    /**
     * The fragment sets this in onCreateView; reading it before then throws.
     */
    lateinit var type: WebViewType

    val websiteLoading: MutableLiveData<Boolean> by lazy {
        client.websiteLoading
    }
    val currentURL: MutableLiveData<URI> by lazy {
        MutableLiveData<URI>()
    }
    val jsEnabled: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val loginToken: MutableLiveData<Result<LoginToken>> by lazy {
        MutableLiveData<Result<LoginToken>>()
    }
    val hideWebView: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Runs in viewModelScope, so the exchange is cancelled if the view model is cleared. On
     * success, the old materials, common settings and consent are reset before the new token is
     * saved and published. Any failure is reported as TokenException.NotFound. Both paths clear
     * websiteLoading only after loginToken is set.
     */
    val onLoginCode: (String) -> Unit = { code ->
        viewModelScope.launch {
            hideWebView.value = true
            websiteLoading.value = true
            // Exchange token
            val isRegister = type == WebViewType.LoginRegistration
            val token: Result<LoginToken> = loginRepo.getToken(code, isRegister)
            if (token is SuccessResult) {
                materialRepo.materials = null
                commonSettingsRepo.logout()
                consentRepo.resetConsent(true)
                tokenRepo.saveLocalToken(token.result)
                loginToken.value = token
                websiteLoading.value = false
            } else {
                loginToken.value = FailureResult(TokenException.NotFound)
                websiteLoading.value = false
            }
        }
    }
}
