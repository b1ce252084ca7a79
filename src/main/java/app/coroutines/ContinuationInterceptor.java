/*
 * Context element that wraps continuations through interceptContinuation and takes them back
 * through releaseInterceptedContinuation. InterceptorKey.INSTANCE is the single shared key used to
 * look it up in a context.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface ContinuationInterceptor extends CoroutineContext.Element {

    public static final class InterceptorKey implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final ContinuationInterceptor.InterceptorKey INSTANCE;

        static {
            INSTANCE = new ContinuationInterceptor.InterceptorKey();
        }
    }

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);


}
