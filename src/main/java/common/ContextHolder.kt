package common

import android.content.Context

/** Registered by MainModule; nothing asks for it yet. */
class ContextHolder(val context: Context)
