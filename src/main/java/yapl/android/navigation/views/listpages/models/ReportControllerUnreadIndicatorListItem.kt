/*
 * The unread-comments indicator of a report's history; it carries nothing beyond the common row fields.
 */
package yapl.android.navigation.views.listpages.models

class ReportControllerUnreadIndicatorListItem(val model: Map<String, Any>) : BaseListItem {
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
}
