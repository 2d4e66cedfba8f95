/*
 * The title row of a report's details: the field's label, the report's title text, the callback
 * that gets an edited title, and whether the title is set by the policy.
 */
package yapl.android.navigation.views.listpages.reportdetails.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

class ReportControllerTitleListItem(val model: Map<String, Any>) : BaseListItem {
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
     * The label above the field.
     */
    val title: String?
        get() = data["title"] as? String

    /**
     * The report's title itself.
     */
    val text: String
        get() = data["text"] as? String ?: ""

    val onTextSavedCallback: JSCFunction?
        get() = data["onTextSavedCallback"] as? JSCFunction

    /**
     * True when the policy enforces a generated title.
     */
    val defaultTitleEnforced: Boolean
        get() = data["defaultTitleEnforced"] as? Boolean ?: false
}
