package com.selrimex.toolapp.repos.file

import app.home.items.FailureResult
import app.home.items.Result
import app.home.items.SuccessResult
import files.FileRepo
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.coroutines.CompletableDeferred

class RemoteFileRepo(private val client: OkHttpClient) : FileRepo {
    override suspend fun getBinary(url: String): Result<ByteArray> {
        val result = CompletableDeferred<ByteArray>()
        return try {
            Request.Builder()
                .method("GET", null)
                .url(url)
                .build()
                .let(client::newCall)
                .enqueue(ResponseCallback(result))
            // Suspends until the callback completes the deferred; a network failure is rethrown
            // here and returned as an FailureResult.
            SuccessResult(result.await())
        } catch (e: Exception) {
            FailureResult(e)
        }
    }
}
