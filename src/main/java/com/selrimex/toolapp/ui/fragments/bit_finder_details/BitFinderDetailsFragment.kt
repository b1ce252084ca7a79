/*
 * Shows the details screen for a selected material type as one list: a carousel, a header and a
 * materials row, then a footer that depends on a country check. onCreateView stores the type
 * argument in the view model, wires the buttons and the list, and observes the view model's
 * material type. Each value rebuilds the whole list in a coroutine through onMaterialTypeSelected.
 * The app bar and host colour are worked out once, from the material repository's selected type.
 */
package com.selrimex.toolapp.ui.fragments.bit_finder_details

import adapters.BitFinderDetailsAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.BitCatalog
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.LegalLinkFooterViewHolder
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.models.material.MaterialType
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import host.MainActivityHost
import app.home.items.BitFinderDetailsCarousel
import app.home.items.BitFinderMaterialsFor
import items.HeaderItem
import app.home.items.Item
import items.LegalFooterItem
import items.SpacerItem
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BitFinderDetailsFragment : SelrimexNavFragment<MainActivityHost>(false) {
    private val viewModel by viewModel<BitFinderDetailsFragmentViewModel>()
    /**
     * Assigned in onCreateView before the observer is registered, so onMaterialTypeSelected always
     * finds it set.
     */
    private lateinit var adapter: BitFinderDetailsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads the navigation argument, falling back to SPEED_CHECK when it is missing or is not
        // a SpeedCheckType, and overwrites the view model's default each time the view is created.
        viewModel.speedCheckType = arguments?.get("type") as? SpeedCheckType ?: SpeedCheckType.SPEED_CHECK
        val view = inflater.inflate(R.layout.fragment_bit_finder_details, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        view.findViewById<ImageView>(R.id.btn_back).setOnClickListener { requireActivity().onBackPressed() }
        // Closing ends the speed check screen and goes back to the bit finder tab, rather than
        // stepping back one screen.
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener { requireActivity().finish() }

        adapter = BitFinderDetailsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Disable item animations
        recyclerView.itemAnimator = null

        // LiveData delivers its current value on observe, so the list is filled right away and
        // again on each later change.
        viewModel.materialType.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                onMaterialTypeSelected(it)
            }
        }
        val categoryColor = viewModel.materialRepo.findMatchingCategory()?.color
        // The category colour is used only for BIT_FIND_TYPE; otherwise, or when no category
        // matches, the first category listing a type with the selected type's name gives the
        // colour, with the fixed hex as last fallback. E.g. SPEED_CHECK with a matching category
        // still uses the name search.
        val color = if(categoryColor != null && viewModel.speedCheckType == SpeedCheckType.BIT_FIND_TYPE) categoryColor else viewModel.materialRepo.selectedType?.let {
                viewModel.materialRepo.materials?.materials?.flatMap { it.categories }?.filter { it.types.any { type -> type.name == viewModel.materialRepo.selectedType?.name } }
            }?.firstOrNull()?.color ?: "#00599E"

        // Color.parseColor throws on a malformed string; the parsed value is shared by the host
        // and the app bar.
        val parsedColor = Color.parseColor(color)
        host?.setColor(color = parsedColor)

        val appBar = view.findViewById<FrameLayout>(R.id.appbar)
        appBar.setBackgroundColor(parsedColor)

        val txtTitle = view.findViewById<TextView>(R.id.txt_title)
        txtTitle.text = BitCatalog.resolveLabel(requireContext(), viewModel.materialRepo.selectedType?.name.orEmpty())

        return view
    }

    private suspend fun onMaterialTypeSelected(type: MaterialType?) {
        val stores = viewModel.getStores()
        var footerListForLegalCountries = listOf<Item>(
            HeaderItem,
            stores,
            LegalFooterItem(onlyShowLegal = true, onClick = LegalLinkFooterViewHolder.onFooterSelected(requireActivity())),
            SpacerItem,
        )
        val materials = viewModel.materialRepo.updateMaterials()
        val content = listOf(
            BitFinderDetailsCarousel(type),
            HeaderItem,
            BitFinderMaterialsFor(type, materials),
        )

        // When the check is true the footer is only the legal link and a spacer; otherwise a
        // header and the stores row come before them. submitList replaces the whole list each
        // time.
        if (viewModel.commonSettingsRepo.isChosenCountryInListC()) {
             val footer = listOf(
                 LegalFooterItem(onlyShowLegal = true, onClick = LegalLinkFooterViewHolder.onFooterSelected(requireActivity())),
                 SpacerItem,
             )
            adapter.submitList(content.plus(footer))
        } else {
            adapter.submitList(content.plus(footerListForLegalCountries))
        }
    }
}
