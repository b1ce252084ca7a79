/*
 * List item for the bit finder selector layout. It holds the chosen material and application,
 * either of which may be null, plus five callbacks: pick a material, pick an application, find for
 * a category, reset, and select all. The item holds only values; its behaviour lives in the
 * callbacks it was built with. Equality, hashing and toString cover all seven fields.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.material.Material;
import com.selrimex.toolapp.models.material.MaterialCategory;

public final class MaterialSelectionItem extends Item {
    public final Material selectedMaterial;
    public final MaterialCategory selectedApplication;
    public final Function0<Unit> selectMaterial;
    public final Function0<Unit> selectApplication;
    public final Function1<MaterialCategory, Unit> selectFind;
    public final Function0<Unit> selectReset;
    public final Function0<Unit> selectAll;

    public MaterialSelectionItem(Material selectedMaterial, MaterialCategory selectedApplication, Function0<Unit> selectMaterial, Function0<Unit> selectApplication, Function1<? super MaterialCategory, Unit> selectFind, Function0<Unit> selectReset, Function0<Unit> selectAll) {
        super(R.layout.viewholder_bit_finder_selector, null);
        // All five callbacks are required and checked before any field is set, so a null callback
        // fails at construction rather than on a later click. The two selections stay nullable.
        Intrinsics.checkNotNullParameter(selectMaterial, "selectMaterial");
        Intrinsics.checkNotNullParameter(selectApplication, "selectApplication");
        Intrinsics.checkNotNullParameter(selectFind, "selectFind");
        Intrinsics.checkNotNullParameter(selectReset, "selectReset");
        Intrinsics.checkNotNullParameter(selectAll, "selectAll");
        this.selectedMaterial = selectedMaterial;
        this.selectedApplication = selectedApplication;
        this.selectMaterial = selectMaterial;
        this.selectApplication = selectApplication;
        // The find callback takes a material category; the cast only narrows the wildcard type.
        this.selectFind = (Function1<MaterialCategory, Unit>) selectFind;
        this.selectReset = selectReset;
        this.selectAll = selectAll;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaterialSelectionItem)) {
            return false;
        }
        MaterialSelectionItem materialSelectionItem = (MaterialSelectionItem) obj;
        // Selections compare null-safely and callbacks by their own equals, so rebuilding the item
        // with new callback objects makes it differ from the old one unless those objects are
        // equal.
        return Intrinsics.areEqual(this.selectedMaterial, materialSelectionItem.selectedMaterial) && Intrinsics.areEqual(this.selectedApplication, materialSelectionItem.selectedApplication) && Intrinsics.areEqual(this.selectMaterial, materialSelectionItem.selectMaterial) && Intrinsics.areEqual(this.selectApplication, materialSelectionItem.selectApplication) && Intrinsics.areEqual(this.selectFind, materialSelectionItem.selectFind) && Intrinsics.areEqual(this.selectReset, materialSelectionItem.selectReset) && Intrinsics.areEqual(this.selectAll, materialSelectionItem.selectAll);
    }

    public int hashCode() {
        Material material = this.selectedMaterial;
        int applicationHash = 0;
        // A missing selection adds 0, while the callbacks are hashed directly because the
        // constructor made them non-null. With neither selection made, the first two steps give (0
        // * 31 + 0) * 31 = 0 before the callback hashes are folded in.
        int hashCode = (material == null ? 0 : material.hashCode()) * 31;
        MaterialCategory materialCategory = this.selectedApplication;
        if (materialCategory != null) {
            applicationHash = materialCategory.hashCode();
        }
        return ((((((((((hashCode + applicationHash) * 31) + this.selectMaterial.hashCode()) * 31) + this.selectApplication.hashCode()) * 31) + this.selectFind.hashCode()) * 31) + this.selectReset.hashCode()) * 31) + this.selectAll.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label printed is BitFinderSelector rather than the class name, so log output shows
        // the item under that name.
        sb.append("BitFinderSelector(selectedMaterial=");
        sb.append(this.selectedMaterial);
        sb.append(", selectedApplication=");
        sb.append(this.selectedApplication);
        sb.append(", selectMaterial=");
        sb.append(this.selectMaterial);
        sb.append(", selectApplication=");
        sb.append(this.selectApplication);
        sb.append(", selectFind=");
        sb.append(this.selectFind);
        sb.append(", selectReset=");
        sb.append(this.selectReset);
        sb.append(", selectAll=");
        sb.append(this.selectAll);
        sb.append(')');
        return sb.toString();
    }
}
