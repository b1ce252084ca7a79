/*
 * A list row for one tool, bound to the tool layout, that carries the tool model and the handler
 * to call with it. Two rows are equal when both the tool and the handler are equal.
 */
package app.home.items;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.SelrimexTool;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ToolItem extends Item {

    public final Function1<SelrimexTool, Unit> onClick;

    public final SelrimexTool tool;

    public ToolItem(SelrimexTool tool, Function1<? super SelrimexTool, Unit> onClick) {
        super(R.layout.viewholder_tool, null);
        this.tool = tool;
        // An unchecked cast that narrows the wildcard; a handler accepting any supertype of the
        // tool model can take the tool.
        this.onClick = (Function1<SelrimexTool, Unit>) onClick;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ToolItem)) {
            return false;
        }
        ToolItem toolItem = (ToolItem) other;
        if (!Intrinsics.areEqual(this.tool, toolItem.tool)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onClick, toolItem.onClick)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With tool hash 4 and handler hash 9 the result is 4*31 + 9 = 133.
        return (this.tool.hashCode() * 31) + this.onClick.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ToolItem(tool=").append(this.tool).append(", onClick=").append(this.onClick).append(')');
        return sb.toString();
    }
}
