/*
 * Lazily builds one shared alert-date formatter, reading the default locale on first access.
 */
package com.selrimex.toolapp.extensions

import java.text.SimpleDateFormat
import java.util.Locale

val ALERT_DATE_FORMAT by lazy { SimpleDateFormat("MMM d - h:mm a", Locale.getDefault()) }
