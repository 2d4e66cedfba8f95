/*
 * Row for one odometer reading: a photo thumbnail of the odometer beside a titled reading field.
 * Tapping the thumbnail, typing in the field and leaving it are handed to the JS callbacks the
 * delegate sets on every bind.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadTopAlignedImage
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.custom.AmountEditText
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class OdometerControllerReadingViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.text_view)
    val editText: AmountEditText = itemView.findViewById(R.id.amount_edit_text)
    private val imageContainer: RoundedRelativeLayout = itemView.findViewById(R.id.receipt_thumbnail_container)
    private val imageView: ImageView = itemView.findViewById(R.id.receipt_thumbnail)
    private val emptyImageView: ImageView = itemView.findViewById(R.id.empty_receipt_thumbnail)

    private var onImageSelectedCallback: JSCFunction? = null
    private var onTextChangedCallback: JSCFunction? = null
    private var onFocusChangedCallback: JSCFunction? = null

    init {
        // These listeners are wired once and read the callback fields when each event happens, so
        // rebinding only needs the three setters below.
        imageContainer.setOnClickListener {
            Yapl.callJSFunction(onImageSelectedCallback)
        }
        editText.setAmountEditTextListener(object : AmountEditText.AmountEditTextListener {
            override fun onTextChange(text: String) {
                Yapl.callJSFunction(onTextChangedCallback, text)
            }

            // Passes the focus flag and the field's current text as two arguments. For example,
            // the call is (false, "12345") when the user leaves a field holding 12345.
            override fun onFocusChange(isFocused: Boolean, text: String) {
                Yapl.callJSFunction(onFocusChangedCallback, isFocused, text)
            }
        })

        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(titleTextView)
        ExpensePagesStyler.styleAmountFieldInput(editText.textField, editText.prefixLabel)
        // The thumbnail button starts with the empty-state styling, which is the same call
        // showEmptyImage(true) makes.
        ListPagesStyler.styleInputFieldReceiptButton(imageContainer, imageView, true)
    }

    fun setOnImageSelectedCallback(callback: JSCFunction?) {
        onImageSelectedCallback = callback
    }

    fun setOnTextChangedCallback(callback: JSCFunction?) {
        onTextChangedCallback = callback
    }

    fun setOnFocusChangedCallback(callback: JSCFunction?) {
        onFocusChangedCallback = callback
    }

    /**
     * The last reading of a trip gets 10 dp of space below it.
     */
    fun setHasExtraBottomMargin(hasExtraBottomMargin: Boolean) {
        // The margin is set on the main container, not on itemView. Writing the params back
        // through the setter is what makes the view lay out again with the new margin.
        val layoutParams = mainContainer.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = if (hasExtraBottomMargin) YAPLUtils.convertDpToPixel(10f).toInt() else 0
        mainContainer.layoutParams = layoutParams
    }

    /**
     * A null path, or any load result other than success, shows the empty placeholder.
     */
    fun updateImage(imageFilePath: String?) {
        // No load is started for a null path. The placeholder is shown at once.
        if (imageFilePath == null) {
            showEmptyImage(true)
            return
        }
        // Until this callback reports an event, the placeholder and button keep whatever state
        // they had before. For example, a thumbnail from the previous bind stays visible while the
        // new image loads.
        imageView.loadTopAlignedImage(imageFilePath, false) { event ->
            showEmptyImage(event != ImageViewLoadImageEvent.SUCCESS)
        }
    }

    private fun showEmptyImage(isEmpty: Boolean) {
        // INVISIBLE rather than GONE keeps the placeholder's space in the layout whether it shows
        // or not. The thumbnail button is restyled in the same step, so it always matches the
        // placeholder's state.
        emptyImageView.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
        ListPagesStyler.styleInputFieldReceiptButton(imageContainer, imageView, isEmpty)
    }
}
