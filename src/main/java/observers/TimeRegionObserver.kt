/*
 * Sets the support view model's isSupported flag from each time snapshot.
 */
package observers

import androidx.lifecycle.Observer
import clock.TimeSnapshot
import com.selrimex.toolapp.ui.fragments.support.SupportPageViewModel
import java.util.Calendar

/** The support lines are open Monday to Friday, from the opening hour until 5 pm in the region's time. */
class TimeRegionObserver(private val viewModel: SupportPageViewModel, private val openingHour: Int) : Observer<TimeSnapshot> {
    override fun onChanged(value: TimeSnapshot) {
        // Calendar.MONDAY..FRIDAY covers 2..6, so weekends are excluded; the last open hour is 16,
        // so an opening hour of 8 gives 8:00 to 16:59.
        viewModel.isSupported.value = value.day in Calendar.MONDAY..Calendar.FRIDAY && value.hour in openingHour until 17
    }
}
