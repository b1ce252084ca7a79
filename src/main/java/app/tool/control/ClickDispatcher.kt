/*
 * Routes a click to one of several actions chosen by type, casting owner and item to the classes
 * that action needs. The actions are opening a store link, finishing a dialog action, calling a
 * tool or material callback, hiding the keyboard, or loading a page in a web view. Any type
 * outside 0–4 falls through to the web-view load.
 */
package app.tool.control

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import catalog.CatalogRepository
import app.home.items.WhereToBuyStore
import pages.MaterialItem
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogActionSpec
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import com.selrimex.toolapp.ui.fragments.tool_name.ToolNameFragment
import com.selrimex.toolapp.ui.fragments.webview.WebViewFragment

/**
 * owner and item must match the classes that type expects; a mismatch fails its cast with a
 * ClassCastException only when the view is clicked.
 */
class ClickDispatcher(
    val owner: Any,
    val item: Any,
    val type: Int
) : View.OnClickListener {
    /**
     * The function-type casts cannot check parameter types at runtime, so a callback of the wrong
     * kind fails only when it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                with(owner as StoreViewHolder) {
                    (repository.value as CatalogRepository).openLink((item as WhereToBuyStore).link)
                }
            }

            1 -> {
                val action = owner as SelrimexDialogActionSpec
                val window = item as SelrimexDialogFragment
                val result = Bundle()
                window.apply {
                    if (action.willDismiss) {
                        dismiss()
                        // Cleared only while this dialog is still the active one, so a newer
                        // dialog stays registered.
                        if (SelrimexDialogFragment.activeDialog == this) {
                            SelrimexDialogFragment.activeDialog = null
                        }
                    }
                    // The result is posted whether or not the dialog was dismissed, with the
                    // spec's code under the key "action".
                    result.putInt("action", action.actionCode)

                    // Delivered right away to a started listener, otherwise kept until one registers
                    requireFragmentManager().setFragmentResult("SelrimexDialogFragment", result)
                }
            }

            2 -> {
                val onToolRemoved = owner as (SelrimexTool) -> Unit
                onToolRemoved(item as SelrimexTool)
            }

            3 -> {
                val onSelectedItem = owner as (MaterialItem) -> Unit
                onSelectedItem(item as MaterialItem)
            }

            4 -> {
                (owner as ToolNameFragment).apply {
                    val imm =
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(((item) as View).windowToken, 0)
                }
            }

            else -> {
                (owner as WebViewFragment).apply {
                    // The label selects the dispatcher's item rather than any fragment member with
                    // the same name.
                    val action = this@ClickDispatcher.item as String
                    loadUrlWithNetworkCheck(action)
                }
            }
        }
    }
}
