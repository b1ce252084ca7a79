package app.home.items;

/**
 * Base row type. The layout resource is fixed at construction and never changes.
 */
public abstract class Item {
    public final int layoutRes;

    public Item(int layoutRes, l7.c_2 $constructor_marker) {
        this.layoutRes = layoutRes;
    }
}
