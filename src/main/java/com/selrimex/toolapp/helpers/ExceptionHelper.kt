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

}
