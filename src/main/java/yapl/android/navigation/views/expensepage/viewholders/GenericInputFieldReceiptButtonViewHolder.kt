/*
 * The input field row with a receipt button beside it. Tapping the button calls
 * onReceiptButtonTappedCallback; a receipt violation shows the missing-receipt image in it.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class GenericInputFieldReceiptButtonViewHolder(itemView: View) : GenericInputFieldViewHolder(itemView) {

    /**
     * Read at tap time, so assigning it on each bind is enough for the listener set up in init.
     */
    var onReceiptButtonTappedCallback: JSCFunction? = null

    private val receiptThumbnailContainer: RoundedRelativeLayout = itemView.findViewById(R.id.receipt_thumbnail_container)
    private val receiptThumbnailImageView: ImageView = itemView.findViewById(R.id.receipt_thumbnail)
    private val emptyReceiptThumbnailImageView: ImageView = itemView.findViewById(R.id.empty_receipt_thumbnail)
    private val textFieldContainer: LinearLayout = itemView.findViewById(R.id.text_field_container)

    /**
     * Kotlin initializers skip the setter, so until the first assignment the container's
     * visibility is whatever the layout gives it.
     */
    var shouldShowReceiptButton = false
        set(value) {
            field = value
            receiptThumbnailContainer.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Only an assignment restyles the row's margins; the initial true alone leaves the layout's
     * margins in place.
     */
    var hasExtraTopPadding = true
        set(value) {
            field = value
            ListPagesStyler.styleInputFieldReceiptRowMargins(mainContainer, textFieldContainer, receiptThumbnailContainer, value, false)
        }

    var hasReceiptViolation = false
        set(value) {
            field = value
            // A violation picks the empty_missing_receipt drawable, otherwise
            // thumbnail_missing_receipt; as with the flags above, nothing is set before the first
            // assignment.
            emptyReceiptThumbnailImageView.setImageResource(if (value) R.drawable.empty_missing_receipt else R.drawable.thumbnail_missing_receipt)
        }

    /**
     * Runs after the parent's constructor, so the parent's listeners and styling are already in
     * place when the receipt button is styled.
     */
    init {
        ListPagesStyler.styleInputFieldReceiptButton(receiptThumbnailContainer, receiptThumbnailImageView, true)
        receiptThumbnailContainer.setOnClickListener {
            // No check of shouldShowReceiptButton is needed here: a GONE container takes no taps.
            Yapl.callJSFunction(onReceiptButtonTappedCallback)
        }
    }
}
