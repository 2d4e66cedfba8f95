/*
 * Shows an avatar with a single button that switches between upload and remove. Setting
 * avatarFilePath starts a circle-cropped, cached load. onAvatarLoaded then picks the button mode
 * from the result, and setupUploadRemoveButton swaps both the label and the click listener.
 * Removing reloads defaultAvatar and notifies JS. Taps on the image or on the upload button go to
 * onAvatarTapCallback.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadCircleImage
import yapl.android.image.loadImage
import yapl.android.misc.TypefaceUtils
import yapl.android.navigation.views.settings.AccountSettingsStyler
import yapl.js.jscnative.JSCFunction

class GenericAvatarSelectorViewHolder(itemView: View): ListBaseViewHolder(itemView) {
    companion object {
        /**
         * A path that starts with this prefix counts as a default avatar, so the button stays in
         * upload mode for it.
         */
        const val DEFAULT_AVATAR_IMAGE_PREFIX = "https://cdn.example/images/avatars/"
    }

    private lateinit var avatarImageView: ImageView
    private lateinit var uploadRemoveButton: Button
    var onAvatarTapCallback: JSCFunction? = null
    var onImageRemovedCallback: JSCFunction? = null
    var defaultAvatar: String = ""

    /**
     * The setter starts a new load on every assignment. The button mode changes only once that
     * load reports back.
     */
    var avatarFilePath: String? = null
        set(value) {
            field = value

            avatarImageView.loadImage(value, RequestOptions.circleCropTransform(), shouldCache = true) { event ->
                onAvatarLoaded(event)
            }

        }

    init {
        avatarImageView = itemView.findViewById(R.id.avatar_image)
        uploadRemoveButton = itemView.findViewById(R.id.upload_remove_button)

        // Upload mode is the starting state, before any avatar path has been set.
        setupUploadRemoveButton(shouldUpload = true)
        bindEvents()
        AccountSettingsStyler.styleRow(this)


    }

    private fun bindEvents() {
        avatarImageView.setOnClickListener {
            Yapl.callJSFunction(onAvatarTapCallback)
        }
    }

    /**
     * Events other than ERROR and SUCCESS leave the button unchanged.
     */
    private fun onAvatarLoaded(event: ImageViewLoadImageEvent) {
        if (event === ImageViewLoadImageEvent.ERROR) {
            setupUploadRemoveButton(true)
        } else if (event === ImageViewLoadImageEvent.SUCCESS) {
            // A default avatar has nothing to remove, so keep offering an upload
            if (avatarFilePath!!.startsWith(DEFAULT_AVATAR_IMAGE_PREFIX)) {
                setupUploadRemoveButton(true)
            } else {
                // The user's own avatar stays shown, and the button offers its removal.
                setupUploadRemoveButton(false)
            }
        }
    }

    /**
     * Reachable only from the button while it is in remove mode. It resets the image, returns the
     * button to upload mode, and only then tells JS that the image was removed.
     */
    private fun removePhoto() {
        avatarImageView.loadCircleImage(defaultAvatar, R.drawable.avatar_default)
        uploadRemoveButton.setOnClickListener {
            Yapl.callJSFunction(onAvatarTapCallback)
        }
        setupUploadRemoveButton(true)

        Yapl.callJSFunction(onImageRemovedCallback)
    }

    /**
     * Replaces the click listener on every call, so only one action is ever attached. For example,
     * after a successful load of a non-default path the button removes, and after an error it
     * uploads.
     */
    private fun setupUploadRemoveButton(shouldUpload: Boolean) {
        uploadRemoveButton.typeface = TypefaceUtils.getTypefaceRegular()

        if (shouldUpload) {
            uploadRemoveButton.setOnClickListener {
                Yapl.callJSFunction(onAvatarTapCallback)
            }

            uploadRemoveButton.text = "Upload Photo"
        } else {
            uploadRemoveButton.setOnClickListener {
                removePhoto()
            }

            uploadRemoveButton.text = "Remove photo"
        }
    }
}
