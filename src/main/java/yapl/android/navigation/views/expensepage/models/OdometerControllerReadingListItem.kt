/*
 * Presents one odometer reading row, held as a string-keyed map, as a typed BaseListItem,
 * combining an optional image path and image callback with a text field and its text and focus
 * callbacks, all read from the nested "data" map.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

@Suppress("UNCHECKED_CAST")
class OdometerControllerReadingListItem(val model: Map<String,Any>): BaseListItem {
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
     * Null when no image path is set or the entry is not a String.
     */
    val imageFilePath: String?
        get() { return data["imageFilePath"] as? String }
    val onImageSelectedCallback: JSCFunction?
        get() { return data["onImageSelectedCallback"] as? JSCFunction }
    val title: String
        get() { return data["title"] as String }
    val text: String
        get() { return data["text"] as String }
    val onTextChangedCallback: JSCFunction?
        get() { return data["onTextChangedCallback"] as? JSCFunction }
    val onFocusChangedCallback: JSCFunction?
        get() { return data["onFocusChangedCallback"] as? JSCFunction }
    /**
     * A hard Boolean cast, so the key must be present; besides title and text it is the only entry
     * in "data" that this class requires.
     */
    val hasExtraBottomMargin: Boolean
        get() { return data["hasExtraBottomMargin"] as Boolean }
}
