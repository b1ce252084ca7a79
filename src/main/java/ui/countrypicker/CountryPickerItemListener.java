/*
 * Forwards item selections from an adapter view to the country picker's view model, passing the
 * selected position as the country index; clearing the selection changes nothing.
 */
package ui.countrypicker;

import android.view.View;
import android.widget.AdapterView;

import com.selrimex.toolapp.ui.fragments.country_picker.CountryPickerFragment;

public final class CountryPickerItemListener implements AdapterView.OnItemSelectedListener {
    public final CountryPickerFragment fragment;

    public CountryPickerItemListener(CountryPickerFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.getViewModel().selectCountry(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
