/*
 * Serves four support-page buttons through one listener class, with the constructor's action code
 * choosing the behaviour: 0 dials, 1 opens an SMS view, 2 opens the in-app web view, and any other
 * value composes an email. Each branch first records an analytics event, then reads the current
 * ContactInfo from the fragment's view model. When the needed field is missing it logs the gap;
 * apart from the web form, it then does nothing more. External intents go through the view model's
 * context holder with the new-task flag, and a missing handler app is silently ignored.
 */
package app.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.helpers.AppLogger;
import com.selrimex.toolapp.ui.activities.webview.WebViewActivity;
import com.selrimex.toolapp.ui.fragments.support.SupportPageFragment;
import com.selrimex.toolapp.ui.fragments.support.SupportPageViewModel;
import com.selrimex.toolapp.ui.fragments.webview.WebViewType;

import java.util.Objects;

import kotlin.text.StringsKt;

import common.ContextHolder;

import app.analytics.AnalyticsEvent;

import app.home.items.ContactInfo;

import util.TrackingKt;

public final class SupportPageClickListener implements View.OnClickListener {
    public final int action;
    public final SupportPageFragment fragment;

    @Override
    public final void onClick(View it) {
        SupportPageFragment owner = null;
        switch(action) {
            case 0:
                owner = fragment;
                TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.SupportCallUs.instance);
                SupportPageViewModel callViewModel = owner.getViewModel();
                ContactInfo callInfo = (ContactInfo)callViewModel.contactInfo.getValue();
                String phone = callInfo == null ? null : callInfo.phone;
                // Both a not-yet-loaded (null) ContactInfo and a null phone field reach this
                // log-only branch.
                if (phone == null) {
                    AppLogger.wtf$default(AppLogger.instance, null, "Phone data not available", 0, 4);
                } else {
                    ContextHolder callNavigation = callViewModel.externalNav;


                    // Throws NullPointerException if the view model holds no navigation context.
                    Objects.requireNonNull(callNavigation);
                    Intent dialIntent = new Intent("android.intent.action.DIAL");
                    // removePrefix stops the scheme being doubled: "tel:123" and "123" both become
                    // "tel:123".
                    dialIntent.setData(Uri.parse("tel:" + StringsKt.removePrefix(phone, "tel:")));
                    // Android requires this flag when an activity is started from a non-Activity
                    // context, which the held context may be.
                    dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // If no installed app handles the dial intent, the exception is swallowed and
                    // the click has no visible effect.
                    try {
                        callNavigation.context.startActivity(dialIntent);
                    } catch (ActivityNotFoundException exc) {
                        // no app on the device handles the intent
                    }
                }
                return;
            case 1:
                owner = this.fragment;
                TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.SupportTextUs.instance);
                SupportPageViewModel textViewModel = owner.getViewModel();
                ContactInfo textInfo = (ContactInfo)textViewModel.contactInfo.getValue();
                String textPhone = textInfo == null ? null : textInfo.text;
                if (textPhone == null) {
                    AppLogger.wtf$default(AppLogger.instance, null, "Text Phone data not available", 0, 4);
                } else {
                    ContextHolder textNavigation = textViewModel.externalNav;
                    Objects.requireNonNull(textNavigation);
                    Intent smsIntent = new Intent("android.intent.action.VIEW");
                    // Same scheme normalisation as for calls: "sms:555" and "555" both become
                    // "sms:555".
                    smsIntent.setData(Uri.parse("sms:" + StringsKt.removePrefix(textPhone, "sms:")));
                    smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        textNavigation.context.startActivity(smsIntent);
                    } catch (ActivityNotFoundException exc) {
                        // no app on the device handles the intent
                    }
                }
                return;
            case 2:
                owner = this.fragment;
                TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.SupportWebForm.instance);
                // Unlike the other branches, this one uses the fragment's own context and starts
                // an in-app activity, so there is no new-task flag and no catch.
                Context context = owner.requireContext();
                owner = this.fragment;
                ContactInfo webInfo = (ContactInfo)owner.getViewModel().contactInfo.getValue();
                String webform = webInfo == null ? null : webInfo.website;
                if (webform == null) {
                    AppLogger.wtf$default(AppLogger.instance, null, "Web Form data not available", 0, 4);
                    // Unlike the other branches, a missing website still opens the web view, here
                    // with an empty address.
                    webform = "";
                }

                WebViewType.Website type = new WebViewType.Website(webform);
                Intent webIntent = new Intent(context, WebViewActivity.class);
                // The receiving activity must read the type under this same "webViewType" key.
                webIntent.putExtra("webViewType", type);
                context.startActivity(webIntent);
                break;
            // Any action code other than 0, 1 or 2 lands here and sends an email.
            default: owner = this.fragment;
                TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.SupportEmailUs.instance);
                SupportPageViewModel supportViewModel = owner.getViewModel();
                ContactInfo contactInfo = (ContactInfo)supportViewModel.contactInfo.getValue();
                String address = contactInfo == null ? null : contactInfo.email;
                if (address == null) {
                    AppLogger.wtf$default(AppLogger.instance, null, "Email data not available", 0, 4);
                } else {
                    ContextHolder navigation = supportViewModel.externalNav;
                    Objects.requireNonNull(navigation);
                    // Only the subject is URI-encoded, while the address is inserted verbatim; for
                    // example, a subject "Help me" becomes "Help%20me" in the query.
                    String mailto = "mailto:" + address + "?subject=" + Uri.encode(navigation.context.getString(R.string.message_email_subject));
                    // SENDTO with a mailto URI limits the handlers to email apps rather than any
                    // app that can share text.
                    Intent emailIntent = new Intent("android.intent.action.SENDTO");
                    emailIntent.setData(Uri.parse(mailto));
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        navigation.context.startActivity(emailIntent);
                    } catch (ActivityNotFoundException exc) {
                        // no app on the device handles the intent
                    }
                }
        }
    }

    public SupportPageClickListener(SupportPageFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;

    }
}
