package com.selrimex.toolapp.extensions;

import android.net.Uri;
import android.widget.VideoView;

import app.view.VideoCompletionListener;
import app.view.VideoPreparedListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VideoViewExtKt {
    /**
     * resId is a raw resource id. Bits of mask pick defaults: 2 leaves looping false, 4 makes
     * startCompleted true, and 8 and 16 substitute the default callbacks.
     */
    public static void load$default(VideoView videoView, int resId, boolean looping, boolean startCompleted, Function1 onFirstRender, Function1 onComplete, int mask) {
        if ((mask & 2) != 0) {
            looping = false;
        }
        if ((mask & 4) != 0) {
            startCompleted = true;
        }
        if ((mask & 8) != 0) {
            onFirstRender = NoPreparedCallback.INSTANCE;
        }
        if ((mask & 16) != 0) {
            onComplete = NoCompletedCallback.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(onFirstRender, "onFirstRender");
        Intrinsics.checkNotNullParameter(onComplete, "onComplete");
        // With startCompleted false the view starts fully transparent. It stays that way unless the prepared
        // listener changes it.
        videoView.setAlpha(startCompleted ? 1.0f : 0.0f);
        videoView.setVideoURI(Uri.parse("android.resource://" + videoView.getContext().getPackageName() + '/' + resId));
        videoView.setOnPreparedListener(new VideoPreparedListener(looping, videoView, onFirstRender));
        videoView.setOnCompletionListener(new VideoCompletionListener(onComplete));
        videoView.start();
    }
}
