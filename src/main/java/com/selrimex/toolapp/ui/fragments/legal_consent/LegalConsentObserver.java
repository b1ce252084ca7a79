package com.selrimex.toolapp.ui.fragments.legal_consent;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.lifecycle.Observer;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.constants.DialogSpecs;
import com.selrimex.toolapp.models.ConsentStatus;
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment;
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogSpec;

import databinding.LegalFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 expects a Boolean that enables the finish button. Any other mode expects a ConsentStatus.
 */
public final class LegalConsentObserver implements Observer {
    public final LegalFragment fragment;
    public final int mode;

    public LegalConsentObserver(LegalFragment legalFragment, int i) {
        this.mode = i;
        this.fragment = legalFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.mode;
        Button button = null;
        switch (i) {
            case 0:
                LegalFragment legalFragment = this.fragment;
                int flags = LegalFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(legalFragment, "this$0");
                // If S is null or has no btn_finish, the value is dropped silently.
                View view3 = legalFragment.getView();
                if (view3 != null) {
                    button = (Button) view3.findViewById(R.id.btn_finish);
                }
                if (button != null) {
                    // A null value throws here before the button is touched.
                    Intrinsics.checkNotNullExpressionValue((Boolean) obj, "isEnabled");
                    button.setEnabled(((Boolean) obj).booleanValue());
                    return;
                }
                return;
            default:
                LegalFragment legalFragment2 = this.fragment;
                ConsentStatus status = (ConsentStatus) obj;
                int statusFlags = LegalFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(legalFragment2, "this$0");
                // A null status maps to -1 and does nothing. The mapping table turns the enum
                // ordinal into these case numbers.
                switch (status == null ? -1 : LegalFragment.ConsentStatusMapping.$SwitchMap$com$selrimex$toolapp$models$ConsentStatus[status.ordinal()]) {
                    case 1:
                        // After checking both boxes this case has no return, so it falls into case
                        // 3 and also clears loading.
                        LegalFragmentBinding binding = legalFragment2.binding;
                        if (binding != null) {
                            ((CheckBox) binding.secondCheckBox).setChecked(true);
                            LegalFragmentBinding binding2 = legalFragment2.binding;
                            if (binding2 != null) {
                                ((CheckBox) binding2.firstCheckBox).setChecked(true);
                            } else {
                                // An unset binding throws, leaving the first box unchecked or
                                // neither box checked.
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    case 3:
                        legalFragment2.setLoading(false);
                        return;
                    case 2:
                        SelrimexDialogFragment.Companion companion = SelrimexDialogFragment.Companion;
                        DialogSpecs dialogSpecs = DialogSpecs.INSTANCE;
                        // The error dialog is shown without clearing loading.
                        companion.show(legalFragment2, (SelrimexDialogSpec) dialogSpecs.getConsentLoadError(), new ObserveUiChangesLambda(legalFragment2));
                        return;
                    default:
                        return;
                }
        }
    }
}
