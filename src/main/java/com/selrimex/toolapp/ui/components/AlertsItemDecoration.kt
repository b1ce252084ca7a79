package com.selrimex.toolapp.ui.components

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A divider line between the rows of the alerts list. */
class AlertsItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
