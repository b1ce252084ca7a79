/*
 * Row view holder for an alert, keeping the row's expanded flag and setting the title font from
 * the read state.
 */
package app.alerts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.selrimex.toolapp.R;

public final class AlertViewHolder extends RecyclerView.ViewHolder {
    /**
     * Starts false for a new holder and is flipped by AlertExpandClickListener on each tap.
     */
    public boolean expanded;

    public AlertViewHolder(View view) {
        super(view);
    }

    // Regular title font for read alerts, bold for unread ones
    public final void updateTitleTypeface(boolean read) {
        TextView textView;
        Context context;
        int fontRes;
        // The unread case picks the bold font; both branches look up the same title view and
        // context.
        if (!read) {
            textView = (TextView) this.itemView.findViewById(R.id.txt_title);
            context = this.itemView.getContext();
            fontRes = R.font.bosch_sans_bold;
        } else {
            textView = (TextView) this.itemView.findViewById(R.id.txt_title);
            context = this.itemView.getContext();
            fontRes = R.font.bosch_sans_regular;
        }
        textView.setTypeface(ResourcesCompat.getFont(context, fontRes));
    }
}
