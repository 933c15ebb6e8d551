/*
 * Wraps one CourseRes, building its PhaseItem list on first read and flattening each phase's
 * schedules into one list that is used to look up a schedule by id and to pick the first
 * unfinished one.
 */
package unnamed

import abs.st.workout.course.entity.res.CourseRes

open class CourseItem(
        private val index: Int,
        val courseRes: CourseRes
) {

    private var _id = 0
    private var briefName = ""
    private val _phaseItems: MutableList<PhaseItem> = ArrayList()
    private val _exerciseItems: MutableList<Schedule> = ArrayList()
    val id: Int
        get() {
            if (_id == 0) {
                _id = courseRes.id
            }
            return _id
        }
    val phaseItems: List<PhaseItem>
        get() {
            // Built only while empty, with each PhaseItem given its position in the phase list and
            // this course as parent.
            if (_phaseItems.isEmpty()) {
                for ((index, phase) in courseRes.phase.withIndex()) {
                    _phaseItems.add(PhaseItem(index, this, phase))
                }
            }
            return _phaseItems
        }

    fun getExerciseItem(id: Int): Schedule? {
        val list = phaseItems.flatMap { it.schedules }
        for (item in list) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    val exerciseItems: List<Schedule>
        get() {
            if (_exerciseItems.isEmpty()) {
                for (phase in phaseItems) {
                    val list = phase.schedules
                    for (exItem in list) {
                        _exerciseItems.add(exItem)
                    }
                }
            }
            return _exerciseItems
        }

    /**
     * If every schedule is complete the last one is returned; with no schedules, last() throws
     * NoSuchElementException.
     */
    fun getFirstUnfinished(): Schedule {
        for (item in exerciseItems) {
            if (item.completedCount != item.totalCount) {
                return item
            }
        }
        return exerciseItems.last()
    }

}
