/*
 * A closed integer range with step 1, where every empty range equals every other empty range and
 * hashes to -1.
 */
package unnamed

class IntClosedRange(start: Int, endInclusive: Int) : IntStepProgression(start, endInclusive, 1) {

    fun start(): Int? = first()
    fun endInclusive(): Int? = last()

    /**
     * Empty when first() exceeds last(), as in EMPTY (1, 0).
     */
    override fun isEmpty(): Boolean = first() > last()

    override fun equals(other: Any?): Boolean = other is IntClosedRange && (isEmpty() && other.isEmpty() || first() == other.first() && last() == other.last())
    /**
     * For a non-empty range such as 2..5, the hash is 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first() + last())
    override fun toString(): String = "${first()}..${last()}"

    companion object {
        private val EMPTY = IntClosedRange(1, 0)
    }
}
