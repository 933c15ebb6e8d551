/*
 * Runnable that marks the detail activity's data as ready and then asks it to check loading.
 */
package abs.st.workout.training

internal class DetailRefreshRunnable(private val activity: TrainingDetailActivity) : Runnable {

    override fun run() {
        TrainingDetailActivity.setDataReady(activity, true)
        TrainingDetailActivity.checkLoading(activity)
    }
}
