/*
 * The add-billing-card row: only the callback of its add button.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

/**
 * Every member is a getter that reads the wrapped map on each access, so nothing is cached and a
 * missing or wrongly typed key only shows up when its member is read.
 */
class AddBillingCardListItem(val model: Map<String, Any>) : BaseListItem {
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

    /**
     * Null when the key is absent or holds anything other than a JSCFunction, because as? does not
     * throw.
     */
    val onAddButtonTapCallback: JSCFunction?
        get() = data["onAddButtonTapCallback"] as? JSCFunction
}
