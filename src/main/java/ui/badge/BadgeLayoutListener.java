/*
 * Repositions a badge drawable whenever a layout change is reported, working from the host view's
 * own drawing rect rather than the callback's coordinates.
 */
package ui.badge;

import android.graphics.Rect;
import android.view.View;

/**
 * Listen to host layout change and reposition the badge
 */
public class BadgeLayoutListener implements View.OnLayoutChangeListener {
    public final BadgeAnchor anchor;

    public BadgeLayoutListener(BadgeAnchor anchor) { this.anchor = anchor; }

    @Override
    public void onLayoutChange(View parent, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Hidden hosts and anchors without a badge are skipped, so the drawable is left untouched.
        if (anchor.hostView.getVisibility() != View.VISIBLE) return;

        var host = anchor.hostView;

        if (!anchor.hasBadge()) return;

        var drawable = anchor.badgeDrawable;
        var parentRect = new Rect();

        host.getDrawingRect(parentRect);
        // The drawing rect includes the host's scroll offsets, so the bounds follow scrolled
        // content.
        drawable.setBounds(parentRect);
        drawable.updateBadgeCoordinates(host, null);
    }
}
