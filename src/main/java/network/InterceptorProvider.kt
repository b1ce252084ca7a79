/*
 * Contract for an optional client interceptor; the result is nullable, so a provider may supply
 * none.
 */
package network

import okhttp3.Interceptor

/** What a class that MainModule loads by name must be to add an interceptor to the OkHttp client. */
interface InterceptorProvider {
    fun interceptor(): Interceptor?
}
