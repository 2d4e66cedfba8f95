/*
 * A section header row: its title, optionally with a bolded part, and how the policies list places it.
 */
package yapl.android.navigation.views.listpages.models

class SectionHeaderListItem(val model: Map<String, Any>) : BaseListItem {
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

    val title: String
        get() = data["title"] as? String ?: ""

    /**
     * Null when absent; the policies list reads null as false.
     */
    val isHint: Boolean?
        get() = data["isHint"] as? Boolean

    /**
     * The part of the title shown in bold, or null for a plain title.
     */
    val boldTitleText: String?
        get() = data["boldTitleText"] as? String

    val isInTable: Boolean
        get() = data["isInTable"] as? Boolean ?: false

    val hasExtraTopMargin: Boolean
        get() = data["hasExtraTopMargin"] as? Boolean ?: false
}
