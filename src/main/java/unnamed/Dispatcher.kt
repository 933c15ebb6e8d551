package unnamed

/**
 * A subscriber of StepEventBus: the message types it wants and what it does with one.
 */
interface Dispatcher {
    fun getMessageTypes(): IntArray

    fun onMessage(what: Int, vararg values: Any?)
}
