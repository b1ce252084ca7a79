/*
 * Wraps a successful value, which may be null, as one case of Result.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult<T> extends Result<T> {

    public final T result;

    public SuccessResult(T result) {
        super(null);
        this.result = result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Tests the raw class, so type arguments are ignored: a SuccessResult of String and one of
        // Object holding equal values are equal.
        if (!(other instanceof SuccessResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.result, ((SuccessResult) other).result);
    }

    public int hashCode() {
        T result = this.result;
        // A null result hashes to 0, and two null results are equal under equals.
        if (result == null) {
            return 0;
        }
        return result.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SuccessResult(result=").append(this.result).append(')');
        return sb.toString();
    }
}
