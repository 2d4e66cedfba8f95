/*
 * A report row of the reports list: its title, status, total, policy and number of expenses.
 */
package yapl.android.navigation.views.listpages.models

class BaseReportListItem(val model: Map<String, Any>) : BaseListItem {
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

    val title: String?
        get() = data["title"] as? String

    /**
     * The raw status, e.g. "open"; it picks the status pill's colours.
     */
    val status: String
        get() = data["status"] as? String ?: ""

    val amount: String?
        get() = data["amount"] as? String

    val policyName: String?
        get() = data["policyName"] as? String

    val numberOfExpenses: String?
        get() = data["numberOfExpenses"]?.toString()
}
