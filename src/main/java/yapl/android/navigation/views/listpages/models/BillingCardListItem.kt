/*
 * A billing card: the cardholder, expiry, last four digits and currency, and whether the subscription is cancelled.
 */
package yapl.android.navigation.views.listpages.models

/**
 * The top-level getters cast with as, so reading one throws if its key is missing or holds another
 * type; the cast of data to a map is unchecked, and its entries are checked only when a getter
 * below reads them.
 */
class BillingCardListItem(val model: Map<String, Any>) : BaseListItem {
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

    val cardholderName: String?
        get() = data["cardholderName"] as? String

    val expirationDate: String?
        get() = data["expirationDate"] as? String

    val lastFourDigits: String?
        get() = data["lastFourDigits"] as? String

    val currency: String?
        get() = data["currency"] as? String

    /**
     * A missing or non-Boolean value reads as false, so the string "true" also gives false.
     */
    val isSubscriptionCancelled: Boolean
        get() = data["isSubscriptionCancelled"] as? Boolean ?: false
}
