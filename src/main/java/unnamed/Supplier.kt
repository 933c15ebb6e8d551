/*
 * A no-argument function type that returns R through call syntax.
 */
package unnamed

interface Supplier<R> {
    operator fun invoke(): R
}
