/*
 * Exposes a date, currency and amount editor row from a raw map. Each field comes with a title, a
 * read-only or visibility flag and a JSCFunction callback. The date and amount fields also carry a
 * violation flag with an optional message. Nothing is cached: each getter reads the nested "data"
 * map on every access.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

class ExpenseControllerMainDetailsListItem(val model: Map<String, Any>) : BaseListItem {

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
	 * Every getter below reads through this one, so a missing or non-Map "data" entry makes all of
	 * them throw.
	 */
	override val data: Map<String, Any>
		get() = model["data"] as Map<String, Any>

	val dateTitle: String
		get() = data["dateTitle"] as String

	val date: String
		get() = data["date"] as String

	/**
	 * Required: a missing or non-JSCFunction value throws rather than giving null, unlike the
	 * focus callback below.
	 */
	val onDateChangedCallback: JSCFunction
		get() = data["onDateChangedCallback"] as JSCFunction

	val hasDateViolation: Boolean
		get() = data["hasDateViolation"] as Boolean

	val dateViolationMessage: String?
		get() = data["dateViolationMessage"] as? String

	val isDateReadOnly: Boolean
		get() = data["isDateReadOnly"] as Boolean

	val currencyTitle: String
		get() = data["currencyTitle"] as String

	val currency: String
		get() = data["currency"] as String

	val onCurrencySelectedCallback: JSCFunction
		get() = data["onCurrencySelectedCallback"] as JSCFunction

	val isCurrencyVisible: Boolean
		get() = data["isCurrencyVisible"] as Boolean

	val isCurrencyReadonly: Boolean
		get() = data["isCurrencyReadonly"] as Boolean

	val amountTitle: String
		get() = data["amountTitle"] as String

	/**
	 * The amount stays a String here, so this class does no number parsing or rounding.
	 */
	val amount: String
		get() = data["amount"] as String

	val amountCurrencyLabel: String
		get() = data["amountCurrencyLabel"] as String

	val onAmountChangedCallback: JSCFunction
		get() = data["onAmountChangedCallback"] as JSCFunction

	val onAmountFocusChangedCallback: JSCFunction?
		get() = data["onAmountFocusChangedCallback"] as? JSCFunction

	val isAmountReadonly: Boolean
		get() = data["isAmountReadonly"] as Boolean

	val isAmountEditable: Boolean
		get() = data["isAmountEditable"] as Boolean

	val hasAmountViolation: Boolean
		get() = data["hasAmountViolation"] as Boolean

	val amountViolationMessage: String?
		get() = data["amountViolationMessage"] as? String

	/**
	 * Required like the other flags: an absent key throws instead of being read as false.
	 */
	val hasDuplicateExpenseViolation: Boolean
		get() = data["hasDuplicateExpenseViolation"] as Boolean

}
