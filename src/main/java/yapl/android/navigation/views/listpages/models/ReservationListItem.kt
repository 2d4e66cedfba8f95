package yapl.android.navigation.views.listpages.models

/**
 * The list-page's reservation item
 *
 * @property model a JS object representing the list-page's data for the reservation-item
 */
class ReservationListItem(val model: Map<String, Any>) : BaseListItem {
    /**
     * Each getter reads the model map on every access, and a missing key throws here. In data,
     * title, details and time are optional and give null, while date, status and reservationType
     * throw if absent.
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
     * Only the Map type is checked, so a wrong entry type fails when a field is read.
     */
    override val data: Map<String,Any>
        get() = model.get("data") as Map<String,Any>

    /**
     * The title's text
     */
    val title: String?
        get() = this.data.get("title") as? String

    /**
     * The details' text
     */
    val details: String?
        get() = this.data.get("details") as? String

    /**
     * The time's text
     */
    val time: String?
        get() = this.data.get("time") as? String

    /**
     * The date's text
     */
    val date: String
        get() = this.data.get("date") as String

    /**
     * The item's status
     */
    val status: String
        get() = this.data.get("status") as String

    /**
     * The item's type for info purposes
     */
    val reservationType: String
        get() = this.data.get("reservationType") as String

}
