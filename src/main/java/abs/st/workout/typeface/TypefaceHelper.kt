package abs.st.workout.typeface

import android.graphics.Typeface
import android.widget.TextView
import java.util.EnumMap

/**
 * Sets one of the app's fonts on a text view; each font file is read once.
 */
object TypefaceHelper {

    private val cache = EnumMap<AppFont, Typeface>(AppFont::class.java)

    @JvmStatic
    fun applyFont(font: AppFont, view: TextView) {
        val typeface = cache[font] ?: Typeface.createFromAsset(view.context.assets, font.path).also { cache[font] = it }
        view.typeface = typeface
    }
}
