/*
 * Pairs the choice list with its callback; the Function1 type lets Kotlin lambdas be passed from
 * Java. The references are final, and the list is stored as given.
 */
package selection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list of entries to choose from, and the listener told which entry was chosen.
 */
public class SelectionTarget<T> {
    public final List<T> items;
    public final Function1<? super T, Unit> listener;

    public SelectionTarget(List<T> items, Function1<? super T, Unit> listener) {
        this.items = items;
        this.listener = listener;
    }
}
