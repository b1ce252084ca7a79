/*
 * List item for the project layout that wraps one bit finder project together with a callback that
 * accepts a project. The callback takes part in equality, hashing and the string form.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.selrimex.toolapp.R;

public final class ProjectItem extends Item {
    public final BitFinderProject project;
    public final Function1<BitFinderProject, Unit> selectedProject;

    public ProjectItem(BitFinderProject project, Function1<? super BitFinderProject, Unit> selectedProject) {
        super(R.layout.viewholder_project, null);
        Intrinsics.checkNotNullParameter(project, "project");
        // Both the project and the callback are required, and null is rejected before either is
        // assigned.
        Intrinsics.checkNotNullParameter(selectedProject, "selectedProject");
        this.project = project;
        this.selectedProject = (Function1<BitFinderProject, Unit>) selectedProject;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectItem)) {
            return false;
        }
        ProjectItem projectItem = (ProjectItem) obj;
        // Equal only when the projects match by value and the callbacks are equal by their own
        // equals.
        return Intrinsics.areEqual(this.project, projectItem.project) && Intrinsics.areEqual(this.selectedProject, projectItem.selectedProject);
    }

    public int hashCode() {
        // The project hash times 31 plus the callback hash, both read without null checks because
        // the constructor forbids null.
        return (this.project.hashCode() * 31) + this.selectedProject.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Printed under the label BitFinderProjectItem, not the class name.
        sb.append("BitFinderProjectItem(project=");
        sb.append(this.project);
        sb.append(", selectedProject=");
        sb.append(this.selectedProject);
        sb.append(')');
        return sb.toString();
    }
}
