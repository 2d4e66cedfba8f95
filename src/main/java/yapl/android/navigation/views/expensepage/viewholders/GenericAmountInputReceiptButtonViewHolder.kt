/*
 * Extends the amount row with a tappable receipt thumbnail beside the field. Property setters
 * drive the thumbnail's visibility and the row margins, using views found in init.
 * updateThumbnailImage chooses between the loaded image and an empty placeholder and restyles the
 * container to match. A null path or any load result other than success falls back to the
 * placeholder. Taps on the thumbnail go to onReceiptButtonTappedCallback.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadTopAlignedImage
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.navigation.views.listpages.ListPagesStyler.Companion.styleInputFieldReceiptButton
import yapl.android.navigation.views.listpages.ListPagesStyler.Companion.styleInputFieldReceiptRowMargins
import yapl.js.jscnative.JSCFunction

class GenericAmountInputReceiptButtonViewHolder(itemView: View): GenericAmountInputFieldViewHolder(itemView) {
    var onReceiptButtonTappedCallback: JSCFunction? = null

    private lateinit var receiptThumbnailContainer: RoundedRelativeLayout
    private lateinit var receiptThumbnailImageView: ImageView
    private lateinit var emptyReceiptThumbnailImageView: ImageView
    private lateinit var textFieldContainer: LinearLayout

    /**
     * The default false is stored straight into the backing field without running this setter, so
     * the container keeps its layout visibility until the flag is assigned.
     */
    var shouldShowReceiptButton = false
        set(value) {
            field = value
            receiptThumbnailContainer.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Each padding setter passes its new value together with the current value of the other flag,
     * so assigning both in either order applies both. For example, setting hasExtraBottomPadding
     * to true while top is still true restyles with (true, true).
     */
    var hasExtraTopPadding = true
        set(value) {
            field = value
            styleInputFieldReceiptRowMargins(mainContainer, textFieldContainer, receiptThumbnailContainer, value, hasExtraBottomPadding)
        }
    var hasExtraBottomPadding = false
        set(value) {
            field = value
            styleInputFieldReceiptRowMargins(mainContainer, textFieldContainer, receiptThumbnailContainer, hasExtraTopPadding, value)
        }

    init {
        receiptThumbnailContainer = itemView.findViewById(R.id.receipt_thumbnail_container)
        receiptThumbnailImageView = itemView.findViewById(R.id.receipt_thumbnail)
        emptyReceiptThumbnailImageView = itemView.findViewById(R.id.empty_receipt_thumbnail)
        textFieldContainer = itemView.findViewById(R.id.text_field_container)

        // Starts in the empty-receipt style, matching the placeholder until an image has loaded.
        styleInputFieldReceiptButton(receiptThumbnailContainer, receiptThumbnailImageView, true)
        receiptThumbnailContainer.setOnClickListener {
            Yapl.callJSFunction(onReceiptButtonTappedCallback)
        }
    }

    fun updateThumbnailImage(receiptThumbnailPath: String?) {
        if (receiptThumbnailPath == null) {
            showEmptyReceiptThumbnailImageView()
            return
        }

        // The result arrives later in a callback, so the current thumbnail state stays until the
        // load reports. Any event other than SUCCESS shows the placeholder.
        receiptThumbnailImageView.loadTopAlignedImage(receiptThumbnailPath, false) { event ->
            if (event == ImageViewLoadImageEvent.SUCCESS) {
                showReceiptThumbnailImageView()
            } else {
                showEmptyReceiptThumbnailImageView()
            }
        }
    }

    private fun showReceiptThumbnailImageView() {
        // INVISIBLE rather than GONE keeps the placeholder's space in the layout while it is
        // hidden.
        emptyReceiptThumbnailImageView.visibility = View.INVISIBLE
        styleInputFieldReceiptButton(receiptThumbnailContainer, receiptThumbnailImageView, isFrame = false)
    }

    private fun showEmptyReceiptThumbnailImageView() {
        emptyReceiptThumbnailImageView.visibility = View.VISIBLE
        styleInputFieldReceiptButton(receiptThumbnailContainer, receiptThumbnailImageView, isFrame = true)
    }
}
