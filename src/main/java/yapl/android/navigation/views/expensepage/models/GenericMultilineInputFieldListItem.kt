/*
 * Presents one multiline input row, held as a string-keyed map, as a typed BaseListItem, with
 * flags read from the top level and content read from the nested "data" map on each access.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
class GenericMultilineInputFieldListItem(val model: Map<String,Any>): BaseListItem {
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
     * Unlike the single-line input item, both callbacks here are hard casts, so the "data" map
     * must hold a JSCFunction under each key or the getter throws.
     */
    val onFocusChangedCallback: JSCFunction
        get() { return data["onFocusChangedCallback"] as JSCFunction }
    val onTextChangedCallback: JSCFunction
        get() { return data["onTextChangedCallback"] as JSCFunction }
    val title: String
        get() { return data["title"] as String }
    val placeholder: String
        get() { return data["placeholder"] as String }
    /**
     * Text and violationMessage may be absent: the safe cast returns null for a missing or
     * non-String value.
     */
    val text: String?
        get() { return data["text"] as? String }
    val hasViolation: Boolean
        get() { return data["hasViolation"] as Boolean }
    val violationMessage: String?
        get() { return data["violationMessage"] as? String }
    val isRequired: Boolean
        get() { return data["isRequired"] as Boolean }
}
