package com.selrimex.toolapp.helpers

import android.util.Base64
import org.json.JSONObject

/** The payload (second dot-separated section) of a JSON Web Token, or null when it is not one. */
fun decodeJwt(token: String): JSONObject? =
    runCatching { JSONObject(String(Base64.decode(token.split(".")[1], Base64.URL_SAFE), Charsets.UTF_8)) }.getOrNull()
