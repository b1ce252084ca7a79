package com.selrimex.toolapp.repos.file

import com.selrimex.toolapp.helpers.logThrowable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.coroutines.CompletableDeferred
import java.io.IOException

class ResponseCallback(private val result: CompletableDeferred<ByteArray>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.logThrowable()
        result.completeExceptionally(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // Completes with the body of a successful response; a missing body gives an empty array.
        // An error status, or a body that fails while it is read, fails the download.
        try {
            response.use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                result.complete(it.body?.bytes() ?: byteArrayOf())
            }
        } catch (e: IOException) {
            onFailure(call, e)
        }
    }
}
