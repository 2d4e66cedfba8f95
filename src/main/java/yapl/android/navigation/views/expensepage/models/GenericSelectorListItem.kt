/*
 * Presents one selector row, held as a string-keyed map, as a typed BaseListItem; unlike the other
 * row models it carries no callbacks, only display values and validation state read from the
 * nested "data" map.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem

@Suppress("UNCHECKED_CAST")
class GenericSelectorListItem(val model: Map<String,Any>): BaseListItem {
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
    val text: String
        get() { return data["text"] as String }
    /**
     * hasViolation and isRequired are hard Boolean casts, so both keys must be present; the two
     * messages use safe casts and come back null when absent.
     */
    val hasViolation: Boolean
        get() { return data["hasViolation"] as Boolean }
    val violationMessage: String?
        get() { return data["violationMessage"] as? String }
    val bonusMessage: String?
        get() { return data["bonusMessage"] as? String }
    val isRequired: Boolean
        get() { return data["isRequired"] as Boolean }
}
