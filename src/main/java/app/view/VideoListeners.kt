/*
 * Listeners for a VideoView's player. The prepared listener installs an info listener that reveals
 * the view at the first video frame; the completion listener just forwards to its callback.
 */
package app.view

import android.media.MediaPlayer
import android.widget.VideoView

/** Sets looping and, once the first frame is drawn, shows the view and calls onFirstRender. */
class VideoPreparedListener(
    private val looping: Boolean,
    private val videoView: VideoView,
    private val onFirstRender: (MediaPlayer) -> Unit,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.isLooping = looping
        player.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Full opacity is set only now, so a view kept transparent until then shows no
                // frame before the video renders.
                videoView.alpha = 1f
                onFirstRender(player)
            }
            // Returning false marks the info as not handled.
            false
        }
    }
}

class VideoCompletionListener(private val onComplete: (MediaPlayer) -> Unit) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) = onComplete(player)
}
