/*
 * Steps from first toward last by step and yields nothing when step points away from last. It ends
 * after returning a value equal to last; for example, 1, 7, 3 yields 1, 4, 7, and then nextInt
 * throws NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

class IntRangeIterator(
        first: Int,
        private val last: Int,
        private val step: Int
) : IntIterator() {
    private var next = if (step > 0 && first > last || step <= 0 && first < last) last else first
    private var hasNextValue = if (step > 0) first <= last else first >= last

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            next += step
        }
        return value
    }
}
