/*
 * A Retrofit declaration: realm fills the URL path, policy goes in the query string as p, and the
 * rest are form fields of the POST. The response body is parsed into a LoginToken.
 */
package api

import com.selrimex.toolapp.models.LoginToken
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The sign-in service's token endpoint, which LoginRepo calls to exchange an authorization code. */
interface AuthApi {
    @FormUrlEncoded
    @POST("{realm}/oauth2/v2.0/token")
    suspend fun exchangeCode(
        @Field("code") code: String?,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String,
        @Path("realm") realm: String,
        @Query("p") policy: String,
    ): LoginToken
}
