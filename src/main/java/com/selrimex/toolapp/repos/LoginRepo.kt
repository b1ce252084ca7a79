package com.selrimex.toolapp.repos

import app.config.AuthConfig
import app.home.items.ErrorResult
import app.home.items.Result
import app.home.items.SuccessResult
import app.service.LoginService
import app.view.ViewExpandUtils
import com.selrimex.toolapp.exceptions.TokenException
import com.selrimex.toolapp.helpers.Logger2
import com.selrimex.toolapp.models.LoginToken

class LoginRepo (
    private val loginService: LoginService,
) {

    suspend fun getToken(code: String?, useTestPolicy: Boolean): Result<LoginToken> {
        return try {
            // The test flag only switches the sign-in policy; client, redirect URI and tenant stay
            // the same.
            val signInPolicy =
                if (useTestPolicy) "B2C_1A_SplitEmailVerificationAndSignup" else "B2C_1_selrimex_signInOnly"
            val token = loginService.exchangeCode(
                code = code,
                clientId = AuthConfig.clientId,
                grantType = "authorization_code",
                redirectUri = "exampleapp://app.example/signin",
                realm = AuthConfig.tenantName,
                policy = signInPolicy,
            )

            // The ?. skips formatting when a token cannot be decoded.
            Logger2.info("Received JWT Access Token", ViewExpandUtils.decodeJwt(token.accessToken)?.toString(2))
            Logger2.info("Received JWT ID Token", ViewExpandUtils.decodeJwt(token.idToken)?.toString(2))

            return SuccessResult(token)
        } catch (e: Exception) {
            return ErrorResult(TokenException.FetchError(e))
        }
    }
}
