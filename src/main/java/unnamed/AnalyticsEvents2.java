/*
 * Sends analytics events with fixed names through newEvent from AnalyticsEvents, chaining put
 * calls to attach parameters and ending each chain with send(). Training events share one
 * parameter set taken from a WorkoutStep: course from getStepCount(), schedule from
 * getScheduleIndex() and training from getId(), and some also add the caller's from value.
 * Reminder and notice events go through one private helper that adds the repeat days and the
 * formatted time. Every method is static and sends one event per call.
 */
package unnamed;

import abs.st.workout.base.MainApp;

public final class AnalyticsEvents2 extends AnalyticsEvents {
    public static void logAppOpen(int days) {
        newEvent("app_open").put("days", Integer.valueOf(days)).send();
    }

    public static void logSettingClick() {
        newEvent("home_setting_c").send();
    }

    public static void logHomeReportClick() {
        newEvent("home_report_c").send();
    }

    /**
     * Percent is the share of completed items in whole percent, truncated toward zero, and a
     * schedule that isDone() reports 0. For example, 3 completed of 8 gives 3 / 8 * 100 = 37.5,
     * which is sent as 37.
     */
    public static void logHomeSchedule(Schedule schedule) {
        int percent;
        if (schedule.isDone()) {
            percent = 0;
        } else {
            // Casting the count to double before dividing keeps the fraction, since int division
            // would give 0 for any partial schedule. A total of 0 gives NaN, which the int cast
            // turns into 0, or Infinity when some are completed, which becomes Integer.MAX_VALUE.
            percent = (int) ((double) schedule.getCompletedCount() / schedule.getTotalCount() * 100.0d);
        }
        // The course id here comes from the schedule's course resource, not from a WorkoutStep as
        // in the training events.
        newEvent("home_schedule_c").put("course", Integer.valueOf(schedule.getCourse().getCourseRes().getId())).put("schedule", Integer.valueOf(schedule.getId())).put("percent", Integer.valueOf(percent)).send();
    }

    public static void trackWorkoutClick(WorkoutStep training) {
        newEvent("training_list_c").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    /**
     * The from value is sent unchanged alongside the three training ids.
     */
    public static void logTrainingDetail(WorkoutStep training, int from) {
        newEvent("training_detail_f").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).put("from", Integer.valueOf(from)).send();
    }

    public static void logTrainingStart(WorkoutStep training, int from) {
        newEvent("training_start_c").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).put("from", Integer.valueOf(from)).send();
    }

    public static void trackReminderEnabled(Reminder reminder) {
        logAlarmEvent("setting_alarm_open", reminder);
    }

    public static void logReminderSaved(Reminder reminder) {
        logAlarmEvent("setting_alarm_save", reminder);
    }

    /**
     * Every reminder and notice event shares this payload: week is the repeat rule joined with
     * commas, and time is the reminder's time formatted with the application context. Any
     * exception while building or sending is printed and dropped, so it never reaches the caller
     * and that event is not sent.
     */
    private static void logAlarmEvent(String event, Reminder reminder) {
        try {
            newEvent(event).put("week", reminder.getRepeatRule().join(false, ",")).put("time", reminder.formatTime(MainApp.getContext())).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackReminderDelete() {
        newEvent("setting_alarm_delete").send();
    }

    public static void trackFeedbackClick() {
        newEvent("setting_feedback_c").send();
    }

    public static void trackPrivacyClick() {
        newEvent("setting_private_c").send();
    }

    public static void trackRateClick() {
        newEvent("setting_rate_c").send();
    }

    public static void logWeekReportShow() {
        newEvent("report_week_s").send();
    }

    public static void logReportClick() {
        newEvent("report_date_c").send();
    }

    public static void logWorkoutReadyShow() {
        newEvent("workout_ready_f").send();
    }

    public static void logWorkoutReadySkip() {
        newEvent("workout_ready_skip").send();
    }

    public static void logTrainingVoiceClick() {
        newEvent("workout_training_voice_c").send();
    }

    /**
     * Uses the same three training keys as the list and detail events, so the steps of one workout
     * can be matched across events.
     */
    public static void logWorkoutTrainingDetail(WorkoutStep training) {
        newEvent("workout_training_detail_c").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    public static void logTrainingOverAuto(WorkoutStep training) {
        newEvent("workout_training_over_auto").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    public static void logTrainingNext(WorkoutStep training) {
        newEvent("workout_training_next").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    public static void logTrainingPrevious(WorkoutStep training) {
        newEvent("workout_training_previous").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    public static void logTrainingOverClick(WorkoutStep training) {
        newEvent("workout_training_over_c").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    /**
     * No training ids are attached here, unlike logRestPrenext.
     */
    public static void logRestAddTen() {
        newEvent("workout_rest_addten").send();
    }

    public static void logRestPrenext(WorkoutStep training) {
        newEvent("workout_rest_prenext").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    public static void logRestSkip() {
        newEvent("workout_rest_skip").send();
    }

    public static void logQuitShow() {
        newEvent("workout_quit_f").send();
    }

    public static void logQuitYes(WorkoutStep training) {
        newEvent("workout_quit_yes").put("course", Integer.valueOf(training.getStepCount())).put("schedule", Integer.valueOf(training.getScheduleIndex())).put("training", Integer.valueOf(training.getId())).send();
    }

    public static void logQuitNo() {
        newEvent("workout_quit_no").send();
    }

    public static void logWorkoutDoneShow() {
        newEvent("workout_done_f").send();
    }

    public static void logWorkoutDoneClose() {
        newEvent("workout_done_close").send();
    }

    /**
     * Notice events reuse the reminder payload, so they carry the same week and time keys as the
     * alarm-setting events.
     */
    public static void logNoticeShow(Reminder reminder) {
        logAlarmEvent("notice_f", reminder);
    }

    public static void logNoticeClick(Reminder reminder) {
        logAlarmEvent("notice_c", reminder);
    }

    public static void logNoticeClose() {
        newEvent("notice_close").send();
    }

    /**
     * The three no-ad events carry no parameters, so only their names tell them apart.
     */
    public static void logSetNoAdClick() {
        newEvent("set_no_ad_c").send();
    }

    public static void logRestNoAdShow() {
        newEvent("rest_no_ad_f").send();
    }

    public static void logBuyNoAdClick() {
        newEvent("buy_no_ad_c").send();
    }
}
