/*
 * In-progress outcome of a Result that may already carry an intermediate value. Result.getOrNull
 * returns that value, and Result.map transforms it when it is present.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingResult<T> extends Result<T> {
    public final T interResult;

    public LoadingResult(T interResult) {
        super(null);
        this.interResult = interResult;
    }

    // Default-arguments constructor: no intermediate result yet.
    public LoadingResult(Object interResult, int mask) {
        super(null);
        this.interResult = null;
    }

    /**
     * Goes through the mask constructor with mask 1, the bit for its single parameter, which gives
     * a loading state with no intermediate value.
     */
    public LoadingResult() {
        this(null, 1);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.interResult, ((LoadingResult) obj).interResult);
    }

    public int hashCode() {
        Object interResult = this.interResult;
        // A loading result with no value hashes to 0, consistent with the null-safe equals, so two
        // empty loading results compare and hash the same.
        if (interResult == null) {
            return 0;
        }
        return interResult.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoadingResult(interResult=");
        sb.append(this.interResult);
        sb.append(')');
        return sb.toString();
    }
}
