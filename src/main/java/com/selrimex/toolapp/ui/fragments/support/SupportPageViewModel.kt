/*
 * Loads contact info once in the background, substituting an empty ContactInfo() when the repo
 * returns null. Its supported flag is fed from time observations for TimeRegion.NA_CENTRAL through
 * TimeRegionObserver for the US or Canada, and is otherwise posted as true.
 */
package com.selrimex.toolapp.ui.fragments.support

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.models.time.TimeRegion
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ContactInfoRepo
import com.selrimex.toolapp.repos.TimeRepo
import app.home.items.ContactInfo
import kotlinx.coroutines.launch
import common.ContextHolder
import observers.TimeRegionObserver
import androidx.lifecycle.viewModelScope
import java.util.Locale

class SupportPageViewModel(
    private val contactInfoRepo: ContactInfoRepo,
    @JvmField val externalNav: ContextHolder,
    private val commonSettingsRepo: CommonSettingsRepo,
    timeRepo: TimeRepo
) : ViewModel() {


    /**
     * Re-reads the chosen country on every access and compares it case-insensitively using
     * Locale.ROOT; for example "CA" becomes "ca" and yields true, while "gb" yields false.
     */
    val isUsOrCanada: Boolean
        get() = arrayOf("us", "ca").contains(commonSettingsRepo.getChosenCountry().lowercase(Locale.ROOT))
    @JvmField val contactInfo = MutableLiveData<ContactInfo>()
    val isSupported = MediatorLiveData<Boolean>()

    /**
     * Load initial LiveData.
     */
    init {
        viewModelScope.launch {
            contactInfoRepo.getContactInfo().let { contactInfo.postValue(it ?: ContactInfo()) }
        }
        // Office hours are only tracked for US and Canada; elsewhere the flag is simply true.
        if (isUsOrCanada) isSupported.addSource(
            timeRepo.observeTimeInRegion(
                viewModelScope,
                TimeRegion.NA_CENTRAL
            ),
            TimeRegionObserver(this, 8)
        ) else isSupported.postValue(true)
    }

}
