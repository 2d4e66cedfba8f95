/*
 * Binds one expense row in a list: the constructor looks up every child view once and applies the
 * base styling, and the adapter then drives each part of the row through separate update calls.
 * The thumbnail, the SmartScan banner, the upload overlay and the attendee bubbles each have their
 * own method. Each method sets the visibility it needs itself, so a recycled holder can be rebound
 * in any order. Setting expenseType swaps the small type icon. The uploading spinner relies on
 * start and stop calls being paired.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadTopAlignedImage
import yapl.android.misc.ExpensiconUtils
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.navigation.views.custom.AvatarBubblesView
import yapl.android.navigation.views.custom.LantalixLoadingSpinner
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.custom.SmartScanningAnimatedView
import yapl.android.navigation.views.listpages.ListPagesStyler

class ExpensesControllerExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var shadowContainer: ShadowLayout
    var mainContainer: RoundedRelativeLayout
    private var attendeeAvatarContainer: AvatarBubblesView
    private var receiptThumbnailImageView: ImageView
    var receiptSeparatorView: View
    var reportNameTextView: TextView
    var statusTextView: TextView
    var pendingTagView: TextView
    var unsyncedIconImageView: ImageView
    var expenseDetailsContainer: ViewGroup
    var merchantTextView: TextView
    var amountTextView: TextView
    var expenseTypeIconImageView: ImageView
    var expenseTypeDetailsTextView: TextView
    var smartScanningAnimatedView: SmartScanningAnimatedView
    var overlay: RoundedRelativeLayout
    var spinner: LantalixLoadingSpinner
    var uploading: TextView

    /**
     * Every assignment, even of the same value, looks up the icon again and replaces the drawable,
     * so the icon always matches the last value set.
     */
    var expenseType: String? = null
        set(newExpenseType) {
            field = newExpenseType
            val icon = ExpensiconUtils.getExpenseIcon(newExpenseType)
            expenseTypeIconImageView.setImageDrawable(icon)
        }

    /**
     * The layout must contain every id below with a compatible view type, because a missing id or
     * a different view class makes the cast throw while the holder is being built.
     */
    init {
        shadowContainer = itemView.findViewById<View>(R.id.shadow_container) as ShadowLayout
        mainContainer = itemView.findViewById<View>(R.id.main_container) as RoundedRelativeLayout
        attendeeAvatarContainer =
            itemView.findViewById<View>(R.id.attendee_avatar_container) as AvatarBubblesView
        receiptThumbnailImageView = itemView.findViewById<View>(R.id.receipt_image) as ImageView
        receiptSeparatorView = itemView.findViewById<View>(R.id.receipt_separator)
        reportNameTextView =
            itemView.findViewById<View>(R.id.report_name_text) as TextView
        statusTextView =
            itemView.findViewById<View>(R.id.status_text) as TextView
        pendingTagView = itemView.findViewById<View>(R.id.pending_label) as TextView
        unsyncedIconImageView =
            itemView.findViewById<View>(R.id.unsynced_icon_image) as ImageView
        expenseDetailsContainer =
            itemView.findViewById<View>(R.id.expense_details_container) as ViewGroup
        merchantTextView =
            itemView.findViewById<View>(R.id.merchant_text) as TextView
        amountTextView =
            itemView.findViewById<View>(R.id.amount_text) as TextView
        expenseTypeIconImageView =
            itemView.findViewById<View>(R.id.expense_type_image) as ImageView
        expenseTypeDetailsTextView =
            itemView.findViewById<View>(R.id.expense_type_details_text) as TextView
        smartScanningAnimatedView =
            itemView.findViewById<View>(R.id.smart_scanning_animated_view) as SmartScanningAnimatedView
        overlay = itemView.findViewById<View>(R.id.overlay) as RoundedRelativeLayout
        spinner = itemView.findViewById<View>(R.id.spinner) as LantalixLoadingSpinner
        uploading = itemView.findViewById<View>(R.id.uploading) as TextView
        // Runs last, because the styler touches fields that have to be assigned by then.
        applyInitialStyle()
    }

    private fun applyInitialStyle() {
        // The root of the row layout has to be a FrameLayout, or this cast throws.
        ListPagesStyler.styleRow(itemView as FrameLayout, shadowContainer, mainContainer)
        ListPagesStyler.styleReportName(reportNameTextView)
        ListPagesStyler.styleMerchant(merchantTextView)
        ListPagesStyler.styleUploadingLabel(uploading)
        ListPagesStyler.styleAmount(amountTextView)
        ListPagesStyler.styleExpenseTypeDetails(expenseTypeDetailsTextView)
        ListPagesStyler.styleSmartScanView(smartScanningAnimatedView)
        ListPagesStyler.styleReceiptThumbnailSeparator(receiptSeparatorView)
    }

    /**
     * A non-null path takes priority, and the expenseType argument is then ignored. It is used
     * only to pick a placeholder when there is no path at all.
     */
    fun updateThumbnailImage(receiptThumbnailPath: String?, expenseType: String?) {
        if (receiptThumbnailPath != null) {
            receiptThumbnailImageView.loadTopAlignedImage(
                receiptThumbnailPath,
                false
            ) { info ->
                if (info == ImageViewLoadImageEvent.SUCCESS) {
                    // Only a successful load reaches this branch. Bundled images with a path such
                    // as "app/img/x.png" give shouldRound false, while any other path, such as a
                    // downloaded receipt, is styled with rounding.
                    val shouldRound = !receiptThumbnailPath.startsWith("app/img/")
                    ListPagesStyler.styleReceiptThumbnail(receiptThumbnailImageView, shouldRound)
                } else {
                    // A failed load falls back to the default thumbnail style and the
                    // missing-receipt drawable.
                    ListPagesStyler.styleReceiptThumbnail(receiptThumbnailImageView)
                    FS.Resources_setImageResource(
                        receiptThumbnailImageView,
                        R.drawable.thumbnail_missing_receipt
                    )
                }
            }
        } else {
            ListPagesStyler.styleReceiptThumbnail(receiptThumbnailImageView)
            // Without a path, the thumbnail shows an image for the expense type, and the
            // missing-receipt drawable is used when no image is found.
            val icon = ExpensiconUtils.getExpenseThumbnail(expenseType)
            if (icon != null) {
                receiptThumbnailImageView.setImageDrawable(icon)
            } else {
                FS.Resources_setImageResource(
                    receiptThumbnailImageView,
                    R.drawable.thumbnail_missing_receipt
                )
            }
        }
    }

    fun updateSmartScanIndicator(
        isSmartScanRunning: Boolean, hasSmartScanFailed: Boolean,
        isCheckingSmartScan: Boolean
    ) {
        // When no flag is set, the normal merchant and amount details are shown and the banner is
        // removed with GONE, which frees its space.
        if (!isSmartScanRunning && !hasSmartScanFailed && !isCheckingSmartScan) {
            smartScanningAnimatedView.stopAnimation()
            expenseDetailsContainer.visibility = View.VISIBLE
            smartScanningAnimatedView.visibility = View.GONE
        } else {
            smartScanningAnimatedView.visibility = View.VISIBLE
            expenseDetailsContainer.visibility = View.GONE
            // Icon, subtitle and dots are hidden first so that a recycled row never keeps them
            // from an earlier state, and only the running state turns icon and subtitle back on.
            smartScanningAnimatedView.setScanningIconVisible(false)
            smartScanningAnimatedView.setSmartScanSubtitleVisible(false)
            smartScanningAnimatedView.setAreDotsVisible(false)
            // Checking outranks running, which outranks failed. For example, checking and running
            // both true gives "Checking" with the animation stopped.
            if (isCheckingSmartScan) {
                smartScanningAnimatedView.setText("Checking")
                smartScanningAnimatedView.stopAnimation()
            } else if (isSmartScanRunning) {
                smartScanningAnimatedView.setText("SmartScanning")
                smartScanningAnimatedView.setSubtitle("This takes a short while.")
                smartScanningAnimatedView.setScanningIconVisible(true)
                smartScanningAnimatedView.setSmartScanSubtitleVisible(true)
                smartScanningAnimatedView.startAnimation()
            } else if (hasSmartScanFailed) {
                smartScanningAnimatedView.setText("SmartScan Failed")
                smartScanningAnimatedView.stopAnimation()
            } else {
                smartScanningAnimatedView.setText("")
                smartScanningAnimatedView.stopAnimation()
            }
            // Gets the failed flag directly, whichever text was chosen above.
            ListPagesStyler.styleSmartScanState(smartScanningAnimatedView, hasSmartScanFailed)
        }
    }

    /**
     * Shows the overlay and label over the row. The merchant is made INVISIBLE rather than GONE,
     * so the row keeps its layout while uploading.
     */
    fun startUploadingSpinner() {
        overlay.visibility = View.VISIBLE
        uploading.visibility = View.VISIBLE
        // Size and thickness are set again on every start. stopUploadingSpinner does not change
        // them.
        spinner.diameter = 44f
        spinner.spinnerThickness = 6f
        spinner.startAnimating()
        merchantTextView.visibility = View.INVISIBLE
    }

    /**
     * Undoes startUploadingSpinner, putting the merchant back and hiding the overlay without
     * removing it from layout.
     */
    fun stopUploadingSpinner() {
        overlay.visibility = View.INVISIBLE
        uploading.visibility = View.INVISIBLE
        spinner.stopAnimating()
        merchantTextView.visibility = View.VISIBLE
    }

    fun updateAttendeesView(
        isSmartScanRunning: Boolean,
        attendeeAvatarURLs: List<String?>,
        extraAttendees: Int
    ) {
        // The avatars are hidden while SmartScan runs, but they are still rebuilt below so they
        // are ready once it finishes.
        attendeeAvatarContainer.visibility = if (isSmartScanRunning) View.GONE else View.VISIBLE
        // Clearing first keeps a recycled row from showing the previous expense's avatars before
        // the new count and URLs are added.
        attendeeAvatarContainer.setAllViewsGone()
        attendeeAvatarContainer.updateNumberBubble(extraAttendees)
        attendeeAvatarContainer.addAvatars(attendeeAvatarURLs)
    }

}
