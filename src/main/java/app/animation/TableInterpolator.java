/*
 * Maps an animation fraction to an output by linear interpolation in a fixed table of samples
 * spaced evenly over [0, 1]. The constructor stores the table and the spacing between samples.
 * `getInterpolation` clamps inputs at or outside the ends to 0 and 1, then blends the two samples
 * around the input. Every mode value gives the same computation.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class TableInterpolator implements Interpolator {
    public final int mode;
    public final float step;
    public final float[] table;

    public TableInterpolator(float[] table, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
            default:
                this.table = table;
                // The step is the input distance between samples; a 5-entry table gives 0.25.
                this.step = 1.0f / (table.length - 1);
                return;
            case 1:
                this.table = table;
                this.step = 1.0f / (table.length - 1);
                return;
        }
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                if (input >= 1.0f) {
                    return 1.0f;
                }
                if (input <= 0.0f) {
                    return 0.0f;
                }
                // Linear interpolation between the two neighbouring table entries
                int index = Math.min((int) ((this.table.length - 1) * input), this.table.length - 2);
                // Example with 5 entries and input 0.6: index is (int)2.4 = 2, lt is 0.5, dt is
                // 0.4, so the result is values[2] + 0.4·(values[3] − values[2]). Capping at length
                // − 2 keeps index + 1 in range.
                float lt = index * this.step;
                float dt = (input - lt) / this.step;
                float[] values = this.table;
                return (dt * (values[index + 1] - values[index])) + values[index];
            default:
                if (input >= 1.0f) {
                    return 1.0f;
                }
                if (input <= 0.0f) {
                    return 0.0f;
                }
                int index2 = Math.min((int) ((this.table.length - 1) * input), this.table.length - 2);
                float lt2 = index2 * this.step;
                float dt2 = (input - lt2) / this.step;
                float[] values2 = this.table;
                return (dt2 * (values2[index2 + 1] - values2[index2])) + values2[index2];
        }
    }
}
