/*
 * Gives typed, read-only access to a card row's map from JS, re-reading the map on every property
 * access with no caching. The top-level keys (type, controllerID and the three flags) use hard
 * casts, so a missing or wrongly typed entry throws when it is read. Everything under "data" uses
 * safe casts and falls back to an empty string, false, null or an empty collection, so a partial
 * payload still renders.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

class CardControllerCardListItem(model: Map<String, Any?>) : BaseListItem {
    val model: Map<String, Any?> = model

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
     * If "data" is absent or not a map, each access builds a new empty HashMap, so every field
     * below returns its default.
     */
    override val data: Map<String, Any?>
        get() = model["data"] as? Map<String, Any?> ?: HashMap()

    val buttonText: String
        get() = data["buttonText"] as? String ?: ""


    /**
     * This is null when absent or not a JSCFunction, so callers must check it before invoking; the
     * same holds for the other two callbacks.
     */
    val onActionButtonTapped: JSCFunction?
        get() = data["onActionButtonTapped"] as? JSCFunction

    val cardNumber: String
        get() = data["cardNumber"] as? String ?: ""


    val isLantalixCard: Boolean
        get() = data["isLantalixCard"] as? Boolean ?: false

    val availableSpend: String
        get() = data["availableSpend"] as? String ?: ""


    val cardNameTitle: String
        get() = data["cardNameTitle"] as? String ?: ""

    val virtualCardDescription: String
        get() = data["virtualCardDescription"] as? String ?: ""
    val adminIssuedNameTitle: String
        get() = data["adminIssuedNameTitle"] as? String ?: ""

    val adminIssuedNameValue: String
        get() = data["adminIssuedNameValue"] as? String ?: ""

    val remainingLimitTitle: String
        get() = data["remainingLimitTitle"] as? String ?: ""
    val limitTypeTitle: String
        get() = data["limitTypeTitle"] as? String ?: ""
    val limitDescription: String
        get() = data["limitDescription"] as? String ?: ""
    val limitType: String
        get() = data["limitType"] as? String ?: ""
    val buttonTitle: String
        get() = data["buttonTitle"] as? String ?: ""
    val cardType: String
        get() = data["cardType"] as? String ?: ""
    val cardImage: String
        get() = data["cardImage"] as? String ?: ""
    val isDeactivated: Boolean
        get() = data["isDeactivated"] as? Boolean ?: false
    val deactivatedTitle: String
        get() = data["deactivatedTitle"] as? String ?: ""
    val deactivatedExplanation: String
        get() = data["deactivatedExplanation"] as? String ?: ""
    val shouldShowDetailsButton: Boolean
        get() = data["shouldShowDetailsButton"] as? Boolean ?: false
    val showDetailsText: String
        get() = data["showDetailsText"] as? String ?: ""

    val onShowDetailsTapped: JSCFunction?
        get() = data["onShowDetailsTapped"] as? JSCFunction

    val onAddToWalletRequested: JSCFunction?
        get() = data["onAddToWalletRequested"] as? JSCFunction

    /**
     * Only an ArrayList passes this cast, so any other List type yields an empty list, and the
     * String element type is not checked at runtime.
     */
    val tokenReferenceIdList: ArrayList<String>
        get() = data["tokenReferenceIdList"] as? ArrayList<String> ?: ArrayList()
    val shouldShowAddToWalletButton: Boolean
        get() = data["shouldShowAddToWalletButton"] as? Boolean ?: false
    val shouldShowDescription: Boolean
        get() = data["shouldShowDescription"] as? Boolean ?: false
    val shouldTerminateCard: Boolean
        get() = data["shouldTerminateCard"] as? Boolean ?: false
}
