/*
 * Wires the intro pager to IntroFragment's view model in both directions. The adapter supplies one
 * page fragment per model, and the page callback writes swipes into currentPage. The click
 * listener moves to the next page or finishes the intro from the buttons.
 */
package pager

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsEvent
import com.selrimex.toolapp.models.IntroPageModel
import com.selrimex.toolapp.ui.fragments.intro.IntroFragment
import com.selrimex.toolapp.ui.fragments.intro.IntroPageFragment
import util.trackEvent

/** One IntroPageFragment a page, each given its page under the "introPage" argument. */
class IntroPagerAdapter(private val pages: List<IntroPageModel>, fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = pages.size

    /**
     * FragmentStateAdapter recreates page fragments on its own, so the page travels in the
     * argument bundle; bundleOf accepts it only if IntroPageModel is a type a Bundle can hold.
     */
    override fun createFragment(position: Int): Fragment =
        IntroPageFragment().apply { arguments = bundleOf("introPage" to pages[position]) }
}

/** A page swiped to becomes the view model's current page. */
class IntroPageCallback(private val fragment: IntroFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Equal values are skipped, so LiveDataObserver's pager update is not echoed back.
        if (fragment.viewModel.currentPage.value != position) fragment.viewModel.currentPage.value = position
    }
}

/** Kind 0 is Next: the next page, or the end of the intro on the last one. Kind 1 is Skip: the end of the intro. */
class IntroClickListener(private val fragment: IntroFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = fragment.viewModel
        if (kind == 0 && !viewModel.isLastPage()) {
            viewModel.currentPage.value = (viewModel.currentPage.value ?: IntroFragment.startPage) + 1
        } else {
            // Only Skip is tracked, together with the page it was pressed on; Next on the last
            // page finishes without an event.
            if (kind == 1) trackEvent(AnalyticsEvent.ActionEvent.IntroPageSkip(viewModel.currentPage.value ?: IntroFragment.startPage))
            fragment.finishIntro()
        }
    }
}
