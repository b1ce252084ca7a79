/*
 * Maps a click on a legal footer entry to a fixed footer value chosen by kind and passes it to one
 * shared callback. The callback is untyped, so it receives whatever the chosen branch supplies.
 */
package app.tool.control;

import android.view.View;

import com.selrimex.toolapp.models.LegalLinksFooterSelectedItem;

public final class LegalFooterClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Raw Function1, so the compiler does not check what each branch passes in.
     */
    public final kotlin.jvm.functions.Function1 onClick;

    public LegalFooterClickListener(kotlin.jvm.functions.Function1 onClick, int kind) {
        this.kind = kind;
        this.onClick = onClick;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 6 and 7 both send IMPRINT through this local, so the callback cannot tell those
        // two entries apart.
        LegalLinksFooterSelectedItem item = LegalLinksFooterSelectedItem.IMPRINT;
        switch (kind) {
            case 0: {
                // Kinds 0 to 5 and 8 each send their own entry; for example, kind 4 sends
                // PRIVACY_POLICY.
                onClick.invoke(LegalLinksFooterSelectedItem.RETRIEVE_DATA);
                return;
            }
            case 1: {
                onClick.invoke(LegalLinksFooterSelectedItem.DELETE_DATA);
                return;
            }
            case 2: {
                onClick.invoke(LegalLinksFooterSelectedItem.FOSS_LICENSES);
                return;
            }
            case 3: {
                onClick.invoke(LegalLinksFooterSelectedItem.TERMS_OF_USE);
                return;
            }
            case 4: {
                onClick.invoke(LegalLinksFooterSelectedItem.PRIVACY_POLICY);
                return;
            }
            case 5: {
                onClick.invoke(LegalLinksFooterSelectedItem.ANALYTICS_NOTIFICATION);
                return;
            }
            case 6: {
                onClick.invoke(item);
                return;
            }
            case 7: {
                onClick.invoke(item);
                return;
            }
            case 8: {
                onClick.invoke(LegalLinksFooterSelectedItem.LOGOUT);
                return;
            }
            default: {
                // Any kind above 8 or below 0 lands here.
                // This branch passes the clicked View itself, not a footer entry, so onClick must
                // accept a View when built with such a kind.
                onClick.invoke(view);
                return;
            }
        }
    }
}
