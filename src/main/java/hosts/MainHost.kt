/*
 * Toolbar defaults for any host; they act only when the implementer is an AppCompatActivity or an
 * Activity, because both go through safe casts.
 */
package hosts

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/** The activity that hosts the web view: its action bar, where it has one, follows the screen. */
interface MainHost : StatusBarHost {
    fun showToolbar(visible: Boolean) {
        (this as? AppCompatActivity)?.supportActionBar?.run { if (visible) show() else hide() }
    }

    fun updateToolbar() {
        (this as? Activity)?.invalidateOptionsMenu()
    }
}
