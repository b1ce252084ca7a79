// Stand-in for the consent service (ConsentApi): keeps each posted consent per user, imprint
// document and version, and answers a user's status from what it holds, against the latest
// version of the document on the imprint backend.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class ConsentServer(private val imprints: ImprintServer) : HttpHandler {
    /** (user, imprint id) to the consented versions, in the order posted, each with its accepted flag. */
    private val consents = HashMap<Pair<String?, String?>, LinkedHashMap<String, Boolean>>()

    override fun handle(exchange: HttpExchange) = when {
        !exchange.requestURI.path.endsWith("/consent") -> exchange.reply(404, error("not found"))
        exchange.requestMethod == "GET" -> status(exchange, fields(exchange.requestURI.rawQuery))
        exchange.requestMethod == "POST" -> record(exchange, json.fromJson(exchange.requestBody.readBytes().decodeToString()) as? Map<*, *>)
        else -> exchange.reply(405, error("method not allowed"))
    }

    private fun status(exchange: HttpExchange, query: Map<String, String>) {
        val latest = query["imprintId"]?.let(imprints::version) ?: return exchange.reply(404, error("unknown imprint document"))
        val held = consents[query["userId"] to query["imprintId"]]
            ?: return exchange.reply(404, error("user has not consented to this document"))
        val version = if (latest in held) latest else held.keys.last()
        exchange.reply(200, json.toJson(mapOf(
            "consentAccepted" to held[version], "upToDate" to (version == latest), "consentedVersion" to version, "imprintLatestVersion" to latest
        )))
    }

    private fun record(exchange: HttpExchange, form: Map<*, *>?) {
        val user = form?.get("userId") as? String
        val imprintId = form?.get("imprintId") as? String
        val version = form?.get("version") as? String
        if (user == null || imprintId == null || version == null) return exchange.reply(400, error("userId, imprintId and version are required"))
        if (imprints.version(imprintId) == null) return exchange.reply(404, error("unknown imprint document"))
        val held = consents.getOrPut(user to imprintId) { LinkedHashMap() }
        if (version in held) return exchange.reply(409, error("user has already recorded consent for this version"))
        held[version] = form["consentAccepted"] != false
        exchange.reply(201, json.toJson(form))
    }

    /** The error body that ConsentErrorBody reads. */
    private fun error(message: String) = json.toJson(mapOf("error" to mapOf("message" to message)))
}
