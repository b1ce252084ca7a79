package helpers

import app.home.items.Item
import com.selrimex.toolapp.models.SelrimexText
import com.selrimex.toolapp.models.SingleSelrimexText

/** The text of this string resource, resolved when it is shown. */
fun Int.asResText(): SelrimexText = SingleSelrimexText(textRes = this)

/** This text as it is; the dialogs show their texts as HTML. */
fun String.asHtmlText(): SelrimexText = SingleSelrimexText(textString = this)

/** The list rows that show this state: the one row that item builds from it. */
fun <T> T.toItems(item: (T) -> Item): List<Item> = listOf(item(this))
