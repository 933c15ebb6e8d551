/*
 * Decides whether a workout step may be trained during an active trial, using a level copied from
 * the last report. refreshCachedLevel must run before canTrain for that level to be current;
 * otherwise the previous value, 0 at first, is used.
 */
package unnamed

object TrainingChecker {

    private var cachedLevel: Int = 0

    fun refreshCachedLevel() {
        if (isTrialActive()) {
            val reportManager = ReportManager.getInstance()
            val reports = reportManager.getReports()
            // With no reports, or outside the trial, the cached level keeps its old value.
            if (reports != null && !reports.isEmpty()) {
                val lastReport = reports[reports.size - 1]
                cachedLevel = lastReport.schedule
            }
        }
    }


    fun isTrialActive(): Boolean {
        val appData = AppDataManager.getInstance()
        return if (appData.isTrialUser()) {
            val currentAppData = AppDataManager.getInstance()
            // Trial day 16 gives true; day 17 gives false.
            currentAppData.getTrialDay() < 17
        } else {
            false
        }
    }

    fun canTrain(training: WorkoutStep): Boolean {
        if (!isTrialActive()) {
            return false
        }
        // With a cached level of 3, index 2 returns true here, while index 3 falls through to the
        // sample check.
        if (training.scheduleIndex < getCachedLevel()) {
            return true
        }
        return ReportManager.getInstance().containsSample(training)
    }

    fun getCachedLevel(): Int {
        return cachedLevel
    }
}
