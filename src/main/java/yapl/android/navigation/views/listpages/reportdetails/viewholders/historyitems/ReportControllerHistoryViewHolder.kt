/*
 * Holds one row of an expense report history list: it shows a short created date in a
 * TextSwitcher, and each tap swaps in the full date for a while. The subclass styles message text
 * through styleString and styledSpannableString. The subclass also sets onLinkSelected, and
 * linkClicked passes link taps to that JS callback. updateCreated must run before a tap, because
 * dateClicked shows whatever fullCreated and shortCreated hold at that moment. FragmentStyle turns
 * the style name sent with each fragment into a span choice.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.HashMap
import java.util.Locale

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

/**
 * Expense report history component. Holds the created date and main holder view.
 */
open class ReportControllerHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both containers are looked up once, when the holder is built, so every layout bound to this
     * holder must define these ids.
     */
    var shadowContainer : ShadowLayout =
        itemView.findViewById(R.id.shadow_container)
    var mainContainer : LinearLayout =
        itemView.findViewById(R.id.main_container)

    /**
     * updateCreated stores both forms of the created date so that dateClicked can swap between
     * them; both are null until updateCreated runs.
     */
    private var fullCreated : String? = null
    private var shortCreated : String? = null

    var createdTextSwitcher : TextSwitcher =
        itemView.findViewById(R.id.created_text_switcher)

    val attachmentsMap = HashMap<String, String>()

    /**
     * dateClicked hands this to YAPLUtils.runOnUiThread before the short date comes back; the name
     * gives it in milliseconds, so 5000 means five seconds.
     */
    private val millisToShowFullDate : Long = 5000

    /**
     * TextSwitcher alternates between its child views, so every child gets the same styling here
     * or the date would change look on each swap.
     */
    init {
        for (i in 0 until createdTextSwitcher.childCount) {
            val textView = createdTextSwitcher.getChildAt(i) as TextView
            ListPagesStyler.styleReportHistoryCreatedText(textView)
        }
        createdTextSwitcher.setInAnimation(itemView.context,
            android.R.anim.fade_in)
        createdTextSwitcher.setOutAnimation(itemView.context,
            android.R.anim.fade_out)

        // Handle date switcher / toggle
        createdTextSwitcher.setOnClickListener {
            dateClicked()
        }
    }


    enum class FragmentStyle {
        NORMAL,
        EMPHASIZED;
        companion object {
            /**
             * The lookup ignores case, so "emphasized" becomes EMPHASIZED; Locale.ROOT keeps the
             * uppercasing the same on every device locale. A null name gives NORMAL with no log,
             * and an unknown name such as "bold" is logged and also gives NORMAL.
             */
            fun styleTypeByName(name: String?): FragmentStyle {
                return name?.let {
                    try {
                        FragmentStyle.valueOf(name.uppercase(Locale.ROOT))

                    } catch (ex: IllegalArgumentException) {
                        Yapl.logAlert("Unexpected fragment style in ReportControllerHistoryViewCell!")
                        FragmentStyle.NORMAL
                    }
                } ?: FragmentStyle.NORMAL
            }
        }
    }

    fun updateCreated(created : String, fullCreated : String){

        createdTextSwitcher.setText(created)
        this.fullCreated = fullCreated
        this.shortCreated = created

    }

    /**
     * Puts one span over 0 until text.length: NORMAL gets the regular custom typeface and
     * EMPHASIZED gets italic. This changes the given spannableString and returns that same object,
     * so text must be no longer than it.
     */
    fun styledSpannableString(spannableString : SpannableString, text : String, apiStyle : FragmentStyle = FragmentStyle.NORMAL) : SpannableString {
        val style : MetricAffectingSpan = when (apiStyle) {
            FragmentStyle.NORMAL -> CustomTypefaceSpan (TypefaceUtils.getTypefaceRegular())
            FragmentStyle.EMPHASIZED -> StyleSpan(Typeface.ITALIC)
        }

        spannableString.setSpan(
            style, 0, text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    fun styleString(text : String, apiStyle : FragmentStyle = FragmentStyle.NORMAL) : SpannableString {
        return styledSpannableString(SpannableString(text), text, apiStyle)
    }

    var onAttachmentTapped: JSCFunction? = null

    var onLinkSelected: JSCFunction? = null

    /**
     * onLinkSelected is a JS callback that updateMessage in the subclass replaces on every bind;
     * the URL goes to it unchanged.
     */
    fun linkClicked(linkUrl : String)  {
        Yapl.callJSFunction(onLinkSelected, linkUrl)
    }

    /**
     * Two spans cover the whole text, one that sends linkUrl to linkClicked on tap and one that
     * colours it brand_blue. Typeface styling is added afterwards by styleLinkString.
     */
    protected fun getNativeLinkSpannableString(text : String, linkUrl : String) : SpannableString {
        val spannableString = SpannableString(text)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                linkClicked(linkUrl)
            }
        }
        val linkColor = ContextCompat.getColor(Yapl.getInstance(), R.color.brand_blue)
        spannableString.setSpan(clickableSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(linkColor),0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString
    }

    /**
     * The restore reads shortCreated at the moment it runs, not at the tap. So a holder that is
     * rebound in the meantime shows its new short date, and each extra tap queues one more
     * restore.
     */
    fun dateClicked(){

        this.createdTextSwitcher.setText(this.fullCreated)

        YAPLUtils.runOnUiThread({
            this.createdTextSwitcher.setText(this.shortCreated)
            }, millisToShowFullDate
        )

    }
}
