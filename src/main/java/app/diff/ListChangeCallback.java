/*
 * Receiver of list range updates: inserts, removals, changes, and changes carrying a payload.
 */
package app.diff;

public interface ListChangeCallback {
    void onInserted(int position, int count);
    void onRemoved(int position, int count);
    void onChanged(int position, int count);
    void onChangedWithPayload(int position, int count, Object payload);
}
