/*
 * Binds the spinner and title label of a loading row and starts the spinner in the constructor, so
 * it animates from the moment the holder exists, with no later bind call needed.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.custom.LantalixLoadingSpinner
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class LoadingListItemViewHolder: ListBaseViewHolder {
    var titleLabel: TextView
    var lantalixLoadingSpinner: LantalixLoadingSpinner

    constructor(itemView: View): super(itemView) {
        lantalixLoadingSpinner = itemView.findViewById(R.id.loading_spinner)
        titleLabel = itemView.findViewById(R.id.loading_text)
        lantalixLoadingSpinner.startAnimating()
    }
}
