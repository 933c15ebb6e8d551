package unnamed

/**
 * A progression of Ints from [MZhCN] to [tOOId] by [step]; [tOOId] is the last element the step
 * reaches, not past the end. A step of 0 is rejected, since it would never end.
 */
open class KgASI(start: Int, endInclusive: Int, val step: Int) {
    private val first = start
    private val last: Int

    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        last = if (step > 0) {
            if (start >= endInclusive) endInclusive else endInclusive - mod(mod(endInclusive, step) - mod(start, step), step)
        } else {
            if (start <= endInclusive) endInclusive else endInclusive + mod(mod(start, -step) - mod(endInclusive, -step), -step)
        }
    }

    fun MZhCN(): Int = first

    fun tOOId(): Int = last

    open fun aRRZD(): Boolean = if (step > 0) first > last else first < last

    companion object {
        fun MZhCN(rangeStart: Int, rangeEnd: Int, step: Int): KgASI = KgASI(rangeStart, rangeEnd, step)

        private fun mod(a: Int, b: Int): Int = ((a % b) + b) % b
    }
}
