/*
 * A read-only label row: a title and the text under it.
 */
package yapl.android.navigation.views.listpages.models

/**
 * Each getter reads the map again on every call, so the row reflects later changes to that map.
 */
class GenericLabelListItem(val model: Map<String, Any>) : BaseListItem {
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

    /**
     * Both title and text are null, not empty, when their key is missing or holds a value that is
     * not a String, such as a number.
     */
    val title: String?
        get() = data["title"] as? String

    val text: String?
        get() = data["text"] as? String
}
