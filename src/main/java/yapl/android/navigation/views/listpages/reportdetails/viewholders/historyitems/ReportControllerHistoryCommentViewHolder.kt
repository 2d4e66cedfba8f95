/*
 * Holds one comment of a report's history: the commenter's avatar and name, the comment and its
 * created date. The person and the message arrive as lists of fragments, each a map with "text"
 * and optional "type", "style" and "href", as for the other history rows; a "link" fragment
 * becomes a tappable span that sends its href to the link callback. A comment grouped under the
 * previous one of the same person hides the avatar and the name.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import java.util.Locale

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.loadCircleImage
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class ReportControllerHistoryCommentViewHolder(itemView: View) : ReportControllerHistoryViewHolder(itemView) {
    val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image)
    val personTextView: TextView = itemView.findViewById(R.id.display_name_text)
    val commentTextView: TextView = itemView.findViewById(R.id.comment_text)

    init {
        ListPagesStyler.styleReportHistoryPersonText(personTextView)
        ListPagesStyler.styleReportHistoryCommentText(commentTextView)
    }

    /**
     * Clears the recycled views, stores this bind's callbacks, then fills the name and the comment
     * from their fragments. A fragment without a string "text" is logged and skipped.
     */
    fun updateMessage(message: List<Map<String, Any>>,
                      person: List<Map<String, Any>>,
                      onLinkSelected: JSCFunction?,
                      isGrouped: Boolean,
                      onAttachmentTapped: JSCFunction?) {
        this.onLinkSelected = onLinkSelected
        this.onAttachmentTapped = onAttachmentTapped

        personTextView.text = ""
        for (fragment in person) {
            val text = fragment["text"] as? String ?: continue
            personTextView.append(styleString(text, FragmentStyle.styleTypeByName(fragment["style"] as? String)))
        }

        commentTextView.text = ""
        for (fragment in message) {
            val text = fragment["text"] as? String
            if (text == null) {
                Yapl.logAlert("Report history comment fragment is missing required field of 'text'.")
                continue
            }
            val style = FragmentStyle.styleTypeByName(fragment["style"] as? String)
            val href = fragment["href"] as? String
            val isLink = (fragment["type"] as? String)?.lowercase(Locale.ROOT) == "link"

            if (isLink && href != null) {
                commentTextView.movementMethod = LinkMovementMethod.getInstance()
                commentTextView.append(styledSpannableString(getNativeLinkSpannableString(text, href), text, style))
            } else {
                commentTextView.append(styleString(text, style))
            }
        }

        val headerVisibility = if (isGrouped) View.GONE else View.VISIBLE
        avatarImageView.visibility = headerVisibility
        personTextView.visibility = headerVisibility
    }

    fun updateAvatar(avatar: String) {
        avatarImageView.loadCircleImage(avatar, R.drawable.avatar_default, false)
    }
}
