/*
 * Applies one of two view updates chosen by kind; the target's type must match the kind, or the
 * cast throws ClassCastException.
 */
package observers

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.view.setVisible
import com.selrimex.toolapp.R

/**
 * The speed check's view updates: kind 6 shows the back button while a step back is possible
 * (target: the screen's view), kind 7 moves the step progress (target: the fragment).
 */
class ViewObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Every kind other than 6 takes the progress branch, where a value that is not an Int sets
        // progress to 0.
        when (kind) {
            // Anything but true, null included, hides the button.
            6 -> (target as View).findViewById<ImageView>(R.id.btn_back).setVisible(value == true)
            else -> (target as Fragment).view?.findViewById<ProgressBar>(R.id.progress)?.progress = value as? Int ?: 0
        }
    }
}
