package abs.st.workout.training

internal class DetailRefreshRunnable(private val activity: TrainingDetailActivity) : Runnable {

    /**
     * Sets the ready flag before checkLoading() so the check sees the data as loaded.
     */
    override fun run() {
        activity.dataReady = (true)
        activity.checkLoading()
    }
}
