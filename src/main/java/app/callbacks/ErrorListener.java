/*
 * Callback that receives an integer error code along with its Throwable.
 */
package app.callbacks;

public interface ErrorListener {
    void onError(int errorCode, Throwable throwable);
}
