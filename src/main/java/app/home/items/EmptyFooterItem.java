/*
 * The footer item with no content, exposed as one shared instance under both INSTANCE and
 * Companion.
 */
package app.home.items;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmptyFooterItem extends FooterItem {

    public static final EmptyFooterItem INSTANCE = new EmptyFooterItem();

    public static final EmptyFooterItem Companion = INSTANCE;

    public EmptyFooterItem() {
        super((DefaultConstructorMarker) null);
    }
}
