/*
 * List item that shows a block of description text with the description view-holder layout. Two
 * items are equal when their texts are equal, and the hash is the text's hash.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.SelrimexText;

public final class DescriptionItem extends Item {
    public final SelrimexText text;

    public DescriptionItem(SelrimexText text) {
        // This layout resource is what tells this item apart from the lead item, which holds the
        // same kind of text.
        super(R.layout.viewholder_description, null);
        this.text = text;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DescriptionItem)) {
            return false;
        }
        return Intrinsics.areEqual(this.text, ((DescriptionItem) obj).text);
    }

    public int hashCode() {
        return this.text.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DescriptionItem(text=");
        sb.append(this.text);
        sb.append(')');
        return sb.toString();
    }
}
