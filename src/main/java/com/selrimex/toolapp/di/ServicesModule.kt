package com.selrimex.toolapp.di

import api.AuthApi
import api.ConsentApi
import org.koin.dsl.module
import retrofit2.Retrofit

object ServicesModule {
    val servicesModule = module {

        // Retrofit resolves relative endpoint paths against the base URL, so it has to end in "/".
        // The base URLs are settings, the system properties auth.baseUrl and consent.baseUrl (the
        // services' own URLs when unset).
        single<AuthApi> {
            // The base URL is set just before build, so the Retrofit built here uses this host.
            val builder = get<Retrofit.Builder>()
            builder.baseUrl(System.getProperty("auth.baseUrl") ?: "https://login.vendor.example/tenant/")
            builder.build()
                .create(AuthApi::class.java)
        }

        single<ConsentApi> {
            val builder = get<Retrofit.Builder>()
            builder.baseUrl(System.getProperty("consent.baseUrl") ?: "https://api.vendor.example/information-and-data/information/consentservice-prod/s/v1/")
            builder.build()
                .create(ConsentApi::class.java)
        }

    }
}
