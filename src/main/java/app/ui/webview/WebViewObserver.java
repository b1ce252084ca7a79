/*
 * One Observer type serves several LiveData streams of a web view screen, and the caseId chosen at
 * construction decides how each value is read and applied to the fragment. Case 0 loads a URI, and
 * cases 1 to 3 set the progress bar, JavaScript and web view state. Any other id treats the value
 * as a login Result: it wipes cookies, cache and history, then either reports the failure or
 * closes the host.
 */
package app.ui.webview;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.helpers.AppLogger;
import com.selrimex.toolapp.ui.fragments.webview.WebViewFragment;

import app.home.items.FailureResult;
import app.home.items.Result;

import hosts.FragmentHost;

import java.net.URI;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewObserver implements Observer {
    /**
     * caseId is fixed for the observer's life and must match the type the observed stream emits,
     * because each case casts value and a mismatch throws ClassCastException.
     */
    public final int caseId;
    public final WebViewFragment fragment;

    public WebViewObserver(WebViewFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Visibility starts hidden and a case switches it to visible.
        int visibility = View.GONE;
        switch (this.caseId) {
            case 0: {
                // value must be a non-null URI, and its string form is passed to
                // loadUrlWithNetworkCheck rather than straight to the web view.
                URI uri = (URI) value;
                String url = uri.toString();
                Intrinsics.checkNotNullExpressionValue(url, "uri.toString()");
                fragment.loadUrlWithNetworkCheck(url);
                return;
            }
            case 1: {
                Boolean loading = (Boolean) value;
                // Views are looked up on every change through requireView, so these cases must
                // only fire while the fragment has a view; otherwise requireView throws.
                ProgressBar progressBar = (ProgressBar) fragment.requireView().findViewById(R.id.progress_load_webview);
                Intrinsics.checkNotNullExpressionValue(loading, "loading");
                // The null check above runs first, so a null Boolean fails there rather than on
                // unboxing; true shows the bar and false leaves it GONE.
                if (loading.booleanValue()) {
                    visibility = View.VISIBLE;
                }
                progressBar.setVisibility(visibility);
                return;
            }
            case 2: {
                Boolean jsEnabled = (Boolean) value;
                WebSettings settings = ((WebView) fragment.requireView().findViewById(R.id.webview)).getSettings();
                Intrinsics.checkNotNullExpressionValue(jsEnabled, "jsEnabled");
                settings.setJavaScriptEnabled(jsEnabled.booleanValue());
                return;
            }
            case 3: {
                Boolean hideWebView = (Boolean) value;
                WebView webView = (WebView) fragment.requireView().findViewById(R.id.webview);
                Intrinsics.checkNotNullExpressionValue(hideWebView, "hideWebView");
                // This is inverted from case 1: true hides the web view (GONE) and false shows it.
                if (!hideWebView.booleanValue()) {
                    visibility = View.VISIBLE;
                }
                webView.setVisibility(visibility);
                return;
            }
            default: {
                Result result = (Result) value;
                WebView webView = (WebView) fragment.requireView().findViewById(R.id.webview);
                Intrinsics.checkNotNullExpressionValue(webView, "requireView().webview");
                // Clearing happens for success and failure alike, before the branch; null means no
                // completion callback, and flush writes the cleared cookie store out.
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                webView.clearCache(true);
                webView.clearHistory();
                if (result instanceof FailureResult) {
                    // On failure the screen is left by back navigation, the error is logged, and a
                    // long toast shows the message.
                    fragment.requireActivity().onBackPressed();
                    AppLogger logger = AppLogger.instance;
                    AppLogger.error$default(logger, ((FailureResult) result).exception, "Login Failed", 3, 0, 8);
                    Context requireContext = fragment.requireContext();
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append("Login Failed: ");
                    // The toast reads Login Failed: followed by the exception's localized message,
                    // for example Login Failed: timeout.
                    messageBuilder.append(((FailureResult) result).exception.getLocalizedMessage());
                    Toast.makeText(requireContext, messageBuilder.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                // On success the host is closed only if it is a FragmentHost; with any other host,
                // or none, the screen stays open and the method just returns.
                FragmentHost fragmentHost = fragment.host instanceof FragmentHost ? (FragmentHost) fragment.host : null;
                if (fragmentHost != null) {
                    fragmentHost.close();
                    return;
                }
                return;
            }
        }
    }
}
