/*
 * A ConstraintLayout for a training screen that binds its child views after inflation and forwards
 * clicks on them to a TrainingActuator as ClickAction values. It builds two ConstraintLayout
 * Groups, one for the ready-phase controls and one for the play-phase controls, so that each set
 * can be shown or hidden together. Phase handlers reach the children through accessor methods
 * named by the role each view plays. Video playback goes through a VideoController that is created
 * in onFinishInflate, so bindStep and the other video methods do nothing until inflation has
 * finished.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.media.view.FixedTextureVideoView
import abs.st.workout.typeface.AppFont
import abs.st.workout.typeface.TypefaceHelper.applyFont
import abs.st.workout.view.PlayToolView
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.WorkoutStep
import unnamed.MediaResManager
import unnamed.VideoController

class TrainingActionLayout : ConstraintLayout, View.OnClickListener {

  constructor(context: Context) : super(context)
  constructor(context: Context,
      attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?,
      defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * Stays null until setActuator is called, and onClick ignores every click while it is null.
   */
  private var actuator: TrainingActuator? = null

  lateinit var readLy: Group
  lateinit var readSkip: TextView
  lateinit var readyTimer: TimerButtom
  lateinit var readNextName: TextView

  lateinit var playTools: Group
  lateinit var videoBtn: ImageView
  lateinit var soundBtn: ImageView
  lateinit var helpBtn: ImageView
  lateinit var nameTv: TextView
  lateinit var fraction: TextView
  lateinit var repeatTimer: TextView

  lateinit var previous: PlayToolView
  lateinit var next: PlayToolView
  lateinit var timerBtn: TimerButtom
  lateinit var videoView: FixedTextureVideoView
  lateinit var back: ImageView

  override fun onFinishInflate() {
    super.onFinishInflate()
    back = findViewById(R.id.back)
    fraction = findViewById(R.id.fraction)

    readNextName = findViewById(R.id.ready_next_name)
    readLy = findViewById(R.id.ready_tools_group)
    // Setting referencedIds replaces any ids declared in XML, so the ready group covers exactly
    // these four views. ready_to_go belongs to the group even though no field is bound to it.
    readLy.referencedIds = (
            listOf(
                    R.id.ready_to_go,
                    R.id.ready_next_name,
                    R.id.ready_timer,
                    R.id.read_skip
            )
    ).toIntArray()
    readyTimer = findViewById(R.id.ready_timer)
    readSkip = findViewById(R.id.read_skip)

    repeatTimer = findViewById(R.id.repeat_timer)
    nameTv = findViewById(R.id.name)
    playTools = findViewById(R.id.play_tools_group)
    // These five views toggle together as the play group. The video, sound, help and back buttons
    // and fraction belong to neither group.
    playTools.referencedIds = (
            listOf(
                    R.id.repeat_timer,
                    R.id.name,
                    R.id.previous,
                    R.id.timer_btn,
                    R.id.next
                    )
    ).toIntArray()
    previous = findViewById(R.id.previous)
    timerBtn = findViewById(R.id.timer_btn)
    next = findViewById(R.id.next)
    videoBtn = findViewById(R.id.video_btn)
    soundBtn = findViewById(R.id.sound_btn)
    helpBtn = findViewById(R.id.help_btn)

    // The layout itself is a click target, so a tap on an area no child handles reports
    // ClickAction.Layout.
    setOnClickListener(this)
    back.setOnClickListener(this)
    readSkip.setOnClickListener(this)
    videoBtn.setOnClickListener(this)
    soundBtn.setOnClickListener(this)
    helpBtn.setOnClickListener(this)
    next.setOnClickListener(this)
    timerBtn.setOnClickListener(this)
    previous.setOnClickListener(this)
    applyFont(AppFont.Anton, fraction)
    applyFont(AppFont.Anton, repeatTimer)
    // Runs last because it also uses findViewById. It assigns videoView and the controller that
    // the video methods below depend on.
    initVideoView()
  }

  fun setActuator(iActuator: TrainingActuator){
    actuator = iActuator
  }


  override fun onClick(view: View?) {
    // Clicks that arrive before setActuator are dropped, not queued.
    if(view == null || actuator == null) return
    // Each branch compares the view with a bound field by equality. A view that matches no branch
    // produces no action.
    if(view == this){
      actuator?.onAction(ClickAction.Layout)
    } else if(view == readSkip){
      actuator?.onAction(ClickAction.Skip)
    } else if( view == back ){
      actuator?.onAction(ClickAction.Back)
    } else if(view == videoBtn){
      actuator?.onAction(ClickAction.VideoBtn)
    } else if(view == soundBtn){
      actuator?.onAction(ClickAction.Sound)
    } else if(view == helpBtn){
      actuator?.onAction(ClickAction.Help)
    } else if(view == previous){
      actuator?.onAction(ClickAction.Previous)
    } else if(view == next) {
      actuator?.onAction(ClickAction.Next)
    } else if(view == timerBtn){
      actuator?.onAction(ClickAction.Timer)
    }

  }


  /**
   * The views the phase handlers set, by the part they play.
   */
  fun soundView(): ImageView = soundBtn
  /**
   * The role names differ from the field names. For example, counterView returns fraction and
   * skipView returns next, so any change to a view has to be checked under both names.
   */
  fun counterView(): TextView = fraction
  fun tipView(): Group = readLy
  fun nameView(): TextView = readNextName
  fun stageView(): Group = playTools
  fun progressView(): TimerButtom = readyTimer
  fun trainingNameView(): TextView = nameTv
  fun prevView(): PlayToolView = previous
  fun skipView(): PlayToolView = next
  fun ringView(): TimerButtom = timerBtn
  fun repsView(): TextView = repeatTimer
  /**
   * These two views are searched for in the hierarchy on every call instead of being cached.
   */
  fun toolsView(): View = findViewById(R.id.training_tools)
  fun descView(): View = findViewById(R.id.ready_to_go)

  /**
   * Null until initVideoView runs. The ?. calls make every video method a no-op before then.
   */
  private var videoController: VideoController? = null
  private fun initVideoView() {
    videoView = findViewById(R.id.video_view)

    videoController = VideoController(videoView)

  }
  fun bindStep(training: WorkoutStep) {
    // Resolves the step's mediaUri to a local path through MediaResManager, then passes that path
    // to the controller to play.
    videoController?.play(MediaResManager.instance.getLocalPath(training.mediaUri))
  }

  fun stopVideo(){
    videoController?.stop()
  }
  fun pauseVideo(){
    videoController?.pause()
  }
  fun resumeVideo(){
    videoController?.resume()
  }


  /**
   * Forwards the call to the controller's destroy. It does nothing if the controller was never
   * created.
   */
  fun destroyVideo(){
    videoController?.destroy()
  }


}
