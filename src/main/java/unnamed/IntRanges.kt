package unnamed

fun MZhCN(from: Int, to: Int): KgASI {
    return KgASI.MZhCN(from, to, -1)
}

inline fun tOOId(a: Int, b: Int): Int {
    return Math.max(a, b)
}

inline fun VInrB(a: Int, b: Int): Int {
    return Math.min(a, b)
}

/**
 * Clamps value into the range, e.g. 15 with 0..10 gives 10; an inverted range throws.
 */
inline fun MZhCN(value: Int, minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (value < minimumValue) return minimumValue
    if (value > maximumValue) return maximumValue
    return value
}
