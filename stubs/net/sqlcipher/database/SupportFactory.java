/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (net.zetetic android-database-sqlcipher),
 * whose native library cannot load under Robolectric. It takes the passphrase and opens the database
 * through Android's own SQLite (androidx.sqlite's framework helper), so the file is not encrypted.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    /**
     * Unlike SQLCipher's factory, which by default zeroes the passphrase array after opening, this
     * leaves it untouched.
     */
    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
