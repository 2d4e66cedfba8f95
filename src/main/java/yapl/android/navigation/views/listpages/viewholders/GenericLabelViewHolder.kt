/*
 * Shows a read-only label row, with a title above its content, styled like an expense page field;
 * the views are found and styled once when the holder is built.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class GenericLabelViewHolder(itemView: View): ListBaseViewHolder(itemView) {

    /**
     * Property initializers run before the init block, so both views already exist when styling
     * starts.
     */
    var labelTitle: TextView = itemView.findViewById<TextView>(R.id.text_view)
    var labelContent: TextView = itemView.findViewById<TextView>(R.id.content_text_view)

    init {
        val styler = ExpensePagesStyler;
        styler.styleRow(this)
        styler.styleFieldTitle(labelTitle)
        styler.styleNonEditableText(labelContent)
    }
    
}
