/*
 * argument is nullable, so every implementation must handle a null argument.
 */
package dynamicview

import android.view.View

/**
 * Fills a dialog's custom layout. SelrimexDialogFragment creates it from its class with the
 * no-argument constructor and hands it the layout's holder and the spec's argument.
 */
interface DynamicViewAction {
    fun perform(view: View, argument: String?)
}
