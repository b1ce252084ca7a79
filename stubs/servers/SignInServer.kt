// Stand-in for the sign-in service (its authorize page and the token endpoint that AuthApi calls):
// no sign-in form and no signing. The authorize page signs [user] in at once and redirects back
// with a code; the token endpoint exchanges a code it issued, once, for the same client and
// redirect URI, for tokens whose id_token is JWT-shaped (an unsigned base64url JSON payload).
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID

class SignInServer : HttpHandler {
    class User(val givenName: String, val familyName: String, val email: String) {
        val id: String get() = UUID.nameUUIDFromBytes(email.toByteArray()).toString()
    }

    private class Grant(val clientId: String?, val redirectUri: String, val scope: String?, val user: User)

    val user = User("Sam", "Tester", "sam.tester@selrimex.example")
    private val grants = HashMap<String, Grant>()

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            exchange.requestMethod == "GET" && path.endsWith("/oauth2/v2.0/authorize") -> authorize(exchange, fields(exchange.requestURI.rawQuery))
            exchange.requestMethod == "POST" && path.endsWith("/oauth2/v2.0/token") ->
                token(exchange, fields(exchange.requestBody.readBytes().decodeToString()), fields(exchange.requestURI.rawQuery)["p"])
            else -> exchange.reply(404, error("not_found"))
        }
    }

    private fun authorize(exchange: HttpExchange, query: Map<String, String>) {
        val redirectUri = query["redirect_uri"]
        if (redirectUri == null || query["response_type"] != "code") return exchange.reply(400, error("invalid_request"))
        val code = UUID.randomUUID().toString()
        grants[code] = Grant(query["client_id"], redirectUri, query["scope"], user)
        val state = query["state"]?.let { "&state=" + URLEncoder.encode(it, Charsets.UTF_8) }.orEmpty()
        exchange.responseHeaders.set("Location", redirectUri + (if ('?' in redirectUri) "&" else "?") + "code=$code$state")
        exchange.reply(302, "")
    }

    private fun token(exchange: HttpExchange, form: Map<String, String>, policy: String?) {
        // A code serves once, whatever the outcome.
        val grant = form["code"]?.let { grants.remove(it) }
        if (grant == null || form["grant_type"] != "authorization_code" || grant.redirectUri != form["redirect_uri"] || grant.clientId != form["client_id"]) {
            return exchange.reply(400, error("invalid_grant"))
        }
        val now = System.currentTimeMillis() / 1000
        val claims = mapOf(
            "sub" to grant.user.id, "oid" to grant.user.id, "given_name" to grant.user.givenName, "family_name" to grant.user.familyName,
            "emails" to listOf(grant.user.email), "aud" to grant.clientId, "tfp" to policy, "iat" to now, "nbf" to now, "exp" to now + LIFETIME
        )
        exchange.reply(200, json.toJson(mapOf(
            "access_token" to jwt(claims + ("scp" to grant.scope)), "id_token" to jwt(claims), "token_type" to "Bearer",
            "not_before" to now, "id_token_expires_in" to LIFETIME, "scope" to grant.scope
        )))
    }

    private fun jwt(claims: Map<String, Any?>) =
        listOf(mapOf("alg" to "none", "typ" to "JWT"), claims).joinToString(".", postfix = ".") {
            Base64.getUrlEncoder().withoutPadding().encodeToString(json.toJson(it).toByteArray())
        }

    private fun error(code: String) = json.toJson(mapOf("error" to code))

    private companion object {
        const val LIFETIME = 3600L
    }
}
