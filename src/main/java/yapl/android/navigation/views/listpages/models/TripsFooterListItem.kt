package yapl.android.navigation.views.listpages.models

/**
 * The list-page's trips-footer item
 *
 * @property model a JS object representing the list-page's data for the trips-footer item
 */
class TripsFooterListItem(val model: Map<String, Any>) : BaseListItem {
    /**
     * Each getter reads the model map on every access, and a missing key throws. The two counts
     * need boxed Int values; a Long or Double in data makes the cast throw.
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
     * The title's text
     */
    val title: String?
        get() = this.data.get("title") as? String

    /**
     * The subtitle's text
     */
    val subtitle: String?
        get() = this.data.get("subtitle") as? String

    /**
     * Should we show the view's footer content
     */
    val shouldShowFooterContent: Boolean
        get() = this.data.get("shouldShowFooterContent") as Boolean

    /**
     * # of in progress reservations
     */
    val numberOfInProgressReservations: Int
        get() = this.data.get("numberOfInProgressReservations") as Int

    /**
     * # of upcoming reservations
     */
    val numberOfUpComingReservations: Int
        get() = this.data.get("numberOfUpComingReservations") as Int

    /**
     * This is a getter rather than a stored value, so the properties above can use it even though
     * it is declared last.
     */
    override val data: Map<String,Any>
        get() = model.get("data") as Map<String,Any>
}
