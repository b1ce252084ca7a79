/*
 * Shows the bit finder page as one RecyclerView whose rows are rebuilt from two LiveData streams
 * of the shared view model: the material/category selection and the recommended projects. Either
 * stream changing calls updateAdapter, which builds a selection card, divider, header, description
 * and one row per project, sorts them with ItemComparator and submits the list. The card's
 * callbacks log an analytics event, then open SpeedCheckActivity in a matching mode or clear the
 * selection in materialsRepo and republish it. onResume republishes before observing, so
 * selections changed elsewhere show up on return.
 */
package com.selrimex.toolapp.ui.fragments.bit_finder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BitFinderAdapter
import app.analytics.AnalyticsEvent.ActionEvent
import app.home.items.BitFinderProject
import app.home.items.DescriptionItem
import app.home.items.DividerItem
import app.home.items.HeaderItem
import app.home.items.Item
import app.home.items.ItemComparator
import app.home.items.MaterialSelectionItem
import app.home.items.ProjectItem
import util.trackEvent
import app.view.bindScrollPosition
import app.view.localizedString
import com.selrimex.toolapp.R
import com.selrimex.toolapp.helpers.LinearLayoutManagerOffset
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.models.material.Material
import com.selrimex.toolapp.models.material.MaterialCategory
import com.selrimex.toolapp.ui.activities.speed_check.SpeedCheckActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BitFinderPageFragment : Fragment() {
    /**
     * sharedViewModel scopes the view model to the host activity, so selection and scroll offset
     * outlive this fragment's view.
     */
    private val viewModel by sharedViewModel<BitFinderPageViewModel>()
    private lateinit var adapter: BitFinderAdapter

    private val selectionsObserver = Observer<Pair<Material?, MaterialCategory?>> { updateAdapter() }
    private val projectsObserver = Observer<List<BitFinderProject>?> { updateAdapter() }

    private val onSelectMaterial = {
        trackEvent(ActionEvent.BitFinderMaterialPage.instance)
        SpeedCheckActivity.start(requireContext(), SpeedCheckType.BIT_FIND_MATERIAL)
    }

    private val onSelectApplication = {
        trackEvent(ActionEvent.BitFinderApplicationPage.instance)
        SpeedCheckActivity.start(requireContext(), SpeedCheckType.BIT_FIND_APPLICATION)
    }

    private val onSelectFind = { application: MaterialCategory ->
        trackEvent(ActionEvent.BitFinderFindAccessories.instance)
        SpeedCheckActivity.start(requireContext(), SpeedCheckType.BIT_FIND_TYPE)
    }

    /**
     * Clears both selections in the repository; publishSelection then posts the null pair so the
     * observer redraws the empty card.
     */
    private val onSelectReset: () -> Unit = {
        trackEvent(ActionEvent.BitFinderResetSearch.instance)
        viewModel.apply {
            materialsRepo.selectedMaterial = null
            materialsRepo.selectedCategory = null
            publishSelection()
        }
    }

    private val onSelectAll = {
        trackEvent(ActionEvent.BitFinderViewAllResults.instance)
        viewModel.apply {
            materialsRepo.selectedMaterial = null
            materialsRepo.selectedCategory = null
            publishSelection()
        }

        SpeedCheckActivity.start(requireContext(), SpeedCheckType.BIT_FIND_TYPE_ALL)
    }

    /**
     * Stores the project's material and application results as the current selection before
     * opening the speed check.
     */
    private val onSelectProject = { project: BitFinderProject ->
        trackEvent(ActionEvent.BitFinderSelectRecommendedProject(project))
        viewModel.setSelection(project)
        SpeedCheckActivity.start(requireContext(), SpeedCheckType.BIT_FIND_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = RecyclerView(requireContext()).apply {
        this@BitFinderPageFragment.adapter = BitFinderAdapter()
        layoutManager = LinearLayoutManagerOffset(requireContext())
        adapter = this@BitFinderPageFragment.adapter
        bindScrollPosition(viewModel::vScroll)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.publishSelection()
        // The fragment itself is the lifecycle owner; registering the same observer with the same
        // owner on every resume is accepted by LiveData without adding a duplicate.
        viewModel.bitFinderSelections.observe(this, selectionsObserver)
        viewModel.bitFinderProjects.observe(this, projectsObserver)
    }

    private fun updateAdapter() {
        // An unset selections value falls back to a null pair, so the card shows nothing selected.
        val (material, category) = viewModel.bitFinderSelections.value ?: null to null
        val selectionItem = MaterialSelectionItem(material, category, onSelectMaterial, onSelectApplication, onSelectFind, onSelectReset, onSelectAll)
        val items = mutableListOf<Item>(
            selectionItem,
            DividerItem.Companion,
            HeaderItem.Placeholder,
            DescriptionItem(localizedString(R.string.desc_find_right_rotary_tool_projects))
        )

        // Projects are appended only after the view model's load has posted them; until then only
        // the four fixed items show.
        viewModel.bitFinderProjects.value?.map { ProjectItem(it, onSelectProject) }?.let { items.addAll(it) }
        adapter.submitList(items.sortedWith(ItemComparator))
    }

    companion object {
        const val initialValue = 0
    }
}
