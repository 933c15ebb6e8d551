package abs.st.workout.base

/**
 * The base of the app's full screens (splash, day plan, completion, report, the paying screens):
 * BaseActivity's back handling and status bar helpers.
 */
open class ProxyActivity : BaseActivity()
