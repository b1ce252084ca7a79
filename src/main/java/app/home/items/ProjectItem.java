package app.home.items;

import com.bosch.dremelapp.R;

/**
 * List row for one project. Equality also covers the selectedProject callback, so an item rebuilt
 * with a different callback object can compare unequal.
 */
public final class ProjectItem extends Item {
    public final BitFinderProject project;
    public final k7.l_2<BitFinderProject, a7.f_2> selectedProject;

    public ProjectItem(BitFinderProject project, k7.l_2<? super BitFinderProject, a7.f_2> selectedProject) {
        l7.e_2.e(project, "project");
        l7.e_2.e(selectedProject, "selectedProject");
        super(R.layout.viewholder_project, null);
        this.project = project;
        // The cast only changes the generic type; the same callback object is stored.
        this.selectedProject = (k7.l_2<BitFinderProject, a7.f_2>) selectedProject;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectItem)) {
            return false;
        }
        ProjectItem projectItem = (ProjectItem) obj;
        return l7.e_2.a(this.project, projectItem.project) && l7.e_2.a(this.selectedProject, projectItem.selectedProject);
    }

    public int hashCode() {
        return (this.project.hashCode() * 31) + this.selectedProject.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Logs as BitFinderProjectItem, not ProjectItem.
        sb.append("BitFinderProjectItem(project=");
        sb.append(this.project);
        sb.append(", selectedProject=");
        sb.append(this.selectedProject);
        sb.append(')');
        return sb.toString();
    }
}
