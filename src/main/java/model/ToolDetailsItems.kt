package model

import app.home.items.Item

/** The tool details' line between their sections: the shared divider row. */
val DividerItem: Item get() = app.home.items.DividerItem.Companion

/** Empty room at the end of the tool details. */
val SpacerItem: Item get() = items.SpacerItem
