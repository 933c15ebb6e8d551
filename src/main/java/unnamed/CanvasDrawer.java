package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Content that draws itself onto a Canvas under its parent's matrix.
 */
public interface CanvasDrawer extends Content {

    void mapBounds(RectF outBounds, Matrix parentMatrix);
    void drawTo(Canvas canvas, Matrix parentMatrix, int alpha);

    void setTextFilter(String text, String placeholder, ColorFilter filter);
}
