/*
 * Holds a location service manager, obtained from the given context on first access.
 */
package com.selrimex.toolapp.helpers

import android.content.Context
import android.location.LocationManager

class LocationHelper(private val context: Context) {

    private val locationManager: LocationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

}
