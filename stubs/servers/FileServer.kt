// Stand-in for the remote host of the PDF guides that RemoteFileRepo downloads: serves the files
// it holds, those under one folder (the app's assets), by their path below it; 404 otherwise.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import java.net.URLConnection

class FileServer(root: File) : HttpHandler {
    private val root = root.canonicalFile

    override fun handle(exchange: HttpExchange) {
        val file = File(root, exchange.requestURI.path.substringAfter("/files/")).canonicalFile
        if (exchange.requestMethod != "GET" || !file.isFile || !file.path.startsWith(root.path + File.separator)) {
            exchange.reply(404, "")
        } else {
            exchange.reply(200, file.readBytes(), URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
        }
    }
}
