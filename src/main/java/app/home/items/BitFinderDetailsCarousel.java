/*
 * A list item for the bit finder detail carousel that binds the carousel layout to one selected
 * material type, which may be null. Equality and hash depend only on that selection.
 */
package app.home.items;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.material.MaterialType;

import kotlin.jvm.internal.Intrinsics;

public final class BitFinderDetailsCarousel extends Item {

    public final MaterialType selectedAccessory;

    public BitFinderDetailsCarousel(MaterialType selectedAccessory) {
        super(R.layout.viewholder_bit_finder_detail_carousel, null);
        this.selectedAccessory = selectedAccessory;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BitFinderDetailsCarousel)) {
            return false;
        }
        BitFinderDetailsCarousel bitFinderDetailsCarousel = (BitFinderDetailsCarousel) other;
        if (!Intrinsics.areEqual(this.selectedAccessory, bitFinderDetailsCarousel.selectedAccessory)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null selection hashes to 0, matching equals, under which two null selections are equal
        // through the null-safe comparison.
        MaterialType materialType = this.selectedAccessory;
        return materialType == null ? 0 : materialType.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BitFinderDetailsCarousel(selectedAccessory=").append(this.selectedAccessory).append(')');
        return sb.toString();
    }
}
