/*
 * Holds the bit finder page state: scroll offset, app bar flag, recommended projects loaded once
 * at creation, and the material/category selection. The selection lives in materialsRepo; any
 * direct change there needs publishSelection before observers see it.
 */
package com.selrimex.toolapp.ui.fragments.bit_finder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.items.BitFinderProject
import com.selrimex.toolapp.models.material.Material
import com.selrimex.toolapp.models.material.MaterialCategory
import com.selrimex.toolapp.repos.BitFinderProjectsRepo
import com.selrimex.toolapp.repos.MaterialRepo
import kotlinx.coroutines.launch

class BitFinderPageViewModel(val materialsRepo: MaterialRepo, val bitFinderProjectsRepo: BitFinderProjectsRepo) : ViewModel() {
    var vScroll = 0

    val bitFinderSelections = MutableLiveData<Pair<Material?, MaterialCategory?>>()
    val bitFinderProjects = MutableLiveData<List<BitFinderProject>?>()

    init {
        viewModelScope.launch {
            bitFinderProjects.postValue(bitFinderProjectsRepo.getBitFinderProjects())
        }
    }

    fun publishSelection() {
        val selectedMaterial = materialsRepo.selectedMaterial
        val selectedCategory = materialsRepo.selectedCategory
        // postValue delivers later on the main thread, so several quick publishes may reach
        // observers only as the last one.
        bitFinderSelections.postValue(selectedMaterial to selectedCategory)
    }

    fun setSelection(project: BitFinderProject) {
        materialsRepo.selectedMaterial = project.materialResults
        materialsRepo.selectedCategory = project.applicationResults
        publishSelection()
    }

    var appbarExpanded: Boolean = true
}
