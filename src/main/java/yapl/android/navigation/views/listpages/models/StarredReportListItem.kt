/*
 * A starred report row: its data map is the report the row shows, plus the divider flag and the action button callback.
 */
package yapl.android.navigation.views.listpages.models

import yapl.js.jscnative.JSCFunction

class StarredReportListItem(val model: Map<String, Any>) : BaseListItem {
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
     * The report's fields as the script sent them; the row's view holder reads them.
     */
    val starredReportModel: Map<String, Any>
        get() = data

    val hideDivider: Boolean
        get() = data["hideDivider"] as? Boolean ?: false

    val onActionButtonTapped: JSCFunction?
        get() = data["onActionButtonTapped"] as? JSCFunction
}
