/*
 * Shows a country picker made of a header image from the app's assets, a spinner of supported
 * country names and a button that asks the view model to save a country. The spinner is filled in
 * onCreateView from the view model's locale repository, in the order the repository returns the
 * countries, and item selections go to a CountryPickerItemListener built with this fragment. Each
 * onResume sets the spinner back to the view model's selectedIndex, which is read as a position in
 * that same list of names.
 */
package com.selrimex.toolapp.ui.fragments.country_picker

import app.analytics.AnalyticsEvent.ScreenEvent.RegistrationCountryScreen
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import coil.load
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import components.SelrimexHost
import ui.countrypicker.CountryPickerItemListener
import ui.countrypicker.LocaleViewModel as CountryPickerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.trackEvent

class CountryPickerFragment : SelrimexNavFragment<SelrimexHost>(false) {

    private val countryImageUri = Uri.parse("file:///android_asset/images/image_country.jpg")

    val viewModel: CountryPickerViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The event is sent each time the view is built, which can happen more than once for one
        // fragment instance.
        trackEvent(RegistrationCountryScreen.instance)
        val layout = inflater.inflate(R.layout.fragment_country_picker, container, false)

        layout.findViewById<ImageView>(R.id.img_country_header).load(countryImageUri) {
            crossfade(true)
        }

        layout.findViewById<Button>(R.id.btn_country_selected).setOnClickListener {
            // Only a context is passed, so the country saved is whatever the view model holds as
            // selected when the button is tapped.
            viewModel.saveCountry(requireContext())
        }

        // The names keep the repository's order, so spinner position n is country n of
        // supportedCountries().
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            viewModel.localeRepo.supportedCountries()
                .map { it.name }
                .toList()
        )
        // The closed spinner uses the platform item layout, while the open dropdown rows use the
        // app's own layout.
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        layout.findViewById<Spinner>(R.id.spinner_countries).adapter = adapter
        layout.findViewById<Spinner>(R.id.spinner_countries).onItemSelectedListener = CountryPickerItemListener(this)

        return layout
    }

    override fun onResume() {
        super.onResume()
        // Both status bar calls are skipped when there is no host.
        host?.applyStatusBar(true)
        host?.updateStatusBar()
        // onResume comes after onCreateView, so requireView() has a view here, and a rebuilt
        // spinner gets the view model's index back.
        requireView().findViewById<Spinner>(R.id.spinner_countries).setSelection(viewModel.selectedIndex)
    }
}
