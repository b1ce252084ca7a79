/*
 * Runs the edit operations on viewModelScope, so they are cancelled when the view model is
 * cleared. The work itself is done by the top-level updateTools and removeTool of the edit_tools
 * package, which receive this view model for its repos and helper.
 */
package edittools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrimex.toolapp.helpers.ToolNotificationHelper
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.ui.fragments.edit_tools.removeTool
import com.selrimex.toolapp.ui.fragments.edit_tools.updateTools
import kotlinx.coroutines.launch

/** Edit tools: the saved tools in a new order, or one removed. */
class EditToolsFragmentViewModel(
    val bleConnectionRepo: BLEConnectionRepo,
    val toolNotificationHelper: ToolNotificationHelper,
    val toolRepo: SelrimexToolRepo
) : ViewModel() {
    fun updateTools(tools: List<SelrimexTool>) {
        // The two-argument call resolves to the imported top-level updateTools, not this
        // one-argument method. this@ is needed because this inside launch is the coroutine scope.
        viewModelScope.launch { updateTools(tools, this@EditToolsFragmentViewModel) }
    }

    fun removeTool(tool: SelrimexTool) {
        viewModelScope.launch { removeTool(tool, this@EditToolsFragmentViewModel) }
    }
}
