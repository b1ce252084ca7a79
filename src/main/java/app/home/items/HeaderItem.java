/*
 * Section-header list items bound to the header layout. Each one shows a title string resource and
 * may carry an overflow menu resource with its click listener. The fixed headers are nested
 * subclasses, two of them with shared Companion instances. One subclass also has a constructor
 * that takes a menu and a listener.
 */
package app.home.items;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.widget.PopupMenu;

import com.selrimex.toolapp.R;

public abstract class HeaderItem extends Item {
    public final int titleRes;
    /**
     * Not final, so the menu resource can be replaced after construction; null means no menu.
     */
    public Integer menuRes;
    public final PopupMenu.OnMenuItemClickListener menuItemClickListener;

    public static final class AccessoryGuide extends HeaderItem {

        public static final AccessoryGuide Companion = new AccessoryGuide();
        public AccessoryGuide() {
            // Mask 6 selects the default-arguments constructor, which leaves the menu and the
            // listener null.
            super(R.string.title_accessory_guide, null, null, 6);
        }
    }

    public static final class MySelrimex extends HeaderItem {
        public MySelrimex() {
            // A null marker selects the primary constructor with explicit nulls, which ends in the
            // same state as the mask form.
            super(R.string.title_my_selrimex, null, null, null);
        }

        public MySelrimex(Integer menuRes, PopupMenu.OnMenuItemClickListener menuItemClickListener) {
            super(R.string.title_my_selrimex, menuRes, menuItemClickListener, null);
        }
    }

    /** The bit finder's popular projects header, under the name the bit finder page uses. */
    public static final HeaderItem Placeholder = PopularProjects.Companion;

    public static final class PopularProjects extends HeaderItem {

        public static final PopularProjects Companion = new PopularProjects();
        public PopularProjects() {
            // Same shape as AccessoryGuide; only the title resource differs.
            super(R.string.label_popular_projects, null, null, 6);
        }
    }

    /**
     * The marker is never read; it only tells this constructor apart from the mask one.
     */
    public HeaderItem(int titleRes, Integer menuRes, PopupMenu.OnMenuItemClickListener menuItemClickListener, DefaultConstructorMarker marker) {
        super(R.layout.viewholder_header, null);
        this.titleRes = titleRes;
        this.menuRes = menuRes;
        this.menuItemClickListener = menuItemClickListener;
    }

    // Default-arguments constructor: the header starts without a menu and without a listener.
    public HeaderItem(int titleRes, Integer menuRes, PopupMenu.OnMenuItemClickListener menuItemClickListener, int mask) {
        super(R.layout.viewholder_header, null);
        this.titleRes = titleRes;
        this.menuRes = null;
        this.menuItemClickListener = null;
    }
}
