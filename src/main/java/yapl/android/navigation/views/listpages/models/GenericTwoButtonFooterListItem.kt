/*
 * A footer with two buttons: their titles, whether each is hidden, and the callback of each.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

/**
 * The top-level getters throw if their key is absent or of another type, while each data getter
 * below falls back to null or false instead.
 */
class GenericTwoButtonFooterListItem(val model: Map<String, Any>) : BaseListItem {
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

    val leftButtonTitle: String?
        get() = data["leftButtonTitle"] as? String

    val rightButtonTitle: String?
        get() = data["rightButtonTitle"] as? String

    /**
     * Each hidden flag reads as false unless data holds the Boolean true, so leaving a flag out
     * reads as not hidden.
     */
    val isLeftButtonHidden: Boolean
        get() = data["isLeftButtonHidden"] as? Boolean ?: false

    val isRightButtonHidden: Boolean
        get() = data["isRightButtonHidden"] as? Boolean ?: false

    /**
     * Null when absent or not a JSCFunction; both callbacks are read independently of the hidden
     * flags.
     */
    val onLeftButtonTapCallback: JSCFunction?
        get() = data["onLeftButtonTapCallback"] as? JSCFunction

    val onRightButtonTapCallback: JSCFunction?
        get() = data["onRightButtonTapCallback"] as? JSCFunction
}
