/*
 * List item that shows lead text with the lead view-holder layout. It equals another lead item
 * exactly when their texts are equal.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.SelrimexText;

public final class LeadItem extends Item {
    public final SelrimexText text;

    public LeadItem(SelrimexText text) {
        // Same shape as the description item; only the layout resource differs.
        super(R.layout.viewholder_lead, null);
        this.text = text;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LeadItem)) {
            return false;
        }
        return Intrinsics.areEqual(this.text, ((LeadItem) obj).text);
    }

    public int hashCode() {
        return this.text.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LeadItem(text=");
        sb.append(this.text);
        sb.append(')');
        return sb.toString();
    }
}
