/*
 * Rows are driven by the Alert items the list receives. Each bind copies an item's expansion into
 * its holder, and clicks report through onExpandAlert.
 */
package com.selrimex.toolapp.ui.fragments.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.alerts.Alert
import app.alerts.AlertExpandClickListener
import app.alerts.AlertViewHolder
import app.view.updateExpandIcon
import com.selrimex.toolapp.R
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * The alerts list: one row per alert group, showing its latest notification, bold while unread;
 * a click expands or collapses the row and reports the notification's uuid and the new state.
 */
class AlertsAdapter(
    private val onExpandAlert: (uuid: String, isExpanded: Boolean) -> Unit
) : ListAdapter<Alert, AlertViewHolder>(object : DiffUtil.ItemCallback<Alert>() {
    /**
     * Identity is the uuid of a group's latest notification. When a newer notification joins a
     * group, that uuid changes, so the row counts as a new item, not a changed one. Two groups
     * with no notifications both give null and match.
     */
    override fun areItemsTheSame(oldItem: Alert, newItem: Alert) =
        oldItem.notifications.lastOrNull()?.uuid == newItem.notifications.lastOrNull()?.uuid

    /**
     * Contents are compared with Alert's own equals, and rows judged equal are not rebound.
     */
    override fun areContentsTheSame(oldItem: Alert, newItem: Alert) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AlertViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.viewholder_alert, parent, false)
    )

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        val alert = getItem(position)
        // last() throws on an empty group. The groups that AlertsFragmentViewModel builds with
        // groupBy always hold at least one notification.
        val notification = alert.notifications.last()
        // Set before the icon and the layout read it, so a recycled holder does not keep the
        // previous row's state.
        holder.expanded = alert.isExpanded
        holder.itemView.findViewById<TextView>(R.id.txt_title).text = notification.title
        holder.updateTitleTypeface(notification.isRead)
        updateExpandIcon(holder.itemView.findViewById<ImageView>(R.id.img_toggle_expand), holder.expanded)
        // false skips the animation, so a rebound row shows its state at once.
        holder.itemView.findViewById<ExpandableLayout>(R.id.layout_expandable).setExpanded(holder.expanded, false)
        // Each bind installs a new listener for this row's alert and notification, replacing the
        // one from the holder's previous item.
        holder.itemView.setOnClickListener(AlertExpandClickListener(holder, alert, notification, onExpandAlert))
    }
}
