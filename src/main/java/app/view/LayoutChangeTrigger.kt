/*
 * Runs onLoad on the first layout change where the view has a nonzero width or height, then
 * unregisters from triggerView whatever listener the ref holds.
 */
package app.view

import android.view.View
import kotlin.jvm.internal.Ref

class LayoutChangeTrigger(
    private val onLoad: () -> Unit,
    private val triggerView: View,
    private val listener: Ref.ObjectRef<*>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // wait until view has a width or a height
        if (view.height > 0 || view.width > 0) {
            onLoad()
            // The ref's element is cast to OnLayoutChangeListener, so the cast throws unless the
            // ref holds one.
            triggerView.removeOnLayoutChangeListener(listener.element as View.OnLayoutChangeListener)
        }
    }
}
