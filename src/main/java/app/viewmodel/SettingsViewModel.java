/*
 * View model that passes a common-settings repo and a consent repo straight to
 * SecureActivityViewModel; the not-null checks run only after the superclass constructor has
 * already received both.
 */
package app.viewmodel;

import com.selrimex.toolapp.repos.CommonSettingsRepo;
import com.selrimex.toolapp.repos.ConsentRepo;
import com.selrimex.toolapp.ui.components.SecureActivityViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsViewModel extends SecureActivityViewModel {
    public SettingsViewModel(CommonSettingsRepo commonSettingsRepo, ConsentRepo consentRepo) {
        super(commonSettingsRepo, consentRepo);
        Intrinsics.checkNotNullParameter(commonSettingsRepo, "commonSettingsRepo");
        Intrinsics.checkNotNullParameter(consentRepo, "consentRepo");
    }
}
