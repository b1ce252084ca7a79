/*
 * Room migration that takes a version 1 database straight to version 3 by creating the `Log` table
 * keyed by `id`.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To3 extends Migration {
    public static final Migration1To3 INSTANCE = new Migration1To3();

    public Migration1To3() {
        super(1, 3);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        // IF NOT EXISTS leaves a `Log` table that already exists, and its rows, unchanged.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`type` TEXT NOT NULL, `severity` INTEGER NOT NULL, `message` TEXT NOT NULL, `details` TEXT NOT NULL, `date` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
    }
}
