/*
 * Builds the Koin dependency graph for the app's networking, JSON, notification, location, catalog
 * and Bluetooth helpers. The OkHttpClient single carries the auth interceptor and, in the qatools
 * flavor only, an extra interceptor loaded by reflection. Moshi and that client then feed the
 * shared Retrofit.Builder. Singles are built once on first request and then reused, while
 * factories, including the CoroutineScope, give a new instance on each injection. As a result,
 * each singleton that takes a scope keeps its own scope for its whole lifetime.
 */
package com.selrimex.toolapp.di

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import bluetooth.BLECoordinator
import catalog.CatalogLoader
import catalog.CatalogProvider
import app.catalog.CsvParser
import app.catalog.DateHelper
import com.bosch.imprintsdk.ImprintOptions
import com.bosch.imprintsdk.RBImprintManager
import com.bosch.imprintsdk.models.Environment
import com.selrimex.toolapp.BuildConfig
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler
import com.selrimex.toolapp.helpers.AuthInterceptor
import com.selrimex.toolapp.helpers.BLEMonitoringServiceHelper
import com.selrimex.toolapp.helpers.LocationHelper
import com.selrimex.toolapp.helpers.ToolNotificationHelper
import com.selrimex.toolapp.notifications.NotificationManager
import com.selrimex.toolapp.repos.TokenRepo
import com.selrimex.toolapp.ui.fragments.webview.SelrimexWebViewClient
import com.squareup.moshi.Moshi
import common.ContextHolder
import kotlinx.coroutines.CoroutineScope
import extensions.ScopeExtensions
import json.AppJsonAdapterFactory
import network.ConnectivityProvider
import network.InterceptorProvider
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Locale

object MainModule {
    /** The module under the name SelrimexApp starts it by. */
    val appModule get() = module

    /**
     * Locale.getDefault() is read when a definition runs, so the imprint manager keeps the locale
     * from its first creation, while each Geocoder picks up the locale current at its own
     * injection.
     */
    @SuppressLint("ConstantLocale")
    val module: Module =
        module {
            // This is a factory, so every injection gets a new CoroutineScope.
            factory<CoroutineScope> { ScopeExtensions.coroutineScope(this) }

            single { AuthInterceptor(get<TokenRepo>()) }

            // Application interceptors run in the order they were added, so a logging interceptor
            // added later sees each request after AuthInterceptor has handled it.
            single<OkHttpClient> {
                val builder =
                    OkHttpClient
                        .Builder()
                        .addInterceptor(get<AuthInterceptor>())
                // Any other flavor builds the client with the auth interceptor alone.
                if (BuildConfig.FLAVOR == "qatools") addMockILoggingInterceptor(builder)
                builder.build()
            }

            single<Moshi> {
                val moshiBuilder =
                    Moshi
                        .Builder()
                        .add(AppJsonAdapterFactory())
                moshiBuilder.build()
            }

            // No base URL is set here, so each consumer must add one before calling build(). All
            // consumers receive this same Builder instance.
            single<Retrofit.Builder> {
                val builder =
                    Retrofit.Builder()
                        .client(get<OkHttpClient>())
                        .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
                builder
            }

            single<RBImprintManager> {
                RBImprintManager(
                    options =
                        ImprintOptions(
                            apiKey = "YOUR_IMPRINT_APP_ID",
                            defaultLocale = Locale.getDefault(),
                            environment =
                                if (BuildConfig.BUILD_TYPE == "debug") {
                                    Environment.STAGING
                                } else {
                                    Environment.PRODUCTION
                                },
                        ),
                    context = androidContext(),
                )
            }

            // Here coroutineScope = get() resolves the CoroutineScope factory, so this manager
            // holds a scope of its own for as long as the single lives.
            single {
                NotificationManager(
                    context = androidContext(),
                    notificationRepo = get(),
                    coroutineScope = get(),
                    dateHelper = get(),
                )
            }

            factory {
                LocationHelper(get<Context>())
            }

            factory {
                Geocoder(get<Context>(), Locale.getDefault())
            }

            factory {
                SelrimexWebViewClient()
            }

            // ConnectivityProvider is given the Application itself rather than a plain Context.
            single { ConnectivityProvider(androidApplication()) }

            // The Bluetooth adapter's scans and connections, for BLEConnectionRepo.
            single { BLECoordinator(androidContext()) }

            single { DateHelper() }

            single { CatalogProvider(get<Context>()) }
            // CsvParser and CatalogLoader are factories, so every caller gets a fresh one, while
            // CatalogProvider is built once and reused.
            factory { CsvParser() }
            factory { CatalogLoader(get<Context>()) }

            single { ContextHolder(androidContext()) }
            // As with NotificationManager, this helper and BLEConnectionFlowHandler below each
            // resolve a new scope from the factory.
            single {
                BLEMonitoringServiceHelper(
                    context = androidContext(),
                    scope = get(),
                    selrimexToolRepo = get(),
                )
            }
            single {
                BLEConnectionFlowHandler(
                    bleConnectionRepo = get(),
                    toolRepo = get(),
                    scope = get(),
                )
            }
            single {
                ToolNotificationHelper(
                    toolRepo = get(),
                    notificationRepo = get(),
                )
            }
        }

    // Adds the logging interceptor looked up by class name, if it can be loaded and provides one.
    private fun addMockILoggingInterceptor(builder: OkHttpClient.Builder) {
        // The class is looked up through the class loader of Koin's Scope class. The as? cast
        // turns an instance that is not an InterceptorProvider into null, which leaves the builder
        // unchanged.
        Scope::class.java.classLoader
            ?.loadClass("com.selrimex.toolapp.di.OKHttpLoggingInterceptor")
            ?.newInstance()
            .let { it as? InterceptorProvider }
            ?.interceptor()
            ?.let { interceptor -> builder.addInterceptor(interceptor) }
    }
}
