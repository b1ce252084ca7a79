package app.home.items;

import com.bosch.dremelapp.R;
import com.selrimex.toolapp.models.material.Material;
import com.selrimex.toolapp.models.material.MaterialCategory;

/**
 * Selector row. The chosen material and application may be null, but all five callbacks count in
 * equality and hashCode, so a new callback instance can make the item unequal.
 */
public final class MaterialSelectionItem extends Item {
    public final Material selectedMaterial;
    public final MaterialCategory selectedApplication;
    public final k7.a_2<a7.f_2> selectMaterial;
    public final k7.a_2<a7.f_2> selectApplication;
    public final k7.l_2<MaterialCategory, a7.f_2> selectFind;
    public final k7.a_2<a7.f_2> selectReset;
    public final k7.a_2<a7.f_2> selectAll;

    public MaterialSelectionItem(Material selectedMaterial, MaterialCategory selectedApplication, k7.a_2<a7.f_2> selectMaterial, k7.a_2<a7.f_2> selectApplication, k7.l_2<? super MaterialCategory, a7.f_2> selectFind, k7.a_2<a7.f_2> selectReset, k7.a_2<a7.f_2> selectAll) {
        l7.e_2.e(selectMaterial, "selectMaterial");
        l7.e_2.e(selectApplication, "selectApplication");
        l7.e_2.e(selectFind, "selectFind");
        l7.e_2.e(selectReset, "selectReset");
        l7.e_2.e(selectAll, "selectAll");
        super(R.layout.viewholder_bit_finder_selector, null);
        this.selectedMaterial = selectedMaterial;
        this.selectedApplication = selectedApplication;
        this.selectMaterial = selectMaterial;
        this.selectApplication = selectApplication;
        // The cast only narrows the generic type of the same callback object.
        this.selectFind = (k7.l_2<MaterialCategory, a7.f_2>) selectFind;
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
        return l7.e_2.a(this.selectedMaterial, materialSelectionItem.selectedMaterial) && l7.e_2.a(this.selectedApplication, materialSelectionItem.selectedApplication) && l7.e_2.a(this.selectMaterial, materialSelectionItem.selectMaterial) && l7.e_2.a(this.selectApplication, materialSelectionItem.selectApplication) && l7.e_2.a(this.selectFind, materialSelectionItem.selectFind) && l7.e_2.a(this.selectReset, materialSelectionItem.selectReset) && l7.e_2.a(this.selectAll, materialSelectionItem.selectAll);
    }

    public int hashCode() {
        Material material = this.selectedMaterial;
        int i = 0;
        // A null selection adds 0. For example, both selections null give 0 * 31 + 0 = 0 before
        // the callbacks are folded in.
        int hashCode = (material == null ? 0 : material.hashCode()) * 31;
        MaterialCategory materialCategory = this.selectedApplication;
        if (materialCategory != null) {
            i = materialCategory.hashCode();
        }
        // Each callback is dereferenced here, so all five must be non-null.
        return ((((((((((hashCode + i) * 31) + this.selectMaterial.hashCode()) * 31) + this.selectApplication.hashCode()) * 31) + this.selectFind.hashCode()) * 31) + this.selectReset.hashCode()) * 31) + this.selectAll.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Logs as BitFinderSelector rather than the class name.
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
