/*
 * Compile-time constants inlined into their callers. B2C_CLIENT_ID is the same string as clientId,
 * so changing clientId changes both.
 */
package app.config

/** The sign-in service's client and tenant (placeholders for the real registration). */
object AuthConfig {
    const val clientId = "YOUR_B2C_CLIENT_ID"
    const val tenantName = "tenant.example"

    /** The client id under the name the sign-in page's request uses. */
    const val B2C_CLIENT_ID = clientId

    /** The scopes the sign-in page asks for: the id token, and a refresh token. */
    const val B2C_SCOPE = "openid offline_access"
}
