/*
 * Shows an inbox task listing policies whose submit settings can be copied, with tappable rows and
 * a show more button. The holder owns one list that the adapter reads by reference. updateModel
 * clears and refills that list from submitPolicySettings, notifies the adapter, sets the button's
 * visibility and stores the show more callback. Tapping a row sends that row's policyOwner and
 * policyID to the inbox controller, and tapping show more calls the stored script function.
 * updateModel must run before show more is tapped, because the callback is a lateinit set only
 * there.
 */
package yapl.android.navigation.views.inbox.copysubmitpolicysettings

import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import org.json.JSONObject
import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.YAPLUtils
import yapl.android.misc.layer
import yapl.android.navigation.views.custom.MaxHeightRecyclerView
import yapl.android.navigation.views.custom.RecyclerViewItemTouchListener
import yapl.android.navigation.views.inbox.InboxBaseTaskViewHolder
import yapl.android.navigation.views.inbox.InboxViewController
import yapl.js.jscnative.JSCFunction

class CopySubmitPolicySettingsTaskViewHolder(inboxViewController: InboxViewController, view: View) :
    InboxBaseTaskViewHolder(inboxViewController, view) {
    override fun getContentViewLayouts(): IntArray = intArrayOf(
        R.layout.task_component_list,
        R.layout.task_component_button
    )

    private val context = Yapl.getActivity()

    /**
     * This list is shared with the adapter, so it is changed in place and never reassigned.
     */
    private val submitPolicySettings = arrayListOf<CopySubmitPolicySettingsModel>()

    private val recyclerView: MaxHeightRecyclerView = view.findViewById(R.id.recycler_view)
    private val showMoreButton: Button = view.findViewById(R.id.action_button)
    private lateinit var onShowMoreCallback: JSCFunction

    private var adapter: CopySubmitPolicySettingsRecyclerViewAdapter

    init {
        // The adapter is built in init so that it receives the already-created list and activity.
        adapter = CopySubmitPolicySettingsRecyclerViewAdapter(submitPolicySettings, context)
        setupRecyclerView()
        setupShowMoreButton()
    }

    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)

        // These casts throw if data or any of its keys is missing or has another type; there is no
        // fallback here.
        val data = model["data"] as Map<String, Any>
        val settings = data["submitPolicySettings"] as List<*>
        val shouldShowShowMoreButton = data["shouldShowShowMoreButton"] as Boolean
        updateShowMoreButtonVisibility(shouldShowShowMoreButton)

        onShowMoreCallback = data["onShowMoreButtonCallback"] as JSCFunction

        // The list is cleared before refilling so a rebound holder shows only the new rows; for
        // example, binding 3 items after 5 leaves 3.
        submitPolicySettings.clear()
        for (item in settings) {
            submitPolicySettings.add(CopySubmitPolicySettingsModel(item as Map<String, Any>))
        }
        // A full refresh is used because the whole list has been replaced.
        adapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.addOnItemTouchListener(RecyclerViewItemTouchListener(context, recyclerView,
            object : RecyclerViewItemTouchListener.ClickListener {
                override fun onClick(view: View, position: Int) {
                    // The row is looked up in the same list the adapter draws from, so a position
                    // maps to the displayed model.
                    submitTask(submitPolicySettings[position])
                }
                override fun onLongClick(view: View, position: Int) {

                }
            }))
    }

    private fun setupShowMoreButton() {
        showMoreButton.text = context.getString(R.string.show_more_btn)
        showMoreButton.setTextColor(ContextCompat.getColor(context,  R.color.text_supporting))
        showMoreButton.layer(R.color.white, R.color.brand_green, 1f, 17f)
        // 29dp of horizontal padding is converted to pixels; vertical padding is set to zero.
        val padding = YAPLUtils.convertDpToPixel(29f).toInt()
        showMoreButton.setPadding(padding, 0, padding, 0)
        showMoreButton.setOnClickListener {
            // The callback is read at tap time, so the function from the latest updateModel is the
            // one called.
            Yapl.callJSFunction(onShowMoreCallback);
        }
    }

    private fun updateShowMoreButtonVisibility(show: Boolean) {
        showMoreButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun submitTask(model: CopySubmitPolicySettingsModel) {
        val dataJSONObj = JSONObject()
        dataJSONObj.put("policyOwner", model.policyOwner)
        dataJSONObj.put("policyID", model.policyID)
        // Unlike the other holders' fixed 0, this sends an object with policyOwner and policyID.
        inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, dataJSONObj)
    }

}
