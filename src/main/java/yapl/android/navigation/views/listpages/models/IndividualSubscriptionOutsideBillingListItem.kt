/*
 * The row of an individual subscription paid outside billing: whether it is cancelled or covered by a paid policy, and the expiration message.
 */
package yapl.android.navigation.views.listpages.models

class IndividualSubscriptionOutsideBillingListItem(val model: Map<String, Any>) : BaseListItem {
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

    val isSubscriptionCancelled: Boolean
        get() = data["isSubscriptionCancelled"] as? Boolean ?: false

    val isOnPaidPolicy: Boolean
        get() = data["isOnPaidPolicy"] as? Boolean ?: false

    val expirationDateMessage: String?
        get() = data["expirationDateMessage"] as? String
}
