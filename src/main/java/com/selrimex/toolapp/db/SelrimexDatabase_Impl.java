/*
 * Room database implementation for four tables: LoginToken, Log, SelrimexTool and AppNotification.
 * createOpenHelper wraps a SchemaDelegate at version 12 in a RoomOpenHelper, which creates the
 * tables on a fresh database and, on an existing one, checks every table's columns against
 * hard-coded expectations before use. Each DAO getter builds its implementation lazily, once per
 * database instance, behind a lock on this object. clearAllTables empties all four tables in one
 * transaction, and the invalidation tracker watches the same four table names so observers hear
 * about writes to them.
 */
package com.selrimex.toolapp.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.storage.SelrimexToolDao;
import app.storage.SelrimexToolDaoImpl;
import app.storage.LogDao;
import app.storage.LogDaoImpl;
import app.storage.LoginTokenDao;
import app.storage.LoginTokenDaoImpl;
import app.storage.NotificationDao;
import app.storage.NotificationDaoImpl;

public final class SelrimexDatabase_Impl extends SelrimexDatabase {

    /**
     * Volatile so that the unlocked first read in loginTokenDao sees a fully built instance
     * published by another thread.
     */
    public volatile LoginTokenDao tokenDao;

    /**
     * Volatile for the same reason as tokenDao; written only inside logDao's synchronized block.
     */
    public volatile LogDao logDao;

    /**
     * Holds the NotificationDao returned by notificationDao.
     */
    public volatile NotificationDao notificationDao;

    /**
     * Holds the SelrimexToolDao returned by getSelrimexToolDao.
     */
    public volatile SelrimexToolDao selrimexToolDao;

    // Creates the tables and checks an existing database against the expected schema.
    public class SchemaDelegate extends RoomOpenHelper.Delegate {
        /**
         * The version given here is compared by Room with the version stored in the database file
         * to decide whether migrations must run.
         */
        public SchemaDelegate(int version) {
            super(version);
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            // tokenType is the primary key, so a second token of the same type replaces the first
            // rather than adding a row; the '' default must match the default expected in
            // onValidateSchema.
            db.execSQL("CREATE TABLE IF NOT EXISTS `LoginToken` (`accessToken` TEXT NOT NULL DEFAULT '', `idToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `notBefore` INTEGER NOT NULL, `expiresIn` INTEGER NOT NULL, `profileInfo` TEXT, `scope` TEXT, PRIMARY KEY(`tokenType`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`type` TEXT NOT NULL, `severity` INTEGER NOT NULL, `message` TEXT NOT NULL, `details` TEXT NOT NULL, `date` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
            // order is quoted with backticks because ORDER is an SQL keyword; the primary key is
            // macAddress.
            db.execSQL("CREATE TABLE IF NOT EXISTS `SelrimexTool` (`macAddress` TEXT NOT NULL, `uniqueId` TEXT NOT NULL, `serialNum` TEXT NOT NULL, `token` INTEGER NOT NULL, `name` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `order` INTEGER NOT NULL, `batteryCapacity` INTEGER NOT NULL, `usageLoad` INTEGER NOT NULL, `isHibernating` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `AppNotification` (`uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `type` TEXT NOT NULL, `source` TEXT NOT NULL, `date` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
            // Room's bookkeeping table; it has one row at the fixed id below, and INSERT OR
            // REPLACE keeps that row single when this runs again.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This identity hash must equal the first hash passed to RoomOpenHelper in
            // createOpenHelper, or the database fails the identity check on a later open.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '75d1e70176239aef31d155b77782e7f2')");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            // Only the four entity tables are dropped; room_master_table stays.
            db.execSQL("DROP TABLE IF EXISTS `LoginToken`");
            db.execSQL("DROP TABLE IF EXISTS `Log`");
            db.execSQL("DROP TABLE IF EXISTS `SelrimexTool`");
            db.execSQL("DROP TABLE IF EXISTS `AppNotification`");
        }

        /**
         * No extra work is done after createAllTables on a new database.
         */
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
        }

        // Room's transactions and observers work on the database opened here.
        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            mDatabase = db;
            // Links the invalidation tracker to this connection so that later writes to the
            // tracked tables can reach observers.
            internalInitInvalidationTracker(db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Column arguments are name, SQL type, not-null flag, position in the primary key (0
            // for none) and default value; each entry must match the CREATE TABLE text above, or
            // TableInfo.equals fails.
            HashMap<String, TableInfo.Column> loginTokenColumns = new HashMap<>(7);
            // Matches DEFAULT '' in the LoginToken CREATE statement; dropping the default in
            // either place breaks validation.
            loginTokenColumns.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, "''", 1));
            loginTokenColumns.put("idToken", new TableInfo.Column("idToken", "TEXT", true, 0, null, 1));
            loginTokenColumns.put("tokenType", new TableInfo.Column("tokenType", "TEXT", true, 1, null, 1));
            loginTokenColumns.put("notBefore", new TableInfo.Column("notBefore", "INTEGER", true, 0, null, 1));
            loginTokenColumns.put("expiresIn", new TableInfo.Column("expiresIn", "INTEGER", true, 0, null, 1));
            // profileInfo and scope are the only nullable columns in this table, matching their
            // missing NOT NULL in the CREATE statement.
            loginTokenColumns.put("profileInfo", new TableInfo.Column("profileInfo", "TEXT", false, 0, null, 1));
            loginTokenColumns.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, 1));
            TableInfo loginTokenExpected = new TableInfo("LoginToken", loginTokenColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            // Reads the table's real structure from the opened database to compare with the
            // expected one.
            TableInfo loginTokenFound = TableInfo.read(db, "LoginToken");
            // Validation stops at the first mismatching table, so tables after it are not checked;
            // the message lists both expected and found definitions.
            if (!loginTokenExpected.equals(loginTokenFound)) {
                return new RoomOpenHelper.ValidationResult(false, "LoginToken(com.selrimex.toolapp.models.LoginToken).\n Expected:\n" + loginTokenExpected + "\n Found:\n" + loginTokenFound);
            }
            HashMap<String, TableInfo.Column> logColumns = new HashMap<>(6);
            logColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
            logColumns.put("severity", new TableInfo.Column("severity", "INTEGER", true, 0, null, 1));
            logColumns.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
            logColumns.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, 1));
            logColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
            logColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            TableInfo logExpected = new TableInfo("Log", logColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            TableInfo logFound = TableInfo.read(db, "Log");
            if (!logExpected.equals(logFound)) {
                return new RoomOpenHelper.ValidationResult(false, "Log(com.selrimex.toolapp.models.log.Log).\n Expected:\n" + logExpected + "\n Found:\n" + logFound);
            }
            // SelrimexTool has ten columns, with macAddress as the sole primary-key column
            // (position 1).
            HashMap<String, TableInfo.Column> toolColumns = new HashMap<>(10);
            toolColumns.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 1, null, 1));
            toolColumns.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 0, null, 1));
            toolColumns.put("serialNum", new TableInfo.Column("serialNum", "TEXT", true, 0, null, 1));
            toolColumns.put("token", new TableInfo.Column("token", "INTEGER", true, 0, null, 1));
            toolColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            toolColumns.put("isConnected", new TableInfo.Column("isConnected", "INTEGER", true, 0, null, 1));
            toolColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
            toolColumns.put("batteryCapacity", new TableInfo.Column("batteryCapacity", "INTEGER", true, 0, null, 1));
            toolColumns.put("usageLoad", new TableInfo.Column("usageLoad", "INTEGER", true, 0, null, 1));
            toolColumns.put("isHibernating", new TableInfo.Column("isHibernating", "INTEGER", true, 0, null, 1));
            TableInfo toolExpected = new TableInfo("SelrimexTool", toolColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            TableInfo toolFound = TableInfo.read(db, "SelrimexTool");
            if (!toolExpected.equals(toolFound)) {
                return new RoomOpenHelper.ValidationResult(false, "SelrimexTool(com.selrimex.toolapp.models.SelrimexTool).\n Expected:\n" + toolExpected + "\n Found:\n" + toolFound);
            }
            // The same check for AppNotification, keyed by uuid.
            HashMap<String, TableInfo.Column> notificationColumns = new HashMap<>(7);
            notificationColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
            notificationColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            notificationColumns.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
            notificationColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
            notificationColumns.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
            notificationColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
            notificationColumns.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
            TableInfo notificationExpected = new TableInfo("AppNotification", notificationColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            TableInfo notificationFound = TableInfo.read(db, "AppNotification");
            if (!notificationExpected.equals(notificationFound)) {
                return new RoomOpenHelper.ValidationResult(false, "AppNotification(com.selrimex.toolapp.models.notification.AppNotification).\n Expected:\n" + notificationExpected + "\n Found:\n" + notificationFound);
            }
            // Reached only when all four tables match their expected definitions.
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }

    /**
     * Double-checked locking: the fast path returns without locking once the DAO exists; the
     * second null check inside the lock stops two racing threads from each building an instance.
     */
    @Override
    public NotificationDao notificationDao() {
        NotificationDao result;
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationDaoImpl(this);
            }
            // The value is read inside the lock so the caller gets the single instance stored by
            // whichever thread won.
            result = this.notificationDao;
        }
        return result;
    }

    /**
     * Same lazy, locked creation as notificationDao, for the tool DAO.
     */
    @Override
    public SelrimexToolDao getSelrimexToolDao() {
        SelrimexToolDao result;
        if (this.selrimexToolDao != null) {
            return this.selrimexToolDao;
        }
        synchronized (this) {
            if (this.selrimexToolDao == null) {
                this.selrimexToolDao = new SelrimexToolDaoImpl(this);
            }
            result = this.selrimexToolDao;
        }
        return result;
    }

    /**
     * Same pattern again; every DAO getter locks on this object, so their first calls serialize
     * with each other.
     */
    @Override
    public LogDao logDao() {
        LogDao result;
        if (this.logDao != null) {
            return this.logDao;
        }
        synchronized (this) {
            if (this.logDao == null) {
                this.logDao = new LogDaoImpl(this);
            }
            result = this.logDao;
        }
        return result;
    }

    /**
     * Backed by the tokenDao field; built on first use with this database.
     */
    @Override
    public LoginTokenDao loginTokenDao() {
        LoginTokenDao result;
        if (this.tokenDao != null) {
            return this.tokenDao;
        }
        synchronized (this) {
            if (this.tokenDao == null) {
                this.tokenDao = new LoginTokenDaoImpl(this);
            }
            result = this.tokenDao;
        }
        return result;
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread, since four full-table deletes may block.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All four deletes share one transaction, so a failure partway leaves every table
        // unchanged.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `LoginToken`");
            db.execSQL("DELETE FROM `Log`");
            db.execSQL("DELETE FROM `SelrimexTool`");
            db.execSQL("DELETE FROM `AppNotification`");
            setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws; without the success mark reached, ending the
            // transaction rolls it back.
            endTransaction();
        }
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash is the identity hash written into room_master_table; the second is a
        // legacy hash, and an existing database whose stored hash matches neither is rejected by
        // RoomOpenHelper.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SchemaDelegate(12), "75d1e70176239aef31d155b77782e7f2", "7c9ba9490629e54558fc8e2bdde8bc87");
        Context context = configuration.context;
        String name = configuration.name;
        // Without a context no helper can be built, so a null context ends in
        // IllegalArgumentException.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; the four names listed are the tables
        // whose changes notify observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "LoginToken", "Log", "SelrimexTool", "AppNotification");
    }
}
