/*
 * Opens external links with an ACTION_VIEW intent. CatalogRepository implements LinkOpener by
 * delegating open to openLink, and the type aliases expose it under other names.
 */
package catalog

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link (a store's page, a data-processing page) outside the app. */
interface LinkOpener {
    fun open(link: String)
}

class CatalogRepository(private val context: Context) : LinkOpener {
    fun openLink(link: String) {
        // NEW_TASK lets the start succeed when context is not an activity, such as the application
        // context.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun open(link: String) = openLink(link)
}

/** The names MainModule registers it under and ProfilePageFragment asks for. */
typealias CatalogProvider = CatalogRepository
typealias CatalogService = CatalogRepository

/** Registered by MainModule; nothing asks for it yet. */
class CatalogLoader(val context: Context)
