/*
 * Top row of an expense page: the submitter's avatar and name, the expense type icon with its
 * details, a pending tag and a status pill. Tapping the status calls the JS callback the delegate
 * sets on every bind.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.loadCircleImage
import yapl.android.misc.ExpensiconUtils
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class ExpenseControllerHeaderViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    private val avatarImageView: ImageView = itemView.findViewById(R.id.user_icon)
    val titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
    private val expenseTypeIconImageView: ImageView = itemView.findViewById(R.id.expense_type_icon)
    val expenseTypeDetailsTextView: TextView = itemView.findViewById(R.id.expense_type_details_text)
    val pendingTagView: TextView = itemView.findViewById(R.id.pending_label)
    val statusTextView: TextView = itemView.findViewById(R.id.status_text)

    var onStatusTextViewTappedCallback: JSCFunction? = null

    /**
     * Each assignment reloads the circular avatar, with avatar_default as the fallback.
     */
    var avatarFilePath: String? = null
        set(path) {
            field = path
            avatarImageView.loadCircleImage(path, R.drawable.avatar_default)
        }

    var expenseType: String? = null
        set(value) {
            field = value
            expenseTypeIconImageView.setImageDrawable(ExpensiconUtils.getExpenseIcon(value))
        }

    /**
     * Shown with its first letter capitalized; the styling uses the raw value.
     */
    var status: String = ""
        set(value) {
            field = value
            statusTextView.text = value.replaceFirstChar { it.uppercase() }
            ListPagesStyler.styleStatus(statusTextView, value)
        }

    init {
        statusTextView.setOnClickListener {
            Yapl.callJSFunction(onStatusTextViewTappedCallback)
        }
        ExpensePagesStyler.styleHeaderRow(this)
        ExpensePagesStyler.styleHeaderUsernameText(titleTextView)
        ExpensePagesStyler.styleHeaderExpenseTypeText(expenseTypeDetailsTextView)
    }
}
