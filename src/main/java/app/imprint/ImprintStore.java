/*
 * Pairs an Android context with the fixed preferences name "imprint-persist" for later storage
 * access.
 */
package app.imprint;

import android.content.Context;

public final class ImprintStore {

    public final Context context;

    public final String preferencesName = "imprint-persist";

    public ImprintStore(Context context) {
        this.context = context;
    }
}
