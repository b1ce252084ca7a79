/*
 * Lazily yields a seed value and then repeated applications of the next function, stopping at the
 * first null. Each iterator keeps its own state and value, so the sequence can be iterated more
 * than once, and seed is called again for each iterator.
 */
package app.sequence

import java.util.NoSuchElementException

class GeneratorSequence<out T : Any>(
    private val seed: () -> T?,
    private val nextFunction: (T) -> T?
) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            private var state: Int = -2 // -2 before the first value, -1 for unknown, 0 for done, 1 for has next
            private var value: T? = null

            private fun computeNext() {
                // The previous value is non-null here, because state -1 is only reached after
                // next() has returned a non-null value.
                value = if (state == -2) seed() else nextFunction(value!!)
                state = if (value == null) 0 else 1
            }

            override fun hasNext(): Boolean {
                if (state < 0) {
                    computeNext()
                }
                return state == 1
            }

            override fun next(): T {
                if (state < 0) {
                    computeNext()
                }
                if (state == 0) {
                    throw NoSuchElementException()
                }
                val result = value as T
                state = -1  // need to compute next element
                return result
            }
        }
    }

}
