/*
 * Extends the generic text-field task with an image banner inserted into the body view and an
 * add-contact button. The banner is built once in the constructor. Each updateModel call lets the
 * parent bind the model first, then shows or hides the banner according to the model's "thumbnail"
 * string. Because updateImage runs after super.updateModel, the title and message visibility it
 * sets are the final state.
 */
package yapl.android.navigation.views.inbox

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.image.loadImage
import yapl.android.misc.RoundedRelativeLayout

class InboxWhoToSendReceiptsToTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxGenericTextFieldTaskViewHolder(inboxViewController, view) {
    /**
     * Holds the last thumbnail URL read from the model, or null when none was given.
     */
    var imageFileURL: String? = null
    lateinit var bannerContainer: RoundedRelativeLayout
    lateinit var bannerImageView: ImageView

    init {
        inflateImage(view)
        initAddContactButton(view)
        contentTitle.visibility = View.VISIBLE
    }

    override fun updateModel(model: Map<String?, Any?>) {
        super.updateModel(model)
        updateImage()
    }

    override fun shouldCombineTitleAndMessage(): Boolean {
        return false
    }

    override fun shouldSetEmptyMessageToTitle(): Boolean {
        return true
    }

    // Places the banner right below the top title, or first when there is no title
    private fun inflateImage(view: View) {
        val bodyView = view.findViewById(R.id.bodyView) as LinearLayout
        // Inflated against bodyView so it gets the right layout params but is not attached yet,
        // which lets the insertion point be chosen below.
        bannerContainer = LayoutInflater.from(view.context).inflate(imageLayout, bodyView, false) as RoundedRelativeLayout
        bannerContainer.setCornerRadius(32f)
        bannerImageView = bannerContainer.findViewById(R.id.imageBanner)
        val titleIndex = bodyView.indexOfChild(view.findViewById(R.id.topTitleTextView))
        // indexOfChild returns -1 when the title is not a direct child, which puts the banner at
        // position 0; a title at index 2 puts the banner at index 3.
        bodyView.addView(bannerContainer, if (titleIndex > -1) titleIndex + 1 else 0)
    }

    private fun updateImage() {
        // Any value other than a string, including no value at all, counts as having no image.
        imageFileURL = if (modelData["thumbnail"] is String) modelData["thumbnail"] as String? else null
        if (imageFileURL == null) {
            bannerImageView.setImageDrawable(null)
            bannerImageView.visibility = View.GONE
            // With no image the title is hidden too, and the message visibility is left unchanged
            // here.
            contentTitle.visibility = View.GONE
            return
        }
        bannerImageView.loadImage(imageFileURL, null)
        bannerImageView.visibility = View.VISIBLE
        contentTitle.visibility = View.VISIBLE
        // With an image, the message is hidden in favour of the banner and the title.
        message.visibility = View.GONE
    }

    private val imageLayout: Int
        get() = R.layout.task_component_image_banner
}
