/*
 * Wraps a list row's map holding a title and an optional manual-entry callback, and reads each
 * value from the map on every access. The title and the common fields cast with as, so a missing
 * or wrongly typed key throws only when read.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
class ExpenseControllerUpgradeSmartScanListItem(val model: Map<String,Any>): BaseListItem {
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

    val title: String
        get() { return data["title"] as String }
    /**
     * The as? cast yields null when the key is missing or holds another type, so callers must
     * check before calling it.
     */
    val onManualEntryButtonTappedCallback: JSCFunction?
        get() { return data["onManualEntryButtonTappedCallback"] as? JSCFunction }
}
