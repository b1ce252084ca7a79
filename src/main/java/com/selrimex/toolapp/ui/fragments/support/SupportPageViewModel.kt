package com.selrimex.toolapp.ui.fragments.support

import androidx.lifecycle.e0_2
import androidx.lifecycle.t_2
import androidx.lifecycle.v_2
import com.selrimex.toolapp.models.time.TimeRegion
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ContactInfoRepo
import com.selrimex.toolapp.repos.TimeRepo
import app.home.items.ContactInfo
import extensions.launch
import navigation.ExternalNavigator
import observers.TimeRegionObserver
import viewmodel.viewModelScope
import java.util.Locale

class SupportPageViewModel(
    private val contactInfoRepo: ContactInfoRepo,
    private val externalNav: ExternalNavigator,
    private val commonSettingsRepo: CommonSettingsRepo,
    timeRepo: TimeRepo
) : e0_2() {


    /**
     * Recomputed on every read and compared in lowercase with Locale.ROOT, so case and device
     * locale do not matter.
     */
    val isUsOrCanada: Boolean
        get() = arrayOf("us", "ca").contains(commonSettingsRepo.getChosenCountry2().toLowerCase(Locale.ROOT))
    val contactInfo = v_2<ContactInfo>()
    val isSupported = t_2<Boolean>()

    /**
     * Load initial LiveData.
     */
    init {
        // The country is checked once at construction, so isSupported keeps its source for this
        // ViewModel's lifetime.
        viewModelScope.launch {
            // A null result becomes an empty ContactInfo, so contactInfo always gets a value.
            contactInfoRepo.getContactInfo().let { contactInfo.j(it ?: ContactInfo()) }
        }
        // Office hours are only tracked for US and Canada; elsewhere the flag is simply true.
        if (isUsOrCanada) isSupported.m(
            timeRepo.observeTimeInRegion(
                viewModelScope,
                TimeRegion.NA_CENTRAL
            ),
            TimeRegionObserver(this, 8)
        ) else isSupported.j(true)
    }

}
