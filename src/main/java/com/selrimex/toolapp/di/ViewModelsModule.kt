/*
 * Tells Koin how to build each screen's view model, so activities and fragments get them through
 * Koin's view model delegates rather than constructing them. Each definition is a factory lambda
 * that runs only when an owner first requests that view model. Inside it, each get() resolves one
 * constructor argument by its parameter type from the loaded modules.
 */
package com.selrimex.toolapp.di

import com.selrimex.toolapp.ui.activities.intro.IntroActivityViewModel
import com.selrimex.toolapp.ui.activities.main.MainActivityViewModel
import com.selrimex.toolapp.ui.fragments.bit_finder.BitFinderPageViewModel
import com.selrimex.toolapp.ui.fragments.bit_finder_details.BitFinderDetailsFragmentViewModel
import com.selrimex.toolapp.ui.fragments.home.HomePageFragmentViewModel
import com.selrimex.toolapp.ui.fragments.intro.IntroFragmentViewModel
import com.selrimex.toolapp.ui.fragments.legal_consent.LegalFragmentViewModel
import com.selrimex.toolapp.ui.fragments.pairing.PairingViewModel
import com.selrimex.toolapp.ui.fragments.profile.ProfilePageViewModel
import com.selrimex.toolapp.ui.fragments.scanning.ScanningViewModel
import com.selrimex.toolapp.ui.fragments.support.SupportPageViewModel
import com.selrimex.toolapp.ui.fragments.tool_details.ToolDetailsFragmentViewModel
import com.selrimex.toolapp.ui.fragments.tool_name.ToolNameViewModel
import com.selrimex.toolapp.ui.fragments.webview.WebViewFragmentViewModel
import com.selrimex.toolapp.ui.components.SecureActivityViewModel
import app.viewmodel.SettingsViewModel
import com.selrimex.toolapp.ui.fragments.alerts.AlertsFragmentViewModel
import ui.countrypicker.LocaleViewModel
import edittools.EditToolsFragmentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import legalmodal.LegalModalViewModel
import login.LoginViewModel
import app.filehub.FileViewModel
import app.speedcheck.SpeedCheckViewModel

/**
 * Keeping the module in an object gives one instance to pass to Koin at startup. These definitions
 * resolve only if this module is loaded together with the modules that supply their dependencies.
 */
object ViewModelsModule {
    val viewModelModule = module {

        // Each lambda needs one get() per constructor parameter. If no loaded module defines a
        // needed type, the failure shows up only when this view model is requested, not when the
        // module loads.
        viewModel {SettingsViewModel(get(),get())  }
        viewModel { MainActivityViewModel(get(), get(), get(),get())  }
        viewModel { SecureActivityViewModel(get(),get())  }
        viewModel {IntroActivityViewModel(get(),get())  }
        viewModel{IntroFragmentViewModel(get()) }
        viewModel{ LoginViewModel(get()) }
        viewModel{LocaleViewModel( get(), get(),get()) }
        viewModel{LegalFragmentViewModel(get(), get())  }
        viewModel{LegalModalViewModel(get())  }
        // Declaration order does not matter because lookups happen at creation time, so these six
        // arguments may come from definitions declared anywhere.
        viewModel{ WebViewFragmentViewModel(get(), get(), get(), get(), get(), get())  }
        viewModel { ProfilePageViewModel(get(), get(), get(), get(), get())  }
        viewModel { BitFinderPageViewModel(get(), get())  }
        viewModel { SupportPageViewModel(get(), get(),get(), get())  }
        viewModel { ScanningViewModel( get(), get(), get()) }
        viewModel{ PairingViewModel(get(), get())  }
        viewModel { ToolNameViewModel(get(), get()) }
        viewModel { ToolDetailsFragmentViewModel(get(), get(), get(), get(), get()) }
        viewModel { EditToolsFragmentViewModel(get(), get(), get()) }
        viewModel { AlertsFragmentViewModel(get()) }
        viewModel {HomePageFragmentViewModel(get(),get(),get(), get())  }
        viewModel { FileViewModel(get(), get())  }
        viewModel { SpeedCheckViewModel(get())  }
        viewModel {BitFinderDetailsFragmentViewModel(get(), get(),get())  }

    }
}
