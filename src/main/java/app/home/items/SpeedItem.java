/*
 * Value type that pairs a non-null title with a non-null image string and is compared and hashed
 * by both.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedItem {
    public final String title;
    public final String image;

    public SpeedItem(String title, String image) {
        // Both strings are checked up front, so hashCode can use them without null checks.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(image, "image");
        this.title = title;
        this.image = image;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeedItem)) {
            return false;
        }
        SpeedItem speedItem = (SpeedItem) obj;
        return Intrinsics.areEqual(this.title, speedItem.title) && Intrinsics.areEqual(this.image, speedItem.image);
    }

    public int hashCode() {
        // Title hash times 31 plus image hash; swapping title and image generally changes the
        // result.
        return (this.title.hashCode() * 31) + this.image.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SpeedItem(title=");
        sb.append(this.title);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(')');
        return sb.toString();
    }
}
