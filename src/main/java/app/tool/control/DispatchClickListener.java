/*
 * Routes a click to one of thirteen actions chosen by the kind number given at construction,
 * casting the stored object to the type that kind expects. Kinds 0 to 6 forward to callbacks held
 * by home list items. Kinds 7 to 11 act on onboarding fragments, and every other value treats the
 * object as a web view fragment. The object and kind must be paired correctly at construction,
 * because a mismatch fails with ClassCastException only when the view is clicked.
 */
package app.tool.control;

import android.os.Build;
import android.view.View;
import android.widget.Spinner;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.ui.components.SelrimexNavFragment;
import com.selrimex.toolapp.ui.fragments.country_picker.CountryPickerFragment;
import com.selrimex.toolapp.ui.fragments.legal_consent.LegalFragment;
import com.selrimex.toolapp.ui.fragments.login.LoginFragment;
import com.selrimex.toolapp.ui.fragments.pairing.PairingFragment;
import com.selrimex.toolapp.ui.fragments.scanning.ScanningFragment;
import com.selrimex.toolapp.ui.fragments.webview.WebViewFragment;
import com.selrimex.toolapp.ui.fragments.webview.WebViewType;

import app.analytics.AnalyticsEvent;
import util.TrackingKt;
import app.home.items.Accessory;
import app.home.items.ProjectItem;
import app.home.items.StatusItem;
import app.home.items.TextItem;
import app.home.items.ToolItem;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import navigation.NavigationListener;
import hosts.FragmentHost;
import login.LoginViewModel;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 11 falls to the web view branch.
     */
    public final int kind;
    /**
     * Held as Object so one listener class serves every kind; its real type is fixed by kind.
     */
    public final Object item;

    public DispatchClickListener(Object item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Accessory item = (Accessory) this.item;
                // The accessory passes itself to its own callback, and getOnClick must return a
                // callback here, unlike the text item case below.
                item.getOnClick().invoke(item);
                return;
            }
            case 1: {
                TextItem item = (TextItem) this.item;
                kotlin.jvm.functions.Function0<Unit> action = item.getOnClick();
                // A text item may have no action, in which case the click does nothing.
                if (action != null) {
                    action.invoke();
                }
                return;
            }
            case 2: {
                ProjectItem item = (ProjectItem) this.item;
                item.selectedProject.invoke(item.project);
                return;
            }
            case 3: {
                StatusItem.Reconnect item = (StatusItem.Reconnect) this.item;
                item.onReconnectClicked.invoke();
                return;
            }
            case 4: {
                StatusItem.ElectronicsStatus item = (StatusItem.ElectronicsStatus) this.item;
                item.onEstTimeMoreClicked.invoke();
                return;
            }
            case 5: {
                StatusItem.TemperatureStatus item = (StatusItem.TemperatureStatus) this.item;
                item.onTempInfoClicked.invoke();
                return;
            }
            case 6: {
                ToolItem item = (ToolItem) this.item;
                item.onClick.invoke(item.tool);
                return;
            }
            case 7: {
                CountryPickerFragment fragment = (CountryPickerFragment) this.item;
                // The spinner's selected index is stored through the view model first, so the
                // tracked country is read back from the settings repository after the selection.
                fragment.getViewModel().selectCountry(((Spinner) fragment.requireView().findViewById(R.id.spinner_countries)).getSelectedItemPosition());
                // The first comparison is between two equal literals, so the event is tracked on
                // every click.
                if (Intrinsics.areEqual("release", "release") || !Intrinsics.areEqual(Build.DEVICE, "robolectric")) {
                    TrackingKt.trackEvent(new AnalyticsEvent.ActionEvent.RegistrationCountrySelected(fragment.getViewModel().settingsRepo.getChosenCountry()));
                }
                NavigationListener host = fragment.host;
                // Without a host the country is still stored and tracked, but the flow does not
                // advance.
                if (host != null) host.proceed();
                return;
            }
            case 8: {
                LegalFragment.handleClick((LegalFragment) this.item, view);
                return;
            }
            case 9: {
                // The skip is tracked and loginSkipped is set before proceed, so both happen even
                // when no host is attached.
                LoginFragment fragment = (LoginFragment) this.item;
                TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.RegistrationSkip.instance);
                ((LoginViewModel) fragment.viewModel.getValue()).loginSkipped.setValue(true);
                NavigationListener host = fragment.host;
                if (host != null) host.proceed();
                return;
            }
            case 10: {
                PairingFragment fragment = (PairingFragment) this.item;
                fragment.cancelPairing();
                return;
            }
            case 11: {
                SelrimexNavFragment fragment = (ScanningFragment) this.item;
                // The host field is cast to FragmentHost, so a host of another type makes the
                // click throw.
                FragmentHost host = (FragmentHost) fragment.host;
                if (host != null) host.close();
                return;
            }
            default: {
                WebViewFragment fragment = (WebViewFragment) this.item;
                // The two type checks are independent, and a type matching neither only navigates
                // back without tracking.
                if (fragment.getNavArgs().type instanceof WebViewType.Login) {
                    TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.RegistrationLoginExit.instance);
                }
                if (fragment.getNavArgs().type instanceof WebViewType.LoginRegistration) {
                    TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.RegistrationSignUpExit.instance);
                }
                // Leaves the web view through the activity's back handling.
                fragment.requireActivity().onBackPressed();
                return;
            }
        }
    }
}
