/*
 * Wraps a no-argument callback as a click listener. Both switch branches invoke it the same way,
 * so kind does not change the behaviour.
 */
package app.tool.control;

import android.view.View;

/**
 * Runs onClick on every click. A null onClick fails with NullPointerException at invoke.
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
                onClick.invoke();
                return;
            }
            default: {
                onClick.invoke();
            }
        }
    }
}
