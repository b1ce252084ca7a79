/*
 * Sealed outcome type with three cases, success, failure and loading, so callers can read or
 * transform a value without branching on the case themselves. getOrNull pulls out whatever value
 * exists, and map keeps the case while transforming the value.
 */
package app.home.items;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.NoWhenBranchMatchedException;

public abstract sealed class Result<T> permits SuccessResult, FailureResult, LoadingResult {
    public Result() {
    }

    public Result(DefaultConstructorMarker marker) {
    }

    public final T getOrNull() {
        T t;
        // A success yields its result, a failure yields null, and a loading state yields its
        // intermediate value, which may itself be null.
        if (this instanceof SuccessResult) {
            t = (T) ((SuccessResult) this).result;
        } else if (this instanceof FailureResult) {
            t = null;
        } else if (this instanceof LoadingResult) {
            t = (T) ((LoadingResult) this).interResult;
        } else {
            // Not reachable with the three permitted subclasses; it only closes the chain of type
            // checks.
            throw new NoWhenBranchMatchedException();
        }
        return t;
    }

    public final <R> Result<R> map(Function1<? super T, ? extends R> transform) {
        Result result;
        // A failure is rewrapped with the same exception and the transform is never called, so the
        // exception passes unchanged through any chain of map calls.
        if (this instanceof FailureResult) {
            result = new FailureResult(((FailureResult) this).exception);
        } else if (this instanceof SuccessResult) {
            result = new SuccessResult(transform.invoke((T) ((SuccessResult) this).result));
        } else if (this instanceof LoadingResult) {
            Object interResult = ((LoadingResult) this).interResult;
            // The transform runs only when an intermediate value exists. Mapping LoadingResult()
            // gives another loading result with a null value.
            result = new LoadingResult(interResult == null ? null : transform.invoke((T) interResult));
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return result;
    }
}
