/*
 * Presents one text input row, held as a string-keyed map, as a typed BaseListItem, reading flags
 * from the top level and the title, text, violation flag, keyboard type and two callbacks from the
 * nested "data" map on every access.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
open class GenericInputFieldListItem(val model: Map<String,Any>): BaseListItem {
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
    /**
     * Casting to Map<String,Any> only verifies that a Map is present; its key and value types go
     * unchecked, which the class-level suppression covers, so a wrongly typed entry surfaces only
     * in the getters below.
     */
    override val data: Map<String, Any>
        get() { return model.get("data") as Map<String,Any> }
    
    val onFocusChangedCallback: JSCFunction?
        get() { return data["onFocusChangedCallback"] as? JSCFunction }
    val onTextChangedCallback: JSCFunction?
        get() { return data["onTextChangedCallback"] as? JSCFunction }
    val title: String
        get() { return data["title"] as String }
    val text: String
        get() { return data["text"] as String }
    val hasViolation: Boolean
        get() { return data["hasViolation"] as Boolean }
    val keyboardType: String?
        get() { return data["keyboardType"] as? String }
}
