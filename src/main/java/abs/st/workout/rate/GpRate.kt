package abs.st.workout.rate

// Message id that makes the handler run the rate check
val mEssagewhat = RateDialog::javaClass.hashCode()

/**
 * Single shared handler; RateDialog sets its showing flag on show and clears it on dismiss.
 */
internal val handler = RateHandler()
