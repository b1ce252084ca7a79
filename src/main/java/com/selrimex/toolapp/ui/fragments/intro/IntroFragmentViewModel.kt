/*
 * Holds the intro's state: five pages built lazily from string resources and bundled images, and
 * the current page index, which starts at startPage. It also exposes the settings repo so the
 * fragment can record that the intro was seen, and answers whether the current page is the last
 * one.
 */
package com.selrimex.toolapp.ui.fragments.intro

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.IntroPageModel
import com.selrimex.toolapp.repos.CommonSettingsRepo

class IntroFragmentViewModel (
  val commonSettingsRepo: CommonSettingsRepo
) : ViewModel() {

    /**
     * Nullable; isLastPage reads null as 0 and the fragment reads it as startPage.
     */
    val currentPage: MutableLiveData<Int?> = MutableLiveData(IntroFragment.startPage)

    val intro1: IntroPageModel by lazy {
        IntroPageModel(R.string.title_intro_welcome, R.string.message_intro_welcome, Uri.parse("file:///android_asset/images/intro1.jpg"))
    }
    val intro2: IntroPageModel by lazy {
        IntroPageModel(R.string.title_intro_acc_guidance, R.string.message_intro_acc_guidance, Uri.parse("file:///android_asset/images/intro2.jpg"))
    }
    val intro3: IntroPageModel by lazy {
        IntroPageModel(R.string.title_intro_first_smart, R.string.message_intro_first_smart, Uri.parse("file:///android_asset/images/intro3.jpg"))
    }
    val intro4: IntroPageModel by lazy {
        IntroPageModel(R.string.title_intro_control_monitor, R.string.message_intro_control_monitor, Uri.parse("file:///android_asset/images/intro4.jpg"))
    }
    val intro5: IntroPageModel by lazy {
        IntroPageModel(R.string.title_intro_support, R.string.message_intro_support, Uri.parse("file:///android_asset/images/intro5.jpg"))
    }

    /**
     * List order is display order; the list is built on first access.
     */
    val introPages: List<IntroPageModel> by lazy {
        listOf(
            intro1,
            intro2,
            intro3,
            intro4,
            intro5
        )
    }

    fun isLastPage(): Boolean{
        // Elvis binds tighter than ==, so null becomes 0 before the comparison. With 5 pages this
        // is true only at index 4, and null compares 4 with 0, which gives false.
        return introPages.size-1 == currentPage.value ?: 0
    }
}
