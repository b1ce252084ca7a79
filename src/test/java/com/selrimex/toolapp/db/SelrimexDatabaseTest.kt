/*
 * Opens the encrypted database through DBModule's Koin definitions, in a fresh Koin per call, and
 * checks that the three DAOs round-trip their rows. It then writes database files at versions 1,
 * 10 and 11 under the same file name. Opening each one must migrate its rows to what the entities
 * expect.
 */
package com.selrimex.toolapp.db

import android.app.Application
import app.storage.LoginTokenDao
import app.storage.NotificationDao
import app.storage.SelrimexToolDao
import com.selrimex.toolapp.di.DBModule
import com.selrimex.toolapp.helpers.KeyStoreHelper
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.models.notification.AppNotification
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.security.interfaces.RSAPublicKey

/** The encrypted database as DBModule's Koin definitions open it: its DAOs, and the migrations to version 12. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelrimexDatabaseTest {
    /**
     * The same token is inserted directly and, with an empty accessToken, expected back from the
     * version 1 migration.
     */
    private val token = LoginToken("access", "header.e30=.signature", "Bearer", 1L, 3600L, null, "openid")

    /**
     * Runs before every test, so the key that the passphrase comes from can be made in the
     * keystore.
     */
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** Starts Koin with DBModule, runs [block] off the main thread, then closes the database and stops Koin. */
    private fun <T> withDatabase(block: Koin.() -> T): T {
        // startKoin is global; stopKoin in finally lets the next call start Koin again, since
        // starting a Koin that is already running throws.
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(DBModule.dbModule)
        }.koin
        try {
            // Dispatchers.IO keeps the DAO calls off the main thread, which Room refuses by
            // default.
            return runBlocking(Dispatchers.IO) { koin.block() }
        } finally {
            // Closing before stopKoin, on success and on failure, releases the file, so a test can
            // delete it and write an older one next.
            koin.get<SelrimexDatabase>().close()
            stopKoin()
        }
    }

    @Test
    fun storesToolsNotificationsAndTokens() = withDatabase {
        val tools = get<SelrimexToolDao>()
        val first = SelrimexTool("AA:BB:CC:DD:EE:01", "u1", "s1", 11, "First", true)
        val second = SelrimexTool("AA:BB:CC:DD:EE:02", "u2", "s2", 22, "Second", false, order = 1)
        tools.insert(first)
        tools.insert(second)
        assertEquals(first, tools.findTool("AA:BB:CC:DD:EE:01"))
        // insertAll replaces both rows by MAC address and swaps their order, so getAllTools,
        // sorted by order, lists Second first.
        tools.insertAll(listOf(first.copy(order = 1), second.copy(order = 0)))
        assertEquals(listOf("Second", "First"), tools.getAllTools().map { it.name })
        tools.delete(second)
        assertNull(tools.findTool("AA:BB:CC:DD:EE:02"))
        // The row that remains is the one insertAll wrote, not the first insert.
        assertEquals(listOf(first.copy(order = 1)), tools.getAllTools())

        val notification = AppNotification("n1", "Title", "Message", "alert", "tool", 5L, false)
        get<NotificationDao>().insert(notification)
        assertEquals(notification, get<NotificationDao>().getNotificationByUuid("n1"))
        get<LoginTokenDao>().insert(token)
        assertEquals(token, get<LoginTokenDao>().getToken())
        // The key that the database's passphrase comes from was made with 2048 bits.
        assertEquals(2048, (KeyStoreHelper.getPrivateKeyEntry()!!.certificate.publicKey as RSAPublicKey).modulus.bitLength())
    }

    /** Writes a database file at [version] from the given statements, as an older app left it. */
    private fun oldDatabase(version: Int, vararg statements: String) {
        // The file name must be the one DBModule opens, so that Room finds this file and migrates
        // it.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("selrimexDatabase", 0, null).use { db ->
            statements.forEach(db::execSQL)
            // Setting version writes SQLite's user_version, which Room reads to choose the
            // migrations it runs.
            db.version = version
        }
    }

    /** The tables beside SelrimexTool from version 10 on. */
    private val otherTables = arrayOf(
        "CREATE TABLE `LoginToken` (`accessToken` TEXT NOT NULL DEFAULT '', `idToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `notBefore` INTEGER NOT NULL, `expiresIn` INTEGER NOT NULL, `profileInfo` TEXT, `scope` TEXT, PRIMARY KEY(`tokenType`))",
        "CREATE TABLE `Log` (`type` TEXT NOT NULL, `severity` INTEGER NOT NULL, `message` TEXT NOT NULL, `details` TEXT NOT NULL, `date` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE `AppNotification` (`uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `type` TEXT NOT NULL, `source` TEXT NOT NULL, `date` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`uuid`))"
    )

    @Test
    fun oldDatabasesMigrateToVersion12KeepingTheirRows() {
        // version 1: LoginToken before accessToken; every migration runs
        oldDatabase(
            1,
            "CREATE TABLE `LoginToken` (`idToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `notBefore` INTEGER NOT NULL, `expiresIn` INTEGER NOT NULL, `profileInfo` TEXT, `scope` TEXT, PRIMARY KEY(`tokenType`))",
            "INSERT INTO LoginToken VALUES ('header.e30=.signature', 'Bearer', 1, 3600, NULL, 'openid')"
        )
        // A version 1 row has no accessToken; after the migrations it reads back as an empty
        // string, with the rest unchanged.
        assertEquals(token.copy(accessToken = ""), withDatabase { get<LoginTokenDao>().getToken() })

        // version 10: tools with an order, before batteryCapacity, usageLoad and isHibernating
        RuntimeEnvironment.getApplication().deleteDatabase("selrimexDatabase")
        // Version 10 stores isConnected as 1, which reads back as true. batteryCapacity, usageLoad
        // and isHibernating come from the migrations and must equal what the constructor gives
        // when they are left out.
        oldDatabase(
            10,
            *otherTables,
            "CREATE TABLE `SelrimexTool` (`macAddress` TEXT NOT NULL, `uniqueId` TEXT NOT NULL, `serialNum` TEXT NOT NULL, `token` INTEGER NOT NULL, `name` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))",
            "INSERT INTO SelrimexTool VALUES ('AA:BB:CC:DD:EE:01', 'u1', 's1', 11, 'First', 1, 3)"
        )
        assertEquals(
            listOf(SelrimexTool("AA:BB:CC:DD:EE:01", "u1", "s1", 11, "First", true, order = 3)),
            withDatabase { get<SelrimexToolDao>().getAllTools() }
        )

        // version 11: the tool's own batteryCapacity and usageLoad stay
        RuntimeEnvironment.getApplication().deleteDatabase("selrimexDatabase")
        // Version 11 already holds batteryCapacity 4 and usageLoad 3, which the migration must
        // keep rather than reset; isConnected 0 reads back as false.
        oldDatabase(
            11,
            *otherTables,
            "CREATE TABLE `SelrimexTool` (`macAddress` TEXT NOT NULL, `uniqueId` TEXT NOT NULL, `serialNum` TEXT NOT NULL, `token` INTEGER NOT NULL, `name` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `order` INTEGER NOT NULL, `batteryCapacity` INTEGER NOT NULL, `usageLoad` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))",
            "INSERT INTO SelrimexTool VALUES ('AA:BB:CC:DD:EE:01', 'u1', 's1', 11, 'First', 0, 0, 4, 3)"
        )
        assertEquals(
            listOf(SelrimexTool("AA:BB:CC:DD:EE:01", "u1", "s1", 11, "First", false, batteryCapacity = 4, usageLoad = 3)),
            withDatabase { get<SelrimexToolDao>().getAllTools() }
        )
    }
}
