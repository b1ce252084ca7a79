package app.coil.transition;

import kotlin.Unit;
import app.coroutines.c_2;

import u1.h;

public interface ImageTransition {
    /**
     * Takes a continuation, so an implementation may suspend until its transition ends.
     */
    Object transition(TransitionTarget target, h result, c_2<? super Unit> continuation);
    /**
     * Interface fields are implicitly static and final.
     */
    int DEFAULT_DELAY = 0;
}
