/*
 * Shows one intro page: inflates the page layout, reads an IntroPageModel from the "introPage"
 * argument, loads its image with a crossfade and fills the title and lead text. Without that
 * model, onCreateView returns null and the page has no view.
 */
package com.selrimex.toolapp.ui.fragments.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import coil.load
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.IntroPageModel

class IntroPageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_intro_page, container, false)
        // requireArguments throws when the fragment has no arguments bundle at all; a bundle that
        // lacks "introPage" only ends here with no view.
        val page = requireArguments().getParcelable<IntroPageModel>("introPage") ?: return null

        rootView.findViewById<ImageView>(R.id.img_intro_header).apply {
            load(page.imagePath) {
                crossfade(true)
            }
        }
         rootView.findViewById<AppCompatTextView>(R.id.txt_title).apply {
             setText(page.title)
         }
        rootView.findViewById<AppCompatTextView>(R.id.txt_lead).setText(page.description)
        return rootView
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
