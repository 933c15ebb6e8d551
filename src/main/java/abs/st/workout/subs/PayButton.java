/*
 * Compound button that inflates its layout into itself and strikes through the label_money text,
 * so that price shows crossed out.
 */
package abs.st.workout.subs;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

public class PayButton extends ConstraintLayout {
	public PayButton(Context context) {
		this(context, null);
	}

	public PayButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PayButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * All three constructors chain here, so each instance inflates its layout once.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.b_, this);
		((TextView) findViewById(R.id.label_money)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
