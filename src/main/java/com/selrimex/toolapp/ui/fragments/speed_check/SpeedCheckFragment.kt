/*
 * Shows a picker of up to three pages (material, application, accessory) in a two-column grid and
 * drives a shared view model with the choices. The "type" argument, SPEED_CHECK by default, sets
 * the first page and which repo lists are loaded. In SPEED_CHECK mode, taps post the material and
 * category into the view model and, on the accessory page, build loadState with an rpm range. In
 * other modes, taps write the choices into materialRepo and log analytics events. In SPEED_CHECK
 * mode, back steps one page at a time; otherwise it applies the selection and finishes the
 * activity.
 */
package com.selrimex.toolapp.ui.fragments.speed_check

import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.BitCatalog
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import app.home.items.SpeedCheck
import app.home.items.SpeedItem
import app.view.setVisible
import kotlinx.coroutines.launch
import observers.ViewObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import pages.SpeedCheckPage
import app.speedcheck.SpeedCheckAdapter
import app.speedcheck.SpeedCheckClickListener
import app.speedcheck.SpeedCheckViewModel as SpeedCheckFragmentViewModel
import app.speedcheck.UiObserver
import hosts.FragmentHost
import ui.GridSpacingItemDecoration
import util.convertDpToPixel
import util.trackEvent

class SpeedCheckFragment : SelrimexNavFragment<FragmentHost>(true) {

    /**
     * Obtained through Koin's viewModel delegate, so it is created on first access and kept across
     * configuration changes.
     */
    val viewModel: SpeedCheckFragmentViewModel by viewModel()
    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var adapter: SpeedCheckAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_speedcheck, container, false)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        // A missing or wrongly typed argument gives null, and the next line then falls back to
        // SPEED_CHECK.
        val type = arguments?.get("type") as? SpeedCheckType
        viewModel.type = type ?: SpeedCheckType.SPEED_CHECK
        // Set synchronously with value, unlike the postValue calls below, which reach observers
        // later on the main thread.
        viewModel.materials.value = listOf()
        // The first page shown depends on the position of the type in its enum
        viewModel.page.postValue(when (viewModel.type.ordinal) {
            0, 1 -> SpeedCheckPage.MaterialPage
            2 -> SpeedCheckPage.ApplicationPage
            else -> SpeedCheckPage.AccessoryPage
        })

        // Runs in the view model's scope, so loading outlives this view and stops only when the
        // view model is cleared; the repo's selections are copied only after the lists are posted.
        viewModel.viewModelScope.launch {
            if (viewModel.type == SpeedCheckType.SPEED_CHECK) {
                // If getMaterials() returns null, the safe call posts null as the list.
                viewModel.materials.postValue(viewModel.materialRepo.getMaterials()?.materials)
            } else {
                viewModel.materials.postValue(viewModel.materialRepo.getMaterialsForApplication())
                viewModel.categories.postValue(viewModel.materialRepo.getApplicationsForMaterial())
                viewModel.category.postValue(viewModel.materialRepo.findMatchingCategory())
            }
            viewModel.selectedMaterial = viewModel.materialRepo.selectedMaterial
            viewModel.selectedCategory = viewModel.materialRepo.selectedCategory
        }

        // Each tap stores its position in pageIndex and then reads that index from the list of the
        // current page.
        adapter = SpeedCheckAdapter {
            val index = it.position
            viewModel.pageIndex.value = index

            when (viewModel.page.value) {
                SpeedCheckPage.MaterialPage -> {
                    // If materials has no value yet, the tap is ignored.
                    val material = viewModel.materials.value?.get(index) ?: return@SpeedCheckAdapter
                    if (viewModel.type != SpeedCheckType.SPEED_CHECK) {
                        trackEvent(AnalyticsEvent.ActionEvent.BitFinderSelectedMaterial(material.name))
                        viewModel.materialRepo.selectedMaterial = material
                    } else {
                        viewModel.material.postValue(material)
                    }
                }
                SpeedCheckPage.ApplicationPage -> {
                    if (viewModel.type != SpeedCheckType.SPEED_CHECK) {
                        // A missing category name is logged as an empty string, while
                        // selectedCategory can then be set to null.
                        val name = viewModel.categories.value?.get(index)?.name ?: ""
                        trackEvent(AnalyticsEvent.ActionEvent.BitFinderSelectedApplication(name))
                        viewModel.materialRepo.selectedCategory = viewModel.categories.value?.get(index)
                    } else {
                        // SPEED_CHECK mode picks from the chosen material's own categories, not
                        // from the categories list; with no material chosen, the tap is ignored.
                        viewModel.category.postValue(viewModel.material.value?.categories?.get(index) ?: return@SpeedCheckAdapter)
                    }
                }
                SpeedCheckPage.AccessoryPage -> {
                    if (viewModel.type == SpeedCheckType.SPEED_CHECK) {
                        val material = viewModel.material.value
                        val category = viewModel.category.value
                        // The summary needs both earlier choices; without them the tap does
                        // nothing.
                        if (material == null || category == null) return@SpeedCheckAdapter

                        val type = category.types?.get(index)
                        if (type != null) {
                            val materialItem = SpeedItem(material.name, material.image)
                            val appItem = SpeedItem(category.name, BitCatalog.applicationImage(category.name))
                            // When the catalog has no entry for the type, its name is used as the
                            // image path.
                            val accessoryItem = SpeedItem(type.name,  BitCatalog.imagePaths[type.name] ?: type.name)
                            // A missing rpm or missing bound becomes 0; for example, low 1000 with
                            // no high gives 1000 and 0.
                            viewModel.loadState = SpeedCheck.SpeedCheckSelection(materialItem, appItem, accessoryItem,
                                type.rpm?.low ?: 0, type.rpm?.high ?: 0)
                        }
                    } else {
                        // BIT_FIND_TYPE reads from the chosen category's types; other types take
                        // the first of the pair at index in typePairs, and getOrNull there gives
                        // null past the end, so the tap is ignored.
                        val type = if (viewModel.type == SpeedCheckType.BIT_FIND_TYPE) {
                            (viewModel.category.value?.types?.get(index))
                        } else {
                            (viewModel.typePairs.getOrNull(index)?.first)
                        } ?: return@SpeedCheckAdapter

                        trackEvent(AnalyticsEvent.ActionEvent.BitFinderSelectedAccessoryType(type.name))
                        viewModel.materialRepo.selectedType = type
                    }
                }
                // No page yet: the tap is not read.
                null -> Unit
            }
        }

        // Two columns, and the spacing decoration below is given the same span count of 2 with 12
        // dp converted to pixels.
        recycler.layoutManager = GridLayoutManager(requireContext(), 2)
        val spacingInPixels = convertDpToPixel(12, requireContext())
        recycler.addItemDecoration(GridSpacingItemDecoration(2, spacingInPixels))
        recycler.adapter = adapter
        // With no item animator, list swaps are shown without change animations.
        recycler.itemAnimator = null

        viewModel.items.observe(viewLifecycleOwner, UiObserver(view, this, 0))

        viewModel.canProceed.observe(viewLifecycleOwner, ViewObserver(view, 6))

        viewModel.buttonState.observe(viewLifecycleOwner, UiObserver(view, this, 1))

        viewModel.progress.observe(viewLifecycleOwner, ViewObserver(this, 7))

        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        // The progress bar is shown only in SPEED_CHECK mode.
        val visible = viewModel.type == SpeedCheckType.SPEED_CHECK
        progressBar.setVisible(visible)

        view.findViewById<ImageView>(R.id.btn_back).setOnClickListener(SpeedCheckClickListener(this, 0))

        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener(SpeedCheckClickListener(this, 1))

        view.findViewById<Button>(R.id.btn_next).setOnClickListener(SpeedCheckClickListener(this, 2))

        return view
    }

    override fun onResume() {
        super.onResume()
        // When host is null, the toolbar is not updated.
        host?.updateToolbar()
    }

    override fun onBackPressed() {
        when (viewModel.type) {
            SpeedCheckType.SPEED_CHECK -> {
                // A page that is not yet set counts as MaterialPage, so back then finishes the
                // activity.
                when (viewModel.page.value ?: SpeedCheckPage.MaterialPage) {
                    SpeedCheckPage.MaterialPage -> {
                        // The page is reset to MaterialPage before the activity finishes.
                        viewModel.setPage(SpeedCheckPage.MaterialPage)
                        finishScreen()
                    }
                    SpeedCheckPage.ApplicationPage -> viewModel.setPage(SpeedCheckPage.MaterialPage)
                    SpeedCheckPage.AccessoryPage -> viewModel.setPage(SpeedCheckPage.ApplicationPage)
                }
            }
            else -> {
                // In other modes, back leaves the whole screen and applies the selection first.
                viewModel.applySelection()
                finishScreen()
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun finishScreen() {
        // Finishes the hosting activity rather than popping only this fragment.
        requireActivity().finish()
    }
}
