/*
 * Minimal continuation contract that resumes with a result value and exposes the coroutine
 * context.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T>{


     void resume(Object value);

      CoroutineContext getContext();

}
