package yapl.android.navigation.views.dropdownmenu.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A separator line between groups of the drop-down menu; it shows no data.
 */
class DropDownMenuSeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
