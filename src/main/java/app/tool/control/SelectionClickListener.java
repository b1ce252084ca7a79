/*
 * Handles a click on one option in a list, chosen by kind. Kind 0 marks the position as selected
 * on a bit finder view holder and redraws its selection, while any other kind passes the item at
 * that position to a selection target's listener.
 */
package app.tool.control;

import android.view.View;

import com.selrimex.toolapp.adapters.viewholders.BitFinderMaterialsForViewHolder;

import selection.SelectionTarget;

public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    public SelectionClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BitFinderMaterialsForViewHolder target = (BitFinderMaterialsForViewHolder) this.target;
                int position = this.position;
                target.selectedIndex = position;
                target.updateSelection();
                return;
            }
            default: {
                SelectionTarget target = (SelectionTarget) this.target;
                int position = this.position;
                // The position must be a valid index into items, or get throws.
                target.listener.invoke(target.items.get(position));
            }
        }
    }
}
