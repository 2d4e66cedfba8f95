/*
 * Presents one toggle row, held as a string-keyed map, as a typed BaseListItem, with its title,
 * toggle state, section header and footer flags and two callbacks read from the nested "data" map
 * on each access.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
class GenericToggleListItem(val model: Map<String,Any>): BaseListItem {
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
     * Hard cast: a toggle row must supply this callback or the getter throws, whereas the
     * row-selected callback below is optional.
     */
    val onToggleChangedCallback: JSCFunction
        get() { return data["onToggleChangedCallback"] as JSCFunction }
    val onRowSelectedCallback: JSCFunction?
        get() { return data["onRowSelectedCallback"] as? JSCFunction }
    val toggleState: Boolean
        get() { return data["toggleState"] as Boolean }
    val hasViolation: Boolean
        get() { return data["hasViolation"] as Boolean }
    /**
     * Both section flags are hard casts, so the map must carry each key even for ordinary rows.
     */
    val isSectionHeader: Boolean
        get() { return data["isSectionHeader"] as Boolean }
    val isSectionFooter: Boolean
        get() { return data["isSectionFooter"] as Boolean }
}
