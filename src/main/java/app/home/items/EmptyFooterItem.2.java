package app.home.items;

public final class EmptyFooterItem extends FooterItem {

    /**
     * A single shared instance, created when the class loads.
     */
    public static final EmptyFooterItem Companion = new EmptyFooterItem();

    public EmptyFooterItem() {
        super(null);
    }
}
