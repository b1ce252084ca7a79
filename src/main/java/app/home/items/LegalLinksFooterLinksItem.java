/*
 * Footer list item for the profile footer layout. It carries a flag that limits it to legal links
 * and a callback that receives which footer entry was picked. Equality and hashing cover both the
 * flag and the callback.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.LegalLinksFooterSelectedItem;

public final class LegalLinksFooterLinksItem extends Item {
    public final boolean onlyShowLegal;
    public final Function1<LegalLinksFooterSelectedItem, Unit> onClick;

    public LegalLinksFooterLinksItem(boolean onlyShowLegal, Function1<? super LegalLinksFooterSelectedItem, Unit> onClick) {
        super(R.layout.viewholder_profile_footer, null);
        this.onlyShowLegal = onlyShowLegal;
        // The cast only narrows the wildcard type for storage; the callback may be null.
        this.onClick = (Function1<LegalLinksFooterSelectedItem, Unit>) onClick;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LegalLinksFooterLinksItem)) {
            return false;
        }
        LegalLinksFooterLinksItem legalLinksFooterLinksItem = (LegalLinksFooterLinksItem) obj;
        // The callbacks compare with their own equals, so items with the same flag differ when
        // their callback objects are not equal.
        return this.onlyShowLegal == legalLinksFooterLinksItem.onlyShowLegal && Intrinsics.areEqual(this.onClick, legalLinksFooterLinksItem.onClick);
    }

    public int hashCode() {
        // true counts as 1 and false as 0. With the flag set and no callback, the hash is 1 * 31 +
        // 0 = 31.
        int onlyShowLegalHash = this.onlyShowLegal ? 1 : 0;
        Function1<LegalLinksFooterSelectedItem, Unit> onClick = this.onClick;
        return (onlyShowLegalHash * 31) + (onClick == null ? 0 : onClick.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LegalLinksFooterLinksItem(onlyShowLegal=");
        sb.append(this.onlyShowLegal);
        sb.append(", onClick=");
        sb.append(this.onClick);
        sb.append(')');
        return sb.toString();
    }
}
