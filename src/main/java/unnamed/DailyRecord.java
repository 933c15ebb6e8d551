/*
 * A plain holder whose public fields stay writable after construction; FinishSaveTask builds one
 * with zero step, distance and flag for a day lacking a row, then sets isShowCongratulation to 1
 * or 0.
 */
package unnamed;

/**
 * One day's row of step_table; month is zero-based like Calendar.MONTH.
 */
public class DailyRecord {
    public int year;
    public int month;
    public int date;
    public int step;
    public int distance;
    public int isShowCongratulation;

    public DailyRecord(int year, int month, int date, int step, int distance, int isShowCongratulation) {
        this.year = year;
        this.month = month;
        this.date = date;
        this.step = step;
        this.distance = distance;
        this.isShowCongratulation = isShowCongratulation;
    }
}
