/*
 * Keeps one shared in-memory copy of the training and course catalogues, parsed from cached JSON
 * text. Both load and reload parse the training entries into an id-keyed map and then rebuild the
 * CourseItem list from the course array; until one of them runs, every lookup returns null. An
 * empty read, or course JSON that fails to parse or holds no entries, leaves the earlier data in
 * place.
 */
package unnamed

import abs.st.workout.base.MainApp
import abs.st.workout.course.entity.res.CourseRes
import abs.st.workout.course.entity.res.TrainingRes
import android.text.TextUtils
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.snail.utilsdk.LogUtils

class CourseResManager private constructor() {

    companion object {
        const val KEY_COURSE_ID = "course_id"
        const val KEY_SCHEDULE_ID = "schedule_id"
        const val KEY_TRAINING_ID = "training_id"

        @JvmStatic
        val instance = Holder.instance
    }

    private object Holder {
        val instance = CourseResManager()
    }

    private val tag = "CourseResDataMgr"
    /**
     * Null until training JSON that is an array has been parsed; keys are TrainingRes ids.
     */
    private var trainingById: SparseArray<TrainingRes>? = null
    private var courseItems: MutableList<CourseItem>? = null

    fun load() {
        loadTrainingData()
        loadCourseList()
    }

    private fun loadTrainingData() {
        val trainingData = CacheFileUtils.read(MainApp.getContext(), "t")
        if (TextUtils.isEmpty(trainingData)) {
            if (LogUtils.isDebug()) {
                LogUtils.d(tag, "initTrainingData: get training file failed")
            }
            return
        }
        try {
            val dataJson = JsonParser().parse(trainingData)
            val data = if (dataJson.isJsonArray()) dataJson.getAsJsonArray() else null
            if (data != null) {
                val count = data.size()
                // A fresh map replaces the old one before parsing, so an exception partway through
                // leaves only the entries read so far; a repeated id keeps the later entry.
                trainingById = SparseArray(count)
                val gson = Gson()
                for (i in 0 until count) {
                    val training = gson.fromJson(data.get(i), TrainingRes::class.java)
                    if (training != null) {
                        trainingById!!.put(training.id, training)
                    }
                }
            }
        } catch (e: Exception) {
            if (LogUtils.isDebug()) {
                e.printStackTrace()
                LogUtils.d(tag, "initTrainingData: parser training data exception")
            }
        }
    }

    private fun loadCourseList() {
        val courseData = CacheFileUtils.read(MainApp.getContext(), "c")
        if (TextUtils.isEmpty(courseData)) {
            if (LogUtils.isDebug()) {
                LogUtils.d(tag, "initCourseList: get course file failed")
            }
            return
        }

        try {
            val list: List<CourseRes> = GsonBuilder().create().fromJson(courseData, CourseListType().type)
            if (LogUtils.isDebug()) {
                LogUtils.d(tag, "initCourseList: " + list.size)
            }
            if (list.isNotEmpty()) {
                buildCourseItems(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reuses the existing list after clearing it, and gives each CourseItem its position in the
     * parsed array.
     */
    private fun buildCourseItems(courses: List<CourseRes>) {
        if (courseItems == null) {
            courseItems = ArrayList()
        } else {
            courseItems!!.clear()
        }

        for ((index, course) in courses.withIndex()) {
            courseItems!!.add(CourseItem(index, course))
        }

        if (LogUtils.isDebug()) {
            LogUtils.d(tag, "setTrainingData: " + courseItems?.size)
        }
    }

    fun getTraining(id: Int): TrainingRes? {
        // Null when nothing is loaded or the id is absent; otherwise returns copy() of the stored
        // entry rather than the entry itself.
        return trainingById?.get(id)?.copy()
    }

    fun findCourseItemById(id: Int): CourseItem? {
        // Returns null when the course list was never built; otherwise returns the first item
        // whose id matches.
        for (item in courseItems ?: return null) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    fun reload() {
        loadTrainingData()
        loadCourseList()
    }

}
