/*
 * Gives each row of a preference list its own accessibility information. The default row delegate
 * fills the node first, then the preference shown in that row adds to it. Actions are left to the
 * default delegate.
 */
package app.ui.preference;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceGroupAdapter;

@Deprecated
public class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {

    public final RecyclerView recyclerView;
    /**
     * Read through super so that it captures the base row delegate rather than preferenceDelegate,
     * which the override below returns. Field initializers run after the super constructor, so the
     * base delegate exists by then.
     */
    public final AccessibilityDelegateCompat defaultDelegate = super.getItemDelegate();
    public final AccessibilityDelegateCompat preferenceDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat infoCompat) {
            PreferenceAccessibilityDelegate.this.defaultDelegate.onInitializeAccessibilityNodeInfo(view, infoCompat);
            RecyclerView.ViewHolder holder = PreferenceAccessibilityDelegate.this.recyclerView.findContainingViewHolder(view);
            // Gives -1 when the view has no holder in this list. The null check below skips the
            // preference step when no preference comes back.
            int position = holder != null ? holder.getAdapterPosition() : -1;
            RecyclerView.Adapter adapter = PreferenceAccessibilityDelegate.this.recyclerView.getAdapter();
            if (adapter instanceof PreferenceGroupAdapter) {
                Preference preference = ((PreferenceGroupAdapter) adapter).getItem(position);
                if (preference != null) {
                    preference.onInitializeAccessibilityNodeInfo(infoCompat);
                }
            }
        }

        @Override
        public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
            return PreferenceAccessibilityDelegate.this.defaultDelegate.performAccessibilityAction(view, action, arguments);
        }
    };

    public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public AccessibilityDelegateCompat getItemDelegate() {
        return this.preferenceDelegate;
    }

}
