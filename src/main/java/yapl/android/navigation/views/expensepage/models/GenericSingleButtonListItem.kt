/*
 * Presents one row with a single button, held as a string-keyed map, as a typed BaseListItem; the
 * label and the optional press callback are read from the nested "data" map on each access.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
open class GenericSingleButtonListItem(val model: Map<String,Any>): BaseListItem {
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
    
    val buttonLabel: String
        get() { return data["buttonLabel"] as String }
    /**
     * Null when no callback is supplied or the entry is not a JSCFunction, so a button row may
     * come without an action.
     */
    val onButtonPressedCallback: JSCFunction?
        get() { return data["onButtonPressedCallback"] as? JSCFunction }
}
