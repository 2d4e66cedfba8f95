/*
 * Exposes a per diem sub-rate row's map as a BaseListItem plus the selector's title and text, the
 * quantity with its title, whether a delete button shows, and callbacks for delete, selector tap
 * and quantity focus and amount changes. List fields come from the top level and the rest from the
 * nested "data" map, re-read and cast on every access.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
class PerDiemSubRateSelectorListItem(val model: Map<String,Any?>): BaseListItem {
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

    val selectorTitle: String
        get() { return data["selectorTitle"] as String }
    val subRateText: String
        get() { return data["subRateText"] as String }
    val quantityTitle: String
        get() { return data["quantityTitle"] as String }
    /**
     * A cast, not a conversion: the value must already be an Int, so a Long or Double in the map
     * throws ClassCastException.
     */
    val quantity: Int
        get() { return data["quantity"] as Int }
    val showDeleteButton: Boolean
        get() { return data["showDeleteButton"] as Boolean }
    /**
     * Callbacks use a safe cast, so an absent or mistyped one gives null instead of throwing as
     * the required fields do.
     */
    val onDeleteTapCallback: JSCFunction?
        get() { return data["onDeleteTapCallback"] as? JSCFunction }
    val onSubRateSelectorTapCallback: JSCFunction?
        get() { return data["onSubRateSelectorTapCallback"] as? JSCFunction }
    val onQuantityFocusChangedCallback: JSCFunction?
        get() { return data["onQuantityFocusChangedCallback"] as? JSCFunction }
    val onQuantityAmountChangedCallback: JSCFunction?
        get() { return data["onQuantityAmountChangedCallback"] as? JSCFunction }
}
