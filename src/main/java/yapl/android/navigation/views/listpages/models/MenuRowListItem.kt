package yapl.android.navigation.views.listpages.models

/**
 * The list-page's menu-row item
 *
 * @property model a JS object representing the list-page's data for the menu-row item
 */
open class MenuRowListItem(val model: Map<String, Any>) : BaseListItem {
    /**
     * Each getter reads the model map on every access, so nothing is cached. A missing key or a
     * value of another type makes the cast throw.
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
     * Only the Map type is checked here; a wrong entry type fails later, in the field getters that
     * read from it.
     */
    override val data: Map<String,Any>
        get() = model.get("data") as Map<String,Any>

    /**
     * The primary text for this item
     */
    val primaryText: String
        get() = this.data["primaryText"] as String

    /**
     * The secondary text for this item
     */
    val secondaryText: String?
        get() = this.data["secondaryText"] as? String

    /**
     * If this item is a section-header
     */
    val isSectionHeader: Boolean
        get() = this.data["isSectionHeader"] as Boolean

    /**
     * If this item is a section-footer
     */
    val isSectionFooter: Boolean
        get() = this.data["isSectionFooter"] as Boolean

}
