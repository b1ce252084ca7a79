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

    public int selectedIndex;

    public LocaleViewModel(LocaleRepo localeRepo, CommonSettingsRepo settingsRepo, ConsentRepo consentRepo) {
        super();

        this.localeRepo = localeRepo;
        this.settingsRepo = settingsRepo;
        this.consentRepo = consentRepo;

        // The fallback locale is English with the first entry of ConsentExclusions.countryCodes as
        // its country.
        this.defaultLocale = new Locale("en", ConsentExclusions.countryCodes[0]);

        // Preselect the repo locale's country, falling back to the default locale's country, then to the first entry
        {
            var controlLocale = this.localeRepo.getLocale().getCountry();
            Locale locale = Locale.ROOT;
            // Lowercasing with Locale.ROOT keeps codes unaffected by the device language's case
            // rules.
            var controlCode = controlLocale.toLowerCase(locale);

            var defaultCountry = defaultLocale.getCountry();
            var defaultCode = defaultCountry.toLowerCase(locale);

            var idx = SequencesKt.indexOfFirst(this.localeRepo.getSupportedCountries(), i -> StringsKt.equals(controlCode, i.code, true));

            if (idx == -1) idx = SequencesKt.indexOfFirst(this.localeRepo.getSupportedCountries(), i -> StringsKt.equals(defaultCode, i.code, true));

            // If neither the repo country nor the default country is supported, the first entry is
            // preselected.
            this.selectedIndex = idx != -1 ? idx : 0;
        }
    }

    /**
     * Every call stores the index and resets consent, even when the same country is chosen again.
     */
    public final void selectCountry(int i) {
        this.selectedIndex = i;
        Country country = SequencesKt.toList(localeRepo.getSupportedCountries()).get(i);
        var code = country.code;
        // A country without a code is saved under the default locale's country, lowercased.
        if (code == null) {
            code = defaultLocale.getCountry();
            Locale locale = Locale.ENGLISH;
            code = code.toLowerCase(locale);
        }

        settingsRepo.setChosenCountry(code);
        consentRepo.resetConsent(true);
    }

    /**
     * Keeps the country chosen in the list and goes on with the intro flow.
     */
    public final void saveCountry(Context context) {
        selectCountry(selectedIndex);
        if (context instanceof IntroNavigator) {
            ((IntroNavigator) context).navigateToNextScreen();
        }
    }
}
