/*
 * Key for a context element type E that extends a base element type B; it keeps a cast function
 * and the topmost key of its chain of base keys.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final Function1<CoroutineContext.Element, E> safeCast;
    public final CoroutineContext.Key<?> topmostKey;

    @SuppressWarnings("unchecked")
    public AbstractContextKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<CoroutineContext.Element, E>)safeCast;
        // Chained keys collapse to one root: if baseKey is itself an AbstractContextKey, its
        // topmostKey is reused, so a key built on a key built on K still records K.
        this.topmostKey = (CoroutineContext.Key<?>)(baseKey instanceof AbstractContextKey ? ((AbstractContextKey)baseKey).topmostKey : baseKey);
    }
}
