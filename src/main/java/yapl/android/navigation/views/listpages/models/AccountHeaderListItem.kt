/*
 * The account header of the settings list: the user's avatar, name and email, the edit-profile callback and whether the user acts as a delegate.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

class AccountHeaderListItem(val model: Map<String, Any>) : BaseListItem {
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

    val avatarImageURL: String?
        get() = data["avatarImageURL"] as? String

    val displayName: String?
        get() = data["displayName"] as? String

    val email: String?
        get() = data["email"] as? String

    val onEditProfileTapped: JSCFunction?
        get() = data["onEditProfileTapped"] as? JSCFunction

    val isInDelegateMode: Boolean
        get() = data["isInDelegateMode"] as? Boolean ?: false
}
