/*
 * Keeps the paints and path used to draw shadows, with the colours derived from one base colour
 * through setBaseColor.
 */
package app.ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/**
 * Holds the paints, path and colours used for drawing shadows.
 */
public class ShadowRenderer {
    public final Paint shadowPaint;
    public final Paint backupPaint;
    public final Path path = new Path();
    public Paint backgroundPaint = new Paint();
    public final Paint ambientPaint = new Paint();

    /**
     * The stop arrays give gradient positions from 0 to 1 for three- and four-colour gradients;
     * the colour arrays start zeroed and are static, so all instances share them.
     */
    public static final int[] shadowColors3 = new int[3];
    public static final float[] shadowStops3 = new float[] {0f, 0.5f, 1f};
    public static final int[] shadowColors4 = new int[4];
    public static final float[] shadowStops4 = new float[] {0f, 0f, 0.5f, 1f};

    public int ambientAlpha;
    public int spotAlpha;
    public int spotAlphaLow;

    public ShadowRenderer() {
        // setBaseColor can run before shadowPaint is assigned because it only touches
        // ambientPaint, which the field initialisers have already created.
        setBaseColor(Color.BLACK);

        backgroundPaint.setColor(Color.TRANSPARENT);

        shadowPaint = new Paint(Paint.DITHER_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        // backupPaint copies shadowPaint after the fill style is set, so it also dithers and
        // fills.
        backupPaint = new Paint(shadowPaint);
    }

    public void setBaseColor(int baseColor) {

        // Derives the shadow colours from the base colour with decreasing alpha.
        // The default base colour is black.

        ambientAlpha = ColorUtils.setAlphaComponent(baseColor, 68);
        spotAlpha = ColorUtils.setAlphaComponent(baseColor, 20);
        spotAlphaLow = ColorUtils.setAlphaComponent(baseColor, 0);

        // Only the ambient colour is pushed into a paint; with black it becomes 0x44000000.
        ambientPaint.setColor(ambientAlpha);
    }
}
