/*
 * Sets the analytics library's user consent from the chosen country. updateConsent reads that
 * country through a lazily injected ConsentRepo, lowercases it, and withholds consent when it
 * appears in ConsentExclusions.excludedCountries.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import com.selrimex.toolapp.repos.CommonSettingsRepo;
import com.selrimex.toolapp.repos.ConsentRepo;
import com.tealium.core.consent.ConsentStatus;

import app.consent.ConsentExclusions;

import java.util.Objects;

import kotlin.collections.ArraysKt;


public final class ConsentUpdater {
    public static final ConsentUpdater instance = new ConsentUpdater();
    public static final Lazy consentRepoLazy = org.koin.java.KoinJavaComponent.inject(ConsentRepo.class);
    /**
     * This field is shared, mutable and unset when the class loads. It must be assigned before
     * updateConsent runs.
     */
    public static com.tealium.core.Tealium tealium;

    public final void updateConsent() {
        com.tealium.core.Tealium tealiumRef = tealium;
        if (tealiumRef == null) {
            // Throws UninitializedPropertyAccessException, so the following throw null is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("tealium");
            throw null;
        }
        com.tealium.core.consent.ConsentManager consentManager = tealiumRef.getConsentManager();
        CommonSettingsRepo commonSettingsRepo = ((ConsentRepo) consentRepoLazy.getValue()).getCommonSettingsRepo();
        Objects.requireNonNull(commonSettingsRepo);
        String[] excludedCountries = ConsentExclusions.excludedCountries;
        // The country is lowercased, so only lowercase exclusion entries can match; for example,
        // FR becomes fr.
        String country = commonSettingsRepo.getChosenCountry().toLowerCase();
        Intrinsics.checkNotNullExpressionValue(country, "this as java.lang.String).toLowerCase()");
        // Consent is granted unless the chosen country is on the exclusion list.
        consentManager.setUserConsentStatus(!ArraysKt.contains(excludedCountries, country) ? ConsentStatus.CONSENTED : ConsentStatus.NOT_CONSENTED);
    }
}
