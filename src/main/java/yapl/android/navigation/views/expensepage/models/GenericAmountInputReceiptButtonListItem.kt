/*
 * Adds receipt-button fields to the generic amount input row, reading them from the same inherited
 * "data" map.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.js.jscnative.JSCFunction

class GenericAmountInputReceiptButtonListItem(model: Map<String, Any>) : GenericAmountInputFieldListItem(model) {

	/**
	 * Required even when shouldShowReceiptButton is false; a missing value throws on read.
	 */
	val onReceiptButtonTappedCallback: JSCFunction
		get() = data["onReceiptButtonTappedCallback"] as JSCFunction

	val shouldShowReceiptButton: Boolean
		get() = data["shouldShowReceiptButton"] as Boolean

	val displayImageInButton: Boolean
		get() = data["displayImageInButton"] as Boolean

	val imageFilePath: String?
		get() = data["imageFilePath"] as? String

	val hasExtraTopPadding: Boolean
		get() = data["hasExtraTopPadding"] as Boolean

	val hasExtraBottomPadding: Boolean
		get() = data["hasExtraBottomPadding"] as Boolean

}
