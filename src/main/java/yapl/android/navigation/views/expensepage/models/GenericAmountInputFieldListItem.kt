/*
 * Open base for amount input rows, read from a raw map. The receipt-button row extends it and
 * shares its "data" getters. Both callbacks are optional, while title, text and the formatting
 * flags must be present or their getters throw.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

open class GenericAmountInputFieldListItem(val model: Map<String, Any>) : BaseListItem {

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

	val onFocusChangedCallback: JSCFunction?
		get() = data["onFocusChangedCallback"] as? JSCFunction

	val onTextChangedCallback: JSCFunction?
		get() = data["onTextChangedCallback"] as? JSCFunction

	val title: String
		get() = data["title"] as String

	val text: String
		get() = data["text"] as String

	/**
	 * Unlike the as? casts, this accepts null but still throws if a value of another type is
	 * present.
	 */
	val currencySymbol: String?
		get() = data["currencySymbol"] as String?

	val isEditable: Boolean
		get() = data["isEditable"] as Boolean

	/**
	 * The value must be boxed as Int; a Long or Double under this key throws ClassCastException.
	 */
	val decimalPlaces: Int
		get() = data["decimalPlaces"] as Int

	val allowNegativeValues: Boolean
		get() = data["allowNegativeValues"] as Boolean

}
