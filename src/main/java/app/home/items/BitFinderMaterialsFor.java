/*
 * A list item for the bit finder's materials view, holding an optional selected material type and
 * the list of materials shown for it. Two items are equal when both the selection and the list are
 * equal.
 */
package app.home.items;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.material.Material;
import com.selrimex.toolapp.models.material.MaterialType;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BitFinderMaterialsFor extends Item {

    /**
     * Compared with List.equals, so order matters: the same elements in another order make the
     * items unequal.
     */
    public final List<Material> materials;

    public final MaterialType selectedAccessory;

    public BitFinderMaterialsFor(MaterialType selectedAccessory, List<Material> materials) {
        super(R.layout.viewholder_bit_finder_materials_for, null);
        this.selectedAccessory = selectedAccessory;
        this.materials = materials;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BitFinderMaterialsFor)) {
            return false;
        }
        BitFinderMaterialsFor bitFinderMaterialsFor = (BitFinderMaterialsFor) other;
        if (!Intrinsics.areEqual(this.selectedAccessory, bitFinderMaterialsFor.selectedAccessory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.materials, bitFinderMaterialsFor.materials)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        MaterialType materialType = this.selectedAccessory;
        // A null selection counts as 0. For a null selection and an empty list the hash is 0*31 +
        // 1 = 1, since an empty list hashes to 1.
        return ((materialType == null ? 0 : materialType.hashCode()) * 31) + this.materials.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BitFinderMaterialsFor(selectedAccessory=").append(this.selectedAccessory).append(", materials=").append(this.materials).append(')');
        return sb.toString();
    }
}
