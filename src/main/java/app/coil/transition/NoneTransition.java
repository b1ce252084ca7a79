/*
 * Applies a result at once with no animation. A success hands its drawable to the target's
 * onSuccess and an error hands it to onError. The call then returns Unit without suspending.
 */
package app.coil.transition;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;

public final class NoneTransition implements ImageTransition {
    public static final NoneTransition INSTANCE = new NoneTransition();

    @Override
    public String toString() {
        return "coil.transition.NoneTransition";
    }

    @Override
    public Object transition(TransitionTarget target, ImageResult result, Continuation<? super Unit> continuation) {
        // A result that is neither a success nor an error reaches neither callback.
        if (result instanceof SuccessResult) {
            target.onSuccess(result.getDrawable());
        } else if (result instanceof ErrorResult) {
            target.onError(result.getDrawable());
        }
        return Unit.INSTANCE;
    }
}
