/*
 * Wraps a loosely typed map for one comment-entry row of the report details list and exposes its
 * fields through typed getters. Each getter reads the map again on every access, so nothing is
 * cached and later changes to the map show through. The nested Data view does the same over the
 * row's inner data map, where every field is optional and yields null when absent or of another
 * type.
 */
package yapl.android.navigation.views.listpages.reportdetails.models

import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.js.jscnative.JSCFunction

class ReportControllerCommentListItem(val model: Map<String, Any>) : BaseListItem {
    class Data(val data: Map<String, Any>) {
        val avatar: String?
            get() = data["avatar"] as? String

        val commentText: String?
            get() = data["commentText"] as? String

        val onCommentSentCallback: JSCFunction?
            get() = data["onCommentSentCallback"] as? JSCFunction

        val onCommentChangedCallback: JSCFunction?
            get() = data["onCommentChangedCallback"] as? JSCFunction

        val onUploadAttachmentButtonTappedCallback: JSCFunction?
            get() = data["onUploadAttachmentButtonTappedCallback"] as? JSCFunction
    }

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
     * Builds a new Data wrapper on every read, so each access casts the data map again rather than
     * reusing one instance.
     */
    val dataModel: Data
        get() = Data(data)
}
