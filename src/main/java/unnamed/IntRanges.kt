/*
 * intDownTo builds a step -1 progression, so intDownTo(5, 1) runs 5, 4, 3, 2, 1 and intDownTo(1,
 * 5) is empty; the other helpers wrap Math.max, Math.min and a clamp.
 */
package unnamed

fun intDownTo(from: Int, to: Int): IntStepProgression {
    return IntStepProgression.fromClosedRange(from, to, -1)
}

inline fun intMaxOf(a: Int, b: Int): Int {
    return Math.max(a, b)
}

inline fun intMinOf(a: Int, b: Int): Int {
    return Math.min(a, b)
}

/**
 * Clamps value into the range, e.g. 15 with 0..10 gives 10; an inverted range throws.
 */
inline fun intCoerceIn(value: Int, minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (value < minimumValue) return minimumValue
    if (value > maximumValue) return maximumValue
    return value
}
