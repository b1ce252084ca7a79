/*
 * Pairs a view with an optional Material badge; badgeDrawable stays mutable, and null means no
 * badge, which hasBadge checks.
 */
package ui.badge;

import android.view.View;

import com.google.android.material.badge.BadgeDrawable;

/**
 * A host view and the badge drawn over it, if it has one.
 */
public class BadgeAnchor {
    public final View hostView;
    public BadgeDrawable badgeDrawable;

    public BadgeAnchor(View hostView) { this.hostView = hostView; }

    public boolean hasBadge() { return badgeDrawable != null; }
}
