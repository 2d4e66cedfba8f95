/*
 * Fills a history row from a list of message fragments, each a map with "type", "text" and
 * optional "style", "href" and "iconUrl". Each pass of updateMessage first resets the recycled
 * views. It then walks the fragments in order and appends styled text to messageText, or for
 * integration comments to commentText. Link fragments get a ClickableSpan that calls linkClicked
 * from the base class, and that sends the URL to the JS callback stored for this bind.
 * FragmentType decides which branch a fragment takes, and FragmentStyle from the base class picks
 * its typeface.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Locale

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadImage
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class ReportControllerHistoryDetailViewHolder(itemView: View) : ReportControllerHistoryViewHolder(itemView) {

    /**
     * The backdrop and the integration logo start hidden on every bind; only an integration
     * comment fragment brings them back.
     */
    var commentBackdrop : LinearLayout =
        itemView.findViewById(R.id.comment_backdrop)
    var historyIntegrationLogo : ImageView =
        itemView.findViewById(R.id.integration_icon)
    var messageText : TextView =
        itemView.findViewById(R.id.message_text)
    var commentText : TextView =
        itemView.findViewById(R.id.comment_text)

    init {
        ListPagesStyler.styleReportHistoryMessageText(messageText)
        ListPagesStyler.styleReportHistoryMessageText(commentText)
    }

    private fun styleLinkString(text : String, apiStyle : FragmentStyle = FragmentStyle.NORMAL, linkUrl : String) : SpannableString {
        return styledSpannableString(getNativeLinkSpannableString(text, linkUrl), text, apiStyle)
    }

    /**
     * A ClickableSpan only gets taps when the TextView has LinkMovementMethod. It is set here,
     * when the first link fragment arrives, and stays set for later binds of this holder.
     */
    private fun styleLink(text : String, linkUrl : String, style : FragmentStyle = FragmentStyle.NORMAL) : SpannableString {
        val stringToDisplay : SpannableString = styleLinkString(text, style, linkUrl)
        messageText.movementMethod = LinkMovementMethod.getInstance()
        return stringToDisplay
    }

    /**
     * The views are cleared and the callbacks are replaced on every call, because a recycled
     * holder would otherwise keep the previous row's text, backdrop and link target.
     */
    fun updateMessage(message : List<Map<String, Any>>, onLinkSelected: JSCFunction?, onAttachmentTapped: JSCFunction?){

        // Clear out anything that might be sitting under message
        messageText.setText("")
        commentText.setText((""))

        commentBackdrop.visibility = View.GONE
        historyIntegrationLogo.visibility = View.GONE

        this.onLinkSelected = onLinkSelected
        this.onAttachmentTapped = onAttachmentTapped

        // For example, [{type:"text", text:"Moved to "}, {type:"link", text:"Report", href:"r"}]
        // gives "Moved to Report", with only "Report" clickable. A fragment without a string
        // "type" or "text" ends the whole call, so the fragments before it stay shown and the ones
        // after it are dropped.
        for (fragment in message){

            val type = fragment["type"] as? String ?: run {
                Yapl.logAlert("Report history message fragment is missing required field of 'type'.")
                return
            }

            // fragmentByName already maps unknown names to TEXT, so an unexpected type shows as
            // plain text.
            val convertedType = FragmentType.fragmentByName(type) ?: run {
                Yapl.logAlert("Unexpected fragment type in ReportControllerHistoryViewCell!")
                return
            }

            val text = fragment["text"] as? String ?: run {
                Yapl.logAlert("Report history message fragment is missing required field of 'text'.")
                return
            }

            // href is only read for LINK fragments, and iconUrl only for INTEGRATION_COMMENT
            // fragments.
            val href = fragment["href"] as? String
            val imageUrl = fragment["iconUrl"] as? String

            val style = FragmentStyle.styleTypeByName(
                fragment["style"] as? String
            )

            when (convertedType) {

                FragmentType.LINK -> {

                    messageText.visibility = View.VISIBLE

                    // A LINK fragment must carry a string "href"; the !! throws when it is absent.
                    messageText.append(
                        styleLink(
                            text,
                            href!!,
                            style
                        )
                    )
                }

                FragmentType.TEXT, FragmentType.REPORT_LINK, FragmentType.POLICY_LINK -> {
                    messageText.append(styleString(text, style))
                }

                FragmentType.INTEGRATION_COMMENT -> {

                    // Integration comments always use NORMAL style; the fragment's own "style" is
                    // ignored here.
                    commentText.append(styleString(text))
                    commentBackdrop.visibility = View.VISIBLE

                    // The logo stays GONE unless the load callback reports SUCCESS, so a missing
                    // or failed icon leaves only the comment backdrop.
                    historyIntegrationLogo.loadImage(imageUrl, null, async = true) { event ->
                        if (event == ImageViewLoadImageEvent.SUCCESS) {
                            historyIntegrationLogo.visibility = View.VISIBLE
                        }
                    }
                }

                // The fragment's text is not shown; it is only logged.
                FragmentType.OLD_MESSAGE -> {
                    Yapl.logAlert(
                        "Report history message fragment is of 'type' OLD_MESSAGE." +
                        " Web-E sent a report action item to us that has no Report_Action_* class."
                    )
                }
            }
        }
    }

    private enum class FragmentType {
        TEXT,
        REPORT_LINK,
        POLICY_LINK,
        LINK,
        INTEGRATION_COMMENT,
        OLD_MESSAGE;
        companion object {
            /**
             * The lookup ignores case, so "policy_link" becomes POLICY_LINK. A null name gives
             * TEXT with no log, and an unknown name such as "invoice" is logged and also gives
             * TEXT.
             */
            fun fragmentByName(name: String?): FragmentType? {
                return name?.let {
                    try {
                        FragmentType.valueOf(name.uppercase(Locale.ROOT))

                    } catch (ex: IllegalArgumentException) {
                        Yapl.logAlert("Unexpected fragment type in ReportControllerHistoryViewCell defaulting to TEXT")
                        FragmentType.TEXT
                    }
                } ?: FragmentType.TEXT
            }
        }
    }
}
