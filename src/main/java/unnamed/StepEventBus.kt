package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide message bus. Messages: 1 pay state changed, 2 steps today, 3 step goal changed,
 * 4 notification permission needed, 5 workout finished. Each is delivered on the main thread to
 * every registered subscriber whose types hold it; a subscriber registered twice gets it once.
 */
object StepEventBus {

    private val subscribers = CopyOnWriteArrayList<Dispatcher>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(dispatcher: Dispatcher) {
        subscribers.addIfAbsent(dispatcher)
    }

    fun unregister(dispatcher: Dispatcher) {
        subscribers.remove(dispatcher)
    }

    fun post(id: Int, vararg params: Any) {
        for (subscriber in subscribers) {
            if (subscriber.getMessageTypes().contains(id)) {
                mainHandler.post(InvokeRunnable(subscriber, id, params))
            }
        }
    }
}
