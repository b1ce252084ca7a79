package components

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A divider line between the rows of a vertical list. */
class ItemDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
