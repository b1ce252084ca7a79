/*
 * Node in a chain of navigation steps: a direction plus an optional next leaf. Equality and
 * hashing recurse down the chain.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationLeaf {
    public final androidx.navigation.NavDirections direction;
    /**
     * Mutable, so a following step can be attached after construction; null ends the chain.
     */
    public NavigationLeaf leaf;

    // Bit 2 of the mask leaves the leaf out, so it starts out empty.
    public NavigationLeaf(androidx.navigation.NavDirections direction, NavigationLeaf leaf, int mask) {
        this.direction = direction;
        // Mask 2 or 3 gives a null leaf even when one is passed, while mask 0 or 1 keeps the
        // argument.
        this.leaf = (mask & 2) != 0 ? null : leaf;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigationLeaf)) {
            return false;
        }
        NavigationLeaf navigationLeaf = (NavigationLeaf) obj;
        return Intrinsics.areEqual(this.direction, navigationLeaf.direction) && Intrinsics.areEqual(this.leaf, navigationLeaf.leaf);
    }

    public int hashCode() {
        // The direction is hashed directly and the next leaf recursively, so the cost grows with
        // the chain length; the last leaf adds 0.
        int hashCode = this.direction.hashCode() * 31;
        NavigationLeaf navigationLeaf = this.leaf;
        return hashCode + (navigationLeaf == null ? 0 : navigationLeaf.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationLeaf(direction=");
        sb.append(this.direction);
        sb.append(", leaf=");
        sb.append(this.leaf);
        sb.append(')');
        return sb.toString();
    }
}
