/*
 * Room migration from schema version 7 to 8 that creates the first `SelrimexTool` table.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration7To8 extends Migration {
    public static final Migration7To8 INSTANCE = new Migration7To8();

    public Migration7To8() {
        super(7, 8);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        // The primary key is `macAddress`, so two rows cannot share an address.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SelrimexTool` (`macAddress` TEXT NOT NULL, `uniqueId` TEXT NOT NULL, `serialNum` TEXT NOT NULL, `token` INTEGER NOT NULL, `name` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))");
    }
}
