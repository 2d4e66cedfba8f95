/*
 * Binds a dropdown menu header row and writes headerText straight into its cached label.
 */
package yapl.android.navigation.views.dropdownmenu.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

class DropDownMenuHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    var headerTextView: TextView = itemView.findViewById(R.id.header_text_view)

    /**
     * The initial empty value bypasses the setter, so the label keeps its layout text until the
     * first assignment.
     */
    var headerText: String = ""
        set(newValue) {
            field = newValue
            headerTextView.text = newValue
        }

}
