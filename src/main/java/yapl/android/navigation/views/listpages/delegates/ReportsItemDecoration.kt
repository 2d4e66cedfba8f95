/*
 * Spacing of the reports list: a gap below every report row, and extra room above the first row and
 * below the last one. The list's adapter gives the number of rows.
 */
package yapl.android.navigation.views.listpages.delegates

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import yapl.android.misc.YAPLUtils

class ReportsItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val itemCount = recyclerView.adapter?.itemCount ?: 0
        outRect.top = if (position == 0) EDGE_SPACING_PX else 0
        outRect.bottom = if (position == itemCount - 1) EDGE_SPACING_PX else ROW_SPACING_PX
    }

    companion object {
        private val ROW_SPACING_PX = YAPLUtils.convertDpToPixel(6f).toInt()
        private val EDGE_SPACING_PX = YAPLUtils.convertDpToPixel(12f).toInt()
    }
}
