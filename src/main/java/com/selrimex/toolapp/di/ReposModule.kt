/*
 * Declares, with Koin's DSL, how the app's repositories are built and how long each lives. Every
 * constructor argument comes from get(), which resolves it by type from the same Koin container,
 * so each needed type must be registered in a module loaded there. A missing binding surfaces only
 * when that repository is first requested. Entries made with single share one instance per
 * container, while factory entries build a new one on each injection.
 */
package com.selrimex.toolapp.di

import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.BitFinderProjectsRepo
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.ContactInfoRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.repos.ImprintRepo
import com.selrimex.toolapp.repos.LocaleRepo
import com.selrimex.toolapp.repos.LogRepo
import com.selrimex.toolapp.repos.LoginRepo
import com.selrimex.toolapp.repos.MaterialRepo
import com.selrimex.toolapp.repos.NotificationRepo
import com.selrimex.toolapp.repos.TimeRepo
import com.selrimex.toolapp.repos.TokenRepo
import com.selrimex.toolapp.repos.WhereToBuyRepo
import com.selrimex.toolapp.repos.file.LocalFileRepo
import com.selrimex.toolapp.repos.file.RemoteFileRepo
import location.LocationRepo
import org.koin.core.module.Module
import org.koin.dsl.module

object ReposModule {
    /** The module under the name SelrimexApp starts it by. */
    val reposModule get() = module

    /**
     * Definition order here is irrelevant, because Koin looks types up when an instance is
     * requested, not while the module is declared.
     */
    val module: Module = module {
        // As a single, this one instance and any state it holds are shared by every consumer for
        // the container's lifetime.
        single { CommonSettingsRepo(get(), get(), get(), get(), get()) }
        single { LogRepo(get(), get()) }
        single { NotificationRepo(get(), get(), get()) }
        // Factory entries give each injection point its own object, so nothing held in one is seen
        // by another.
        factory { LocaleRepo() }
        factory { LocationRepo(get(), get()) }
        single { ImprintRepo(get(), get(), get()) }
        factory { LoginRepo(get()) }
        factory { TokenRepo(get()) }
        single { MaterialRepo(get(), get(), get()) }
        factory { ConsentRepo(get(), get(), get(), get(), get(), get()) }
        factory { ContactInfoRepo(get(), get(), get()) }
        factory { RemoteFileRepo(get()) }
        factory { LocalFileRepo(get()) }
        single { SelrimexToolRepo(get(), get()) }
        single { BLEConnectionRepo(get()) }
        single { BitFinderProjectsRepo(get(), get(), get()) }
        single { WhereToBuyRepo(get(), get(), get()) }
        // Although it needs no dependencies, being a single means it is still built once, on first
        // request.
        single { TimeRepo() }
    }
}
