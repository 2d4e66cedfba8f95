/*
 * A RecyclerView adapter that shows drop-down menu rows of three kinds: header, item and
 * separator. getItemViewType maps each model's type string to 0, 1 or 2. onCreateViewHolder turns
 * that number into the matching layout and holder. onBindViewHolder reads the same string again to
 * cast the holder and model and fill the row. Both string mappings must stay in step, and an
 * unrecognised string throws a RuntimeException. Only item rows get a touch listener, which drives
 * their press animation.
 */
package yapl.android.navigation.views.dropdownmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuBaseItem
import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuHeaderListItem
import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuListItem
import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuSeparatorListItem
import yapl.android.navigation.views.dropdownmenu.viewholders.DropDownMenuHeaderViewHolder
import yapl.android.navigation.views.dropdownmenu.viewholders.DropDownMenuItemViewHolder
import yapl.android.navigation.views.dropdownmenu.viewholders.DropDownMenuSeparatorViewHolder

class DropDownMenuAdapter(val items: ArrayList<DropDownMenuBaseItem>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Refers to the same list object as items. The row count comes from items, while position
     * lookups use menuItems.
     */
    private var menuItems = items

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)

        // For example, a model typed "DropDownCellIdentifier" gets view type 1 here, so it
        // receives the drop_down_menu_list_item layout wrapped in a DropDownMenuItemViewHolder.
        val viewHolder: RecyclerView.ViewHolder = when(type) {
            0 -> {
                val itemView = inflater.inflate(R.layout.drop_down_menu_header, parent, false)
                DropDownMenuHeaderViewHolder(itemView)
            }
            1 -> {
                val itemView = inflater.inflate(R.layout.drop_down_menu_list_item, parent, false)
                DropDownMenuItemViewHolder(itemView)
            }
            2 -> {
                val itemView = inflater.inflate(R.layout.drop_down_menu_separator, parent, false)
                DropDownMenuSeparatorViewHolder(itemView)
            }
            else -> throw RuntimeException("Unable to find proper view holder for cell of type " + type)
        }

        // The listener is attached when the holder is created, not when it is bound, so recycled
        // holders are reused without setting it again.
        addOnTouchListenerForViewHolder(viewHolder)
        return viewHolder
    }

    private fun addOnTouchListenerForViewHolder(viewHolder: RecyclerView.ViewHolder) {

        if (viewHolder !is DropDownMenuItemViewHolder) return

        // On ACTION_DOWN the click fires at once, on press rather than on release, and the press
        // animation starts. ACTION_UP or ACTION_CANCEL ends the animation. Returning
        // view.onTouchEvent passes each event on to the view's own handling and reports its
        // result.
        viewHolder.itemView.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                ACTION_DOWN -> {
                    view.performClick()
                    viewHolder.onPressAnimation()
                }
                ACTION_UP, ACTION_CANCEL -> {
                    viewHolder.offPressAnimation()
                }
            }

            view.onTouchEvent(motionEvent)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // The casts below depend on getItemViewType having mapped this same string to the holder
        // type. If the two mappings disagree, the cast fails with a ClassCastException.
        when (val type: String = menuItems[position].type) {
            "DropDownHeaderCellIdentifier" -> {
                updateHeader(viewHolder as DropDownMenuHeaderViewHolder, menuItems[position] as DropDownMenuHeaderListItem)
            }
            "DropDownCellIdentifier" -> {
                updateMenuItem(viewHolder as DropDownMenuItemViewHolder, menuItems[position] as DropDownMenuListItem)
            }
            "DropDownSeparatorCellIdentifier" -> {
                updateSeparator(viewHolder as DropDownMenuSeparatorViewHolder, menuItems[position] as DropDownMenuSeparatorListItem)
            }
            else -> throw RuntimeException("Unable to find proper handler for cell of type " + type)
        }
    }

    override fun getItemViewType(position: Int): Int {

        return when(val type: String = menuItems[position].type) {
            "DropDownHeaderCellIdentifier" -> 0
            "DropDownCellIdentifier" -> 1
            "DropDownSeparatorCellIdentifier" -> 2
            else -> throw RuntimeException("Unable to find proper view holder for cell of type " + type)
        }
    }

    //region setup cell content


    private fun updateHeader(viewHolder: DropDownMenuHeaderViewHolder, model: DropDownMenuHeaderListItem) {
        viewHolder.headerText = model.text
    }

    private fun updateMenuItem(viewHolder: DropDownMenuItemViewHolder, model: DropDownMenuListItem) {
        // Item rows take both a title and an icon type from their model, while headers only take
        // text.
        viewHolder.titleText = model.text
        viewHolder.iconType = model.iconType
    }

    /**
     * Separator rows carry no data, so binding leaves the inflated separator layout as it is.
     */
    private fun updateSeparator(viewHolder: DropDownMenuSeparatorViewHolder, model: DropDownMenuSeparatorListItem) {
        //Separators are simple view that require no setup
    }

    //endregion
}
