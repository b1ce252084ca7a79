/*
 * Shared helpers for the repo tests. startRepos starts the global Koin with the app's DB, repo and
 * service modules plus the few definitions they also need, and stopRepos closes the database and
 * stops Koin; tests call them in a field initializer and in @After, so each test gets a fresh
 * graph. token builds a LoginToken whose payload names the user, and runOffMain runs suspend code
 * on the IO dispatcher while the test thread pumps the Robolectric main looper.
 */
package com.selrimex.toolapp.repos

import app.catalog.CsvParser
import app.catalog.DateHelper
import bluetooth.BLECoordinator
import com.bosch.imprintsdk.ImprintOptions
import com.bosch.imprintsdk.RBImprintManager
import com.selrimex.toolapp.db.SelrimexDatabase
import com.selrimex.toolapp.di.DBModule
import com.selrimex.toolapp.di.ReposModule
import com.selrimex.toolapp.di.ServicesModule
import com.selrimex.toolapp.helpers.AuthInterceptor
import com.selrimex.toolapp.models.LoginToken
import com.squareup.moshi.Moshi
import json.AppJsonAdapterFactory
import keystore.AndroidKeyStoreProvider
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import android.os.Looper
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Koin as the app starts it for the repos: DBModule, ReposModule, ServicesModule, and the
 * definitions of MainModule that the repos take (an API key for the imprint backend, and the
 * BLECoordinator that no module defines yet).
 */
fun startRepos(): Koin {
    // The provider is installed before startKoin, so it is present before Koin creates any
    // definition.
    AndroidKeyStoreProvider.install()
    return startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(DBModule.dbModule, ReposModule.module, ServicesModule.servicesModule, module {
            single<Moshi> { Moshi.Builder().add(AppJsonAdapterFactory()).build() }
            single { AuthInterceptor(get()) }
            single<Retrofit.Builder> {
                // Every Retrofit built from this builder uses one OkHttp client that carries
                // AuthInterceptor, which is how requests get the Bearer header that
                // ConsentRepoTest checks.
                Retrofit.Builder().client(OkHttpClient.Builder().addInterceptor(get<AuthInterceptor>()).build())
                    .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
            }
            single { RBImprintManager(ImprintOptions(apiKey = "key"), get()) }
            single { DateHelper() }
            // A factory, so each request for a CsvParser gets a new parser.
            factory { CsvParser() }
            single { BLECoordinator(get()) }
        })
    }.koin
}

fun Koin.stopRepos() {
    // The database is closed before stopKoin, while Koin can still resolve it.
    get<SelrimexDatabase>().close()
    stopKoin()
}

/** A sign-in token of user "user-1" valid from notBefore (epoch seconds) for expiresIn seconds. */
fun token(notBefore: Long, expiresIn: Long): LoginToken {
    // Encoded URL-safe and without line breaks, but with its padding kept; the sub claim is the
    // userId that the consent check sends.
    val payload = Base64.encodeToString("""{"sub":"user-1","emails":["ann@example.com"]}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    // notBefore and expiresIn give the validity window that isLoggedIn checks, and "access" is the
    // access token sent as the Bearer value.
    return LoginToken("access", "header.$payload.signature", "Bearer", notBefore, expiresIn, null, "openid")
}

/** Runs block off the main thread while the main looper runs what is posted to it (the imprint callbacks). */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <T> runOffMain(block: suspend () -> T): T {
    // The block runs on IO, so the test thread stays free to idle the main looper, where the
    // block's callbacks are posted.
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    // A 20-second wall-clock cap; after it, the loop stops pumping and runBlocking waits on the
    // result anyway.
    val end = System.currentTimeMillis() + 20_000
    while (!result.isCompleted && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // await returns the block's value or rethrows its exception on the test thread.
    return runBlocking { result.await() }
}
