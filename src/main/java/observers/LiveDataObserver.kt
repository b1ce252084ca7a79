/*
 * Syncs the intro pager to the current page value, falling back to IntroFragment.startPage on
 * null.
 */
package observers

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.fragments.intro.IntroFragment

/** Kind 3: the intro's current page, which the pager then shows. */
class LiveDataObserver(private val fragment: IntroFragment, private val kind: Int) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        // Does nothing before the fragment's view exists.
        val pager = fragment.view?.findViewById<ViewPager2>(R.id.pager) ?: return
        val page = value ?: IntroFragment.startPage
        // Sets the page only when it differs, so that IntroPageCallback writing the page back to
        // the view model does not start a loop.
        if (pager.currentItem != page) pager.currentItem = page
    }
}
