/*
 * Titled row showing a chosen value with an arrow; tapping it goes through the list's row
 * selection, which opens the script's own chooser. A required field shows a marker beside its
 * title; a violation turns the arrow red and shows its message; a bonus message shows below the
 * value.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.ExpensePagesStyler

class GenericSelectorViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.text_view)
    val valueTextView: TextView = itemView.findViewById(R.id.content_text_view)
    private val arrowImageView: ImageView = itemView.findViewById(R.id.row_arrow_image)
    private val requiredIndicatorView: View = itemView.findViewById(R.id.required_indicator)
    private val violationMessageTextView: TextView = itemView.findViewById(R.id.violation_text_view)
    private val bonusMessageTextView: TextView = itemView.findViewById(R.id.bonus_text_view)

    /**
     * A read-only selector hides its arrow, as it cannot be changed.
     */
    var readonly: Boolean = false
        set(value) {
            field = value
            arrowImageView.visibility = if (value) View.GONE else View.VISIBLE
        }

    var required: Boolean = false
        set(value) {
            field = value
            requiredIndicatorView.visibility = if (value) View.VISIBLE else View.GONE
        }

    var hasViolation: Boolean = false
        set(value) {
            field = value
            ExpensePagesStyler.styleSelectorArrow(arrowImageView, value)
            violationMessageTextView.visibility = if (value && violationMessage.isNotEmpty()) View.VISIBLE else View.GONE
        }

    var violationMessage: String = ""
        set(value) {
            field = value
            violationMessageTextView.text = value
            violationMessageTextView.visibility = if (hasViolation && value.isNotEmpty()) View.VISIBLE else View.GONE
        }

    /**
     * An empty message hides the line.
     */
    var bonusMessage: String = ""
        set(value) {
            field = value
            bonusMessageTextView.text = value
            bonusMessageTextView.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    init {
        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(titleTextView)
        ExpensePagesStyler.styleFieldText(valueTextView)
        ExpensePagesStyler.styleSelectorArrow(arrowImageView, false)
        ExpensePagesStyler.styleRequiredFieldIndicator(requiredIndicatorView)
        ExpensePagesStyler.styleViolationSpecificMessage(violationMessageTextView)
        ExpensePagesStyler.styleSingleTextLabel(bonusMessageTextView)
    }
}
