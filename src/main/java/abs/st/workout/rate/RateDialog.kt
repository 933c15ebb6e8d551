/*
 * Rating dialog with five stars, a rate button, a feedback button and an animated hand hint.
 * Tapping a star selects it and all stars before it, stops the hint and makes the dialog
 * cancelable. Only five stars reveal the rate button, which opens the store page. Every exit goes
 * through dismiss, which records the show, sends the last star event and clears the handler's
 * showing flag.
 */
package abs.st.workout.rate

import abs.homeworkout.losebellyfat.fitness.burning.R

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.TextView

import com.snail.utilsdk.IntentUtils

import unnamed.AnalyticsEvents2
import unnamed.EventBuilder
import unnamed.FeedbackUtils
import unnamed.GpRateDataManager

class RateDialog(private val activity: Activity) :
    Dialog(activity, R.style.hu), View.OnClickListener {

    private var rateBean: RateBean? = null
    /**
     * Event for the most recent star tap. It is kept until dismiss, so only the final choice is
     * sent.
     */
    private var starClickEvent: EventBuilder? = null

    private var rateButton: Button
    private var feedbackButton: Button
    private var star1: View
    private var star2: View
    private var star3: View
    private var star4: View
    private var star5: View
    private var handView: View
    private var closeButton: View
    private var descText: TextView
    private var rateData: GpRateDataManager

    private var handAnimator: ObjectAnimator

    init {
        setContentView(R.layout.av)
        // Stretches the dialog to full screen width, wrapping its height.
        window!!.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        rateButton = findViewById<Button>(R.id.btn_rate)!!
        feedbackButton = findViewById<Button>(R.id.btn_feedback)!!
        star1 = findViewById<View>(R.id.star1)!!
        star2 = findViewById<View>(R.id.star2)!!
        star3 = findViewById<View>(R.id.star3)!!
        star4 = findViewById<View>(R.id.star4)!!
        star5 = findViewById<View>(R.id.star5)!!
        rateButton.setOnClickListener(this)
        feedbackButton.setOnClickListener(this)
        star1.setOnClickListener(this)
        star2.setOnClickListener(this)
        star3.setOnClickListener(this)
        star4.setOnClickListener(this)
        star5.setOnClickListener(this)

        handView = findViewById<View>(R.id.hand)!!

        closeButton = findViewById<View>(R.id.img_close)!!
        closeButton.setOnClickListener(this)
        descText = findViewById<TextView>(R.id.dialog_desc)!!
        rateData = GpRateDataManager.getInstance()

        // The hand bobs between -100 and -70 px on Y in 800 ms cycles, repeating until a star tap
        // or dismiss cancels it.
        handAnimator = ObjectAnimator.ofFloat(handView, "translationY", -100f, -70f, -100f)
        handAnimator.setDuration(800)
        handAnimator.setRepeatCount(ObjectAnimator.INFINITE)
        // Starts hidden and appears only after five stars are chosen.
        rateButton.setVisibility(View.GONE)

        // Back press cannot close the dialog until some star is tapped; the close button still
        // can.
        setCancelable(false)

    }


    override fun onClick(v: View) {
        if (v === rateButton) {
            // With fewer than five stars selected, a tap on rate does nothing.
            if (star5.isSelected) {
                IntentUtils.openUri(
                    activity,
                    "market://details?id=" + activity.packageName, true
                )
                // markReviewed runs before dismiss, whose hasReviewed check decides whether
                // recordShow is called.
                rateData.markReviewed()
                AnalyticsEvents2.rateClick()
                dismiss()
            }
        } else if (v === star1 || v === star2 || v === star3 || v === star4 || v == star5) {
            updateStars(v)
            setCancelable(true)
            // A lower rating hides the rate button and clears its tag, so a later five-star tap
            // counts as the first again.
            if (v !== star5) {
                descText.setText(R.string.ck)
                rateButton.setVisibility(View.GONE)
                rateButton.setTag(null)
                feedbackButton.setTextColor(activity.resources.getColor(R.color.ab))
            } else {
                // 第一次点击
                if (rateButton.getTag() == null) {
                    rateButton.setVisibility(View.VISIBLE)
                    descText.setText(R.string.ci)
                    feedbackButton.setTextColor(activity.resources.getColor(R.color.aa))
                }
                rateButton.setTag("")

            }
            // Maps the tapped view to a rating of 1 to 5 for analytics. The else branch cannot be
            // reached inside this branch.
            val star: Int = when (v) {
                star1 -> 1
                star2 -> 2
                star3 -> 3
                star4 -> 4
                star5 -> 5
                else -> 0
            }
            // Replaces any earlier star event, which is never sent.
            starClickEvent = AnalyticsEvents2.starClick(star)
        } else if (v === closeButton) {
            dismiss()
        } else if (v === feedbackButton) {
            FeedbackUtils.sendFeedback(activity, "feedback@workout.example")
            AnalyticsEvents2.feedbackClick()
            dismiss()
        }
    }

    /**
     * Selects the tapped star and every star before it, and deselects the rest. For example, star3
     * selects stars 1 to 3 and clears 4 and 5. The first tap also hides and stops the hand hint.
     */
    private fun updateStars(view: View) {
        handView.setVisibility(View.INVISIBLE)
        handAnimator.cancel()
        if (view === star1) {
            star1.setSelected(true)
            star2.setSelected(false)
            star3.setSelected(false)
            star4.setSelected(false)
            star5.setSelected(false)
        } else if (view === star2) {
            star1.setSelected(true)
            star2.setSelected(true)
            star3.setSelected(false)
            star4.setSelected(false)
            star5.setSelected(false)
        } else if (view === star3) {
            star1.setSelected(true)
            star2.setSelected(true)
            star3.setSelected(true)
            star4.setSelected(false)
            star5.setSelected(false)
        } else if (view === star4) {
            star1.setSelected(true)
            star2.setSelected(true)
            star3.setSelected(true)
            star4.setSelected(true)
            star5.setSelected(false)
        } else if (view === star5) {
            star1.setSelected(true)
            star2.setSelected(true)
            star3.setSelected(true)
            star4.setSelected(true)
            star5.setSelected(true)
        }
    }

    fun setRateBean(bean: RateBean) {
        this.rateBean = bean
    }


    /**
     * Does nothing if the activity is finishing. Setting the handler's showing flag makes
     * canShowRate refuse while this dialog is open.
     */
    fun showWithSource(from: String) {
        if (!activity.isFinishing) {
            super.show()
            handAnimator.start()
            AnalyticsEvents2.dialogShow(from)
            handler.setShowing(true)
        }
    }

    /**
     * Close, feedback, rate and back all end here. A show is recorded only if no review was
     * marked, the last star event is sent once and then cleared, and the showing flag is reset.
     */
    override fun dismiss() {
        super.dismiss()
        if (handAnimator.isRunning) {
            handAnimator.cancel()
        }
        if (!rateData.hasReviewed()) {
            rateData.recordShow()
        }
        starClickEvent?.send()
        starClickEvent = null
        handler.setShowing(false)
    }
}
