/*
 * Shows an intro task with a banner image and a single button that submits the value 0 for this
 * row. updateModel builds one styled text from the title and message: the title is bold at 22dp
 * and has an extra line break, and the message follows in the default style.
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

class ConciergeTravelIntroTaskViewHolder(inboxViewController: InboxViewController, view: View) :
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

    // 22dp is converted to pixels because AbsoluteSizeSpan is created with dip set to false.
    val titleSizeDP = 22f
    val titleSizePX = YAPLUtils.convertDpToPixel(titleSizeDP).toInt()

    val builder = SpannableStringBuilder()
    // append attaches the bold span to the title, and setSpan then sets its size over the same
    // range, from 0 to title.length.
    builder
      .append(title, CustomTypefaceSpan(TypefaceUtils.typefaceBold), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      .setSpan(
        AbsoluteSizeSpan(titleSizePX, false),
        0,
        title.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )

    // The line break goes at offset 19 inside the styled title, so the title must be at least 19
    // characters long or insert throws; text inserted inside the spans is covered by them, so both
    // lines stay bold and large.
    builder.insert(19, "\n")
    // Appended text gets no spans, so the message keeps the view's default style.
    builder.append("\n$msg")

    message.text = builder

    button.text = modelData["buttonText"] as String
  }

  override fun getBannerImageResourceID(): Int {
    return R.drawable.inbox_concierge_travel
  }
}
