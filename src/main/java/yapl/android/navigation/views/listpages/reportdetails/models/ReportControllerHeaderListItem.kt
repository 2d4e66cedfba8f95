/*
 * Wraps the header row of the report details list, reading the submitter name, avatar and status
 * from the nested data map on every access.
 */
package yapl.android.navigation.views.listpages.reportdetails.models

import yapl.android.navigation.views.listpages.models.BaseListItem

class ReportControllerHeaderListItem(val model: Map<String, Any>) : BaseListItem {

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
    /**
     * Name and status use plain casts and throw when absent; only the avatar may be null.
     */
    val submitterDisplayName: String
        get() = data["submitterDisplayName"] as String
    val submitterAvatar: String?
        get() = data["submitterAvatar"] as? String
    val status: String
        get() = data["status"] as String
}
