/*
 * Shared interpolator instances that animation code can reuse instead of building new ones.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
    /**
     * Each field is created once when the class loads and is read-only afterwards.
     */
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final TimeInterpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * Starts at constant speed and eases into the end.
     */
    public static final TimeInterpolator linearOutInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final TimeInterpolator standardInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
}
