/*
 * A subscription price option: title, subtitle, the price text with the prices to bold, its icon and selection state.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

class SubscriptionPriceOptionListItem(val model: Map<String, Any>) : BaseListItem {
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

    val priceText: String
        get() = data["priceText"] as? String ?: ""

    /**
     * The part of priceText shown in bold.
     */
    val price: String
        get() = data["price"] as? String ?: ""

    val secondaryPrice: String?
        get() = data["secondaryPrice"] as? String

    /**
     * A drawable name, resolved when the row is bound.
     */
    val icon: String
        get() = data["icon"] as? String ?: ""

    val onCellTapCallback: JSCFunction?
        get() = data["onCellTapCallback"] as? JSCFunction

    val shouldShowSeparator: Boolean
        get() = data["shouldShowSeparator"] as? Boolean ?: false

    val hasExtraBottomPadding: Boolean
        get() = data["hasExtraBottomPadding"] as? Boolean ?: false

    val isSelected: Boolean
        get() = data["isSelected"] as? Boolean ?: false
}
