/*
 * The unlimited SmartScans upgrade offer: a title, a message that contains the monthly price, and an upgrade button.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

/**
 * It wraps the row map and decodes each field on every read; the common fields throw on a missing
 * or mistyped value.
 */
class UnlimitedSmartScansListItem(val model: Map<String, Any>) : BaseListItem {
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
     * message and priceText fall back to an empty string, so they are never null, while title and
     * confirmButtonText stay null when absent.
     */
    val message: String
        get() = data["message"] as? String ?: ""

    val priceText: String
        get() = data["priceText"] as? String ?: ""

    val confirmButtonText: String?
        get() = data["confirmButtonText"] as? String

    /**
     * Null when the key is absent or holds something other than a JSCFunction.
     */
    val confirmButtonCallback: JSCFunction?
        get() = data["confirmButtonCallback"] as? JSCFunction
}
