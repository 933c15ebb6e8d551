/*
 * Shows today's step count, calories, distance and progress toward a daily step objective, with a
 * bar chart of step history, and pops a congratulation dialog when the objective is met. Updates
 * arrive through StepEventBus, which is registered in initData and unregistered in onDestroy.
 * Message 2 carries a step count that refreshes the texts, the ring, the chart and the goal check.
 * Message 3 reloads a changed objective. The flags congratsShown and objectiveReached gate the
 * dialog, and the count is saved to ReportManager on destroy.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.base.MainApp
import abs.st.workout.base.BaseActivity
import abs.st.workout.view.CircleProgressBar

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.NotificationManagerCompat
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale

import unnamed.CustomDialog
import unnamed.ReportManager
import unnamed.AnalyticsEvents
import unnamed.StepEventBus
import unnamed.StepSettings
import unnamed.BackgroundRunner
import unnamed.Dispatcher
import unnamed.StepChartRenderer

/**
 * Implements the chart listener and the Dispatcher callbacks, so the event bus and the chart
 * renderer both call back into this activity.
 */
class StepMonitorActivity : BaseActivity(),
  StepChartRenderer.ChartListener,
  Dispatcher,
  View.OnClickListener {

  internal var barChart: BarChart? = null
  internal var progressBar: CircleProgressBar? = null
  internal var stepChartRenderer: StepChartRenderer? = null
  /**
   * Read from StepPrefs in initData and again on message 3, and used as the divisor in
   * computeProgress.
   */
  internal var stepObjective = 0
  private var todaySteps = 0
  /**
   * Set when the dialog is shown, or when today's stored record already has isShowCongratulation
   * == 1, so the dialog is not shown a second time.
   */
  private var congratsShown = false
  /**
   * Set only when the objective is changed to exactly todaySteps, which keeps the dialog from
   * appearing for that objective.
   */
  private var objectiveReached = false

  private var stepText: TextView? = null
  internal var stepRingText: TextView? = null
  private var calorieText: TextView? = null
  private var kiloText: TextView? = null
  private var goalText: TextView? = null
  private var goalLayout: RelativeLayout? = null
  private var goalDialog: StepObjectiveDialog? = null
  internal var toolbar: Toolbar? = null

  internal val mode = 1
  private var settings: StepSettings? = null
  private val animationDuration = 1500L
  private var progressAnimator: ValueAnimator? = null
  internal val handler = StepMonitorHandler(this, Looper.getMainLooper())
  private var notificationManager: NotificationManagerCompat? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setupViews()
    initData()
  }

  private fun setupViews() {
    setContentView(R.layout.a9)
    toolbar = findViewById(R.id.toolbar)
    setStatusBarTransparent()
    applyStatusBarPadding(toolbar!!)
    setStatusBarColor(this, resources.getColor(R.color.d9))
    setSupportActionBar(toolbar)

    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.setDisplayShowHomeEnabled(true)

    // Back and menu clicks go to separate listener classes that are given this activity.
    toolbar?.setNavigationOnClickListener(BackClickListener(this))

    toolbar?.setOnMenuItemClickListener(ToolbarMenuListener(this))

    stepText = findViewById(R.id.txt_step_value)
    calorieText = findViewById(R.id.txt_cal_value)
    kiloText = findViewById(R.id.txt_kilo_value)
    progressBar = findViewById(R.id.custom_progress)
    goalText = findViewById(R.id.txt_goal)
    stepRingText = findViewById(R.id.txt_step_ring)

    goalLayout = findViewById(R.id.ll_goal)
    goalLayout?.setOnClickListener(this)

    barChart = findViewById(R.id.bar_chart_view)
    barChart?.setBackgroundColor(Color.WHITE)
    barChart?.setDrawValueAboveBar(true)
    barChart?.setDrawBarShadow(false)
    barChart?.setGridBackgroundColor(Color.WHITE)
    barChart?.setDrawGridBackground(false)
    barChart?.setDragEnabled(true)
    barChart?.setPinchZoom(true)
    barChart?.legend?.setEnabled(false)
    barChart?.axisRight?.setEnabled(false)
    barChart?.setDescription(null)

    val xAxis = barChart?.xAxis
    xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM)
    xAxis?.setDrawGridLines(false)
    xAxis?.setTextColor(Color.GRAY)
    xAxis?.setGranularity(1f)
    xAxis?.setLabelCount(7)

    val leftAxis = barChart?.axisLeft
    // The left axis starts fixed at 0 to 500, with ten labels.
    leftAxis?.setLabelCount(10, false)
    leftAxis?.setSpaceTop(15f)
    leftAxis?.setAxisLineColor(0)
    leftAxis?.setTextColor(Color.GRAY)
    leftAxis?.setAxisMinimum(0f)
    leftAxis?.setAxisMaximum(500f)
  }

  private fun initData() {
    notificationManager = NotificationManagerCompat.from(this)
    StepEventBus.register(this)
    settings = StepSettings(this)
    stepObjective = StepPrefs.getStepObjective(this)
    // The objective text is filled from a format string that takes the objective as its argument.
    goalText?.let { it.text = String.format(getString(R.string.em), stepObjective) }

    val record = ReportManager.getInstance(this).getRecordOfDay(Calendar.getInstance())
    record?.let {
      if (it.isShowCongratulation == 1) congratsShown = true
      // The stored count is fed through the same path as live updates. stepChartRenderer is still
      // null here, so the chart render in onMessage is skipped, while the texts, the ring and the
      // goal check still run.
      onMessage(2, it.step)
    }

    stepChartRenderer = StepChartRenderer(this)
    stepChartRenderer?.setListener(this)
    loadStepData()

    // The entry source defaults to 1. Only value 2 also records whether the goal was met: 2 if
    // met, 1 if not.
    val enter = intent.getIntExtra("extra_enter", 1)
    if (enter == 2) {
      AnalyticsEvents.trackProgressClick(if (todaySteps >= stepObjective) 2 else 1)
    }
    AnalyticsEvents.trackStepDetail(enter)
  }

  private fun loadStepData() {
    // Chart data is loaded off the main thread by StepChartLoadTask.
    BackgroundRunner.execute(StepChartLoadTask(this))
  }

  private fun checkGoalReached() {
    // For example, with 6000 steps, an objective of 6000 and both flags false, the dialog shows.
    // At 5999 steps, or after either flag is set, it does not.
    val needShowDialog = todaySteps >= stepObjective && congratsShown.not() && objectiveReached.not()
    if (needShowDialog) {
      congratsShown = true
      // The finished state for today is stored before the dialog is shown, and congratsShown is
      // set first so a later update cannot open a second dialog.
      ReportManager.getInstance(MainApp.getContext()).saveFinishAsync(Calendar.getInstance(), true)
      val dialog = CustomDialog(this@StepMonitorActivity, R.layout.af)
      val tvDes = dialog.decorView.findViewById<TextView>(R.id.txt_des)!!
      tvDes.text = String.format(getString(R.string.ee), stepObjective)
      val tvObjective = dialog.decorView.findViewById<TextView>(R.id.txt_step_objective)!!
      tvObjective.text = stepObjective.toString()
      dialog.decorView.findViewById<ImageView>(R.id.img_close)!!
          .setOnClickListener(DismissClickListener(dialog))
      dialog.show()
      AnalyticsEvents.trackFinishDetailShow()
    }
  }

  private fun updateMenuIcon() {
    if (StepPrefs.isStepCounterOn(this)) {
      // In resident mode the menu icon is left to onStart, which picks it from the notification
      // permission instead. The size checks cover the case where the menu is not inflated yet.
      if (StepPrefs.residentMode != 1) {
        toolbar?.let {
          if (it.menu != null && it.menu.size() > 0) {
            it.menu.getItem(0)?.setIcon(R.drawable.f1)
          }
        }
      }

      // The ring caption and its color reflect whether the step counter is switched on.
      stepRingText?.text = getString(R.string.ew)
      stepRingText?.setTextColor(resources.getColor(R.color.db))
    } else {
      if (StepPrefs.residentMode != 1) {
        toolbar?.let {
          if (it.menu != null && it.menu.size() > 0) {
            it.menu.getItem(0)?.setIcon(R.drawable.f2)
          }
        }
      }

      stepRingText?.text = getString(R.string.ex)
      stepRingText?.setTextColor(resources.getColor(R.color.dc))
    }
  }

  override fun onStart() {
    super.onStart()
    // The ring animates from zero to the current percent, but only when there are steps to show.
    if (todaySteps > 0) startProgressAnimation()

    updateMenuIcon()

    checkGoalReached()
    if (StepPrefs.residentMode == 1) {
      if (notificationManager!!.areNotificationsEnabled().not()) {
        toolbar?.let {
          if (it.menu != null && it.menu.size() > 0) {
            it.menu.getItem(0)?.setIcon(resources.getDrawable(R.drawable.c8))
          }
        }
      } else {
        toolbar?.let {
          if (it.menu != null && it.menu.size() > 0) {
            it.menu.getItem(0)?.setIcon(resources.getDrawable(R.drawable.f9))
          }
        }
      }
    }
  }

  override fun onStop() {
    super.onStop()
    // Cancelling keeps the animator from running while the activity is not visible.
    progressAnimator?.cancel()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Persists the last known count for today when the screen is destroyed.
    ReportManager.getInstance(MainApp.getContext())
        .saveCountAsync(Calendar.getInstance(), getTodaySteps())
    StepEventBus.unregister(this)
  }

  private fun startProgressAnimation() {
    // Animates an int from 0 to the percent given by computeProgress. The update and end listeners
    // receive this activity.
    progressAnimator = ValueAnimator.ofInt(0, computeProgress(stepObjective.toDouble()))
    progressAnimator?.addUpdateListener(ProgressUpdateListener(this))
    progressAnimator?.addListener(ProgressEndListener(this))
    progressAnimator?.duration = animationDuration
    progressAnimator?.start()
  }

  /**
   * Rounds todaySteps divided by the objective to two decimals, with a dot as the separator, and
   * scales the result to a percent. For example, 4321 / 6000 = 0.72016 formats as "0.72" and
   * returns 72. The result is not capped: 9000 steps against 6000 gives 150.
   */
  internal fun computeProgress(objective: Double): Int {
    val df = DecimalFormat("#0.00")
    val otherSymbols = DecimalFormatSymbols(Locale.US)
    otherSymbols.decimalSeparator = '.'
    df.decimalFormatSymbols = otherSymbols
    val result = df.format(todaySteps / objective)
    return (java.lang.Double.parseDouble(result.replace(",", ".")
        .replace("\u221E", ".")) * 100).toInt()
  }

  override fun onClick(view: View?) {
    if (view == goalLayout) {
      if (goalDialog == null) goalDialog = StepObjectiveDialog(this)
      goalDialog?.showWithSteps(todaySteps)
      AnalyticsEvents.trackGoalSet()
    }
  }

  override fun getMessageTypes() = intArrayOf(2, 3)

  override fun onMessage(what: Int, vararg args: Any?) {
    when (what) {
      2 -> {
        // args[0] must be an Int step count, or the cast fails.
        todaySteps = args[0] as Int
        stepText?.text = todaySteps.toString()
        calorieText?.text = (StepPrefs.stepsToKcal(todaySteps)).toString()
        val df = DecimalFormat("#0.00")
        val otherSymbols = DecimalFormatSymbols(Locale.US)
        otherSymbols.decimalSeparator = '.'
        df.decimalFormatSymbols = otherSymbols
        // Distance is shown with two decimals and a dot separator, matching the format used in
        // computeProgress.
        val result = df.format(StepPrefs.toKilometers(todaySteps))
        kiloText?.text = result.replace(",", ".")
            .replace("\u221E", ".")
        progressBar?.setProgress(computeProgress(stepObjective.toDouble()))
        var reset = false
        // The optional args[1] Boolean marks a reset. It clears both flags so the dialog can show
        // again, and reloads chart data in the background instead of rendering the current chart.
        if (args.size > 1 && args[1] != null) {
          reset = args[1] as Boolean
          if (reset) {
            congratsShown = false
            objectiveReached = false
            loadStepData()
          }
        }
        val chart = barChart
        if (chart != null && reset.not()) {
          stepChartRenderer?.render(chart)
        }
        checkGoalReached()
      }
      // Handles an objective change. Below the new objective, the stored finished state and both
      // flags are cleared so the dialog can show again. At exactly the objective, the dialog is
      // suppressed. Above it, the flags are left unchanged.
      3 -> {
        val context = MainApp.getContext()
        stepObjective = StepPrefs.getStepObjective(context)
        goalText?.let { it.text = String.format(getString(R.string.em), stepObjective) }
        // The ring is re-animated from zero against the new objective.
        startProgressAnimation()
        if (todaySteps < stepObjective) {
          ReportManager.getInstance(MainApp.getContext())
              .saveFinishAsync(Calendar.getInstance(), false)
          congratsShown = false
          objectiveReached = false
        } else if (todaySteps == stepObjective) {
          objectiveReached = true
        }
      }
    }
  }

  /**
   * Also used in onDestroy to save today's count.
   */
  override fun getTodaySteps() = todaySteps

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Resident mode inflates a different menu and skips updateMenuIcon; its icon is set in
    // onStart.
    if (StepPrefs.residentMode == 1) {
      menuInflater.inflate(R.menu.a, menu)
    } else {
      menuInflater.inflate(R.menu.b, menu)
      updateMenuIcon()
    }
    return super.onCreateOptionsMenu(menu)
  }

  companion object {

    @JvmStatic
    fun start(context: Context, enterFrom: Int) {
      val intent = Intent(context, StepMonitorActivity::class.java)
      intent.putExtra("extra_enter", enterFrom)
      context.startActivity(intent)
    }
  }
}
