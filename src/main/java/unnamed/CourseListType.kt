package unnamed

import abs.st.workout.course.entity.res.CourseRes

/**
 * Its type gives Gson List<CourseRes> in loadCourseList.
 */
class CourseListType : TypeHolder<List<CourseRes>>()
