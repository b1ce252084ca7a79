package app.util

import android.content.Context

/** This many dp in pixels, e.g. 10 dp at density 2.75 is 27.5 px. */
fun Float.dp(context: Context) = this * context.resources.displayMetrics.density
