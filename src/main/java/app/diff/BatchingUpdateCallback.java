package app.diff;

/**
 * Merges consecutive callbacks of one kind into a single range before forwarding them to target. A
 * pending batch reaches target only when a different call arrives or dispatchBatch is called, so
 * callers must call dispatchBatch after the last change.
 */
public class BatchingUpdateCallback implements ListChangeCallback {
    public final ListChangeCallback target;
    // 0: nothing pending, 1: onChanged, 2: onInserted, 3: onChangedWithPayload
    public int batchType = 0;
    public int batchStart = -1;
    public int batchCount = -1;
    public Object batchPayload = null;

    public BatchingUpdateCallback(ListChangeCallback target) {
        this.target = target;
    }

    @Override
    public void onInserted(int position, int count) {
        // Merges when position lies within or right after the pending block, so the inserted items
        // stay one run. Example: pending insert start 3 count 2, then insert at 5 count 2, gives
        // start 3 count 4; an insert at 2 is sent as its own range.
        if (batchType == 2) {
            int start = batchStart;
            if (position >= start && position <= start + batchCount) {
                batchCount += count;
                batchStart = Math.min(position, start);
                return;
            }
        }
        dispatchBatch();
        batchStart = position;
        batchCount = count;
        batchType = 2;
    }

    /**
     * Removals are never batched; any pending batch is flushed first so target sees the changes in
     * order.
     */
    @Override
    public void onRemoved(int position, int count) {
        dispatchBatch();
        target.onRemoved(position, count);
    }

    @Override
    public void onChanged(int position, int count) {
        // Merges when position falls inside or right after the pending range, into their union.
        // Example: pending start 2 count 3, then change at 3 count 4, gives start 2 count 5.
        if (batchType == 1 && position >= batchStart && position <= batchStart + batchCount) {
            batchCount = Math.max(batchStart + batchCount, position + count) - batchStart;
            batchStart = Math.min(position, batchStart);
            return;
        }
        dispatchBatch();
        batchStart = position;
        batchCount = count;
        batchType = 1;
    }

    @Override
    public void onChangedWithPayload(int position, int count, Object payload) {
        // Ranges merge only if they overlap or touch and the payload is the same object (==), not
        // merely equal.
        if (batchType == 3) {
            int rangeStart = batchStart;
            int rangeEnd = rangeStart + batchCount;
            int start = position;
            int end = position + count;
            boolean canMerge = start <= rangeEnd
                    && end >= rangeStart
                    && batchPayload == payload;
            if (canMerge) {
                // Example: pending 4..6 (start 4 count 2), then 6..9 (start 6 count 3), gives
                // start 4 count 5.
                batchStart = Math.min(start, rangeStart);
                batchCount = Math.max(rangeEnd, end) - batchStart;
                return;
            }
        }
        dispatchBatch();
        batchStart = position;
        batchCount = count;
        batchPayload = payload;
        batchType = 3;
    }

    /**
     * Resets type and payload but leaves batchStart and batchCount; the next batch overwrites them
     * before they are read.
     */
    public void dispatchBatch() {
        if (batchType == 0) {
            return;
        }
        switch (batchType) {
            case 1:
                target.onChanged(batchStart, batchCount);
                break;
            case 2:
                target.onInserted(batchStart, batchCount);
                break;
            case 3:
                target.onChangedWithPayload(batchStart, batchCount, batchPayload);
                break;
            default:
                break;
        }
        batchPayload = null;
        batchType = 0;
    }
}
