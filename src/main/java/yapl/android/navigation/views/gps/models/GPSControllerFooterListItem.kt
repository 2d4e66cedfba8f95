/*
 * Gives typed access to the script's map for the GPS page footer. Each getter reads the map again.
 * The title is cast with "as", while the tap callback uses "as?", so a missing or non-function
 * value gives null instead of throwing. GPSControllerFooterViewHolder copies both values into its
 * button on each update.
 */
package yapl.android.navigation.views.gps.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
class GPSControllerFooterListItem(val model: Map<String,Any>): BaseListItem {
    override val type: String
        get() { return model.get("type") as String }
    override val controllerID: String
        get() { return model.get("controllerID") as String }
    override val isSelectable: Boolean
        get() { return model.get("isSelectable") as Boolean }
    override val isDeletable: Boolean
        get() { return model.get("isDeletable") as Boolean }
    override val isReadonly: Boolean
        get() { return model.get("isReadonly") as Boolean }
    override val data: Map<String, Any>
        get() { return model.get("data") as Map<String,Any> }

    /**
     * The label of the footer's action button, e.g. "Start" or "Stop".
     */
    val actionButtonTitle: String
        get() { return data["actionButtonTitle"] as String }
    val onActionButtonTappedCallback: JSCFunction?
        get() { return data["onActionButtonTappedCallback"] as? JSCFunction }
}
