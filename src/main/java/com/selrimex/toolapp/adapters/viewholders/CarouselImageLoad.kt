/*
 * A Function0 that, on each call, builds a Coil ImageRequest for imageUrl, targets the carousel
 * holder through ImageRequestCallback and enqueues it on the app's image loader.
 */
package com.selrimex.toolapp.adapters.viewholders

import android.content.Context
import app.tool.control.ImageRequestCallback
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Deferred image load: queues a request for imageUrl whose result goes to the carousel holder
 * through ImageRequestCallback.
 */
internal class CarouselImageLoad(
    private val context: Context,
    private val imageUrl: String,
    private val callback: MaterialCarouselViewHolder,
) : Function0<Unit> {
    /**
     * Each call enqueues a fresh request; enqueue returns at once, and the result reaches the
     * target later.
     */
    override fun invoke() {
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .target(ImageRequestCallback(callback, context))
            .build()
        context.imageLoader.enqueue(request)
    }
}
