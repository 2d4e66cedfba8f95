/*
 * A policy plan card: the plan's type, description, price, icon, action button and its place in its section.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

/**
 * Common row fields use hard casts: a missing key or a value of another type throws when that
 * property is read, not when the item is built.
 */
class PolicyPlanListItem(val model: Map<String, Any>) : BaseListItem {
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
    /**
     * Only the Map type is checked at runtime; key and value types are erased, so a wrong entry
     * surfaces later at its own cast.
     */
    override val data: Map<String, Any>
        get() = model["data"] as Map<String, Any>

    val policyType: String?
        get() = data["policyType"] as? String

    val description: String?
        get() = data["description"] as? String

    val priceText: String?
        get() = data["priceText"] as? String

    val priceSubText: String?
        get() = data["priceSubText"] as? String

    val iconName: String?
        get() = data["iconName"] as? String

    val buttonText: String?
        get() = data["buttonText"] as? String

    val onButtonPressedCallback: JSCFunction?
        get() = data["onButtonPressedCallback"] as? JSCFunction

    /**
     * The Boolean flags default to false when absent or not a Boolean; for example an "isSelected"
     * sent as the String "true" reads as false.
     */
    val isButtonSelectable: Boolean
        get() = data["isButtonSelectable"] as? Boolean ?: false

    val isSelected: Boolean
        get() = data["isSelected"] as? Boolean ?: false

    /**
     * Read independently of isSectionFooter, so a plan may be marked header, footer, both or
     * neither.
     */
    val isSectionHeader: Boolean
        get() = data["isSectionHeader"] as? Boolean ?: false

    val isSectionFooter: Boolean
        get() = data["isSectionFooter"] as? Boolean ?: false
}
