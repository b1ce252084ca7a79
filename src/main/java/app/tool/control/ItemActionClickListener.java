/*
 * Forwards a click on one control of a material selection item to the matching callback by kind: 0
 * runs find with the selected application, 1 runs reset, 2 runs select all, 3 runs select
 * material, and any other value runs select application.
 */
package app.tool.control;

import android.view.View;

import app.home.items.MaterialSelectionItem;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int kind;
    public final MaterialSelectionItem item;

    public ItemActionClickListener(MaterialSelectionItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                item.selectFind.invoke(item.selectedApplication);
                return;
            }
            case 1: {
                item.selectReset.invoke();
                return;
            }
            case 2: {
                item.selectAll.invoke();
                return;
            }
            case 3: {
                item.selectMaterial.invoke();
                return;
            }
            default: {
                item.selectApplication.invoke();
            }
        }
    }
}
