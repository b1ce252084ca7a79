/*
 * One observer class serves the four LiveData streams of the legal modal, and mode chooses the
 * branch. Mode 0 takes the languages Result, mode 1 an expanded flag, mode 2 the current
 * LocaleLanguage, and any other mode the imprint page Result. Every branch looks views up through
 * fragment.getView() and does nothing for that step when the view or child is missing. For Result
 * values, success updates the UI, failure shows a toast, and loading passes the intermediate value
 * to a loading helper.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent_modal;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.items.FailureResult;
import app.home.items.LoadingResult;
import app.home.items.Result;
import app.home.items.SuccessResult;
import app.view.ViewExpandUtils;

import com.selrimex.toolapp.R;
import com.bosch.imprintsdk.models.domain.ImprintPage;
import com.bosch.imprintsdk.models.domain.LocaleLanguage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONObject;

public final class LegalModalObserver implements Observer {
    public final LegalModalFragment fragment;
    /**
     * Each branch casts value to the type of its stream, so a mismatched value throws
     * ClassCastException.
     */
    public final int mode;

    public LegalModalObserver(LegalModalFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                Result languagesResult = (Result) value;
                // The helper is created before the type check but used only in the loading branch.
                ShowLoadingOnListChange showLoading = new ShowLoadingOnListChange(fragment);
                if (languagesResult instanceof SuccessResult) {
                    List<LocaleLanguage> list = (List) ((SuccessResult) languagesResult).result;
                    // The language picker is shown only when there are at least two languages.
                    // With zero or one, the container keeps the visibility set by the layout.
                    if (list.size() > 1) {
                        View fragmentView = fragment.getView();
                        LinearLayout linearLayout = fragmentView == null ? null : (LinearLayout) fragmentView.findViewById(R.id.container_language_selection);
                        if (linearLayout != null) {
                            View listView = fragment.getView();
                            RecyclerView recyclerView = listView == null ? null : (RecyclerView) listView.findViewById(R.id.recyclerview_lang_selection);
                            if (recyclerView != null) {
                                linearLayout.setVisibility(View.VISIBLE);
                                Context context = fragment.requireContext();
                                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                // The adapter starts with the first language checked and forwards
                                // selections to SelectLanguageHandler.
                                recyclerView.setAdapter(new LegalLanguagesAdapter(list, 0, new SelectLanguageHandler(fragment)));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } else if (languagesResult instanceof FailureResult) {
                    Exception exception = ((FailureResult) languagesResult).exception;
                    // A null exception message shows as "Error: null".
                    Toast.makeText(fragment.requireContext(), "Error: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!(languagesResult instanceof LoadingResult)) {
                    // Any Result subtype other than the three handled above fails loudly here.
                    throw new NoWhenBranchMatchedException();
                } else {
                    // The intermediate list carried by the loading result goes to the list loading
                    // helper.
                    showLoading.invoke((List<?>) ((LoadingResult) languagesResult).interResult);
                    return;
                }
            case 1:
                View toggleView = fragment.getView();
                ImageView imageView = toggleView == null ? null : (ImageView) toggleView.findViewById(R.id.img_toggle_expand);
                if (imageView != null) {
                    Intrinsics.checkNotNullExpressionValue((Boolean) value, "expanded");
                    ViewExpandUtils.updateExpandIcon(imageView, ((Boolean) value).booleanValue());
                }
                // This check runs even when the toggle icon is missing, so a null flag always
                // fails before the layout is touched.
                Intrinsics.checkNotNullExpressionValue((Boolean) value, "expanded");
                if (((Boolean) value).booleanValue()) {
                    View expandView = fragment.getView();
                    ExpandableLayout expandableLayout = expandView == null ? null : (ExpandableLayout) expandView.findViewById(R.id.layout_expandable);
                    if (expandableLayout != null) {
                        // The second argument animates the expansion. The collapse below animates
                        // the same way.
                        expandableLayout.setExpanded(true, true);
                    }
                } else {
                    View collapseView = fragment.getView();
                    ExpandableLayout collapsedLayout = collapseView == null ? null : (ExpandableLayout) collapseView.findViewById(R.id.layout_expandable);
                    if (collapsedLayout != null) {
                        collapsedLayout.setExpanded(false, true);
                    }
                }
                View labelView = fragment.getView();
                TextView currentLanguageView = labelView == null ? null : (TextView) labelView.findViewById(R.id.txt_current_language);
                if (currentLanguageView != null) {
                    // The current-language label shows only while collapsed.
                    currentLanguageView.setVisibility(!((Boolean) value).booleanValue() ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 2:
                View languageHolder = fragment.getView();
                TextView languageView = languageHolder == null ? null : (TextView) languageHolder.findViewById(R.id.txt_current_language);
                if (languageView != null) {
                    // The label always shows the display name of the newest selected language.
                    languageView.setText(((LocaleLanguage) value).getDisplayName());
                    return;
                }
                return;
            default:
                ShowLoadingOnPageChange showPageLoading = new ShowLoadingOnPageChange(fragment);
                Result result = (Result) value;
                if (result instanceof SuccessResult) {
                    ImprintPage imprintPage = (ImprintPage) ((SuccessResult) result).result;
                    View progressView = fragment.getView();
                    ProgressBar progressBar = progressView == null ? null : (ProgressBar) progressView.findViewById(R.id.progress_load_document);
                    if (progressBar != null) {
                        // The progress bar is hidden once the page content has arrived.
                        progressBar.setVisibility(View.GONE);
                    }
                    // Scrolls the web view to the requested anchor once the document has loaded.
                    String script = "<script>document.getElementById(" + JSONObject.quote(fragment.getArgs().anchorId) + ").scrollIntoView();</script>";
                    if (fragment.getArgs().anchorId == null) {
                        script = null;
                    }
                    // For example, anchor sec2 gives an ending of the scroll script followed by
                    // </div>, so the script runs inside the wrapper after the content.
                    String ending = "</div>";
                    if (script != null) {
                        String scriptEnding = Intrinsics.stringPlus(script, "</div>");
                        if (scriptEnding != null) {
                            ending = scriptEnding;
                        }
                    }
                    // The wrapper clears default margins and uses pre-wrap, so line breaks in the
                    // content are kept and long words wrap. The page content is inserted as raw
                    // HTML.
                    byte[] bytes = ("<style>*{margin:0;padding:0;}</style><div style=\"word-wrap: break-word; white-space: pre-wrap; padding:1em;\">"
                            + imprintPage.getContent() + ending).getBytes(StandardCharsets.UTF_8);
                    // Encoding the page this way lets loadData take characters such as # and %
                    // literally.
                    String encodedPage = Base64.encodeToString(bytes, Base64.NO_PADDING);
                    WebSettings settings = null;
                    View webViewHolder = fragment.getView();
                    if (webViewHolder != null) {
                        WebView webView = (WebView) webViewHolder.findViewById(R.id.webview_legal_content);
                        if (webView != null) {
                            settings = webView.getSettings();
                        }
                    }
                    if (settings != null) {
                        // JavaScript is enabled only when there is an anchor script to run. This
                        // setting is applied before loadData so the script can run as the page
                        // loads.
                        settings.setJavaScriptEnabled(fragment.getArgs().anchorId != null);
                    }
                    View contentHolder = fragment.getView();
                    WebView contentView = contentHolder == null ? null : (WebView) contentHolder.findViewById(R.id.webview_legal_content);
                    if (contentView != null) {
                        // The "base64" encoding argument tells the WebView to decode encodedPage
                        // before rendering it as HTML.
                        contentView.loadData(encodedPage, "text/html", "base64");
                        return;
                    }
                    return;
                } else if (result instanceof FailureResult) {
                    Exception exception = ((FailureResult) result).exception;
                    // Failures are reported only as a short toast, and the progress bar is left as
                    // it was.
                    Toast.makeText(fragment.requireContext(), "Error Loading Document Text: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!(result instanceof LoadingResult)) {
                    throw new NoWhenBranchMatchedException();
                } else {
                    // The intermediate page carried by the loading result goes to the page loading
                    // helper.
                    showPageLoading.invoke((ImprintPage) ((LoadingResult) result).interResult);
                    return;
                }
        }
    }
}
