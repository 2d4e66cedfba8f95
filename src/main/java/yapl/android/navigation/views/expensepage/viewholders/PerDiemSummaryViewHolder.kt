/*
 * Per diem summary row: three pills for the first day, the whole trip and the last day.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.listpages.ListPagesStyler

class PerDiemSummaryViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    private val firstDayPill: TextView = itemView.findViewById(R.id.first_day_pill)
    private val tripPill: TextView = itemView.findViewById(R.id.trip_pill)
    private val lastDayPill: TextView = itemView.findViewById(R.id.last_day_pill)

    /**
     * The three pills share one pill style, applied once here. The update methods change only the
     * text, so the styling carries over across rebinds.
     */
    init {
        ExpensePagesStyler.styleRow(this)
        ListPagesStyler.stylePerDiemSummaryPill(firstDayPill)
        ListPagesStyler.stylePerDiemSummaryPill(tripPill)
        ListPagesStyler.stylePerDiemSummaryPill(lastDayPill)
    }

    /**
     * Each pill is updated on its own and only its text changes, so the delegate can fill the
     * three pills in any order.
     */
    fun updateFirstDayPill(text: String) {
        firstDayPill.text = text
    }

    fun updateTripPill(text: String) {
        tripPill.text = text
    }

    fun updateLastDayPill(text: String) {
        lastDayPill.text = text
    }
}
