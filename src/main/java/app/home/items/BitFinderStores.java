/*
 * List item for the stores view-holder layout that carries the stores to show. Two items with
 * equal store lists compare and hash the same.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import com.selrimex.toolapp.R;

import java.util.List;

public final class BitFinderStores extends Item {
    public final List<WhereToBuyStore> stores;

    public BitFinderStores(List<WhereToBuyStore> stores) {
        super(R.layout.viewholder_bit_finder_stores, null);
        // The list must be non-null, but an empty list is accepted.
        Intrinsics.checkNotNullParameter(stores, "stores");
        this.stores = stores;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BitFinderStores)) {
            return false;
        }
        return Intrinsics.areEqual(this.stores, ((BitFinderStores) obj).stores);
    }

    public int hashCode() {
        // Delegates to the list's own hash, which matches the list-based equals above.
        return this.stores.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BitFinderStores(stores=");
        sb.append(this.stores);
        sb.append(')');
        return sb.toString();
    }
}
