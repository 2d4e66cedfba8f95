/*
 * A menu row with a small icon after its secondary text; otherwise read like a plain menu row.
 */
package yapl.android.navigation.views.listpages.models

class MenuSubIconRowListItem(model: Map<String, Any>) : MenuRowListItem(model) {

    /**
     * A drawable name, resolved when the row is bound.
     */
    val secondaryIconName: String
        get() = data["secondaryIconName"] as? String ?: ""
}
