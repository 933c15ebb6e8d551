package abs.st.workout.base

/**
 * Base of the splash, day plan, complete, report and pay screens: the app's BaseActivity
 * behaviour (rate prompt on back, status bar helpers) and nothing of its own.
 */
open class ProxyActivity : BaseActivity()
