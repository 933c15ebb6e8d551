package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;

//轮廓
public class StrokeContent extends BaseStroke {

    private final String name;
    private final ValueProvider<Integer, Integer> colorAnimation;


    public StrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeStroke stroke) {
        super(lottieDrawable, layer, stroke.LrFWW().toPaintCap(), stroke.XRqBD().toPaintJoin(),
                stroke.VInrB(),
                stroke.LykIM(),
                stroke.aRRZD(),
                stroke.WCRlI());
        name = stroke.MZhCN();
        colorAnimation = stroke.tOOId().MZhCN();
        // The animation is registered with both the listener and the layer, so its updates reach
        // this content.
        colorAnimation.addUpdateListener(this);
        layer.MZhCN(colorAnimation);
    }

    @Override
    public void onColorFilter(String layerName, String contentName, ColorFilter colorFilter) {
        // The filter applies to the paint whatever layer or content name is passed.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void drawContent(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // The animated colour is read on every draw, so the stroke follows the animation.
        paint.setColor(colorAnimation.getValue());
        super.drawContent(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }
}
