/*
 * A process-wide map that holds tools found during pairing until they are saved.
 */
package cache

import com.selrimex.toolapp.models.SelrimexTool

/** Tools found while pairing that are not saved yet, under their hash code. */
object ToolCache {
    val tools = mutableMapOf<Int, SelrimexTool>()
}
