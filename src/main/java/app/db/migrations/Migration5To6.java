/*
 * Room migration from schema version 5 to 6. It replaces `ConsentForm` with a version that adds a
 * nullable `ipAddress` column.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration5To6 extends Migration {
    public static final Migration5To6 INSTANCE = new Migration5To6();

    public Migration5To6() {
        super(5, 6);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        // The table is dropped rather than copied, so every stored consent row is discarded by
        // this step.
        database.execSQL("DROP TABLE ConsentForm;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `ConsentForm` (`appId` TEXT NOT NULL, `userId` TEXT NOT NULL, `imprintId` TEXT NOT NULL, `version` TEXT, `email` TEXT, `consentDate` TEXT, `consentAccepted` INTEGER NOT NULL, `applicationSource` TEXT NOT NULL, `termsLastUpdatedOn` TEXT, `ipAddress` TEXT, `lastChecked` INTEGER, PRIMARY KEY(`userId`))");
    }
}
