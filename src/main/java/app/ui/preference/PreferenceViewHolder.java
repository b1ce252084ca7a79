/*
 * A row holder that caches child views by id, filling the cache with five common ids up front and
 * adding others on first lookup.
 */
package app.ui.preference;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrimex.toolapp.R;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {

    public boolean primaryFlag;
    public boolean secondaryFlag;
    public final SparseArray<View> views = new SparseArray<>(4);

    public PreferenceViewHolder(View itemView) {
        super(itemView);

        this.views.put(android.R.id.title, itemView.findViewById(android.R.id.title));
        this.views.put(android.R.id.summary, itemView.findViewById(android.R.id.summary));
        this.views.put(android.R.id.icon, itemView.findViewById(android.R.id.icon));
        this.views.put(R.id.icon_frame, itemView.findViewById(R.id.icon_frame));
        this.views.put(android.R.id.icon_frame, itemView.findViewById(android.R.id.icon_frame));
    }

    public View findCachedView(int viewId) {
        View cachedView = this.views.get(viewId);
        if (cachedView != null) {
            return cachedView;
        }
        // Ids not found in the row are not cached, so each later call for them searches the row
        // again. Preloaded ids with no matching view also fall through to this search, since the
        // cache holds null for them.
        View view = this.itemView.findViewById(viewId);
        if (view != null) {
            this.views.put(viewId, view);
        }
        return view;
    }

}
