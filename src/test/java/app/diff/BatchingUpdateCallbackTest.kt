/*
 * Records every call that BatchingUpdateCallback passes to its ListChangeCallback as a string, so
 * the order and ranges it dispatches can be compared as one list.
 */
package app.diff

import org.junit.Assert.assertEquals
import org.junit.Test

class BatchingUpdateCallbackTest {
    /** An insert before a pending one is sent apart; overlapping changes are sent as their union. */
    @Test
    fun batchedEditsKeepTheirRanges() {
        val sent = mutableListOf<String>()
        val batch = BatchingUpdateCallback(object : ListChangeCallback {
            override fun onInserted(position: Int, count: Int) { sent += "inserted $position+$count" }
            override fun onRemoved(position: Int, count: Int) { sent += "removed $position+$count" }
            override fun onChanged(position: Int, count: Int) { sent += "changed $position+$count" }
            override fun onChangedWithPayload(position: Int, count: Int, payload: Any?) { sent += "changed $position+$count $payload" }
        })
        batch.onInserted(5, 2)
        batch.onInserted(3, 2)
        batch.onChanged(2, 3)
        // Changes over 2..4 and 3..6 overlap, so they go out as one change over 2..6, which is 5
        // items from position 2.
        batch.onChanged(3, 4)
        batch.dispatchBatch()
        assertEquals(listOf("inserted 5+2", "inserted 3+2", "changed 2+5"), sent)
    }
}
