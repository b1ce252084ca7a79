/*
 * Renders wizard and alert state as a single `Observer` that branches on `kind`. Kind 0 takes a
 * `PageItems`, sets the title for its page and submits the items to the speed check fragment's
 * adapter. Kind 1 takes a `NextButtonState` and sets the next button's enabled flag, elevation and
 * label. Any other kind submits an alert list and sets an empty-state view's visibility from
 * whether the list is empty. `host` and `target` are cast according to `kind`, so arguments that
 * don't match it throw `ClassCastException` on the first emission.
 */
package app.speedcheck;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.ui.fragments.alerts.AlertsFragment;
import com.selrimex.toolapp.ui.fragments.speed_check.SpeedCheckFragment;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import pages.NextButtonState;
import pages.PageItems;
import pages.SpeedCheckPage;
import app.view.ViewExpandUtils;

/**
 * Observer shared by the speed check and alerts screens; {@link #kind} selects
 * which screen update runs.
 */
public final class UiObserver implements Observer {

    /**
     * 0 renders page items, 1 renders the next button, and any other value renders alerts.
     */
    public final int kind;
    /**
     * The root view for kinds 0 and 1, and the alerts fragment otherwise.
     */
    public final Object host;
    /**
     * The speed check fragment for kind 0 and the empty-state `TextView` for alerts; kind 1 does
     * not read it.
     */
    public final Object target;

    public UiObserver(Object host, Object target, int kind) {
        this.kind = kind;
        this.host = host;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                View view = (View) this.host;
                SpeedCheckFragment fragment = (SpeedCheckFragment) this.target;
                PageItems items = (PageItems) value;
                // The title resource is chosen by the page the items belong to.
                TextView textView = view.findViewById(R.id.txt_title);
                SpeedCheckPage speedCheckPage = items.page;
                int titleRes;
                if (Intrinsics.areEqual(speedCheckPage, SpeedCheckPage.AccessoryPage.INSTANCE)) {
                    titleRes = R.string.title_accessory_type;
                } else if (Intrinsics.areEqual(speedCheckPage, SpeedCheckPage.ApplicationPage.INSTANCE)) {
                    titleRes = R.string.title_application;
                } else {
                    // A page subtype not handled here throws instead of leaving the old title.
                    if (!Intrinsics.areEqual(speedCheckPage, SpeedCheckPage.MaterialPage.INSTANCE)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    titleRes = R.string.title_material;
                }
                textView.setText(titleRes);
                ListAdapter recyclerAdapter = fragment.adapter;
                // The fragment's adapter must be initialized before the first emission, or an
                // uninitialized-property exception is thrown.
                if (recyclerAdapter != null) {
                    recyclerAdapter.submitList(items.items);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                return;
            }
            case 1: {
                View root = (View) this.host;
                NextButtonState buttonState = (NextButtonState) value;
                int nextId = R.id.btn_next;
                ((Button) root.findViewById(nextId)).setEnabled(buttonState.enabled);
                // A disabled button is flattened to zero elevation and translation; this branch
                // does not restore them when the button is enabled again.
                if (!buttonState.enabled) {
                    ((Button) root.findViewById(nextId)).setElevation(0.0f);
                    ((Button) root.findViewById(nextId)).setTranslationZ(0.0f);
                }
                Button nextButton = (Button) root.findViewById(nextId);
                SpeedCheckPage page = buttonState.page;
                boolean isMaterialPage = Intrinsics.areEqual(page, SpeedCheckPage.MaterialPage.INSTANCE);
                // Defaults to the next label. A disabled button asks for a selection on the
                // current page, and an enabled button on the accessory page shows the result
                // label.
                int label = R.string.label_next;
                if (isMaterialPage) {
                    if (!buttonState.enabled) {
                        label = R.string.label_select_material;
                    }
                } else if (Intrinsics.areEqual(page, SpeedCheckPage.ApplicationPage.INSTANCE)) {
                    if (!buttonState.enabled) {
                        label = R.string.label_select_application;
                    }
                } else {
                    if (!Intrinsics.areEqual(page, SpeedCheckPage.AccessoryPage.INSTANCE)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    if (buttonState.enabled) {
                        label = R.string.label_see_result;
                    } else {
                        label = R.string.label_select_accessory_type;
                    }
                }
                nextButton.setText(label);
                return;
            }
            default: {
                AlertsFragment alertsFragment = (AlertsFragment) this.host;
                TextView emptyView = (TextView) this.target;
                List alerts = (List) value;
                ListAdapter alertsAdapter = alertsFragment.adapter;
                // As in kind 0, the adapter must be initialized before alerts arrive.
                if (alertsAdapter != null) {
                    alertsAdapter.submitList(alerts);
                    // the last two arguments fill in the helper's default parameter
                    ViewExpandUtils.setVisible(emptyView, alerts.isEmpty(), 0, 2);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }
}
