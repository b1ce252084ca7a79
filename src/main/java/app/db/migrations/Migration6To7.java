/*
 * Room migration from schema version 6 to 7 that adds the `AppNotification` table keyed by `uuid`.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration6To7 extends Migration {
    public static final Migration6To7 INSTANCE = new Migration6To7();

    public Migration6To7() {
        super(6, 7);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `AppNotification` (`uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `type` TEXT NOT NULL, `source` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
    }
}
