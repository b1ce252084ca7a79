/*
 * Blends two packed ARGB colours for animators, mixing red, green and blue in linear light and
 * alpha directly.
 */
package app.animation;

import android.animation.TypeEvaluator;
import com.google.android.material.math.MathUtils;

public class GammaArgbEvaluator implements TypeEvaluator {
    public static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

    // Interpolates the colour channels in linear space (gamma 2.2) and converts the result back
    @Override
    public Object evaluate(float fraction, Object startObject, Object endObject) {
        Integer startValue = (Integer) startObject;
        Integer endValue = (Integer) endObject;
        int startInt = startValue;
        // Alpha is taken linearly and is not raised to 2.2 like the colour channels.
        float startA = ((startInt >> 24) & 255) / 255.0f;
        int endInt = endValue;
        float startR = (float) Math.pow(((startInt >> 16) & 255) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((startInt >> 8) & 255) / 255.0f, 2.2d);
        float startB = (float) Math.pow((startInt & 255) / 255.0f, 2.2d);
        float endR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2d);
        float endG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2d);
        float endB = (float) Math.pow((endInt & 255) / 255.0f, 2.2d);
        float alpha = MathUtils.lerp(startA, ((endInt >> 24) & 255) / 255.0f, fraction);
        float red = MathUtils.lerp(startR, endR, fraction);
        float green = MathUtils.lerp(startG, endG, fraction);
        float blue = MathUtils.lerp(startB, endB, fraction);
        // The exponent is 1/2.2 and undoes the earlier power; halfway between black and white
        // gives 0.5 linear, about 0.73 after this, so 186 instead of 128.
        float redValue = (float) Math.pow(red, 0.45454545454545453d) * 255.0f;
        float greenValue = (float) Math.pow(green, 0.45454545454545453d) * 255.0f;
        float blueValue = (float) Math.pow(blue, 0.45454545454545453d) * 255.0f;
        int alphaBits = Math.round(alpha * 255.0f) << 24;
        // Packs the rounded channels back as alpha in the top byte, then red, green and blue.
        int colorBits = Math.round(redValue) << 16 | alphaBits | Math.round(greenValue) << 8;
        return Math.round(blueValue) | colorBits;
    }
}
