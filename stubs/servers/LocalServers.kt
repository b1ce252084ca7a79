// Stand-in for the app's servers, which can't be reached from here: one HTTP server on loopback
// (the JDK's com.sun.net.httpserver) carrying the sign-in service, the consent service, the imprint
// backend and a file server, each under its own path, with the app's base-URL settings pointed at
// them. The start command and the tests start it; the app's code does not.
package servers

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class LocalServers private constructor(private val http: HttpServer, assets: File) {
    val baseUrl = "http://127.0.0.1:${http.address.port}/"
    val signIn = SignInServer()
    val imprint = ImprintServer(File(assets, "imprint_cache"))
    val consent = ConsentServer(imprint)
    val files = FileServer(assets)

    // Each service's path is also its setting's name: auth.baseUrl, consent.baseUrl, imprint.baseUrl, files.baseUrl.
    private val services = mapOf("auth" to signIn, "consent" to consent, "imprint" to imprint, "files" to files)

    init {
        services.forEach { (name, handler) ->
            http.createContext("/$name/", handler)
            System.setProperty("$name.baseUrl", "$baseUrl$name/")
        }
        System.setProperty(AUTHORIZE_URL, "${baseUrl}auth/tenant.example/oauth2/v2.0/authorize")
        http.start()
    }

    /** Stops the server and clears the settings, so the app's own URLs apply again. */
    fun stop() {
        http.stop(0)
        (services.keys.map { "$it.baseUrl" } + AUTHORIZE_URL).forEach(System::clearProperty)
    }

    companion object {
        const val AUTHORIZE_URL = "auth.authorizeUrl"

        /** Starts the servers on [port] of 127.0.0.1 (0: a free one), with the app's assets in [assets]. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, assets: File = File("src/main/assets")): LocalServers =
            LocalServers(HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0), assets)
    }
}

internal val json = Moshi.Builder().build().adapter(Any::class.java)

/** The fields of a query string or a form body. */
internal fun fields(encoded: String?): Map<String, String> =
    encoded.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }

internal fun HttpExchange.reply(code: Int, body: ByteArray, type: String = "application/json; charset=utf-8") {
    responseHeaders.set("Content-Type", type)
    sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
    responseBody.use { it.write(body) }
}

internal fun HttpExchange.reply(code: Int, body: String) = reply(code, body.toByteArray())
