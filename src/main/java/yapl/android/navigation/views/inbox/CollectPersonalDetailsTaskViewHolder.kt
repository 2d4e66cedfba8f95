/*
 * Shows an inbox task that collects a first name, a last name and an optional avatar, then submits
 * them to the inbox controller as one JSON object. The init block finds the views built from the
 * layouts in contentViewLayouts, and updateModel fills labels, existing values and the avatar from
 * modelData. Image loads started by updateModel or setValue all end in onAvatarLoaded, which
 * updates avatarURL and switches the upload/remove button. A cropped image goes back to the JS
 * side as a base64 JPEG through the onImageCropped callback. enableSubmit runs again after every
 * text or avatar change, so the submit button always reflects the current inputs.
 */
package yapl.android.navigation.views.inbox

import android.graphics.Bitmap
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.canhub.cropper.CropImageView
import com.google.android.material.textfield.TextInputLayout

import java.io.ByteArrayOutputStream

import org.json.JSONException
import org.json.JSONObject
import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadCircleImage
import yapl.android.image.loadImage
import yapl.js.jscnative.JSCFunction

class CollectPersonalDetailsTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseTaskViewHolder(inboxViewController, view), CropImageView.OnCropImageCompleteListener {
  private val avatar: ImageView
  /**
   * Holds the user's own avatar, which submit sends as "avatar"; it stays empty when there is no
   * photo or only a default avatar is shown.
   */
  private var avatarURL = ""
  private val firstNameContainer: RelativeLayout
  private val lastNameContainer: RelativeLayout
  private val firstNamePlaceholder: TextInputLayout
  private val lastNamePlaceholder: TextInputLayout
  private val button: Button
  private val uploadRemoveButton: Button
  private val firstNameText: EditText
  private val lastNameText: EditText
  private val textWatcher: TextWatcher

  /**
   * init reads the two text-input layouts as children 1 and 2 of bodyContainer, so this order must
   * stay in step with those indexes.
   */
  override fun getContentViewLayouts(): IntArray =
    intArrayOf(R.layout.generic_avatar_selector_view, R.layout.task_component_text_input, R.layout.task_component_text_input, R.layout.task_component_submit_button)

  /**
   * The JS callback runs on failure too, with a null argument, so the JS side always learns that
   * cropping ended; on success it gets the bitmap as base64 JPEG text.
   */
  override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
    if (!result.isSuccessful) {
      Yapl.logAlert("Cropping failed. Error: " + result.error?.message)
      Yapl.callJSFunction(modelData["onImageCropped"] as JSCFunction, arrayOf<Any?>(null))
      return
    }

    val stream = ByteArrayOutputStream()
    // Quality 50 trades image detail for a smaller payload; if the bitmap is null nothing is
    // written and an empty byte array is encoded.
    result.bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, stream)
    Yapl.callJSFunction(modelData["onImageCropped"] as JSCFunction, arrayOf<Any?>(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)))
  }

  /**
   * Each value read with a plain String cast must be present as a string, or the cast throws.
   */
  override fun updateModel(model: MutableMap<String?, Any?>?) {
    super.updateModel(model)

    button.text = modelData.get("buttonText") as String
    firstNamePlaceholder.hint = modelData.get("firstNameLabel") as String
    lastNamePlaceholder.hint = modelData.get("lastNameLabel") as String

    // if there is user data, set it, otherwise empty hint is kept
    val firstName = modelData.get("firstName") as String
    val lastName = modelData.get("lastName") as String
    // A model value replaces the field's text only when it is non-empty, so an empty value keeps
    // the placeholder hint.
    if (firstName != "") firstNameText.setText(firstName)
    if (lastName != "") lastNameText.setText(lastName)

    // The URL is read with a safe cast, so it may be null; the load result goes to onAvatarLoaded,
    // which decides the button mode and avatarURL.
    avatar.loadImage(
      modelData["avatar"] as? String,
      RequestOptions.circleCropTransform(),
      true
    ) {
      onAvatarLoaded(it, modelData["avatar"] as? String)
    }
    avatar.setOnClickListener {
      Yapl.callJSFunction(modelData["onAvatarTapCallback"] as JSCFunction)
    }

    firstNamePlaceholder.editText?.addTextChangedListener(textWatcher)
    lastNamePlaceholder.editText?.addTextChangedListener(textWatcher)

    // Upload mode is the default until a loaded avatar turns out to be a user photo.
    setupUploadRemoveButton(true)
  }

  /**
   * Handles only an "avatar" entry from an upload event: it returns true when it has taken the
   * value, and false so the caller knows nothing was applied.
   */
  override fun setValue(value: Map<String, Any>): Boolean {
    return if (value.containsKey("avatar")) {
      Yapl.logInfo("Received a new avatar from the upload event, loading it into the preview window.")
      avatar.loadImage(value["avatar"] as String, RequestOptions.circleCropTransform(), true) {
        onAvatarLoaded(
          it,
          value["avatar"] as String
        )
      }
      true
    } else {
      false
    }
  }

  /**
   * Sends the raw field text and the current avatarURL, even when some are empty; if a put fails,
   * the error is logged and the partly filled object is still submitted.
   */
  private fun submit() {
    val firstName = firstNameText.text.toString()
    val lastName = lastNameText.text.toString()

    val json = JSONObject()
    try {
      json.put("firstName", firstName)
      json.put("lastName", lastName)
      json.put("avatar", avatarURL)
    } catch (e: JSONException) {
      Yapl.logAlert("Error occurred setting json values from avatar task view holder: " + e.message)
    }

    inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, json)
  }

  /**
   * An ERROR result falls back to the default avatar, a SUCCESS result records the URL, and any
   * other event leaves the state unchanged.
   */
  private fun onAvatarLoaded(loadEvent: ImageViewLoadImageEvent, newAvatar: String?) {
    if (loadEvent == ImageViewLoadImageEvent.ERROR) {
      removePhoto()
    } else if (loadEvent == ImageViewLoadImageEvent.SUCCESS) {
      avatarURL = newAvatar!!

      // An avatar from the default avatars location is not a user photo, so keep offering
      // the upload option instead of "Remove photo".
      if (newAvatar!!.startsWith("https://avatars.example/images/avatars/")) {
        // Clearing the URL keeps a default avatar out of the submitted JSON and stops it from
        // counting toward enabling submit.
        avatarURL = ""
        setupUploadRemoveButton(true)
      } else {
        setupUploadRemoveButton(false)
      }

      enableSubmit()
    }
  }

  /**
   * Shows the model's defaultAvatar, or the bundled drawable when that is missing, then clears the
   * URL and returns the button to upload mode.
   */
  private fun removePhoto() {
    avatar.loadCircleImage(modelData["defaultAvatar"] as String?, R.drawable.avatar_default)
    avatarURL = ""
    setupUploadRemoveButton(true)
    enableSubmit()
  }

  /**
   * Each call replaces the click listener, so the button either asks JS for a new photo or removes
   * the current one, never both.
   */
  private fun setupUploadRemoveButton(shouldUpload: Boolean) {
    if (shouldUpload) {
      uploadRemoveButton.setOnClickListener {
        Yapl.callJSFunction(modelData["onAvatarTapCallback"] as JSCFunction)
      }
      uploadRemoveButton.text = "Upload Photo"
    } else {
      uploadRemoveButton.setOnClickListener { removePhoto() }
      uploadRemoveButton.text = "Remove photo"
    }
  }

  /**
   * Any one non-blank input enables submit; for example a first name of "  ", an empty last name
   * and an empty avatarURL give false.
   */
  private fun shouldEnableSubmit(): Boolean {
    return !this.firstNameText.text.toString().isBlank() ||
      !this.lastNameText.text.toString().isBlank() ||
      !this.avatarURL.isBlank()
  }

  private fun enableSubmit() {
    val isEnabled = shouldEnableSubmit()
    button.isEnabled = isEnabled
    button.alpha = if (isEnabled) 1F else 0.5F
    button.isClickable = isEnabled
  }

  /**
   * The enableSubmit call at the end needs the text fields and button assigned here, and
   * avatarURL, which is initialised above this block.
   */
  init {
    avatar = view.findViewById(R.id.avatar_image)

    firstNameContainer = bodyContainer.getChildAt(1) as RelativeLayout
    lastNameContainer = bodyContainer.getChildAt(2) as RelativeLayout

    firstNamePlaceholder = firstNameContainer.findViewById(R.id.inputLayout)
    lastNamePlaceholder = lastNameContainer.findViewById(R.id.inputLayout)
    button = view.findViewById(R.id.button)

    uploadRemoveButton = view.findViewById(R.id.upload_remove_button)

    // The !! requires each input layout to hold an EditText.
    firstNameText = firstNamePlaceholder.editText!!
    lastNameText = lastNamePlaceholder.editText!!

    // One watcher serves both name fields, so a change in either one rechecks the submit state.
    textWatcher = object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        enableSubmit()
      }
    }

    firstNameText.imeOptions = EditorInfo.IME_ACTION_NEXT
    firstNameText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS

    lastNameText.imeOptions = EditorInfo.IME_ACTION_DONE
    // The keyboard's Done action submits the form, and returning true marks the action as handled.
    lastNameText.setOnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
      submit()
      true
    }
    lastNameText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
    button.setOnClickListener { submit() }
    enableSubmit()
  }
}
