/*
 * Callback that delivers two int values in a single call.
 */
package app.callbacks;

public interface IntPairListener {
    void onIntPair(int pair1, int pair2);
}
