package unnamed

/**
 * A progression of Ints from [first] to [last] by [step]; [last] is the last element the step
 * reaches, not past the end. A step of 0 is rejected, since it would never end.
 */
open class IntStepProgression(start: Int, endInclusive: Int, val step: Int) {
    private val firstElement = start
    private val lastElement: Int

    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        lastElement = if (step > 0) {
            if (start >= endInclusive) endInclusive else endInclusive - mod(mod(endInclusive, step) - mod(start, step), step)
        } else {
            if (start <= endInclusive) endInclusive else endInclusive + mod(mod(start, -step) - mod(endInclusive, -step), -step)
        }
    }

    fun first(): Int = firstElement

    fun last(): Int = lastElement

    open fun isEmpty(): Boolean = if (step > 0) firstElement > lastElement else firstElement < lastElement

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntStepProgression = IntStepProgression(rangeStart, rangeEnd, step)

        private fun mod(a: Int, b: Int): Int = ((a % b) + b) % b
    }
}
