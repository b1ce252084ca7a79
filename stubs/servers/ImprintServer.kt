// Stand-in for the imprint backend that the imprint SDK's ImprintRequest asks (GET
// <imprint.baseUrl>/imprints/<id>): serves, by imprint id, the documents it holds, which are the
// app's own offline copies in assets/imprint_cache; 404 for an id it doesn't know.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File

class ImprintServer(private val folder: File) : HttpHandler {
    fun document(imprintId: String): File? =
        COUNTRIES[imprintId]?.let { File(folder, "selrimex-legal-cache-$it.json") }?.takeIf { it.isFile }

    /** The document's version, as the backend reports it. */
    fun version(imprintId: String): String? =
        document(imprintId)?.let { (json.fromJson(it.readText()) as? Map<*, *>)?.get("version") as? String }

    override fun handle(exchange: HttpExchange) {
        val file = document(exchange.requestURI.path.substringAfter("/imprints/", "")).takeIf { exchange.requestMethod == "GET" }
        if (file == null) exchange.reply(404, "") else exchange.reply(200, file.readBytes())
    }

    private companion object {
        /** The country whose document each imprint id is: the ids that ImprintRepo asks for in a release build. */
        val COUNTRIES = ("103=at 115=au 101=be 77=ca 112=ch 104=cz 107=de 97=dk 111=es 98=fi 105=fr 114=gb " +
            "106=hu 129=ie 108=it 102=nl 99=no 116=nz 109=pl 110=pt 128=ro 100=se 113=tr 76=us")
            .split(' ').associate { it.substringBefore('=') to it.substringAfter('=') }
    }
}
