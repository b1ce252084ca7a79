package androidx.recyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class DiffTextUtils {

    /** Plain string concatenation "prefix + value". */
    public static String concatValue(String prefix, Object value) {
        // A null value becomes the text "null", as with any Java string concatenation.
        return prefix + value;
    }

    /** Appends a description of the view to the builder and returns the builder's text. */
    public static String appendViewText(RecyclerView view, StringBuilder sb) {
        // The returned text includes whatever sb held before this call.
        sb.append(view.exceptionLabel());
        return sb.toString();
    }
}
