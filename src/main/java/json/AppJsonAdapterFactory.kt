package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Moshi adapters for the app's Kotlin classes (constructor parameters, defaults, @Json names). */
class AppJsonAdapterFactory : JsonAdapter.Factory by KotlinJsonAdapterFactory()
