/*
 * Room migration from schema version 10 to 11. It rebuilds `SelrimexTool` with `batteryCapacity`
 * and `usageLoad` columns. The old table is renamed, the new one is created, rows are copied
 * across, and the old table is dropped.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration10To11 extends Migration {
    public static final Migration10To11 INSTANCE = new Migration10To11();

    public Migration10To11() {
        super(10, 11);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE SelrimexTool RENAME TO SelrimexTool_temp;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `SelrimexTool` (`macAddress` TEXT NOT NULL, `uniqueId` TEXT NOT NULL, `serialNum` TEXT NOT NULL, `token` INTEGER NOT NULL, `name` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `order` INTEGER NOT NULL, `batteryCapacity` INTEGER NOT NULL, `usageLoad` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))");
        // Every copied row gets the literal values 2 and 1 for the two new columns, since the old
        // table has no such columns.
        database.execSQL("INSERT INTO SelrimexTool(macAddress, uniqueId, serialNum, token, name, isConnected, `order`, batteryCapacity, usageLoad) SELECT macAddress, uniqueId, serialNum, token, name, isConnected, `order`, 2, 1 FROM SelrimexTool_temp;");
        database.execSQL("DROP TABLE SelrimexTool_temp;");
    }
}
