/*
 * Row of the GPS page showing the distance travelled so far, large, with its unit beside it.
 */
package yapl.android.navigation.views.gps.viewholders

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class GPSControllerDistanceViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    /**
     * Both text views are nullable, so a layout without them still builds this holder. The init
     * block styles each one only when it was found.
     */
    val distanceTraveled: TextView? = itemView.findViewById(R.id.distance_traveled_text)
    val distanceUnit: TextView? = itemView.findViewById(R.id.distance_unit_text)

    init {
        ExpensePagesStyler.styleRow(this)
        // The cast requires the main container in this row's layout to be a RelativeLayout.
        ExpensePagesStyler.styleDistanceTraveledBackground(mainContainer as RelativeLayout)
        distanceTraveled?.let { ExpensePagesStyler.styleDistanceTraveledText(it) }
        distanceUnit?.let { ExpensePagesStyler.styleDistanceUnitText(it) }
    }
}
