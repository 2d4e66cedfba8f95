/*
 * A menu section header: its title and an optional action icon with its callback.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

class MenuSectionHeaderListItem(val model: Map<String, Any>) : BaseListItem {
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

    val shouldShowActionButton: Boolean
        get() = data["shouldShowActionButton"] as? Boolean ?: false

    /**
     * A drawable name, resolved when the row is bound.
     */
    val actionButtonIcon: String
        get() = data["actionButtonIcon"] as? String ?: ""

    val onActionButtonTappedCallback: JSCFunction?
        get() = data["onActionButtonTappedCallback"] as? JSCFunction

    /**
     * True when the header is the only row of its section.
     */
    val isOnlyRow: Boolean
        get() = data["isOnlyRow"] as? Boolean ?: false
}
