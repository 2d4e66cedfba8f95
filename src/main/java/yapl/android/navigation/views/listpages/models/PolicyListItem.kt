package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

/**
 * The list-page's policy item
 *
 * @property model a JS object representing the list-page's data for the policy-item
 */
class PolicyListItem(val model: Map<String, Any>) : BaseListItem {
    /**
     * Each getter reads the model map on every access. A missing key or a value of another type
     * makes the cast throw. The two callbacks are the exception: they use a safe cast, so an
     * absent or non-function value yields null.
     */
    override val type: String
        get() = model.get("type") as String
    override val controllerID: String
        get() = model.get("controllerID") as String
    override val isSelectable: Boolean
        get() = model.get("isSelectable") as Boolean
    override val isDeletable: Boolean
        get() = model.get("isDeletable") as Boolean
    override val isReadonly: Boolean
        get() = model.get("isReadonly") as Boolean
    /**
     * This cast checks only that the value is a Map, so a bad entry surfaces in the getters below.
     * name, iconName and the flags require their keys to be present.
     */
    override val data: Map<String, Any>
        get() = model.get("data") as Map<String, Any>

    /**
     * The policy's name
     */
    val name: String
        get() = this.data.get("name") as String

    /**
     * If this is the active policy
     */
    val isActivePolicy: Boolean
        get() = this.data.get("isActivePolicy") as Boolean

    /**
     * Should we show the view's action button
     */
    val shouldShowActionButton: Boolean
        get() = this.data.get("shouldShowActionButton") as Boolean

    /**
     * Should we show the view's arrow icon
     */
    val shouldShowArrowIcon: Boolean
        get() = this.data.get("shouldShowArrowIcon") as Boolean

    /**
     * Action button text
     */
    val actionButtonText: String
        get() = this.data.get("actionButtonText") as String

    /**
     * If this item is a section-footer
     */
    val isSectionFooter: Boolean
        get() = this.data.get("isSectionFooter") as Boolean

    /**
     * When the policy's icon is selected, do the associated callback
     */
    val onIconSelectedCallback: JSCFunction?
        get() = this.data.get("onIconSelectedCallback") as? JSCFunction

    /**
     * When the policy's action-button is selected, do the associated callback
     */
    val onActionSelectedCallback: JSCFunction?
        get() = this.data.get("onActionSelectedCallback") as? JSCFunction

    /**
     * The policy's icon name
     */
    val iconName: String
        get() = this.data.get("iconName") as String

}
