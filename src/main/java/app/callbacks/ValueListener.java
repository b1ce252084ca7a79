/*
 * Callback reporting a float value tagged with an int identifier.
 */
package app.callbacks;

public interface ValueListener {

    void onValueChanged(int id, float value);

}
