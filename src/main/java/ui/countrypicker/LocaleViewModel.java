/*
 * Tracks which entry of the locale repo's supported countries is chosen. The constructor
 * preselects an index; selecting an index writes that country's code to settings and resets
 * consent, and saving reapplies the current index, then advances the flow when the context is an
 * intro navigator.
 */
package ui.countrypicker;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.selrimex.toolapp.repos.CommonSettingsRepo;
import com.selrimex.toolapp.repos.ConsentRepo;
import com.selrimex.toolapp.repos.LocaleRepo;

import java.util.Locale;

import kotlin.sequences.SequencesKt;

import app.consent.ConsentExclusions;

import app.home.items.Country;

import navigator.IntroNavigator;

import kotlin.text.StringsKt;

public final class LocaleViewModel extends ViewModel {

    public final LocaleRepo localeRepo;
    public final CommonSettingsRepo settingsRepo;
    public final ConsentRepo consentRepo;

    public final Locale defaultLocale;

    /**
     * Position in the supported-countries sequence as the repo yields it; selectCountry indexes
     * the list with it directly, so it must lie within the list's size.
     */
    public int selectedIndex;

    public LocaleViewModel(LocaleRepo localeRepo, CommonSettingsRepo settingsRepo, ConsentRepo consentRepo) {
        super();

        this.localeRepo = localeRepo;
        this.settingsRepo = settingsRepo;
        this.consentRepo = consentRepo;

        this.defaultLocale = new Locale("en", ConsentExclusions.countryCodes[0]);

        // Preselect the repo locale's country, falling back to the default locale's country, then to the first entry
        {
            var repoCountry = this.localeRepo.getLocale().getCountry();
            Locale locale = Locale.ROOT;
            var repoCode = repoCountry.toLowerCase(locale);

            var defaultCountry = defaultLocale.getCountry();
            var defaultCode = defaultCountry.toLowerCase(locale);

            // Codes are compared ignoring case, so a repo country "DE" matches an entry coded
            // "de".
            var index = SequencesKt.indexOfFirst(this.localeRepo.getSupportedCountries(), country -> StringsKt.equals(repoCode, country.code, true));

            if (index == -1) index = SequencesKt.indexOfFirst(this.localeRepo.getSupportedCountries(), country -> StringsKt.equals(defaultCode, country.code, true));

            // If neither country is supported, both searches give -1 and the first entry is
            // preselected.
            this.selectedIndex = index != -1 ? index : 0;
        }
    }

    public final void selectCountry(int index) {
        this.selectedIndex = index;
        Country country = SequencesKt.toList(localeRepo.getSupportedCountries()).get(index);
        var code = country.code;
        // An entry without a code falls back to the default locale's country, lowercased.
        if (code == null) {
            code = defaultLocale.getCountry();
            Locale locale = Locale.ENGLISH;
            code = code.toLowerCase(locale);
        }

        settingsRepo.setChosenCountry(code);
        // Consent is reset on every selection, even a repeat of the same index.
        consentRepo.resetConsent(true);
    }

    /**
     * Keeps the country chosen in the list and goes on with the intro flow.
     */
    public final void saveCountry(Context context) {
        // Storing the current index here also persists a preselected country the user never
        // changed.
        selectCountry(selectedIndex);
        if (context instanceof IntroNavigator) {
            ((IntroNavigator) context).navigateToNextScreen();
        }
    }
}
