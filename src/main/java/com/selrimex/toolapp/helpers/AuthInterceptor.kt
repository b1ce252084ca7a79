/*
 * Adds the stored login access token as a Bearer Authorization header to each outgoing OkHttp
 * request, and passes the request on unchanged when no local token exists.
 */
package com.selrimex.toolapp.helpers

import com.selrimex.toolapp.repos.TokenRepo
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(
  private val loginTokenRepo: TokenRepo
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    // runBlocking holds the OkHttp thread until the suspending token lookup returns, because
    // intercept must return its Response synchronously.
    val token = runBlocking {
      loginTokenRepo.getLocalToken()?.accessToken
    }
    val request =
      if (token != null) {
        val original = chain.request()
        val builder = original.newBuilder()
          .url(original.url)
          .addHeader("Authorization", "Bearer $token")
          .method(original.method, original.body)

        builder.build()
      } else {
        chain.request()
      }
    return chain.proceed(request)
  }

}
