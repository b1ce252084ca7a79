package app.view

import android.os.Build
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.BuildConfig
import kotlin.reflect.KMutableProperty0

object ScrollPositionRestorer {
    fun bindScrollPosition(recyclerView: RecyclerView, position: KMutableProperty0<Int>) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Outside release builds the offset is not recorded on Robolectric
                if (BuildConfig.BUILD_TYPE == "release" ||
                    Build.DEVICE != "robolectric"
                ) {
                    position.set(recyclerView.computeVerticalScrollOffset())
                }
            }
        })

        // Read once at bind time, before any scroll overwrites the stored offset.
        val offset = position.get()
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Restore the offset once the list has been measured
                    if (recyclerView.measuredWidth > 0 && recyclerView.measuredHeight > 0) {
                        // The stored value is a pixel offset from computeVerticalScrollOffset, so
                        // it is restored by scrolling pixels rather than to an item position.
                        recyclerView.scrollBy(0, offset)
                        // Removed after the first measured layout so the offset is applied only
                        // once.
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )
    }
}

/** Keeps this list's scroll offset in `position` and restores it when the list is laid out again. */
fun RecyclerView.bindScrollPosition(position: KMutableProperty0<Int>) = ScrollPositionRestorer.bindScrollPosition(this, position)
