/*
 * Exposes one expense row of the report details list as typed getters over a string-keyed map.
 * Row-level flags come from the outer map and expense details from its nested data map. Nothing is
 * stored, and each read looks its key up again.
 */
package yapl.android.navigation.views.listpages.reportdetails.models

import yapl.android.navigation.views.listpages.models.BaseListItem

class ReportControllerExpenseListItem(val model: Map<String, Any>) : BaseListItem {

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
    val merchant: String?
        get() = data["merchant"] as? String
    val amount: String?
        get() = data["amount"] as? String
    val originalAmount: String?
        get() = data["originalAmount"] as? String
    /**
     * Non-null getters such as this one use a plain cast, so a missing key or a value of another
     * type throws when read. The String? getters return null in those cases instead.
     */
    val created: String
        get() = data["created"] as String
    val expenseType: String
        get() = data["expenseType"] as String
    val expenseTypeIconLabel: String?
        get() = data["expenseTypeIconLabel"] as? String
    val receiptThumbnailFilePath: String?
        get() = data["receiptThumbnailFilePath"] as? String
    /**
     * The cast checks only that the value is a List. Element types are not verified, so a
     * non-string element fails only where it is later used as a String.
     */
    val bubbleAttendeeImageURLs: List<String?>
        get() = data["bubbleAttendeeImageURLs"] as List<String?>
    val extraAttendeeBubbleNumber: Int
        get() = data["extraAttendeeBubbleNumber"] as Int
    val isSmartScanRunning: Boolean
        get() = data["isSmartScanRunning"] as Boolean
    val hasSmartScanFailed: Boolean
        get() = data["hasSmartScanFailed"] as Boolean
    val shouldShowViolation: Boolean
        get() = data["shouldShowViolation"] as Boolean
    val shouldShowApprovedCheck: Boolean
        get() = data["shouldShowApprovedCheck"] as Boolean
    val rewardStatusText: String?
        get() = data["rewardStatusText"] as? String
    val rewardStatusIconType: String?
        get() = data["rewardStatusIconType"] as? String
    /**
     * Unlike the other flags, this one is nullable: an absent or non-Boolean value yields null
     * rather than throwing.
     */
    val isLastExpense: Boolean?
        get() = data["isLastExpense"] as? Boolean
    val isUploading: Boolean
        get() = data["isUploading"] as Boolean
    val isPendingExpense: Boolean
        get() = data["isPendingExpense"] as Boolean
    override val shouldAnimate: Boolean
        get() = model["shouldAnimate"] as Boolean
}
