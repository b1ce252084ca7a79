/*
 * Failed outcome of a Result that holds the exception behind it; equality and hashing follow that
 * exception.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class FailureResult<T> extends Result<T> {
    public final Exception exception;

    public FailureResult(Exception exception) {
        super(null);
        // A failure always carries an exception: null is rejected before the field is set, so
        // Result.map can copy it without a check.
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailureResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.exception, ((FailureResult) obj).exception);
    }

    public int hashCode() {
        return this.exception.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FailureResult(exception=");
        sb.append(this.exception);
        sb.append(')');
        return sb.toString();
    }
}
