/*
 * Toolbar layout that finds its title, back button and right-hand container among its inflated
 * children and sends clicks to one ToolBarListener. onFinishInflate must run before setTitle,
 * setTitleColor or addRightView, because the child references are null until then. Each right-hand
 * view carries its insertion position as a tag, and onClick reports that tag instead of a view id.
 */
package abs.st.workout.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SecondPagerToolBar extends RelativeLayout implements View.OnClickListener {
    private ImageButton backButton;

    private LinearLayout rightContent;
    private TextView titleView;

    private ToolBarListener listener;

    public SecondPagerToolBar(Context context) {
        this(context, null);
    }

    public SecondPagerToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondPagerToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.toolbar_title);
        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);
        rightContent = findViewById(R.id.toolbar_right_content);
    }

    public void addRightView(View view, int pos) {
        rightContent.addView(view, pos);
        // The tag keeps the position given here. A later insert at a lower position moves this
        // view within the container but leaves its tag unchanged.
        view.setTag(pos);
        view.setOnClickListener(this);
    }

    public void addRightView(View view) {
        addRightView(view, 0);
    }

    public LinearLayout getRightContent() {
        return rightContent;
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setListener(ToolBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Clicks that arrive before setListener are dropped.
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            // Only views without an id reach this branch, so a right view with its own id is
            // ignored. The tag read here must be the Integer set by addRightView.
            case View.NO_ID:
                int pos = (int) v.getTag();
                if (listener != null) {
                    listener.onRightViewClick(pos);
                }
                break;
            default:
                break;
        }
    }

    public interface ToolBarListener {
        void onBackClick();

        void onRightViewClick(int pos);
    }
}
