/*
 * Spacing of the trips list: every row but the last gets a 12dp gap below it. The trips delegate
 * counts this gap in each row's height when it sizes the footer, which is the last row and gets
 * none.
 */
package yapl.android.navigation.views.listpages.delegates

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import yapl.android.misc.YAPLUtils

class CustomizeRecyclerViewItemDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        outRect.bottom = if (position == state.itemCount - 1) 0 else ROW_SPACING_PX
    }

    companion object {
        private val ROW_SPACING_PX = YAPLUtils.convertDpToPixel(12f).toInt()
    }
}
