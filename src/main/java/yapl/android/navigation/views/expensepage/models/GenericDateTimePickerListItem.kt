/*
 * Presents one date and time picker row, held as a string-keyed map, as a typed BaseListItem. Row
 * flags come from the top-level map, while labels, values and the change callback come from its
 * nested "data" map, and each getter repeats its lookup on every access instead of caching.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
open class GenericDateTimePickerListItem(val model: Map<String,Any>): BaseListItem {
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
     * A safe cast, so a missing or non-JSCFunction entry yields null; the other data getters use
     * hard casts and throw when their key is missing.
     */
    val onDateChangedCallback: JSCFunction?
        get() { return data["onDateChangedCallback"] as? JSCFunction }
    val dateLabel: String
        get() { return data["dateLabel"] as String }
    val timeLabel: String
        get() { return data["timeLabel"] as String }
    val date: String
        get() { return data["date"] as String }
    val time: String
        get() { return data["time"] as String }
    val dateTime: String
        get() { return data["dateTime"] as String }
}
