/*
 * Splits an input into the ranges that lie between matches, as a lazy sequence of index ranges.
 * getNextMatch returns a match's start and length from a search index, or null when none is found.
 * Each match closes the current piece. The text after the last match, or after the limit is
 * reached, forms the final piece.
 */
package app.text

import java.util.NoSuchElementException

internal class RegexMatchSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> {
        return object : Iterator<IntRange> {
            private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
            private var nextItem: IntRange? = null

            // Index to start next search from
            // Either 0 .. input.length() or -1 when done
            private var nextSearchIndex = startIndex.coerceIn(0..input.length)

            // Index to start next entry from
            private var nextStartIndex = nextSearchIndex
            private var counter = 0

            @Suppress("NAME_SHADOWING")
            private fun calculateNext() {
                // Once the final piece has been emitted the search index is -1, so every later
                // call reports done.
                if (nextSearchIndex < 0) {
                    nextState = 0
                    nextItem = null
                } else {
                    // With limit 3 the third call emits the rest of the input as the last piece,
                    // so at most limit pieces result, and a limit of 0 or less sets no cap.
                    if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                        nextItem = nextStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    } else {
                        val match = getNextMatch(input, nextSearchIndex)
                        if (match == null) {
                            nextItem = nextStartIndex..input.lastIndex
                            nextSearchIndex = -1
                        } else {
                            val (index, length) = match
                            // Example: in "a,b", a match at 1 of length 1 gives 0 until 1, and if
                            // no match follows index 2 the next call emits 2..2.
                            nextItem = nextStartIndex until index
                            nextStartIndex = index + length
                            // After an empty match the next search starts one character further
                            nextSearchIndex = nextStartIndex + if (length == 0) 1 else 0
                        }
                    }
                    nextState = 1
                }
            }

            override fun next(): IntRange {
                if (nextState == -1)
                    calculateNext()

                if (nextState == 0)
                    throw NoSuchElementException()
                val result = nextItem as IntRange
                nextItem = null
                nextState = -1
                return result
            }

            override fun hasNext(): Boolean {
                if (nextState == -1)
                    calculateNext()
                return nextState == 1
            }
        }
    }
}
