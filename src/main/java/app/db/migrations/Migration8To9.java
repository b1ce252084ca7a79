/*
 * Room migration from schema version 8 to 9. It recreates `AppNotification` with an `isRead`
 * column.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration8To9 extends Migration {
    public static final Migration8To9 INSTANCE = new Migration8To9();

    public Migration8To9() {
        super(8, 9);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        // Dropping instead of copying deletes every existing notification, so the new NOT NULL
        // column needs no value for old rows.
        database.execSQL("DROP TABLE AppNotification;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `AppNotification` (`uuid` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `type` TEXT NOT NULL, `source` TEXT NOT NULL, `date` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
    }
}
