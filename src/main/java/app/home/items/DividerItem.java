/*
 * Content-free list item for the divider layout; with no equals override, dividers compare by
 * identity, so the shared Companion instance is the natural one to reuse.
 */
package app.home.items;

import com.selrimex.toolapp.R;

public final class DividerItem extends Item {

    public static final DividerItem Companion = new DividerItem();

    public DividerItem() {
        super(R.layout.viewholder_divider, null);
    }
}
