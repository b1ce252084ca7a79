/*
 * Base list item that records the layout resource each subclass picks for its view.
 */
package app.home.items;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Item {
    public final int layoutRes;

    public Item(int layoutRes, DefaultConstructorMarker marker) {
        this.layoutRes = layoutRes;
    }
}
