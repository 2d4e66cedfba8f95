/*
 * Holds the views of the loading row of a report's details: a spinner and a title under it. The
 * spinner starts once, when the holder is built.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.custom.LantalixLoadingSpinner

class ReportControllerLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val lantalixLoadingSpinner: LantalixLoadingSpinner = itemView.findViewById(R.id.loading_spinner)
    val titleLabel: TextView = itemView.findViewById(R.id.loading_text)

    init {
        lantalixLoadingSpinner.startAnimating()
    }
}
