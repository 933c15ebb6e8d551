package abs.st.workout.step

object StepGoal {
    /**
     * The resident mode read from the A/B configuration; -1 until it has been read.
     */
    var residentMode = -1
}
