/*
 * Carries the generic List<CourseRes> type so Gson can deserialize the course list.
 */
package unnamed

import abs.st.workout.course.entity.res.CourseRes
import com.google.gson.reflect.TypeToken

class CourseListType : TypeToken<List<CourseRes>>()
