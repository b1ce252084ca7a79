/*
 * Refreshes the support page's buttons when observed data changes, with the action code choosing
 * the kind of data. Code 0 expects a ContactInfo and shows each contact button only when its field
 * is non-blank; any other code expects a Boolean and enables or disables the call and text
 * buttons. Views are looked up via requireView, so onChanged must only run while the fragment's
 * view exists.
 */
package app.support;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.ui.fragments.support.SupportPageFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.view.ViewExpandUtils;

import app.home.items.ContactInfo;

public final class SupportPageObserver implements Observer<Object> {
    public final int action;
    public final SupportPageFragment fragment;
    public SupportPageObserver(SupportPageFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
    @Override public final void onChanged(Object data) {
        SupportPageFragment owner = null;
        switch(this.action) {
            case 0:
                owner = this.fragment;
                // There is no null check here, so null data throws at the first field access.
                ContactInfo info = (ContactInfo) data;
                View root = owner.requireView();
                TextView notAvailableText = (TextView)root.findViewById(R.id.txt_not_available);
                Intrinsics.checkNotNullExpressionValue(notAvailableText, "txt_not_available");
                CharSequence value = (CharSequence)info.country;
                // The not-available text shows when country is null or blank; whitespace-only text
                // such as " " counts as blank.
                ViewExpandUtils.setVisible(notAvailableText, value == null || StringsKt.isBlank(value));
                Button callButton = (Button)root.findViewById(R.id.btn_call_us);
                Intrinsics.checkNotNullExpressionValue(callButton, "btn_call_us");
                value = (CharSequence)info.phone;
                // A blank phone hides the call button even though the click listener rejects only
                // a null phone.
                ViewExpandUtils.setVisible(callButton, !(value == null || StringsKt.isBlank(value)));
                Button textButton = (Button)root.findViewById(R.id.btn_text_us);
                Intrinsics.checkNotNullExpressionValue(textButton, "btn_text_us");
                value = (CharSequence)info.text;
                ViewExpandUtils.setVisible(textButton, !(value == null || StringsKt.isBlank(value)));
                Button webFormButton = (Button)root.findViewById(R.id.btn_web_form);
                Intrinsics.checkNotNullExpressionValue(webFormButton, "btn_web_form");
                value = (CharSequence)info.website;
                ViewExpandUtils.setVisible(webFormButton, !(value == null || StringsKt.isBlank(value)));
                Button emailButton = (Button)root.findViewById(R.id.btn_email_us);
                Intrinsics.checkNotNullExpressionValue(emailButton, "btn_email_us");
                value = (CharSequence)info.email;
                ViewExpandUtils.setVisible(emailButton, !(value == null || StringsKt.isBlank(value)));
                return;
            default:
                owner = this.fragment;
                // Unboxing throws NullPointerException if null data is delivered for this action.
                boolean enabled = (Boolean) data;
                // Only the call and text buttons are toggled; the web-form and email buttons keep
                // their state.
                View view = owner.requireView();
                ((Button)view.findViewById(R.id.btn_call_us)).setEnabled(enabled);
                ((Button)view.findViewById(R.id.btn_text_us)).setEnabled(enabled);
                return;
        }
    }
}
