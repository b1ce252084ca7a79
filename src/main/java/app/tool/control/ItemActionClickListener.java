package app.tool.control;

import android.view.View;

import app.home.items.MaterialSelectionItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes a click to one MaterialSelectionItem callback: 0 find, 1 reset, 2 all, 3 material, and
 * any other kind application.
 */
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
                MaterialSelectionItem item = this.item;
                int typeNone = ItemViewHolder.TYPE_NONE;
                // A null item throws here, before any callback runs.
                Intrinsics.checkNotNullParameter(item, "$item");
                // Only the find callback takes an argument: the currently selected application.
                item.selectFind.invoke(item.selectedApplication);
                return;
            }
            case 1: {
                MaterialSelectionItem item = this.item;
                int typeNone = ItemViewHolder.TYPE_NONE;
                Intrinsics.checkNotNullParameter(item, "$item");
                item.selectReset.invoke();
                return;
            }
            case 2: {
                MaterialSelectionItem item = this.item;
                int typeNone = ItemViewHolder.TYPE_NONE;
                Intrinsics.checkNotNullParameter(item, "$item");
                item.selectAll.invoke();
                return;
            }
            case 3: {
                MaterialSelectionItem item = this.item;
                int typeNone = ItemViewHolder.TYPE_NONE;
                Intrinsics.checkNotNullParameter(item, "$item");
                item.selectMaterial.invoke();
                return;
            }
            default: {
                MaterialSelectionItem item = this.item;
                int typeNone = ItemViewHolder.TYPE_NONE;
                Intrinsics.checkNotNullParameter(item, "$item");
                item.selectApplication.invoke();
            }
        }
    }
}
