package com.selrimex.toolapp.helpers;

import android.util.Log;

import com.selrimex.toolapp.repos.LogRepo;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import org.koin.java.KoinJavaComponent;

/**
 * Singleton whose scope and LogRepo are resolved from Koin only on first use. enabled gates only
 * the Logcat line; the coroutine is launched either way.
 */
public final class Logger2 {
    public static final Logger2 instance = new Logger2();
    public static final Lazy scopeLazy = KoinJavaComponent.inject(CoroutineScope.class, null, null);
    public static final Lazy logRepo = KoinJavaComponent.inject(LogRepo.class, null, null);
    public static boolean enabled = true;

    public final CoroutineScope getScope() {
        return (CoroutineScope) scopeLazy.getValue();
    }

    // Logging only runs for the debug build type or the qatools flavor; the build values are inlined.
    public static void error$default(Logger2 logger2, Throwable th, String str, int i, int i2, int i3) {
        // Bit 2 of i3 drops str and bit 4 sets level 2. Callers passing mask 8 keep their own
        // level.
        String message = null;
        if ((i3 & 2) != 0) {
            str = null;
        }
        if ((i3 & 4) != 0) {
            i = 2;
        }
        if (Intrinsics.areEqual("release", "debug") || Intrinsics.areEqual("store", "qatools")) {
            Logger.INSTANCE.e(th, str, i);
            if (enabled) {
                // str wins over the throwable's localized message. An empty string is logged when
                // neither gives text.
                if (str == null) {
                    if (th != null) {
                        message = th.getLocalizedMessage();
                    }
                } else {
                    message = str;
                }
                Log.e("LOGGER ERROR", message == null ? "" : message, th);
            }
        }
    }

    /**
     * message must be non-null. Bit 2 clears the detail and bit 4 sets level 0.
     */
    public static void info$default(Logger2 logger2, String str, String str2, int i, int i2, int i3) {
        if ((i3 & 2) != 0) {
            str2 = null;
        }
        if ((i3 & 4) != 0) {
            i = 0;
        }
        Intrinsics.checkNotNullParameter(str, "message");
        if (Intrinsics.areEqual("release", "debug") || Intrinsics.areEqual("store", "qatools")) {
            Logger.INSTANCE.i(str, str2, i);
            if (enabled) {
                // A null detail prints literally, e.g. "saved -- null".
                Log.i("LOGGER INFO", str + " -- " + str2);
            }
        }
    }

    /**
     * Bit 2 clears the exception and bit 4 sets level 1.
     */
    public static void warning$default(Logger2 logger2, String str, Exception exc, int i, int i2, int i3) {
        if ((i3 & 2) != 0) {
            exc = null;
        }
        if ((i3 & 4) != 0) {
            i = 1;
        }
        if (Intrinsics.areEqual("release", "debug") || Intrinsics.areEqual("store", "qatools")) {
            Logger.INSTANCE.w(str, exc, i);
            if (enabled) {
                Log.w("LOGGER WARNING", str, exc);
            }
        }
    }

    /**
     * Only bit 2 of i2 is read, clearing str. There is no level argument.
     */
    public static void wtf$default(Logger2 logger2, Throwable th, String str, int i, int i2) {
        String message = null;
        if ((i2 & 2) != 0) {
            str = null;
        }
        if (Intrinsics.areEqual("release", "debug") || Intrinsics.areEqual("store", "qatools")) {
            Logger.INSTANCE.wtf(th, str);
            if (enabled) {
                if (str == null) {
                    if (th != null) {
                        message = th.getLocalizedMessage();
                    }
                } else {
                    message = str;
                }
                Log.wtf("LOGGER WTF", message == null ? "" : message, th);
            }
        }
    }

    /** Kotlin callers' info(message[, details]) at level 0, and error(throwable) at level 3. */
    public static void info(String message, String details) {
        info$default(instance, message, details, 0, 0, 4);
    }

    public static void info(String message) {
        info$default(instance, message, null, 0, 0, 6);
    }

    public static void error(Throwable throwable) {
        error$default(instance, throwable, null, 3, 0, 2);
    }
}
