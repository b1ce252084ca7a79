/*
 * Sets up the whole process once at start: a coroutine scope, crash and analytics reporting,
 * dependency injection, consent tracking and the app's notification channels. On the first launch
 * the app data folder is wiped, and a few onboarding and consent settings are carried over only
 * when a country had been chosen. Reporting, the wipe, Koin and tracking all run only when the
 * build is release or the device is not robolectric. As a process lifecycle observer it syncs
 * connected tools each time the app comes to the foreground, and its coroutines run on the main
 * thread under one supervisor job.
 */
package com.selrimex.toolapp

import app.analytics.ConsentUpdater
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.selrimex.toolapp.db.SelrimexSharedPreferences
import com.selrimex.toolapp.di.DBModule
import com.selrimex.toolapp.di.MainModule
import com.selrimex.toolapp.di.ReposModule
import com.selrimex.toolapp.di.ServicesModule
import com.selrimex.toolapp.di.ViewModelsModule
import com.selrimex.toolapp.helpers.BLEMonitoringServiceHelper
import com.selrimex.toolapp.helpers.TopExceptionHandler
import com.selrimex.toolapp.models.SelrimexTool
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.tealium.collectdispatcher.CollectDispatcher
import com.tealium.core.Environment
import com.tealium.core.LogLevel
import com.tealium.core.Logger
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.core.consent.ConsentPolicy
import com.tealium.core.consent.consentManagerPolicy
import com.tealium.tagmanagementdispatcher.TagManagementDispatcher
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.notification.ToolsNotification
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class SelrimexApp : Application(), LifecycleObserver, CoroutineScope {

    /**
     * Resolved from Koin on first use, with no locking; it is read only from onCreate, so Koin
     * must already be started by then.
     */
    private val notificationManagerLazy = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<com.selrimex.toolapp.notifications.NotificationManager>()
    }

    /**
     * Also resolved lazily without locking; it is first read when the process reaches ON_START,
     * which the main thread delivers after onCreate.
     */
    private val bleMonitoringHelperLazy = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<BLEMonitoringServiceHelper>()
    }

    override fun onCreate() {
        super.onCreate()

        // Must be set before anything reads coroutineContext, because the lateinit job would throw
        // if read uninitialised.
        job = SupervisorJob()

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Skipped only for a non-release build running on robolectric; every other case, including
        // a debug build on a real device, enters.
        if (BuildConfig.BUILD_TYPE == "release" || Build.DEVICE != "robolectric") {
            AppCenter.start(this, "YOUR_APP_SECRET", Crashes::class.java, Analytics::class.java)

            val preference = PreferenceManager.getDefaultSharedPreferences(this)

            // A missing key reads as true, so a fresh install takes this path until the flag is
            // written below.
            if (preference.getBoolean("isFirsTime", true)) {

                val dbSP = SelrimexSharedPreferences(this)
                // Empty is the default, so when no country is stored nothing is carried over and
                // the else branch wipes everything.
                val country = dbSP.getString("chosenCountry", "")

                val appPreference = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = appPreference.edit()

                // On first start the app data folder is wiped; known settings survive if a country was chosen
                if (country.isNotEmpty()) {
                    val hasSeenIntroScreens = dbSP.getBoolean("hasSeenIntroScreens")
                    val loginSkipped = dbSP.getBoolean("loginSkipped")
                    val hasSeenConsentAtLeastOnce = dbSP.getBoolean("hasSeenConsentAtLeastOnce")
                    val lastIsConsentUpToDate = dbSP.getBoolean("lastIsConsentUpToDate")
                    val skippedLoginConsent = dbSP.getBoolean("skippedLoginConsent")
                    // Defaults to 0 when the entry is absent.
                    val lastCheckedConsent = dbSP.preferences.getLong("lastCheckedConsent", 0L)

                    // Removes everything under the app data folder, including preferences and
                    // databases; the preferences already read are dropped from memory too, so the
                    // writes below store only the kept values.
                    File(dataDir.path).deleteRecursively()
                    dbSP.preferences.edit().clear().commit()

                    dbSP.putBoolean("hasSeenIntroScreens", hasSeenIntroScreens, false)
                    dbSP.putBoolean("loginSkipped", loginSkipped, false)
                    dbSP.putBoolean("hasSeenConsentAtLeastOnce", hasSeenConsentAtLeastOnce, false)
                    dbSP.putBoolean("lastIsConsentUpToDate", lastIsConsentUpToDate, false)
                    dbSP.putBoolean("skippedLoginConsent", skippedLoginConsent, false)
                    dbSP.putString("chosenCountry", country, false)
                    dbSP.putLong("lastCheckedConsent", lastCheckedConsent, false)

                    dbSP.getString("chosenCountry", "")
                } else {
                    // No country chosen: wipe everything without keeping any setting.
                    File(dataDir.path).deleteRecursively()
                    dbSP.preferences.edit().clear().commit()
                }

                // Written after the wipe so the flag survives and later starts skip this block;
                // clear drops the entries read before the wipe, which apply would write back.
                editor.clear().putBoolean("isFirsTime", false)
                editor.apply()
            }

            // Koin starts only inside this guard, after the wipe, so the lazy lookups above depend
            // on this guard having been entered.
            startKoin {
                androidContext(this@SelrimexApp)
                modules(
                    MainModule.appModule,
                    DBModule.dbModule,
                    ReposModule.reposModule,
                    ServicesModule.servicesModule,
                    ViewModelsModule.viewModelModule
                )
            }

            // Tealium tracking setup
            val config = TealiumConfig(
                this,
                "ACCOUNT_NAME",
                "PROFILE_NAME",
                Environment.QA,
                dispatchers = mutableSetOf(TagManagementDispatcher, CollectDispatcher)
            )
            // GDPR policy on the Tealium config is set before the instance is created from it.
            config.consentManagerPolicy = ConsentPolicy.GDPR
            Logger.logLevel = LogLevel.QA
            // The instance is stored on ConsentUpdater before updateConsent is called, so that
            // call runs after tracking is configured.
            ConsentUpdater.tealium = Tealium.create("tealium_instance", config)

            ConsentUpdater.instance.updateConsent()
        }

        // The QA/Debug channel exists only in debug builds or in the qatools flavor.
        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.FLAVOR == "qatools") {
            // Notification channels exist only from API 26; on older versions all of these blocks
            // are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val toolChannel = NotificationChannel("debugChannelId", "QA/Debug", NotificationManager.IMPORTANCE_DEFAULT)
                toolChannel.description = "Used for QA and Debugging the app."
                toolChannel.setShowBadge(false)
                // Passing null sound makes notifications on this channel silent.
                toolChannel.setSound(null, null)

                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(toolChannel)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so running
            // this on every start is harmless.
            val generalChannel = NotificationChannel("generalChannelId", "General", NotificationManager.IMPORTANCE_DEFAULT)
            generalChannel.description = "Used for General Notifications for the app."
            generalChannel.setShowBadge(true)
            generalChannel.setSound(null, null)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(generalChannel)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("foregroundChannelId", "Foreground Services", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "Used for Device BLE Monitoring while not in the app."
            channel.setShowBadge(false)
            channel.setSound(null, null)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike the other channels, this one keeps the default sound and uses high
            // importance, so tool alerts can make a noise and pop up.
            val toolChannel = NotificationChannel("toolChannelIdSound", "Tool Alerts", NotificationManager.IMPORTANCE_HIGH)
            toolChannel.description = "Used for Tool Alerts."
            toolChannel.setShowBadge(true)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(toolChannel)
        }

        // Repeats the first guard so that Koin has been started before the lazy notification
        // manager is resolved from it.
        if ((BuildConfig.BUILD_TYPE == "debug" || BuildConfig.FLAVOR == "qatools") && (BuildConfig.BUILD_TYPE == "release" || Build.DEVICE != "robolectric")) {
            notificationManagerLazy.value.publishNotification(ToolsNotification.QaToolsNotification.instance)

            // Replaces the process-wide default handler for uncaught exceptions, but only in these
            // QA or debug builds.
            Thread.setDefaultUncaughtExceptionHandler(TopExceptionHandler())
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Runs on every move of the process to the foreground, not only the first.
        bleMonitoringHelperLazy.value.syncConnectedTools()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        job.cancel()
        job.children.forEach { it.cancel(null) }
    }

    /**
     * Assigned at the start of onCreate; coroutineContext and onDestroy both read it.
     */
    lateinit var job: Job

    companion object {
        /**
         * Process-wide and starts as null; any code that reads it must handle the null case.
         */
        var currentTool: SelrimexTool? = null
    }

    /**
     * Coroutines launched on the app run on the main thread as children of job; because it is a
     * SupervisorJob, one failing child does not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.plus(job)
}
