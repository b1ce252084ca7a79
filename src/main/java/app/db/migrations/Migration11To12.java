/*
 * Room migration from schema version 11 to 12. It rebuilds `SelrimexTool` to add an
 * `isHibernating` column and keeps every existing row.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration11To12 extends Migration {
    public static final Migration11To12 INSTANCE = new Migration11To12();

    public Migration11To12() {
        super(11, 12);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        // The rename must come first, because the new table reuses the name. The drop must come
        // last, after the copy has read from the renamed table.
        database.execSQL("ALTER TABLE SelrimexTool RENAME TO SelrimexTool_temp;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `SelrimexTool` (`macAddress` TEXT NOT NULL, `uniqueId` TEXT NOT NULL, `serialNum` TEXT NOT NULL, `token` INTEGER NOT NULL, `name` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `order` INTEGER NOT NULL, `batteryCapacity` INTEGER NOT NULL, `usageLoad` INTEGER NOT NULL, `isHibernating` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))");
        // Copied rows keep their batteryCapacity and usageLoad and get isHibernating 0.
        database.execSQL("INSERT INTO SelrimexTool(macAddress, uniqueId, serialNum, token, name, isConnected, `order`, batteryCapacity, usageLoad, isHibernating) SELECT macAddress, uniqueId, serialNum, token, name, isConnected, `order`, batteryCapacity, usageLoad, 0 FROM SelrimexTool_temp;");
        database.execSQL("DROP TABLE SelrimexTool_temp;");
    }
}
