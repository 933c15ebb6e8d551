/*
 * Exposes one process-wide object for use as a synchronization monitor.
 */
package unnamed

object LockHolder {
    val lock = Any()
}
