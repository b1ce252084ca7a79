/*
 * Runs the intro pager. It builds a ViewPager2 from the ViewModel's page list and reopens it on
 * the ViewModel's saved page. It also attaches a dots indicator and a page-change callback, and
 * wires the next and skip buttons to IntroClickListener. Page state lives in the ViewModel's
 * currentPage LiveData, which one observer instance watches across view recreations. finishIntro
 * stores the seen-intro flag and only then tells the host.
 */
package com.selrimex.toolapp.ui.fragments.intro

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import navigation.IntroHost
import navigation.PagerDotsIndicator
import observers.LiveDataObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import pager.IntroClickListener
import pager.IntroPageCallback
import pager.IntroPagerAdapter

class IntroFragment : SelrimexNavFragment<IntroHost>(true) {
    companion object {
        /**
         * The page opened when the ViewModel holds no page; it also seeds the ViewModel's initial
         * value.
         */
        val startPage: Int = 0
    }

    /**
     * Supplied by Koin's viewModel() delegate for this fragment.
     */
    val viewModel: IntroFragmentViewModel by viewModel()

    /**
     * Created once per fragment and re-registered each time a view is created.
     */
    val pageObserver = LiveDataObserver(this, 3)

    /**
     * Large fonts get 12sp buttons and the normal setting gets 18sp. Because of requireView, this
     * throws if called while no view exists.
     */
    override fun onLargeFontChanged(largeFont: Boolean) {
        if (largeFont){
            requireView().findViewById<Button>(R.id.btn_next).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            requireView().findViewById<Button>(R.id.btn_skip).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        }else{
            requireView().findViewById<Button>(R.id.btn_next).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            requireView().findViewById<Button>(R.id.btn_skip).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_intro, container, false)
        with(viewModel) {
            view.findViewById<ViewPager2>(R.id.pager).adapter = IntroPagerAdapter(introPages, this@IntroFragment)
            // A null currentPage falls back to startPage.
            view.findViewById<ViewPager2>(R.id.pager).setCurrentItem(currentPage.value ?: startPage)
            PagerDotsIndicator(
                view.findViewById<ViewPager2>(R.id.pager),
                view.findViewById<LinearLayout>(R.id.view_dots_container)
            )
            view.findViewById<ViewPager2>(R.id.pager)
                .registerOnPageChangeCallback(IntroPageCallback(this@IntroFragment))

            // The integers 0 and 1 are what IntroClickListener gets to tell next from skip, so
            // they must stay paired with these buttons.
            view.findViewById<Button>(R.id.btn_next).setOnClickListener(IntroClickListener(this@IntroFragment, 0))

            view.findViewById<Button>(R.id.btn_skip).setOnClickListener(IntroClickListener(this@IntroFragment, 1))

            // Tied to viewLifecycleOwner, so the shared observer is removed when the view is
            // destroyed. That lets the next onCreateView add it again without LiveData rejecting
            // it for being bound to a second lifecycle.
            currentPage.observe(viewLifecycleOwner, pageObserver)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the navigation setup is applied again when the fragment returns.
        // Both calls are skipped when there is no host.
        navHost?.configureNavigation(true)
        navHost?.refreshNavigation()

    }


    fun finishIntro() {
        // Saved before the host is told, so the flag is already set while the host handles the
        // finish.
        viewModel.commonSettingsRepo.hasSeenIntroScreensPref = true
        navHost?.onIntroFinished()
    }

}
