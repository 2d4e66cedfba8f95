/*
 * Base for inbox task cards that show an image. During construction it inflates either a rounded
 * banner or an icon layout and sets the subclass's drawable on it. It then inserts the image into
 * the task content just after the top title, or first when there is no title.
 */
package yapl.android.navigation.views.inbox

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.fullstory.FS
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.RoundedRelativeLayout

abstract class InboxBaseImageTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseTaskViewHolder(inboxViewController, view) {
	object LAYOUT_TYPE {
		val ICON = "layout_type.icon"
		val BANNER = "layout_type.banner"
	}

	lateinit var bannerContainer: RoundedRelativeLayout
	lateinit var imageView: ImageView

	init {

		// Runs while the base is being constructed, before subclass properties are initialised, so
		// overrides of getBannerImageResourceID and imageLayoutType must not rely on subclass
		// fields.
		inflateImage(view)
	}

	fun inflateImage(view: View) {
		// If the title sits at child index 2, the image is inserted at index 3.
		var addImageAfterIndex = this.taskContent.indexOfChild(view.findViewById(R.id.topTitleTextView))
		if (addImageAfterIndex > -1) {
			addImageAfterIndex++ //We need the index after the title
		} else {
			addImageAfterIndex = 0 // No title found, so start from the beginning
		}
		if (imageLayoutType == LAYOUT_TYPE.BANNER) {
			bannerContainer = LayoutInflater.from(view.context).inflate(imageLayout, taskContent, false) as RoundedRelativeLayout
			bannerContainer.setCornerRadius(32f)
			imageView = bannerContainer.findViewById(R.id.imageBanner)
			FS.Resources_setImageResource(imageView, getBannerImageResourceID())
			taskContent.addView(bannerContainer, addImageAfterIndex)

		} else {
			imageView = LayoutInflater.from(view.context).inflate(imageLayout, taskContent, false) as ImageView
			FS.Resources_setImageResource(imageView, getBannerImageResourceID())
			taskContent.addView(imageView, addImageAfterIndex)
		}
	}

	/**
	 * Any type other than icon falls back to the banner layout.
	 */
	private val imageLayout: Int
		private get() {
			val imageLayoutType = imageLayoutType
			return if (imageLayoutType == LAYOUT_TYPE.BANNER) {
				R.layout.task_component_image_banner
			} else if (imageLayoutType == LAYOUT_TYPE.ICON) {
				R.layout.task_component_image_icon
			} else {
				R.layout.task_component_image_banner
			}
		}

	open val imageLayoutType: String
		get() = LAYOUT_TYPE.BANNER

	protected abstract fun getBannerImageResourceID(): Int
}
