/*
 * Builds a LiveData clock for a region by launching a loop in the caller's scope that posts the
 * hour, minute and weekday once a second until that scope is cancelled. Each call starts its own
 * loop.
 */
package com.selrimex.toolapp.repos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selrimex.toolapp.models.time.TimeRegion
import clock.TimeSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

class TimeRepo {
    fun observeTimeInRegion(parentScope: CoroutineScope, region: TimeRegion): LiveData<TimeSnapshot> {
        val outputLive = MutableLiveData<TimeSnapshot>()
        parentScope.launch {
            while(isActive){
                // A fresh calendar is built per tick in the region's zone, and an unrecognised
                // zoneId falls back to GMT. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                val cal = GregorianCalendar(TimeZone.getTimeZone(region.zoneId))
                cal.time = Date()
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                val day = cal.get(Calendar.DAY_OF_WEEK)
                outputLive.postValue(TimeSnapshot(hour, minute, day))
                delay(1000)
            }
        }
        return outputLive
    }
}
