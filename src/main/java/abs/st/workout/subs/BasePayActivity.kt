/*
 * Base for screens that react to purchase results: subscribes to StepEventBus for message type 1
 * between onCreate and onDestroy, re-queries purchases on every resume, and calls onPayFinished
 * whenever that message arrives.
 */
package abs.st.workout.subs

import abs.st.workout.base.BaseActivity
import android.os.Bundle
import unnamed.Dispatcher
import unnamed.StepEventBus

abstract class BasePayActivity : BaseActivity(), Dispatcher {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StepEventBus.register(this)
    }

    override fun onResume() {
        super.onResume()
        BillingManager.restorePurchases()
    }

    override fun onDestroy() {
        super.onDestroy()
        StepEventBus.unregister(this)
    }

    override fun getMessageTypes(): IntArray {
        return intArrayOf(1)
    }

    override fun onMessage(what: Int, vararg values: Any?) {
        if (what == 1) {
            onPayFinished()
        }
    }

    abstract fun onPayFinished()
}
