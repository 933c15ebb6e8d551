/*
 * A one-argument function type that Kotlin lambdas can implement directly.
 */
package unnamed

fun interface Callback1<P1, R> {
    operator fun invoke(p1: P1): R
}
