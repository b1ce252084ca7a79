package app.tool.control;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs onClick on every click. Kind 0 has no null check, so a null onClick there fails with
 * NullPointerException at invoke.
 */
public final class RunnableClickListener implements View.OnClickListener {
    public final int kind;
    public final kotlin.jvm.functions.Function0 onClick;

    public RunnableClickListener(kotlin.jvm.functions.Function0 onClick, int kind) {
        this.kind = kind;
        this.onClick = onClick;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                kotlin.jvm.functions.Function0 onClick = this.onClick;
                int typeNone = ItemViewHolder.TYPE_NONE;
                onClick.invoke();
                return;
            }
            default: {
                kotlin.jvm.functions.Function0 onClick = this.onClick;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                onClick.invoke();
            }
        }
    }
}
