/*
 * Attendees row of an expense page: a title, one pill per attendee on a single line, the cost per
 * attendee and a selector arrow. Once the pills are laid out, hasPillOverflowCallback is told
 * whether they fit in the row. Taps on the row go through the list's row selection.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class ExpenseControllerAttendeeTrackingViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
    private val pillsContainer: LinearLayout = itemView.findViewById(R.id.attendee_avatar_container)
    private val costPerAttendeeTextView: TextView = itemView.findViewById(R.id.cost_per_attendee_text)
    private val arrowImageView: ImageView = itemView.findViewById(R.id.row_arrow_image)

    var hasPillOverflowCallback: JSCFunction? = null

    var readonly: Boolean = false
        set(value) {
            field = value
            arrowImageView.visibility = if (value) View.GONE else View.VISIBLE
        }

    /**
     * Rebuilds the pills on every assignment, then reports after layout whether they overflow.
     */
    var attendees: List<String> = emptyList()
        set(value) {
            field = value
            pillsContainer.removeAllViews()
            val spacing = YAPLUtils.convertDpToPixel(4f).toInt()
            for (name in value) {
                val pill = TextView(itemView.context)
                pill.text = name
                pill.maxLines = 1
                pill.setPadding(spacing * 2, spacing, spacing * 2, spacing)
                ListPagesStyler.stylePerDiemSummaryPill(pill)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.rightMargin = spacing
                pillsContainer.addView(pill, layoutParams)
            }
            pillsContainer.post { reportPillOverflow() }
        }

    init {
        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(titleTextView)
        ExpensePagesStyler.styleCostPerAttendeeText(costPerAttendeeTextView)
        ExpensePagesStyler.styleSelectorArrow(arrowImageView, false)
    }

    /**
     * A null cost hides the text.
     */
    fun updateCostPerAttendee(costPerAttendee: String?) {
        costPerAttendeeTextView.text = costPerAttendee ?: ""
        costPerAttendeeTextView.visibility = if (costPerAttendee == null) View.GONE else View.VISIBLE
    }

    private fun reportPillOverflow() {
        var pillsWidth = 0
        for (i in 0 until pillsContainer.childCount) {
            val pill = pillsContainer.getChildAt(i)
            // Measured unconstrained: the width the pill needs, not what the row left it.
            pill.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            pillsWidth += pill.measuredWidth + (pill.layoutParams as LinearLayout.LayoutParams).rightMargin
        }
        val availableWidth = pillsContainer.width - pillsContainer.paddingLeft - pillsContainer.paddingRight
        Yapl.callJSFunction(hasPillOverflowCallback, pillsWidth > availableWidth)
    }
}
