/*
 * Database listener base that holds the ContentValues row given at construction; the
 * DatabasePersistence argument is not stored.
 */
package app.telemetry.persistence;

import android.content.ContentValues;

import com.microsoft.appcenter.persistence.DatabasePersistence;

import com.microsoft.appcenter.utils.storage.DatabaseManager;

public abstract class PersistedLogValues implements DatabaseManager.Listener {

    public final ContentValues values;

    public PersistedLogValues(DatabasePersistence unused, ContentValues values) {

        this.values = values;
    }
}
