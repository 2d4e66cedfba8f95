/*
 * One row of the starred reports list (starred_report_row): the report's name, a line of details,
 * an action button and a separator line under the row. The list delegate sets the paddings, the
 * separator and the button's tap handler; update fills the texts from the report map.
 */
package yapl.android.navigation.views.inbox.starredreports

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

class StarredReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val reportNameTextView: TextView = itemView.findViewById(R.id.report_name_text)
    private val reportDetailsTextView: TextView = itemView.findViewById(R.id.report_details_text)
    val actionButton: Button = itemView.findViewById(R.id.action_button)
    val separatorLineView: View = itemView.findViewById(R.id.separator_line_view)

    var topPadding: Int
        get() = itemView.paddingTop
        set(value) = itemView.setPadding(itemView.paddingLeft, value, itemView.paddingRight, itemView.paddingBottom)

    var horizontalPadding: Int
        get() = itemView.paddingLeft
        set(value) = itemView.setPadding(value, itemView.paddingTop, value, itemView.paddingBottom)

    fun update(model: Map<String, Any>) {
        reportNameTextView.text = model["reportName"] as String?
        val details = model["reportDetails"] as String?
        reportDetailsTextView.text = details
        reportDetailsTextView.visibility = if (details.isNullOrEmpty()) View.GONE else View.VISIBLE
        actionButton.text = model["actionButtonText"] as String?
    }
}
