/*
 * Shared no-op MediaPlayer completion callback, for callers that need no completion handling.
 */
package com.selrimex.toolapp.extensions

import android.media.MediaPlayer

object NoCompletedCallback : (MediaPlayer) -> Unit {
    override fun invoke(player: MediaPlayer) {
        // Do nothing
    }
}
