/*
 * The common face of every list row model: the fields each row map that a script sends carries at
 * its top level ("type", "controllerID", the three flags) and its "data" map, which each model
 * reads its own fields from. The list controllers read only these members.
 */
package yapl.android.navigation.views.listpages.models

interface BaseListItem {
    /**
     * The row type string; it picks the model, the view type and the binder.
     */
    val type: String
    val controllerID: String
    val isSelectable: Boolean
    val isDeletable: Boolean
    val isReadonly: Boolean
    val data: Map<String, Any?>

    /**
     * Whether the row fades in when it is bound. Rows animate only where a model says so.
     */
    val shouldAnimate: Boolean
        get() = false
}
