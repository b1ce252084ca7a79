package app.telemetry.persistence;

import android.content.ContentValues;

import com.microsoft.appcenter.persistence.DatabasePersistence;

import storage.DatabaseStore;

public class PersistedLogValues implements DatabaseStore.Listener {

    public final ContentValues values;

    /**
     * The persistence argument is not kept, and only the values are stored.
     */
    public PersistedLogValues(DatabasePersistence unused, ContentValues values) {

        this.values = values;
    }
}
