/*
 * One observer class serves two LiveData streams of the legal consent screen, and mode picks which
 * one. Mode 0 takes a Boolean that enables or disables the finish button. Any other mode takes a
 * ConsentStatus that checks the boxes, ends loading, or shows an error dialog.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.constants.DialogSpecs;
import com.selrimex.toolapp.models.ConsentStatus;
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment;

import databinding.LegalFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class LegalConsentObserver implements Observer {
    public final LegalFragment fragment;
    /**
     * Mode decides how value is cast, so passing a value of the wrong type throws
     * ClassCastException.
     */
    public final int mode;

    public LegalConsentObserver(LegalFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Button button = null;
        switch (this.mode) {
            case 0:
                // If the view is null or has no btn_finish, the value is dropped silently.
                View view = fragment.getView();
                if (view != null) {
                    button = (Button) view.findViewById(R.id.btn_finish);
                }
                if (button != null) {
                    // A null Boolean fails here instead of unboxing silently.
                    Intrinsics.checkNotNullExpressionValue((Boolean) value, "isEnabled");
                    button.setEnabled(((Boolean) value).booleanValue());
                    return;
                }
                return;
            default:
                ConsentStatus status = (ConsentStatus) value;
                // A null status maps to -1 and takes the default branch. Otherwise the enum
                // ordinal is translated to a case number through caseByOrdinal.
                switch (status == null ? -1 : LegalFragment.ConsentStatusMapping.caseByOrdinal[status.ordinal()]) {
                    case 1:
                        // If the binding is missing, an UninitializedPropertyAccessException is
                        // thrown.
                        LegalFragmentBinding binding = fragment.binding;
                        if (binding != null) {
                            binding.secondCheckBox.setChecked(true);
                            LegalFragmentBinding currentBinding = fragment.binding;
                            if (currentBinding != null) {
                                currentBinding.firstCheckBox.setChecked(true);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    // Case 1 has no return, so after both boxes are checked it continues here and
                    // loading is turned off too.
                    case 3:
                        fragment.setLoading(false);
                        return;
                    case 2:
                        SelrimexDialogFragment.Companion companion = SelrimexDialogFragment.Companion;
                        DialogSpecs dialogSpecs = DialogSpecs.INSTANCE;
                        // The consent load error dialog is shown with ObserveUiChangesLambda
                        // passed as its callback.
                        companion.show(fragment, dialogSpecs.getConsentLoadError(), new ObserveUiChangesLambda(fragment));
                        return;
                    default:
                        return;
                }
        }
    }
}
