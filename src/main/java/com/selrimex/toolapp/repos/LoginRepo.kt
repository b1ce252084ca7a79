/*
 * Exchanges an authorization code for a LoginToken through the auth API, picking one of two
 * sign-in policies by a flag. On success it logs the decoded access and ID tokens and returns a
 * SuccessResult. Any exception along the way becomes a FailureResult wrapping
 * TokenException.FetchError.
 */
package com.selrimex.toolapp.repos

import app.config.AuthConfig
import app.home.items.FailureResult
import app.home.items.Result
import app.home.items.SuccessResult
import api.AuthApi
import com.selrimex.toolapp.exceptions.TokenException
import com.selrimex.toolapp.helpers.AppLogger
import com.selrimex.toolapp.helpers.decodeJwt
import com.selrimex.toolapp.models.LoginToken

class LoginRepo (
    private val loginService: AuthApi,
) {

    /**
     * The code is forwarded as given, even when null; the API call decides how to handle it.
     */
    suspend fun getToken(code: String?, useTestPolicy: Boolean): Result<LoginToken> {
        return try {
            val signInPolicy =
                if (useTestPolicy) "B2C_1A_SplitEmailVerificationAndSignup" else "B2C_1_selrimex_signInOnly"
            val token = loginService.exchangeCode(
                code = code,
                clientId = AuthConfig.clientId,
                grantType = "authorization_code",
                redirectUri = "toolapp8260://app.example/signin",
                realm = AuthConfig.tenantName,
                policy = signInPolicy,
            )

            // When decoding yields null, the entry is logged with a null body rather than failing
            // the login.
            AppLogger.info("Received JWT Access Token", decodeJwt(token.accessToken)?.toString(2))
            AppLogger.info("Received JWT ID Token", decodeJwt(token.idToken)?.toString(2))

            return SuccessResult(token)
        } catch (e: Exception) {
            // This also catches errors raised by the token logging above, so a logging failure
            // turns a received token into a failure result.
            return FailureResult(TokenException.FetchError(e))
        }
    }
}
