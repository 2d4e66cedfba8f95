/*
 * A placeholder row shown where a list has nothing yet: a title, a subtitle and a button that calls back into the script.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

class GenericPlaceholderListItem(val model: Map<String, Any>) : BaseListItem {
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

    val subtitle: String?
        get() = data["subtitle"] as? String

    val buttonLabelText: String?
        get() = data["buttonLabelText"] as? String

    val onButtonTapCallback: JSCFunction?
        get() = data["onButtonTapCallback"] as? JSCFunction
}
