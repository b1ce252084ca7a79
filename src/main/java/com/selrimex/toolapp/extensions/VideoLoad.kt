package com.selrimex.toolapp.extensions

import android.media.MediaPlayer
import android.widget.VideoView

/** Plays the raw video resource in this view (see VideoViewExtKt.load$default). */
fun VideoView.load(
    resId: Int,
    looping: Boolean = false,
    startCompleted: Boolean = true,
    onPrepared: (MediaPlayer) -> Unit = NoPreparedCallback,
    onCompleted: (MediaPlayer) -> Unit = NoCompletedCallback,
) = VideoViewExtKt.`load$default`(this, resId, looping, startCompleted, onPrepared, onCompleted, 0)
