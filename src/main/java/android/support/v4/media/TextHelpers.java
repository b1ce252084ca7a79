package android.support.v4.media;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Outlined string steps that TaggedHolder calls: a builder that starts with a text, and the
 * lowercase comparison of a name with an already lowercased value.
 */
public final class TextHelpers {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static boolean equalsLowerCase(String name, Locale locale, String expression, String lowerCase) {
        String lowerName = name.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerName, expression);
        return Intrinsics.areEqual(lowerName, lowerCase);
    }
}
