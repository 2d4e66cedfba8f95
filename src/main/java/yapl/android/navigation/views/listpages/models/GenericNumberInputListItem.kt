/*
 * A titled number input row: its title, its value as text and the callback that gets the new value.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

class GenericNumberInputListItem(val model: Map<String, Any>) : BaseListItem {
    override val type: String
        get() = model["type"] as String
    override val controllerID: String
        get() = model["controllerID"] as String
    override val isSelectable: Boolean
        get() = model["isSelectable"] as Boolean
    override val isDeletable: Boolean
        get() = model["isDeletable"] as Boolean
    override val isReadonly: Boolean
        get() = model["isReadonly"] as Boolean
    override val data: Map<String, Any>
        get() = model["data"] as Map<String, Any>

    val title: String?
        get() = data["title"] as? String

    /**
     * A number sent by the script is shown as its text, e.g. 3 as "3".
     */
    val value: String
        get() = data["value"]?.toString() ?: ""

    val onValueChangedCallback: JSCFunction?
        get() = data["onValueChangedCallback"] as? JSCFunction
}
