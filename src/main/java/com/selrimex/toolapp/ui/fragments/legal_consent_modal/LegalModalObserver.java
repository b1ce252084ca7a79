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

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONObject;

/**
 * Mode picks the observed value: 0 is the languages Result, 1 the expanded Boolean, 2 the selected
 * LocaleLanguage. Anything else is the document Result.
 */
public final class LegalModalObserver implements Observer {
    public final LegalModalFragment fragment;
    public final int mode;

    public LegalModalObserver(LegalModalFragment legalModalFragment, int i) {
        this.mode = i;
        this.fragment = legalModalFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.mode;
        boolean z = false;
        switch (i) {
            case 0:
                LegalModalFragment legalModalFragment = this.fragment;
                Result languagesResult = (Result) obj;
                int flags = LegalModalFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(legalModalFragment, "this$0");
                // The interim handler is built on every change, even when the result is not
                // interim.
                ShowLoadingOnListChange legalModalFragment$observeUIChanges$1$3 = new ShowLoadingOnListChange(legalModalFragment);
                if (languagesResult instanceof SuccessResult) {
                    List<LocaleLanguage> list = (List) ((SuccessResult) languagesResult).result;
                    // The selector appears only for two or more languages. With zero or one its
                    // container keeps its current visibility.
                    if (list.size() > 1) {
                        View view2 = legalModalFragment.S;
                        LinearLayout linearLayout = view2 == null ? null : (LinearLayout) view2.findViewById(R.id.container_language_selection);
                        if (linearLayout != null) {
                            View view3 = legalModalFragment.S;
                            RecyclerView recyclerView = view3 == null ? null : (RecyclerView) view3.findViewById(R.id.recyclerview_lang_selection);
                            if (recyclerView != null) {
                                linearLayout.setVisibility(0);
                                Context context = legalModalFragment.h0();
                                recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
                                // The adapter starts with the first language checked.
                                recyclerView.setAdapter(new LegalLanguagesAdapter(list, 0, new SelectLanguageHandler(legalModalFragment)));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } else if (languagesResult instanceof FailureResult) {
                    Exception exception = ((FailureResult) languagesResult).exception;
                    // Duration 0 is LENGTH_SHORT. A null exception message shows as "Error: null".
                    Toast.makeText(legalModalFragment.h0(), Intrinsics.stringPlus("Error: ", exception.getMessage()), 0).show();
                    return;
                } else if (!(languagesResult instanceof LoadingResult)) {
                    // Any Result type other than the three handled ones throws.
                    throw new NoWhenBranchMatchedException();
                } else {
                    legalModalFragment$observeUIChanges$1$3.invoke((List<?>) ((LoadingResult) languagesResult).interResult);
                    return;
                }
            case 1:
                LegalModalFragment legalModalFragment2 = this.fragment;
                int flags2 = LegalModalFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(legalModalFragment2, "this$0");
                View view4 = legalModalFragment2.S;
                ImageView imageView = view4 == null ? null : (ImageView) view4.findViewById(R.id.img_toggle_expand);
                if (imageView != null) {
                    Intrinsics.checkNotNullExpressionValue((Boolean) obj, "expanded");
                    // The icon animates only if found, but the layout below is still expanded or
                    // collapsed.
                    ViewExpandUtils.updateExpandIcon(imageView, ((Boolean) obj).booleanValue());
                }
                // A null Boolean throws here.
                Intrinsics.checkNotNullExpressionValue((Boolean) obj, "expanded");
                if (((Boolean) obj).booleanValue()) {
                    View view5 = legalModalFragment2.S;
                    ExpandableLayout expandableLayout = view5 == null ? null : (ExpandableLayout) view5.findViewById(R.id.layout_expandable);
                    if (expandableLayout != null) {
                        expandableLayout.setExpanded(true, true);
                    }
                } else {
                    View view6 = legalModalFragment2.S;
                    ExpandableLayout expandableLayout2 = view6 == null ? null : (ExpandableLayout) view6.findViewById(R.id.layout_expandable);
                    if (expandableLayout2 != null) {
                        expandableLayout2.setExpanded(false, true);
                    }
                }
                View view7 = legalModalFragment2.S;
                TextView currentLanguageView = view7 == null ? null : (TextView) view7.findViewById(R.id.txt_current_language);
                if (currentLanguageView != null) {
                    // The current-language label shows only while collapsed. 8 is GONE.
                    if (!((Boolean) obj).booleanValue()) {
                        z = true;
                    }
                    currentLanguageView.setVisibility(z ? 0 : 8);
                    return;
                }
                return;
            case 2:
                LegalModalFragment legalModalFragment3 = this.fragment;
                int flags3 = LegalModalFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(legalModalFragment3, "this$0");
                View view8 = legalModalFragment3.S;
                TextView languageView = view8 == null ? null : (TextView) view8.findViewById(R.id.txt_current_language);
                if (languageView != null) {
                    // The value must be a non-null LocaleLanguage.
                    languageView.setText(((LocaleLanguage) obj).getDisplayName());
                    return;
                }
                return;
            default:
                LegalModalFragment legalModalFragment4 = this.fragment;
                int flags4 = LegalModalFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(legalModalFragment4, "this$0");
                ShowLoadingOnPageChange legalModalFragment$observeUIChanges$4$3 = new ShowLoadingOnPageChange(legalModalFragment4);
                Result result = (Result) obj;
                if (result instanceof SuccessResult) {
                    ImprintPage imprintPage = (ImprintPage) ((SuccessResult) result).result;
                    View view9 = legalModalFragment4.S;
                    ProgressBar progressBar = view9 == null ? null : (ProgressBar) view9.findViewById(R.id.progress_load_document);
                    if (progressBar != null) {
                        // The spinner is hidden as soon as a success arrives, even if the web view
                        // is missing later.
                        progressBar.setVisibility(8);
                    }
                    // Scrolls the web view to the requested anchor once the document has loaded.
                    String script = "<script>document.getElementById(" + JSONObject.quote(legalModalFragment4.getArgs().anchorId) + ").scrollIntoView();</script>";
                    // JSONObject.quote makes the id a JavaScript string literal, so quotes inside
                    // it cannot end the literal. Without an anchor no script is added.
                    if (legalModalFragment4.getArgs().anchorId == null) {
                        script = null;
                    }
                    // The script goes after the content and inside the wrapper, so the target
                    // element exists when it runs. Example: anchor sec2 gives
                    // content<script>document.getElementById("sec2").scrollIntoView();</script></div>.
                    String ending = "</div>";
                    if (script != null) {
                        String scriptEnding = Intrinsics.stringPlus(script, "</div>");
                        if (scriptEnding != null) {
                            ending = scriptEnding;
                        }
                    }
                    // Content is inserted as raw HTML. pre-wrap keeps plain-text line breaks, and
                    // break-word stops long words from overflowing.
                    byte[] bytes = ("<style>*{margin:0;padding:0;}</style><div style=\"word-wrap: break-word; white-space: pre-wrap; padding:1em;\">"
                            + imprintPage.getContent() + ending).getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    // Flag 1 is NO_PADDING. Encoding the page this way lets loadData take
                    // characters such as # and % literally.
                    String encodeToString = Base64.encodeToString(bytes, 1);
                    WebSettings settings = null;
                    View view10 = legalModalFragment4.S;
                    if (view10 != null) {
                        WebView webView = (WebView) view10.findViewById(R.id.webview_legal_content);
                        if (webView != null) {
                            settings = webView.getSettings();
                        }
                    }
                    if (settings != null) {
                        if (legalModalFragment4.getArgs().anchorId != null) {
                            z = true;
                        }
                        // JavaScript is enabled only when the scroll script was added, and
                        // disabled otherwise.
                        settings.setJavaScriptEnabled(z);
                    }
                    View view11 = legalModalFragment4.S;
                    WebView contentView = view11 == null ? null : (WebView) view11.findViewById(R.id.webview_legal_content);
                    if (contentView != null) {
                        // If the web view is missing nothing loads, though the spinner is already
                        // hidden.
                        contentView.loadData(encodeToString, "text/html", "base64");
                        return;
                    }
                    return;
                } else if (result instanceof FailureResult) {
                    Exception exception = ((FailureResult) result).exception;
                    // On error only a toast is shown and the spinner is left as it was.
                    Toast.makeText(legalModalFragment4.h0(), Intrinsics.stringPlus("Error Loading Document Text: ", exception.getMessage()), 0).show();
                    return;
                } else if (!(result instanceof LoadingResult)) {
                    throw new NoWhenBranchMatchedException();
                } else {
                    legalModalFragment$observeUIChanges$4$3.invoke((ImprintPage) ((LoadingResult) result).interResult);
                    return;
                }
        }
    }
}
