/*
 * Gives typed, read-only access to an expense row's map from JS, reading the map again on each
 * access. Unlike the card model, "data" is hard-cast, so an item without it throws as soon as any
 * data field is read. Within data, only the thumbnail path, merchant, amount and type details are
 * optional and may be null; every other field must be present with the exact type, or reading it
 * throws.
 */
package yapl.android.navigation.views.listpages.models

class ExpensesControllerExpenseListItem(model: Map<String, Any?>) : BaseListItem {
    val model: Map<String, Any?> = model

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

    override val data: Map<String, Any?>
        get() = model["data"] as Map<String, Any?>

    val receiptThumbnailFilePath: String?
        get() = data["receiptThumbnailFilePath"] as? String

    val reportName: String
        get() = data["reportName"] as String

    /**
     * The cast does not check element types, and list entries may be null, so a wrongly typed
     * element fails only when it is used.
     */
    val bubbleAttendeeImageURLs: List<String?>
        get() = data["bubbleAttendeeImageURLs"] as List<String?>

    /**
     * The value must be a boxed Int; a missing value throws, and so does any other numeric type
     * such as a Double.
     */
    val extraAttendeeBubbleNumber: Int
        get() = data["extraAttendeeBubbleNumber"] as Int

    val status: String
        get() = data["status"] as String

    val merchant: String?
        get() = data["merchant"] as? String

    val amount: String?
        get() = data["amount"] as? String

    val expenseType: String
        get() = data["expenseType"] as String

    val expenseTypeDetails: String?
        get() = data["expenseTypeDetails"] as? String

    val isSmartScanRunning: Boolean
        get() = data["isSmartScanRunning"] as Boolean

    val hasSmartScanFailed: Boolean
        get() = data["hasSmartScanFailed"] as Boolean

    val isCheckingSmartScan: Boolean
        get() = data["isCheckingSmartScan"] as Boolean

    val isUnsynced: Boolean
        get() = data["isUnsynced"] as Boolean

    val isUploading: Boolean
        get() = data["isUploading"] as Boolean

    val isPendingExpense: Boolean
        get() = data["isPendingExpense"] as Boolean
}
