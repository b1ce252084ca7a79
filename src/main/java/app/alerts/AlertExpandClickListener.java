/*
 * Handles a tap on an alert row by flipping the holder's expanded flag and copying it into the
 * Alert. On collapse it marks an unread notification read and switches its title to the regular
 * font, then reports the notification's UUID and new state through the callback, and finally
 * updates the toggle icon and animates the expandable layout.
 */
package app.alerts;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import android.view.View;
import android.widget.ImageView;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.notification.AppNotification;



import net.cachapa.expandablelayout.ExpandableLayout;

import app.view.ViewExpandUtils;

public final class AlertExpandClickListener implements View.OnClickListener {
    public final AlertViewHolder holder;
    public final AppNotification currentAlert;
    public final Alert alert;
    public final Function2 onExpandAlert;

    public AlertExpandClickListener(AlertViewHolder holder, Alert alert, AppNotification currentAlert, Function2 onExpandAlert) {
        this.holder = holder;
        this.currentAlert = currentAlert;
        this.onExpandAlert = onExpandAlert;
        this.alert = alert;
    }

    @Override
    public final void onClick(View view) {
        AlertViewHolder alertViewHolder = this.holder;
        AppNotification appNotification = this.currentAlert;
        Function2 expandAlertCallback = this.onExpandAlert;
        Alert alert = this.alert;
        // The compound XOR flips the holder's flag, and the result is copied into the model so a
        // later rebind sees the same state.
        alert.isExpanded = alertViewHolder.expanded ^= true;
        // An unread alert is marked as read once it gets collapsed
        if (!appNotification.isRead() && !alertViewHolder.expanded) {
            appNotification.setRead(true);
            alertViewHolder.updateTitleTypeface(true);
        }
        // Runs after the read flag is set, so the receiver already sees a collapsed unread alert
        // as read.
        expandAlertCallback.invoke(appNotification.getUuid(), alertViewHolder.expanded);
        ImageView imageView = (ImageView) alertViewHolder.itemView.findViewById(R.id.img_toggle_expand);
        Intrinsics.checkNotNullExpressionValue(imageView, "itemView.img_toggle_expand");
        ViewExpandUtils.updateExpandIcon(imageView, alertViewHolder.expanded);
        boolean expanded = alertViewHolder.expanded;
        ExpandableLayout layout = (ExpandableLayout) alertViewHolder.itemView.findViewById(R.id.layout_expandable);
        // Both branches animate, since the second argument is true; only the target state differs.
        if (expanded) {
            layout.setExpanded(true, true);
        } else {
            layout.setExpanded(false, true);
        }
    }
}
