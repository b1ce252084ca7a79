/*
 * Base for footer rows; both constructors bind the footer layout, the marker one by delegating to
 * the other.
 */
package app.home.items;

import com.selrimex.toolapp.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FooterItem extends Item {

    public FooterItem() {
        super(R.layout.viewholder_footer, null);
    }

    public FooterItem(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
