package unnamed

/**
 * Wraps an onMessage call as a Runnable; params are spread as varargs.
 */
internal class InvokeRunnable(private val target: Dispatcher, private val id: Int, private val params: Array<out Any>) : Runnable {

    override fun run() {
        target.onMessage(id, *params)
    }
}
