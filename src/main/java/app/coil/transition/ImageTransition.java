/*
 * Contract for applying a loaded image result to a transition target, suspending through a
 * continuation.
 */
package app.coil.transition;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import coil.request.ImageResult;

public interface ImageTransition {
    Object transition(TransitionTarget target, ImageResult result, Continuation<? super Unit> continuation);
    int DEFAULT_DELAY = 0;
}
