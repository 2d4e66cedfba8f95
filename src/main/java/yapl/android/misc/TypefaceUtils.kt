package yapl.android.misc

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl

/**
 * The app's fonts: the bundled bold font for bold and header text, the platform default for
 * regular text. Reachable both as properties (TypefaceUtils.typefaceBold) and as functions
 * (TypefaceUtils.getTypefaceBold()).
 */
class TypefaceUtils {

    companion object {

        private val bold: Typeface by lazy {
            ResourcesCompat.getFont(Yapl.getInstance(), R.font.lantalix_neue_bold) ?: Typeface.DEFAULT_BOLD
        }

        @get:JvmName("typefaceBoldValue")
        val typefaceBold: Typeface
            get() = bold

        @get:JvmName("typefaceRegularValue")
        val typefaceRegular: Typeface
            get() = Typeface.DEFAULT

        val typefaceHeader: Typeface
            get() = bold

        fun getTypefaceBold(): Typeface = bold

        fun getTypefaceRegular(): Typeface = Typeface.DEFAULT
    }
}
