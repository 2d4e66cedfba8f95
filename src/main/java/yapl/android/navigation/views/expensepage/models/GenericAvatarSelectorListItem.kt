/*
 * Reads an avatar selector row from a raw map. The current and default avatar strings are
 * required. The tap and removal callbacks are optional and come back null when absent or of
 * another type.
 */
package yapl.android.navigation.views.expensepage.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

class GenericAvatarSelectorListItem(val model: Map<String, Any>) : BaseListItem {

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
	 * Each avatar getter reads through this cast, so a missing "data" entry makes them all fail.
	 */
	override val data: Map<String, Any>
		get() = model["data"] as Map<String, Any>

	val avatar: String
		get() = data["avatar"] as String

	val defaultAvatar: String
		get() = data["defaultAvatar"] as String

	val onAvatarTapCallback: JSCFunction?
		get() = data["onAvatarTapCallback"] as? JSCFunction

	val onImageRemovedCallback: JSCFunction?
		get() = data["onImageRemovedCallback"] as? JSCFunction

}
