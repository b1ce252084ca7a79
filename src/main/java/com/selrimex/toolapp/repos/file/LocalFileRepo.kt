package com.selrimex.toolapp.repos.file

import android.content.Context
import app.home.items.FailureResult
import app.home.items.Result
import app.home.items.SuccessResult
import files.FileRepo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException

class LocalFileRepo(private val context: Context) : FileRepo {
    override suspend fun getBinary(path: String): Result<ByteArray> {
        val deferred = CompletableDeferred<ByteArray>()
        // Only I/O failures are turned into an error result; anything else propagates
        try {
            val result = withContext(Dispatchers.IO) {
                val stream = BufferedInputStream(context.assets.open(path.removePrefix("file:///android_asset/")))
                val bytes = stream.readBytes()
                stream.close()
                bytes
            }
            deferred.complete(result)
        } catch (e: FileNotFoundException) {
            deferred.completeExceptionally(e)
        } catch (e: IOException) {
            deferred.completeExceptionally(e)
        }
        // A failure stored in the deferred is rethrown by await and returned as an FailureResult.
        return try {
            deferred.await()
                .let(::SuccessResult)
        } catch (e: Exception) {
            FailureResult(e)
        }
    }
}
