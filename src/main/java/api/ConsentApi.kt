/*
 * Both calls are returned unexecuted, so the caller decides whether to run them synchronously or
 * enqueue them. Both go to the same consent path and are told apart by GET and POST.
 */
package api

import com.selrimex.toolapp.models.ConsentForm
import com.selrimex.toolapp.models.ConsentHolder
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The consent service: a user's consent status for an imprint document, and posting a consent. */
interface ConsentApi {
    @GET("consent")
    fun getConsentStatus(@Query("userId") userId: String, @Query("imprintId") imprintId: String): Call<ConsentHolder>

    @POST("consent")
    fun postConsent(@Body consent: ConsentForm): Call<ResponseBody>
}
