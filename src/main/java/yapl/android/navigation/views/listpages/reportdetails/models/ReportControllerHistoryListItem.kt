/*
 * Presents one history entry of the report details list as typed getters over a map, looking keys
 * up on each read. Some getters throw on a missing key, while others fall back to an empty string,
 * false or null.
 */
package yapl.android.navigation.views.listpages.reportdetails.models

import yapl.android.navigation.views.listpages.models.BaseListItem

class ReportControllerHistoryListItem(val model: Map<String, Any>) : BaseListItem {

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
    val actionName: String
        get() = data["actionName"] as String
    /**
     * The cast checks only that the value is a List; the inner map key and value types are not
     * verified.
     */
    val person: List<Map<String, Any>>?
        get() = data["person"] as? List<Map<String, Any>>
    val automatic: Boolean
        get() = data["automatic"] as Boolean
    val avatar: String
        get() = data["avatar"] as String
    val created: String
        get() = data["created"] as String
    /**
     * A missing or non-string value becomes an empty string here and in shortCreated, where
     * created above would throw instead.
     */
    val createdFormatted: String
        get() = data["createdFormatted"] as? String ?: ""
    val shortCreated: String
        get() = data["shortCreated"] as? String ?: ""
    val isGrouped: Boolean
        get() = data["isGrouped"] as? Boolean ?: false
    val message: List<Map<String, Any>>?
        get() = data["message"] as? List<Map<String, Any>>
    val isFirstItem: Boolean
        get() = data["isFirstItem"] as Boolean
    val isChat: Boolean
        get() = data["isChat"] as? Boolean ?: false
}
