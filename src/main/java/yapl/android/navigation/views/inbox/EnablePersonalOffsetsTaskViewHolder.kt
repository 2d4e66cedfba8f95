/*
 * Shows an offsets task with a banner image and one button that submits the value 0 for this row.
 * updateModel makes the title bold at 22dp, puts a line break inside it and adds the message below
 * a blank line.
 */
package yapl.android.navigation.views.inbox

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.YaplActivityBase
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils

class EnablePersonalOffsetsTaskViewHolder(inboxViewController: InboxViewController, view: View) :
  InboxBaseImageTaskViewHolder(inboxViewController, view) {
  private lateinit var button: Button
  private val context: YaplActivityBase = Yapl.getActivity()

  override fun getContentViewLayouts(): IntArray =
    intArrayOf(R.layout.task_component_submit_button)

  init {
    initButton(view)
  }

  private fun initButton(view: View) {
    button = view.findViewById(R.id.button)
    button.setOnClickListener {
      inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
    }
  }

  override fun updateModel(model: Map<String?, Any>) {
    super.updateModel(model)

    val title = model["title"] as String
    val msg = model["message"] as String
    val typefaceBold = TypefaceUtils.typefaceBold
    val titleSizeDP = 22f
    // The dp value is converted to pixels because AbsoluteSizeSpan is created with dip set to
    // false.
    val titleSizePX = YAPLUtils.convertDpToPixel(titleSizeDP).toInt()

    val builder = SpannableStringBuilder()

    // The bold span comes with the appended title, and the size span is then applied over the same
    // range, from 0 to title.length.
    builder
      .append(title, CustomTypefaceSpan(typefaceBold), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      .setSpan(
        AbsoluteSizeSpan(titleSizePX, false),
        0,
        title.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )

    // The break goes at offset 26 inside the styled title, so the title needs at least 26
    // characters or insert throws; the spans stretch over the inserted character.
    builder.insert(26, "\n")
    // Two newlines leave one empty line between title and message, and the message has no spans,
    // so it keeps the default style.
    builder.append("\n\n$msg")

    message.text = builder

    button.text = modelData["buttonText"] as String
  }

  override fun getBannerImageResourceID(): Int {
    return R.drawable.e_org_mobile_banner
  }
}
