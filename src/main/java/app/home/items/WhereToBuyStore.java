/*
 * Value type for one store entry that holds an image reference and a link and is compared and
 * hashed by both.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class WhereToBuyStore {
    public final String image;
    public final String link;

    public WhereToBuyStore(String image, String link) {
        this.image = image;
        this.link = link;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhereToBuyStore)) {
            return false;
        }
        WhereToBuyStore whereToBuyStore = (WhereToBuyStore) obj;
        // Null-safe comparison of the image and the link.
        return Intrinsics.areEqual(this.image, whereToBuyStore.image) && Intrinsics.areEqual(this.link, whereToBuyStore.link);
    }

    public int hashCode() {
        // Both strings are hashed directly: 31 times the image hash plus the link hash.
        return (this.image.hashCode() * 31) + this.link.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WhereToBuyStore(image=");
        sb.append(this.image);
        sb.append(", link=");
        sb.append(this.link);
        sb.append(')');
        return sb.toString();
    }
}
