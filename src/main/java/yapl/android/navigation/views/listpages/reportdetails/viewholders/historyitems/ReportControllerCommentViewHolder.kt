/*
 * Holds the comment entry of a report: the user's avatar, the comment field, a send button and an
 * upload-attachment button. It serves both as a list row and as the chat input pinned under the
 * list. Every edit of the field goes to the comment-changed callback; send passes the trimmed text
 * to the comment-sent callback and empties the field; the attachment button calls its own
 * callback. Each tap reads the callback stored at that moment.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems

import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.loadCircleImage
import yapl.android.misc.KotlinUtils
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.js.jscnative.JSCFunction

class ReportControllerCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val shadowContainer: ShadowLayout = itemView.findViewById(R.id.shadow_container)
    val mainContainer: ViewGroup = itemView.findViewById(R.id.main_container)
    val constraintContainer: ConstraintLayout = itemView.findViewById(R.id.container)
    val separatorView: View = itemView.findViewById(R.id.separator_view)
    val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image)
    val commentEditText: EditText = itemView.findViewById(R.id.comment_edit_text)
    val sendButton: View = itemView.findViewById(R.id.submit_button)
    val uploadAttachmentButton: View = itemView.findViewById(R.id.upload_attachment_button)

    private var onCommentSentCallback: JSCFunction? = null
    private var onCommentChangedCallback: JSCFunction? = null
    private var onUploadAttachmentButtonTappedCallback: JSCFunction? = null

    init {
        commentEditText.addTextChangedListener(object : KotlinUtils.TextWatcherAdapter() {
            // Only typing reports: a bind that sets the text while the field has no focus doesn't.
            override fun afterTextChanged(s: Editable?) {
                if (commentEditText.hasFocus()) {
                    Yapl.callJSFunction(onCommentChangedCallback, s.toString())
                }
            }
        })

        sendButton.setOnClickListener {
            val comment = commentEditText.text.toString().trim()
            if (comment.isEmpty()) {
                return@setOnClickListener
            }
            Yapl.callJSFunction(onCommentSentCallback, comment)
            commentEditText.setText("")
        }

        uploadAttachmentButton.setOnClickListener {
            Yapl.callJSFunction(onUploadAttachmentButtonTappedCallback)
        }
    }

    fun setAvatarFilePath(avatarFilePath: String?) {
        avatarImageView.loadCircleImage(avatarFilePath, R.drawable.avatar_default, false)
    }

    fun setOnCommentSentCallback(callback: JSCFunction?) {
        onCommentSentCallback = callback
    }

    fun setOnCommentChangedCallback(callback: JSCFunction?) {
        onCommentChangedCallback = callback
    }

    fun setOnUploadAttachmentButtonTappedCallback(callback: JSCFunction?) {
        onUploadAttachmentButtonTappedCallback = callback
    }
}
