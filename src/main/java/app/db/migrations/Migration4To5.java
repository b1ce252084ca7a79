/*
 * Room migration from schema version 4 to 5 that adds the `ConsentForm` table, keyed by `userId`,
 * with several nullable text columns.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration4To5 extends Migration {
    public static final Migration4To5 INSTANCE = new Migration4To5();

    public Migration4To5() {
        super(4, 5);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        // `lastChecked` is a nullable INTEGER, while `consentAccepted` must be present.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ConsentForm` (`appId` TEXT NOT NULL, `userId` TEXT NOT NULL, `imprintId` TEXT NOT NULL, `version` TEXT, `email` TEXT, `consentDate` TEXT, `consentAccepted` INTEGER NOT NULL, `applicationSource` TEXT NOT NULL, `termsLastUpdatedOn` TEXT, `lastChecked` INTEGER, PRIMARY KEY(`userId`))");
    }
}
