package common

import android.content.Context

/** Registered by MainModule; the support page starts the dial, SMS and mail apps from its context. */
class ContextHolder(@JvmField val context: Context)
