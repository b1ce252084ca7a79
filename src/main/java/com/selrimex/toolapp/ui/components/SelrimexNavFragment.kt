/*
 * Base fragment that keeps a typed reference to its hosting activity only while attached. It can
 * take over back presses, lay loading spinners over parts of its layout, and report on view
 * creation whether the font scale counts as large. Subclasses override onBackPressed, clearViews
 * and onLargeFontChanged.
 */
package com.selrimex.toolapp.ui.components

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import hosts.StatusBarHost

open class SelrimexNavFragment<T: StatusBarHost>(private val overrideBackPresses: Boolean = false) : Fragment() {
    /**
     * The setter copies the value into host, and navHost and navigationHost read this field, so
     * all these names see one value, set in onAttach and cleared in onDetach.
     */
    var statusBarHost: T? = null
        set(value) {
            field = value
            host = value
        }

    /** The hosting activity, under the names the screens and their listeners read it by. */
    @JvmField var host: T? = null

    val navHost: T? get() = statusBarHost

    val navigationHost: T? get() = statusBarHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this fragment's lifecycle and is enabled only when
        // overrideBackPresses is true. It then consumes the back press and calls onBackPressed
        // instead of the default behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(overrideBackPresses) {
                override fun handleOnBackPressed() {
                    this@SelrimexNavFragment.onBackPressed()
                }
            })
    }

    override fun onDetach() {
        statusBarHost = null
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        statusBarHost = context as? T
    }

    open fun onBackPressed() {}

    private val loadingViews = mutableListOf<View>()

    /** Lays a spinner over the layout with this id while a page loads. */
    fun addLoadingView(parentId: Int) {
        // Does nothing when the view is not created yet or no layout with this id exists.
        val parent = view?.findViewById<ViewGroup>(parentId) ?: return
        loadingViews += ProgressBar(requireContext()).also {
            parent.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** Takes away the views that this screen laid over its layout. */
    open fun clearViews() {
        // Each spinner is removed from its current parent, and ones already detached are skipped.
        loadingViews.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        loadingViews.clear()
    }

    open fun onLargeFontChanged(largeFontChanged: Boolean) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A font scale above 1.5 counts as large, so 1.3 passes false and 2.0 passes true.
        onLargeFontChanged(resources.configuration.fontScale > 1.5)
    }
}
