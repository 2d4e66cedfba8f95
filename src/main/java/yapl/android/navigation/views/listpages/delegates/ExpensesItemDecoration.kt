/*
 * Spacing of the expenses list: each row gets a small gap below it, and the first and last rows get
 * extra room at the top and bottom of the list, so the cards do not touch each other or the edges.
 */
package yapl.android.navigation.views.listpages.delegates

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import yapl.android.misc.YAPLUtils

open class ExpensesItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        outRect.top = if (position == 0) EDGE_SPACING_PX else 0
        outRect.bottom = if (position == state.itemCount - 1) EDGE_SPACING_PX else ROW_SPACING_PX
    }

    companion object {
        private val ROW_SPACING_PX = YAPLUtils.convertDpToPixel(6f).toInt()
        private val EDGE_SPACING_PX = YAPLUtils.convertDpToPixel(12f).toInt()
    }
}
