/*
 * Contract for recording a named lookup made at a file position within a qualified scope of a
 * given kind, plus a flag that tells callers whether recording is on.
 */
package app.lookup;

import kotlin.reflect.jvm.internal.impl.incremental.components.Position;
import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind;

import kotlin.jvm.internal.Intrinsics;

public interface LookupTracker {
    void   record(String filePath, Position position, String qualifier, ScopeKind scopeKind, String name);

    boolean  isTrackingEnabled();

    /**
     * The disabled tracker reports tracking as off and discards every record, but it still rejects
     * a null file path or position; INSTANCE is the shared object.
     */
    public final class DisabledLookupTracker implements LookupTracker {
        public static final LookupTracker.DisabledLookupTracker INSTANCE;

        @Override
        public boolean isTrackingEnabled() {
            return false;
        }

        @Override
        public void record(String filePath, Position position, String scopeFqName, ScopeKind scopeKind, String name) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            Intrinsics.checkNotNullParameter(position, "position");
        }

        static {
            INSTANCE = new LookupTracker.DisabledLookupTracker();
        }
    }

}
