/*
 * Room migration from schema version 3 to 4. It rebuilds `LoginToken` with a new `accessToken`
 * column and a primary key on `tokenType`. Rows are moved through a temporary table.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends Migration {
    public static final Migration3To4 INSTANCE = new Migration3To4();

    public Migration3To4() {
        super(3, 4);
    }

    @Override // persistence.Migration
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE LoginToken RENAME TO LoginToken_temp;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `LoginToken` (`accessToken` TEXT NOT NULL DEFAULT '', `idToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `notBefore` INTEGER NOT NULL, `expiresIn` INTEGER NOT NULL, `profileInfo` TEXT, `scope` TEXT, PRIMARY KEY(`tokenType`))");
        // `accessToken` is left out of the column list, so each copied row takes the column
        // default, the empty string.
        database.execSQL("INSERT INTO LoginToken(idToken, tokenType, notBefore, expiresIn, profileInfo, scope) SELECT idToken, tokenType, notBefore, expiresIn, profileInfo, scope FROM LoginToken_temp;");
        database.execSQL("DROP TABLE LoginToken_temp;");
    }
}
