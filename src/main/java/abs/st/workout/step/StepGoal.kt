package abs.st.workout.step

object StepGoal {
    /**
     * Starts at -1, outside the positive range a saved goal must have.
     */
    var steps = -1
}
