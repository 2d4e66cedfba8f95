/*
 * A contact row of the attendee list: the contact's name, gravatar and whether it is selected.
 */
package yapl.android.navigation.views.listpages.models

class ContactListItem(val model: Map<String, Any>) : BaseListItem {
    override val type: String
        get() = model["type"] as String
    override val controllerID: String
        get() = model["controllerID"] as String
    /**
     * isSelectable comes from the row's top level, while isSelected comes from its data map; the
     * two are separate values.
     */
    override val isSelectable: Boolean
        get() = model["isSelectable"] as Boolean
    override val isDeletable: Boolean
        get() = model["isDeletable"] as Boolean
    override val isReadonly: Boolean
        get() = model["isReadonly"] as Boolean
    override val data: Map<String, Any>
        get() = model["data"] as Map<String, Any>

    /**
     * Null when the name is absent or is not a String.
     */
    val displayName: String?
        get() = data["displayName"] as? String

    val gravatarThumbnailURL: String?
        get() = data["gravatarThumbnailURL"] as? String

    /**
     * False when absent or not a Boolean, so a row sent without it reads as not selected.
     */
    val isSelected: Boolean
        get() = data["isSelected"] as? Boolean ?: false

    /**
     * Follows the same rule: it is false unless data holds the Boolean true.
     */
    val hasExtraTopPadding: Boolean
        get() = data["hasExtraTopPadding"] as? Boolean ?: false
}
