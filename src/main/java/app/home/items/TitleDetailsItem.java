/*
 * A list row with a title, details text, a line limit and an optional change handler, bound to the
 * title-details layout. The three-argument form leaves the handler null, and the mask-taking form
 * picks defaults for the line limit and handler. Equality and hash cover all four values, and a
 * null handler counts as hash 0.
 */
package app.home.items;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.SelrimexText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TitleDetailsItem extends Item {

    public final SelrimexText details;

    /**
     * A line count for the row; the mask constructor supplies 8 as its default.
     */
    public final int maxLines;

    public final Function0<Unit> onChangeClicked;

    public final SelrimexText title;

    /** A row with nothing to change. */
    public TitleDetailsItem(SelrimexText title, SelrimexText details, int maxLines) {
        this(title, details, maxLines, null);
    }

    public TitleDetailsItem(SelrimexText title, SelrimexText details, int maxLines, Function0<Unit> onChangeClicked) {
        super(R.layout.viewholder_title_details, null);
        this.title = title;
        this.details = details;
        this.maxLines = maxLines;
        this.onChangeClicked = onChangeClicked;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TitleDetailsItem)) {
            return false;
        }
        TitleDetailsItem titleDetailsItem = (TitleDetailsItem) other;
        if (!Intrinsics.areEqual(this.title, titleDetailsItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.details, titleDetailsItem.details)) {
            return false;
        }
        if (this.maxLines != titleDetailsItem.maxLines) {
            return false;
        }
        return Intrinsics.areEqual(this.onChangeClicked, titleDetailsItem.onChangeClicked);
    }

    public int hashCode() {
        // Folds title, details and maxLines with multiplier 31 before adding the handler's share;
        // no handler adds 0.
        int hashCode = ((((this.title.hashCode() * 31) + this.details.hashCode()) * 31) + this.maxLines) * 31;
        Function0<Unit> onChangeClicked = this.onChangeClicked;
        return hashCode + (onChangeClicked == null ? 0 : onChangeClicked.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TitleDetailsItem(title=").append(this.title).append(", details=").append(this.details).append(", maxLines=").append(this.maxLines).append(", onChangeClicked=").append(this.onChangeClicked).append(')');
        return sb.toString();
    }

    // defaults maxLines to 8 when bit 4 of the mask is set, and the click handler to none when bit 8 is
    public TitleDetailsItem(SelrimexText title, SelrimexText details, int maxLines, Function0 onChangeClicked, int mask) {
        // Example: mask 12 sets both bits, so a call with maxLines 3 and any handler yields
        // maxLines 8 and no handler. Mask 0 keeps both arguments.
        this(title, details, (mask & 4) != 0 ? 8 : maxLines, (mask & 8) != 0 ? null : onChangeClicked);
    }
}
