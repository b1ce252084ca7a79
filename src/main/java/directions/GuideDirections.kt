/*
 * As a data class, two directions with the same path and title are equal. The bundle keys must
 * match the PDF screen's argument names.
 */
package directions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.selrimex.toolapp.R

/** Home's accessory guide: the PDF viewer with the guide's asset path and title. */
data class GuideDirections(val path: String, val title: String) : NavDirections {
    override fun getActionId() = R.id.action_menu_home_to_pdfFragment

    override fun getArguments(): Bundle = bundleOf("path" to path, "title" to title)
}
