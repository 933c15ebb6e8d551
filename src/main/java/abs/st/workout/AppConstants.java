/*
 * Holds the application id as one shared string constant.
 */
package abs.st.workout;

public class AppConstants {
    // The application id.
    public static final String PACKAGE_NAME = "abs.homeworkout.losebellyfat.fitness.burning";
}
