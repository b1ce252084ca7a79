package app.coil.transition;

import kotlin.Unit;
import app.coroutines.c_2;

import u1.e_2;
import u1.h;
import u1.k_2;

/**
 * Shows the result at once with no animation; use the shared INSTANCE.
 */
public final class NoneTransition implements ImageTransition {
    public static final NoneTransition INSTANCE = new NoneTransition();

    @Override
    public String toString() {
        return "coil.transition.NoneTransition";
    }

    @Override
    public Object transition(TransitionTarget target, h result, c_2<? super Unit> continuation) {
        // Results of any other type leave the target untouched.
        if (result instanceof k_2) {
            target.j(((k_2) result).a);
        } else if (result instanceof e_2) {
            target.m(result.a());
        }
        // Completes without suspending, so the continuation is never used.
        return Unit.INSTANCE;
    }
}
