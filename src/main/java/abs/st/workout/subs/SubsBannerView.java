/*
 * Banner that records its show time, resets the show count to zero and logs a show event whenever
 * it is attached. A click on its pay button starts a subscription purchase through BillingManager.
 */
package abs.st.workout.subs;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import unnamed.AnalyticsEvents2;
import unnamed.BlurUtil;

public class SubsBannerView extends ConstraintLayout implements View.OnClickListener {
	private View payButton;

	public SubsBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SubsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.cf, this);
		payButton = findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This runs on every attach, so detaching and reattaching the same view records a new
		// show.
		BlurUtil.putLong("key_subs_banner_last_show_time", System.currentTimeMillis());
		BlurUtil.putInt("key_subs_banner_last_show_count", 0);

		AnalyticsEvents2.logRestNoAdShow();
	}

	@Override
	public void onClick(View v) {
		if (v == payButton) {
			// The view must be inflated with a BasePayActivity as its context, because the
			// purchase needs that activity; any other context throws on click.
			if (!(getContext() instanceof BasePayActivity)) {
				throw new IllegalArgumentException("SubsBannerView constructor must pay activity");
			}
			BasePayActivity activity = (BasePayActivity) getContext();
			BillingManager.INSTANCE.launchPurchase(activity, "abs_workout_remove_ads_2", "subs");
		}
	}
}
