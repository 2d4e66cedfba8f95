/*
 * Wraps the totals row of the report details list, reading each amount from the nested data map on
 * every access. Amounts are kept as strings rather than numbers.
 */
package yapl.android.navigation.views.listpages.reportdetails.models

import yapl.android.navigation.views.listpages.models.BaseListItem

class ReportControllerTotalListItem(val model: Map<String, Any>) : BaseListItem {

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
     * This cast checks only that the value is a Map; its key and value types are unchecked.
     */
    override val data: Map<String, Any>
        get() = model["data"] as Map<String, Any>
    /**
     * Total and the accuracy flag use plain casts and throw if missing. The breakdown fields below
     * use safe casts and yield null when a key is absent or holds another type.
     */
    val total: String
        get() = data["total"] as String
    val isReportTotalAccurate: Boolean
        get() = data["isReportTotalAccurate"] as Boolean
    val subtotal: String?
        get() = data["subtotal"] as? String
    val discount: String?
        get() = data["discount"] as? String
    val reimbursableTotal: String?
        get() = data["reimbursableTotal"] as? String
    val billableTotal: String?
        get() = data["billableTotal"] as? String
    val taxName: String?
        get() = data["taxName"] as? String
    val taxTotal: String?
        get() = data["taxTotal"] as? String
    val rewardTotal: String?
        get() = data["rewardTotal"] as? String
}
