/*
 * Holds the injected repositories that the details fragment reads directly, plus the screen's
 * state: speedCheckType, which the fragment sets on each view creation, and materialType, seeded
 * from the repository's selected type when the view model is built.
 */
package com.selrimex.toolapp.ui.fragments.bit_finder_details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.models.material.MaterialType
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.MaterialRepo
import com.selrimex.toolapp.repos.WhereToBuyRepo
import app.home.items.BitFinderStores as StoresItem

class BitFinderDetailsFragmentViewModel(
    val materialRepo: MaterialRepo,
    val commonSettingsRepo: CommonSettingsRepo,
    private val storesRepo: WhereToBuyRepo,
) : ViewModel() {

    var speedCheckType: SpeedCheckType = SpeedCheckType.BIT_FIND_TYPE_ALL

    val materialType: MutableLiveData<MaterialType?> = MutableLiveData(materialRepo.selectedType)

    /**
     * Suspends for the repository's stores and wraps them as a single list row.
     */
    suspend fun getStores(): StoresItem {
        return StoresItem(storesRepo.getStores())
    }

}
