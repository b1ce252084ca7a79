package location

import android.location.Geocoder
import com.selrimex.toolapp.helpers.LocationHelper

/** Registered by ReposModule with the LocationHelper and Geocoder of MainModule; nothing asks for it yet. */
class LocationRepo(val locationHelper: LocationHelper, val geocoder: Geocoder)
