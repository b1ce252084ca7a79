/*
 * Reads the whole stream, drops blank lines, takes the first line as the header, and zips every
 * later line with it after trimming each cell. Commas are plain separators with no quoting. Cells
 * beyond the header's count are dropped by the zip.
 */
package app.catalog

import java.io.InputStream

/**
 * Reads a comma-separated file whose first line names the columns; each further line becomes a
 * map from column name to value (a missing trailing value is absent from the map).
 */
class CsvParser {
    fun <T> parseForEach(stream: InputStream, transform: (Map<String, String>) -> T): List<T> =
        stream.bufferedReader().use { reader ->
            val lines = reader.readLines().filter { it.isNotBlank() }
            // With no non-blank line at all, the whole function returns an empty list.
            val header = lines.firstOrNull()?.split(",")?.map { it.trim() } ?: return emptyList()
            lines.drop(1).map { line -> transform(header.zip(line.split(",").map { it.trim() }).toMap()) }
        }

    /** Rows the transform maps to null are left out. */
    fun <T : Any> parse(stream: InputStream, transform: (Map<String, String>) -> T?): List<T> =
        parseForEach(stream, transform).filterNotNull()
}
