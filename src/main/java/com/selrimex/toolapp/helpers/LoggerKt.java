package com.selrimex.toolapp.helpers;

import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoggerKt {
    /**
     * Bit 1 sets level 0 and bit 2 substitutes the default details block.
     */
    public static void log$default(String str, int i, Function0 function0, int i2) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        if ((i2 & 2) != 0) {
            function0 = LogNullProvider.INSTANCE;
        }
        log(str, i, function0);
    }

    /**
     * Level 1 with an Exception detail logs at debug, and level 2 with an Exception logs as a
     * warning. Everything else goes to info with the detail's toString.
     */
    public static final void log(String str, int i, Function0<? extends Object> detailsBlock) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(detailsBlock, "detailsBlock");
        // Details are skipped when running under Robolectric in non-release builds.
        Object obj = (!Intrinsics.areEqual("release", "release") && Intrinsics.areEqual(Build.DEVICE, "robolectric")) ? null : detailsBlock.invoke();
        if (i == 1) {
            boolean isException = obj instanceof Exception;
            if (isException) {
                Logger2 logger = Logger2.instance;
                Exception exception = isException ? (Exception) obj : null;
                // Outside debug or qatools the debug path returns before launching anything.
                if (!Intrinsics.areEqual("release", "debug") && !Intrinsics.areEqual("store", "qatools")) {
                    return;
                }
                Logger.INSTANCE.d(str, exception, i);
                if (Logger2.enabled) {
                    Log.d("LOGGER DEBUG", str, exception);
                }
                return;
            }
        }
        if (i == 2) {
            boolean isException = obj instanceof Exception;
            if (isException) {
                Logger2.warning$default(Logger2.instance, str, isException ? (Exception) obj : null, i, 0, 8);
                return;
            }
        }
        // Mask 8 keeps the caller's level, so a level-1 call without an Exception is sent to info
        // as level 1.
        Logger2.info$default(Logger2.instance, str, obj == null ? null : obj.toString(), i, 0, 8);
    }

    /**
     * Defaults are no message and level 3. Only levels 3 and 4 log; any other level is ignored.
     */
    public static void logThrowable$default(Throwable th, String str, int i, int i2) {
        if ((i2 & 1) != 0) {
            str = null;
        }
        if ((i2 & 2) != 0) {
            i = 3;
        }
        if (i == 3) {
            Logger2.error$default(Logger2.instance, th, str, i, 0, 8);
        } else if (i == 4) {
            Logger2.wtf$default(Logger2.instance, th, str, 0, 4);
        }
    }
}
