package com.selrimex.toolapp.extensions;

import android.net.Uri;
import android.widget.VideoView;

import app.view.VideoCompletionListener;
import app.view.VideoPreparedListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VideoViewExtKt {
    /**
     * i is a raw resource id. Bits of i2 pick defaults: 2 leaves z false, 4 makes z2 true, and 8
     * and 16 substitute the default callbacks.
     */
    public static void load$default(VideoView videoView, int i, boolean z, boolean z2, Function1 onFirstRender, Function1 onComplete, int i2) {
        if ((i2 & 2) != 0) {
            z = false;
        }
        if ((i2 & 4) != 0) {
            z2 = true;
        }
        if ((i2 & 8) != 0) {
            onFirstRender = VideoLoadCallback1.INSTANCE;
        }
        if ((i2 & 16) != 0) {
            onComplete = VideoLoadCallback2.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(onFirstRender, "onFirstRender");
        Intrinsics.checkNotNullParameter(onComplete, "onComplete");
        // With z2 false the view starts fully transparent. It stays that way unless the prepared
        // listener changes it.
        videoView.setAlpha(z2 ? 1.0f : 0.0f);
        videoView.setVideoURI(Uri.parse("android.resource://" + videoView.getContext().getPackageName() + '/' + i));
        videoView.setOnPreparedListener(new VideoPreparedListener(z, videoView, onFirstRender));
        videoView.setOnCompletionListener(new VideoCompletionListener(onComplete));
        videoView.start();
    }
}
