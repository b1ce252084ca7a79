/*
 * Room migration from schema version 9 to 10. It recreates `SelrimexTool` with an `order` column.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration9To10 extends Migration {
    public static final Migration9To10 INSTANCE = new Migration9To10();

    public Migration9To10() {
        super(9, 10);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        // The drop discards all stored tool rows, so the new NOT NULL `order` column starts with
        // an empty table.
        database.execSQL("DROP TABLE SelrimexTool;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `SelrimexTool` (`macAddress` TEXT NOT NULL, `uniqueId` TEXT NOT NULL, `serialNum` TEXT NOT NULL, `token` INTEGER NOT NULL, `name` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))");
    }
}
