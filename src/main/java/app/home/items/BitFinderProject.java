/*
 * Immutable value that pairs a project name with the material category and the material it goes
 * with. Equality, hashing and the string form are all value-based. The project row item wraps one
 * of these and hands it to its selection callback.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import com.selrimex.toolapp.models.material.Material;
import com.selrimex.toolapp.models.material.MaterialCategory;

public final class BitFinderProject {
    public final String projectName;
    public final MaterialCategory applicationResults;
    public final Material materialResults;

    public BitFinderProject(String projectName, MaterialCategory applicationResults, Material materialResults) {
        // Only the material is checked for null; the name and category are stored as given.
        Intrinsics.checkNotNullParameter(materialResults, "materialResults");
        this.projectName = projectName;
        this.applicationResults = applicationResults;
        this.materialResults = materialResults;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BitFinderProject)) {
            return false;
        }
        BitFinderProject bitFinderProject = (BitFinderProject) obj;
        // Two projects are equal when all three fields match under null-safe equals, whatever the
        // instance.
        return Intrinsics.areEqual(this.projectName, bitFinderProject.projectName) && Intrinsics.areEqual(this.applicationResults, bitFinderProject.applicationResults) && Intrinsics.areEqual(this.materialResults, bitFinderProject.materialResults);
    }

    public int hashCode() {
        // Folds the fields with the usual 31 multiplier in the order name, category, material, so
        // reordering the fields changes every hash.
        return (((this.projectName.hashCode() * 31) + this.applicationResults.hashCode()) * 31) + this.materialResults.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BitFinderProject(projectName=");
        sb.append(this.projectName);
        sb.append(", applicationResults=");
        sb.append(this.applicationResults);
        sb.append(", materialResults=");
        sb.append(this.materialResults);
        sb.append(')');
        return sb.toString();
    }
}
