/*
 * Routes log messages by level, and by whether the lazily built details are an Exception, to the
 * debug logger, Logcat or AppLogger. The $default variants fill in omitted arguments from mask
 * bits and then log. Level 1 exceptions are reported only in debug builds or the qatools flavor.
 * logThrowable$default acts only on levels 3 and 4.
 */
package com.selrimex.toolapp.helpers;

import android.os.Build;
import android.util.Log;

import com.selrimex.toolapp.BuildConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoggerKt {
    /**
     * Mask bit 1 sets level 0 and bit 2 sets the null details provider. For example, mask 3 logs
     * the message at level 0 with no details.
     */
    public static void log$default(String message, int level, Function0 detailsBlock, int mask) {
        if ((mask & 1) != 0) {
            level = 0;
        }
        if ((mask & 2) != 0) {
            detailsBlock = LogNullProvider.INSTANCE;
        }
        log(message, level, detailsBlock);
    }

    public static final void log(String message, int level, Function0<? extends Object> detailsBlock) {
        Intrinsics.checkNotNullParameter(message, "<this>");
        Intrinsics.checkNotNullParameter(detailsBlock, "detailsBlock");
        // Details are skipped when running under Robolectric in non-release builds.
        Object details = (!Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "release") && Intrinsics.areEqual(Build.DEVICE, "robolectric")) ? null : detailsBlock.invoke();
        // A level 1 call whose details are not an Exception falls through to the info call at the
        // end.
        if (level == 1) {
            boolean isException = details instanceof Exception;
            if (isException) {
                Exception exception = (Exception) details;
                // Outside debug builds and the qatools flavor, a level 1 exception is dropped, and
                // the info fallback is not reached either.
                if (!Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "debug") && !Intrinsics.areEqual(BuildConfig.FLAVOR, "qatools")) {
                    return;
                }
                Logger.INSTANCE.d(message, exception, level);
                // The Logcat copy is written only while AppLogger.enabled is set, and the Logger
                // call above runs either way.
                if (AppLogger.enabled) {
                    Log.d("LOGGER DEBUG", message, exception);
                }
                return;
            }
        }
        if (level == 2) {
            boolean isException = details instanceof Exception;
            if (isException) {
                AppLogger.warning$default(AppLogger.instance, message, (Exception) details, level, 0, 8);
                return;
            }
        }
        // This is the fallback for every other case, and the details are passed as their
        // toString() text or as null.
        AppLogger.info$default(AppLogger.instance, message, details == null ? null : details.toString(), level, 0, 8);
    }

    /**
     * Mask bit 2 sets level 3, so a call that omits the level is reported as an error.
     */
    public static void logThrowable$default(Throwable throwable, String message, int level, int mask) {
        if ((mask & 1) != 0) {
            message = null;
        }
        if ((mask & 2) != 0) {
            level = 3;
        }
        // Levels other than 3 and 4 log nothing.
        if (level == 3) {
            AppLogger.error$default(AppLogger.instance, throwable, message, level, 0, 8);
        } else if (level == 4) {
            AppLogger.wtf$default(AppLogger.instance, throwable, message, 0, 4);
        }
    }
}
