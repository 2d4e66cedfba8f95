/*
 * A menu row with a small icon after its secondary text.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.ImageView

import org.me.mobiexpensifyg.adhoc.R

class MenuSubIconRowViewHolder(itemView: View) : MenuRowViewHolder(itemView) {
    val secondaryImageView: ImageView = itemView.findViewById(R.id.secondary_icon)
}
