package com.selrimex.toolapp.helpers

import com.selrimex.toolapp.models.net_error.consent.ConsentErrorBody
import com.squareup.moshi.Moshi
import org.koin.java.KoinJavaComponent.inject

object ExceptionHelper {

  val moshi by inject<Moshi>(Moshi::class.java)

  /**
   * Built on first use, after Koin has supplied Moshi.
   */
  val consentErrorBodyAdapter by lazy {
    moshi.adapter(ConsentErrorBody::class.java)
  }

  /** This JSON as a T, or null when it is not such JSON (an empty or plain-text error body). */
  inline fun <reified T> String.fromJson(): T? = try { moshi.adapter(T::class.java).fromJson(this) } catch (e: Exception) { null }

}
