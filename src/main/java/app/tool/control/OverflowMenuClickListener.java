/*
 * Opens a popup menu anchored at the row's menu button, with its item clicks wired to the header
 * item's listener.
 */
package app.tool.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.selrimex.toolapp.R;

import app.home.items.HeaderItem;
import app.analytics.AnalyticsEvent;
import util.TrackingKt;

public final class OverflowMenuClickListener implements View.OnClickListener {
    public final ItemViewHolder holder;
    /**
     * Boxed, but unboxed when passed to inflate, so a null value throws on click.
     */
    public final Integer menuRes;
    public final HeaderItem item;

    public OverflowMenuClickListener(ItemViewHolder holder, Integer menuRes, HeaderItem item) {
        this.holder = holder;
        this.menuRes = menuRes;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        Integer menuRes = this.menuRes;
        HeaderItem item = this.item;
        PopupMenu menu = new PopupMenu(holder.itemView.getContext(), (ImageView) holder.itemView.findViewById(R.id.btn_menu));
        menu.inflate(menuRes);
        menu.setOnMenuItemClickListener(item.menuItemClickListener);
        menu.show();
        // Tracking reads the item's own menuRes, not the one just inflated. It fires only for the
        // home tools menu, and only after the popup is shown.
        Integer shownMenuRes = item.menuRes;
        if (shownMenuRes != null && shownMenuRes.intValue() == R.menu.home_page_tools) {
            TrackingKt.trackEvent(AnalyticsEvent.ActionEvent.HomeMenu.instance);
        }
    }
}
