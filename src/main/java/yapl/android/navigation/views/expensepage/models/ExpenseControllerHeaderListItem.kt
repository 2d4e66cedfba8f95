/*
 * Wraps a raw item map as a header list row. Common row fields come from the top level and header
 * fields from the nested "data" map. Each getter looks its key up again on every read, so nothing
 * is cached.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

class ExpenseControllerHeaderListItem(val model: Map<String, Any>) : BaseListItem {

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
	 * The cast checks only that the value is a Map, not its key or value types. A missing "data"
	 * entry makes every data-backed getter throw.
	 */
	override val data: Map<String, Any>
		get() = model["data"] as Map<String, Any>

	val avatarFilePath: String?
		get() = data["avatarFilePath"] as? String

	val title: String
		get() = data["title"] as String

	val expenseType: String
		get() = data["expenseType"] as String

	val expenseTypeDetails: String?
		get() = data["expenseTypeDetails"] as? String

	/**
	 * Falls back to "Unreported" when the key is absent or not a String.
	 */
	val status: String
		get() = data["status"] as? String ?: "Unreported"

	val isPendingExpense: Boolean
		get() = data["isPendingExpense"] as? Boolean ?: false

	val onStatusTappedCallback: JSCFunction?
		get() = data["onStatusTappedCallback"] as? JSCFunction

}
