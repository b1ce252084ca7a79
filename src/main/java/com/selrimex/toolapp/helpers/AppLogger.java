/*
 * Each *$default method first applies its mask bits as defaults for its arguments. Then, only for
 * the debug build type or the qatools flavor, it forwards to Logger.INSTANCE, and it also writes a
 * Logcat line while enabled is true. The static info and error overloads call these methods with
 * fixed masks. The Koin fields resolve on their first getValue, so Koin must be started before
 * then.
 */
package com.selrimex.toolapp.helpers;

import android.util.Log;

import com.selrimex.toolapp.BuildConfig;
import com.selrimex.toolapp.repos.LogRepo;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import org.koin.java.KoinJavaComponent;

/**
 * Singleton whose scope and LogRepo are resolved from Koin only on first use. enabled gates only
 * the Logcat line; the coroutine is launched either way.
 */
public final class AppLogger {
    /**
     * The instance that the static overloads pass as the logger argument.
     */
    public static final AppLogger instance = new AppLogger();
    /**
     * Nothing is looked up in Koin until getValue runs.
     */
    public static final Lazy scopeLazy = KoinJavaComponent.inject(CoroutineScope.class, null, null);
    public static final Lazy logRepo = KoinJavaComponent.inject(LogRepo.class, null, null);
    /**
     * A mutable static flag; clearing it silences Logcat, while calls still reach Logger.
     */
    public static boolean enabled = true;

    /**
     * Each call goes through the Lazy, which resolves the scope once and returns the same value
     * afterwards.
     */
    public final CoroutineScope getScope() {
        return (CoroutineScope) scopeLazy.getValue();
    }

    // Logging only runs for the debug build type or the qatools flavor.
    public static void error$default(AppLogger logger, Throwable throwable, String text, int level, int unused, int mask) {
        // Bit 2 of mask drops text and bit 4 sets level 2. Callers passing mask 8 keep their own
        // level.
        String message = null;
        // Example: mask 6 clears text and sets level 2; mask 2 keeps the passed level.
        if ((mask & 2) != 0) {
            text = null;
        }
        if ((mask & 4) != 0) {
            level = 2;
        }
        // With the release build type and store flavor set in BuildConfig, this is false and
        // nothing below runs.
        if (Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "debug") || Intrinsics.areEqual(BuildConfig.FLAVOR, "qatools")) {
            Logger.INSTANCE.e(throwable, text, level);
            if (enabled) {
                // text wins over the throwable's localized message. An empty string is logged when
                // neither gives text.
                if (text == null) {
                    if (throwable != null) {
                        message = throwable.getLocalizedMessage();
                    }
                } else {
                    message = text;
                }
                Log.e("LOGGER ERROR", message == null ? "" : message, throwable);
            }
        }
    }

    /**
     * message must be non-null. Bit 2 clears the detail and bit 4 sets level 0.
     */
    public static void info$default(AppLogger logger, String message, String details, int level, int unused, int mask) {
        // Example: mask 6 clears details and sets level 0, as info(message) passes it.
        if ((mask & 2) != 0) {
            details = null;
        }
        if ((mask & 4) != 0) {
            level = 0;
        }
        // Checked after the mask step but before the build check, so a null message throws even in
        // builds that log nothing.
        Intrinsics.checkNotNullParameter(message, "message");
        if (Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "debug") || Intrinsics.areEqual(BuildConfig.FLAVOR, "qatools")) {
            Logger.INSTANCE.i(message, details, level);
            if (enabled) {
                // A null detail prints literally, e.g. "saved -- null".
                Log.i("LOGGER INFO", message + " -- " + details);
            }
        }
    }

    /**
     * Bit 2 clears the exception and bit 4 sets level 1.
     */
    public static void warning$default(AppLogger logger, String message, Exception exception, int level, int unused, int mask) {
        // Example: mask 4 keeps the exception and forces level 1.
        if ((mask & 2) != 0) {
            exception = null;
        }
        if ((mask & 4) != 0) {
            level = 1;
        }
        if (Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "debug") || Intrinsics.areEqual(BuildConfig.FLAVOR, "qatools")) {
            Logger.INSTANCE.w(message, exception, level);
            if (enabled) {
                // Log.w accepts a null throwable and then logs only the message.
                Log.w("LOGGER WARNING", message, exception);
            }
        }
    }

    /**
     * Only bit 2 of mask is read, clearing text. There is no level argument.
     */
    public static void wtf$default(AppLogger logger, Throwable throwable, String text, int unused, int mask) {
        // Declared before the build check; it stays null when neither text nor the throwable gives
        // a message.
        String message = null;
        if ((mask & 2) != 0) {
            text = null;
        }
        // Same build check as the other methods; Logger gets no level here.
        if (Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "debug") || Intrinsics.areEqual(BuildConfig.FLAVOR, "qatools")) {
            Logger.INSTANCE.wtf(throwable, text);
            if (enabled) {
                if (text == null) {
                    if (throwable != null) {
                        message = throwable.getLocalizedMessage();
                    }
                } else {
                    message = text;
                }
                Log.wtf("LOGGER WTF", message == null ? "" : message, throwable);
            }
        }
    }

    /** Kotlin callers' info(message[, details]) at level 0, and error(throwable) at level 3. */
    public static void info(String message, String details) {
        // Mask 4 sets level 0 and keeps details, so the level argument passed here is overridden
        // anyway.
        info$default(instance, message, details, 0, 0, 4);
    }

    public static void info(String message) {
        // Mask 6 is 2 | 4: details become null and the level becomes 0.
        info$default(instance, message, null, 0, 0, 6);
    }

    public static void error(Throwable throwable) {
        // Mask 2 clears text; bit 4 is not set, so the passed 3 is the level used.
        error$default(instance, throwable, null, 3, 0, 2);
    }
}
