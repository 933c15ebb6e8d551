/*
 * Extends the ShapeRipple view to draw a filled disc under the ripples and a smaller disc of the
 * same colour on top. onSizeChanged sets the centre and the ripple's maximum radius from half the
 * width, and ripples start when the view is attached.
 */
package abs.st.workout.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.snail.utilsdk.DisplayUtil;

public class ShapeRippleView extends ShapeRipple {

    private static final int DEFAULT_COLOR = Color.parseColor("#554c83");  // 默认画笔颜色
    private static final int DEFAULT_RADIUS = DisplayUtil.dpToPx(12.0F);// 默认半径大小

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half the width, used as the x and y centre and as the outer disc radius; height is not
     * consulted.
     */
    private int center;// 圆心坐标
    private int radius = DEFAULT_RADIUS;// 半径
    private int color = DEFAULT_COLOR;// 画笔颜色

    public ShapeRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ShapeRippleView(Context context) {
        this(context, null);
    }

    public ShapeRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        paint.setStyle(Paint.Style.FILL);// 实心
        setRippleColor(getResources().getColor(R.color.bz));
        setColor(this.color);
        // Asks the base view for two ripples, coloured from a resource and separate from the disc
        // colour.
        setRippleCount(2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center = w / 2;
        setRippleMaximumRadius((float) center);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRipple();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the large disc goes first so the ripples paint over it, and the small
        // disc goes last so it stays on top.
        drawCenterCircle(canvas);
        super.onDraw(canvas);
        drawRing(canvas);
    }

    private void drawRing(Canvas canvas) {
        canvas.drawCircle(center, center, radius, paint);
    }

    private void drawCenterCircle(Canvas canvas) {
        canvas.drawCircle(center, center, center, paint);
    }

    public void setRadius(int radius) {
        // Only stored; the new radius shows at the next draw.
        this.radius = radius;
    }

    /**
     * Both discs share this paint, so one colour applies to each.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color);
    }
}
