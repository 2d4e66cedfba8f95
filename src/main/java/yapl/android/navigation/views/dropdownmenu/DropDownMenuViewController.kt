/*
 * The drop-down menu page (viewName "DropDownMenuView"): a list of headers, items and separators
 * from the view model's "setListItems", each a map with "type" and, for headers and items, "text"
 * (items also "iconType"). Picking an item hands its position in that list to "setOnItemSelected".
 */
package yapl.android.navigation.views.dropdownmenu

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.navigation.views.BaseViewController
import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuBaseItem
import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuHeaderListItem
import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuListItem
import yapl.android.navigation.views.dropdownmenu.models.DropDownMenuSeparatorListItem
import yapl.android.navigation.views.dropdownmenu.viewholders.DropDownMenuItemViewHolder
import yapl.js.jscnative.JSCFunction

class DropDownMenuViewController : BaseViewController() {

    private val menuItems = ArrayList<DropDownMenuBaseItem>()
    private var adapter: DropDownMenuAdapter? = null
    private var onItemSelectedCallback: JSCFunction? = null

    override fun getName(): String {
        return "DropDownMenuView"
    }

    override fun getLayoutResource(): Int {
        return R.layout.drop_down_menu_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = DropDownMenuAdapter(menuItems, requireContext())
        recyclerView.adapter = adapter
        // The adapter clicks an item's row when it is pressed; the click reports the row's position.
        // The row's own click when the finger lifts (the row is still pressed then) is not reported again.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                if (recyclerView.getChildViewHolder(child) !is DropDownMenuItemViewHolder) return
                child.setOnClickListener {
                    if (child.isPressed) return@setOnClickListener
                    Yapl.callJSFunction(onItemSelectedCallback, recyclerView.getChildAdapterPosition(child))
                }
            }

            override fun onChildViewDetachedFromWindow(child: View) {
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setViewModel(viewModel: Map<String, Any>): Boolean {
        if (super.setViewModel(viewModel)) return true

        if (viewModel.containsKey("setListItems")) {
            menuItems.clear()
            for (item in viewModel["setListItems"] as List<Map<String, Any>>) {
                menuItems.add(createModelForListItem(item))
            }
            adapter?.notifyDataSetChanged()
        } else if (viewModel.containsKey("setOnItemSelected")) {
            onItemSelectedCallback = viewModel["setOnItemSelected"] as JSCFunction
        } else {
            return false
        }
        return true
    }

    private fun createModelForListItem(item: Map<String, Any>): DropDownMenuBaseItem {
        return when (val type = item["type"] as String) {
            "DropDownHeaderCellIdentifier" -> DropDownMenuHeaderListItem(item["text"] as String)
            "DropDownCellIdentifier" -> DropDownMenuListItem(item["text"] as String, item["iconType"] as? String ?: "")
            "DropDownSeparatorCellIdentifier" -> DropDownMenuSeparatorListItem()
            else -> throw RuntimeException("Unable to handle model of type $type")
        }
    }
}
