/*
 * Builds the support screen by inflating the layout, binding contact info and the supported flag
 * from an activity-shared view model to observers, and wiring four buttons to click listeners
 * built from this fragment and an index from 0 to 3. Office-hours text shows only for the US or
 * Canada, and a bundled asset image loads asynchronously through Coil.
 */
package com.selrimex.toolapp.ui.fragments.support

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.selrimex.toolapp.R
import app.home.items.ContactInfo
import app.view.setVisible
import kotlin.LazyThreadSafetyMode
import app.support.SupportPageClickListener
import app.support.SupportPageObserver
import coil.request.ImageRequest
import coil.Coil
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class SupportPageFragment : Fragment() {

    val viewCache = mutableMapOf<Int, View>()

    /**
     * Koin's shared view model is scoped to the host activity, so other fragments of that activity
     * get the same instance; NONE skips locking, so read it only on the main thread.
     */
    val viewModel: SupportPageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<SupportPageViewModel>()
    }

    private val contactInfoObserver: Observer<in ContactInfo> = SupportPageObserver(this, 0)

    private val supportedObserver: Observer<in Boolean> = SupportPageObserver(this, 1)

    private val imageUri = Uri.parse("file:///android_asset/images/support.jpg")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_support_page, container, false)

        // Tying these observers to viewLifecycleOwner removes them when the view is destroyed, so
        // the same observer fields can be registered again on the next onCreateView.
        viewModel.contactInfo.observe(viewLifecycleOwner, contactInfoObserver)
        viewModel.isSupported.observe(viewLifecycleOwner, supportedObserver)

        view.findViewById<Button>(R.id.btn_call_us)
            .setOnClickListener(SupportPageClickListener(this, 0))

        view.findViewById<Button>(R.id.btn_text_us)
            .setOnClickListener(SupportPageClickListener(this, 1))

        view.findViewById<Button>(R.id.btn_web_form)
            .setOnClickListener(SupportPageClickListener(this, 2))

        view.findViewById<Button>(R.id.btn_email_us)
            .setOnClickListener(SupportPageClickListener(this, 3))

        // isUsOrCanada is read once here, so a country change while this view exists does not
        // update the visibility.
        view.findViewById<TextView>(R.id.text_office_hours_header).setVisible(viewModel.isUsOrCanada)

        view.findViewById<AppCompatTextView>(R.id.text_office_hours_body).setVisible(viewModel.isUsOrCanada)

        view.findViewById<ImageView>(R.id.img_support).let {
            Coil.imageLoader(it.context).enqueue(
                ImageRequest.Builder(it.context).apply {
                    this.data(imageUri)
                    this.target(it)
                    this.crossfade(true)
                }.build()
            )
        }

        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

}
