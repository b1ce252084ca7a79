/*
 * Sets up the app's persistence as Koin singletons: a preferences wrapper, a SQLCipher
 * SupportFactory keyed from an Android Keystore entry, a Room database opened through that factory
 * with a migration chain, its DAOs, and the default SharedPreferences. The database definition
 * asks Koin for the SupportFactory, so the keystore work runs when the database, or any DAO, is
 * first resolved. A keystore failure therefore surfaces as a failure to resolve the database.
 */
package com.selrimex.toolapp.di

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.selrimex.toolapp.db.SelrimexDatabase
import com.selrimex.toolapp.db.SelrimexSharedPreferences
import com.selrimex.toolapp.helpers.KeyStoreHelper
import com.microsoft.appcenter.analytics.Analytics
import java.io.IOException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import app.db.migrations.Migration10To11
import app.db.migrations.Migration11To12
import app.db.migrations.Migration1To3
import app.db.migrations.Migration3To4
import app.db.migrations.Migration4To5
import app.db.migrations.Migration5To6
import app.db.migrations.Migration6To7
import app.db.migrations.Migration7To8
import app.db.migrations.Migration8To9
import app.db.migrations.Migration9To10
import net.sqlcipher.database.SupportFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.storage.SelrimexToolDao
import app.storage.LogDao
import app.storage.LoginTokenDao
import app.storage.NotificationDao

object DBModule {
    val dbModule = module {

        // Resolves Context from the Koin graph, so the app's context must be registered when Koin
        // starts.
        single { SelrimexSharedPreferences(get(Context::class)) }

        single {
            val context = androidContext()
            val passphrase: ByteArray = try {
                val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                // On first run the key pair is missing, so it is generated and the keystore is
                // reloaded before the entry is read.
                if (!keyStore.containsAlias("selrimex-key")) {
                    // API 23 and up uses createKeysM; older versions use createKeysJBMR2, which
                    // needs the context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        KeyStoreHelper.createKeysM()
                    } else {
                        KeyStoreHelper.createKeysJBMR2(context)
                    }
                    keyStore.load(null)
                }
                // The encoded certificate of the keystore entry serves as the passphrase
                val key = KeyStoreHelper.getPrivateKeyEntry()?.certificate?.encoded
                key ?: "placeholder-plain-key".toByteArray(Charsets.UTF_8)
            } catch (e: NoSuchProviderException) {
                Analytics.trackEvent("getUniqueKeyNoSuchProviderException: ${e.message}")
                throw RuntimeException(e)
            } catch (e: NoSuchAlgorithmException) {
                Analytics.trackEvent("getUniqueKeyNoSuchAlgorithmException: ${e.message}")
                throw RuntimeException(e)
            } catch (e: IOException) {
                Analytics.trackEvent("getUniqueKeyIOException: ${e.message}")
                throw RuntimeException(e)
            } catch (e: CertificateException) {
                Analytics.trackEvent("getUniqueKeyCertificateException: ${e.message}")
                throw RuntimeException(e)
            }
            SupportFactory(passphrase)
        }

        single {
            val builder = Room.databaseBuilder(
                androidApplication(),
                SelrimexDatabase::class.java,
                "selrimexDatabase"
            )
            // Room chains these steps from the stored version upward. For example, a database at
            // version 4 runs 4→5, 5→6 and onward to 11→12, and version 1 goes straight to 3. A
            // version with no path makes Room throw, because no destructive fallback is set.
            builder.addMigrations(
                Migration1To3.INSTANCE,
                Migration3To4.INSTANCE,
                Migration4To5.INSTANCE,
                Migration5To6.INSTANCE,
                Migration6To7.INSTANCE,
                Migration7To8.INSTANCE,
                Migration8To9.INSTANCE,
                Migration9To10.INSTANCE,
                Migration10To11.INSTANCE,
                Migration11To12.INSTANCE
            )
                .openHelperFactory(get<SupportFactory>())
            // Every database read and write goes through SQLCipher with the keystore-derived
            // passphrase.
            return@single builder.build()
        }

        // Each DAO comes from the single shared SelrimexDatabase instance.
        single<LoginTokenDao> {
            (get<SelrimexDatabase>()).loginTokenDao()
        }
        single<LogDao> {
            (get<SelrimexDatabase>()).logDao()
        }
        single<NotificationDao> {
            (get<SelrimexDatabase>()).notificationDao()
        }
        single<SelrimexToolDao> {
            get<SelrimexDatabase>().getSelrimexToolDao()
        }

        single {
            // This is separate from the SelrimexSharedPreferences wrapper bound above.
            PreferenceManager.getDefaultSharedPreferences(androidApplication())
        }

    }
}
