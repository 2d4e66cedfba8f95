package yapl.android.navigation.views.expensepage.models

import yapl.js.jscnative.JSCFunction

/**
 * Reads the same "data" map as the parent, so the parent's required keys apply here too.
 */
class GenericInputFieldReceiptButtonListItem(model: Map<String,Any>): GenericInputFieldListItem(model) {
    val onReceiptButtonTappedCallback: JSCFunction?
        get() { return data["onReceiptButtonTappedCallback"] as? JSCFunction }
    val shouldShowReceiptButton: Boolean
        get() { return data["shouldShowReceiptButton"] as Boolean }
    val hasReceiptViolation: Boolean
        get() { return data["hasReceiptViolation"] as? Boolean ?: false }
    val hasExtraTopPadding: Boolean
        get() { return data["hasExtraTopPadding"] as Boolean }
}
