/*
 * Shows an expense's receipt image, or a placeholder when there is none, and sizes the image row
 * to match. Tapping the image only calls onReceiptSelectedCallback and leaves the reaction to
 * JavaScript. When the path is null, updateReceiptImage picks a placeholder at once. Otherwise it
 * starts an asynchronous load whose result switches the row between the tall and short layouts.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.ImageView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadTopAlignedImage
import yapl.android.misc.ExpensiconUtils
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class ExpenseControllerReceiptViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    var onReceiptSelectedCallback: JSCFunction? = null

    private var shouldUseBigLayout = false
    private val receiptImageView: ImageView = itemView.findViewById(R.id.receipt_image)

    init {
        // Only the flag is set here. The image height and bounds change only when
        // setShouldUseBigLayout runs from updateReceiptImage.
        shouldUseBigLayout = true
        receiptImageView.setOnClickListener {
            Yapl.callJSFunction(onReceiptSelectedCallback)
        }
        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleReceipt(receiptImageView)
        ExpensePagesStyler.styleHighlight(separatorLineView!!)
    }

    private fun setShouldUseBigLayout(newValue: Boolean) {
        shouldUseBigLayout = newValue
        // Tall rows are 350 dp and short rows 225 dp, converted to pixels and rounded.
        // adjustViewBounds is on only in the tall layout, so a loaded receipt keeps its aspect
        // ratio there.
        val heightInDp = if (shouldUseBigLayout) 350f else 225f
        receiptImageView.layoutParams.height = Math.round(YAPLUtils.convertDpToPixel(heightInDp))
        receiptImageView.adjustViewBounds = shouldUseBigLayout
    }

    fun updateReceiptImage(receiptPath: String?, expenseType: String?, hasViolation: Boolean, isReadOnly: Boolean) {
        if (receiptPath == null) {
            setShouldUseBigLayout(false)
            val defaultIcon = ExpensiconUtils.getExpenseEmptyReceiptIcon(expenseType, isReadOnly)
            // Placeholder order: the violation image comes before the expense-type icon, and the
            // generic missing-receipt thumbnail is used only when neither applies.
            if (hasViolation) {
                receiptImageView.setImageResource(R.drawable.empty_missing_receipt)
            } else if (defaultIcon != null) {
                receiptImageView.setImageDrawable(defaultIcon)
            } else {
                receiptImageView.setImageResource(R.drawable.thumbnail_missing_receipt)
            }
            return
        }

        // Any event other than SUCCESS shrinks the row and replaces whatever was shown with the
        // missing-receipt thumbnail.
        receiptImageView.loadTopAlignedImage(receiptPath, true) { event ->
            if (event == ImageViewLoadImageEvent.SUCCESS) {
                setShouldUseBigLayout(true)
            } else {
                setShouldUseBigLayout(false)
                receiptImageView.setImageResource(R.drawable.thumbnail_missing_receipt)
            }
        }
    }
}
