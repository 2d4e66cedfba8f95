/*
 * Holds the views of an unread-indicator row: a shadow container, a main container, a label and a
 * separator view. The label and the separator are styled once, in the constructor, through
 * ListPagesStyler, so binding code only has to supply content.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.listpages.ListPagesStyler

class ReportControllerUnreadIndicatorViewHolder : RecyclerView.ViewHolder {
    var shadowContainer: ShadowLayout
    var mainContainer: ConstraintLayout
    var indicatorLabel: TextView
    var separatorView: View

    constructor(itemView: View) : super(itemView) {
        shadowContainer = itemView.findViewById(R.id.shadow_container)
        mainContainer = itemView.findViewById(R.id.main_container)
        indicatorLabel = itemView.findViewById(R.id.indicator_label)
        separatorView = itemView.findViewById(R.id.separator_view)

        // Runs after all four lookups, because the styler needs the label and the separator to be
        // found first.
        ListPagesStyler.styleUnreadIndicator(indicatorLabel, separatorView)
    }
}
