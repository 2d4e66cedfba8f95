/*
 * Binds one expense row of a report list. The constructor looks up every child view once and
 * applies the fixed styling; callers then push row state through the update methods and the
 * expenseType setter. updateMerchantText picks one of four exclusive states in priority order:
 * SmartScan running, SmartScan failed, uploading, then the normal merchant display.
 * updateExpenseViolation and updateApprovedCheckmark drive the same icon view, so the later call
 * decides what shows. Thumbnails load asynchronously, and the load callback switches between the
 * real image and a placeholder.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS

import java.util.Locale

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageViewLoadImageEvent
import yapl.android.image.loadTopAlignedImage
import yapl.android.misc.ExpensiconUtils
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.custom.AvatarBubblesView
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.custom.SmartScanningAnimatedView
import yapl.android.navigation.views.listpages.ListPagesStyler

class ReportControllerExpenseViewHolder : RecyclerView.ViewHolder {

    var shadowContainer: ShadowLayout
    var mainContainer: LinearLayout
    var rowSeparator: View
    private val attendeeAvatarContainer: AvatarBubblesView
    private val merchantTextView: TextView
    var amountTextView: TextView
    var originalAmountTextView: TextView
    var createdDateTextView: TextView
    private val receiptThumbnailImageView: ImageView
    private val emptyReceiptThumbnailImageView: ImageView
    private val expenseTypeIconImageView: ImageView
    var expenseTypeIconLabelTextView: TextView
    private val violationIconImageView: ImageView
    private val rewardContentLinearLayout: LinearLayout
    private val rewardStatusTextView: TextView
    private val rewardStatusIconImageView: ImageView
    private val receiptThumbnailContainer: RoundedRelativeLayout
    var pendingTagView: TextView
    private val smartScanningAnimatedView : SmartScanningAnimatedView

    /**
     * Assigning this also replaces the type icon's drawable. The value, which may be null, goes
     * straight to ExpensiconUtils.getExpenseIcon; the getter just returns the last value assigned.
     */
    var expenseType: String? = null
        set(value) = run {
            field = value
            expenseTypeIconImageView.setImageDrawable(ExpensiconUtils.getExpenseIcon(value))
        }

    constructor(itemView: View) : super(itemView) {
        shadowContainer = itemView.findViewById(R.id.shadow_container)
        mainContainer = itemView.findViewById(R.id.main_container)
        rowSeparator = itemView.findViewById(R.id.row_separator)
        attendeeAvatarContainer = itemView.findViewById(R.id.attendee_avatar_container)
        merchantTextView = itemView.findViewById(R.id.merchant_text)
        amountTextView = itemView.findViewById(R.id.amount_text)
        originalAmountTextView = itemView.findViewById(R.id.original_amount_text)
        createdDateTextView = itemView.findViewById(R.id.created_date)
        receiptThumbnailImageView = itemView.findViewById(R.id.receipt_thumbnail)
        emptyReceiptThumbnailImageView = itemView.findViewById(R.id.empty_receipt_thumbnail)
        expenseTypeIconImageView = itemView.findViewById(R.id.expense_type_icon)
        expenseTypeIconLabelTextView = itemView.findViewById(R.id.expense_type_icon_label)
        violationIconImageView = itemView.findViewById(R.id.violation_icon)
        rewardContentLinearLayout = itemView.findViewById(R.id.reward_content_container)
        rewardStatusTextView = itemView.findViewById(R.id.reward_status_textView)
        rewardStatusIconImageView = itemView.findViewById(R.id.reward_status_imageView)
        receiptThumbnailContainer = itemView.findViewById(R.id.receipt_thumbnail_container)
        pendingTagView = itemView.findViewById(R.id.pending_label)
        smartScanningAnimatedView = itemView.findViewById(R.id.smart_scanning_animated_view)
        // The amount label is styled once here rather than on each bind, so any per-row restyling
        // must happen elsewhere.
        ListPagesStyler.styleReportExpenseAmountLabel(amountTextView)

        // Clip expense receipt thumbnail
        receiptThumbnailContainer.setCornerRadius(YAPLUtils.convertDpToPixel(6f))
    }

    /**
     * Every branch sets the visibility of the merchant label, the SmartScan view, both amount
     * labels and the type icon. A recycled holder therefore ends up in exactly one state whatever
     * it showed before. Running wins over failed, and failed wins over uploading, when several
     * flags are true at once.
     */
    fun updateMerchantText(merchantText: String?,
                           isSmartScanRunning: Boolean,
                           hasSmartScanFailed: Boolean,
                           isUploading: Boolean) {
        // Used only as the Context that ContextCompat.getColor needs to resolve colour resources.
        val appContext = Yapl.getInstance();

        // If Smart Scanning...
        if (isSmartScanRunning) {
            // Show SmartScanView, hide merchant text view
            merchantTextView.visibility = View.GONE
            smartScanningAnimatedView.visibility = View.VISIBLE
            ListPagesStyler.styleSmartScanView(smartScanningAnimatedView, false)
            smartScanningAnimatedView.setText("SmartScanning")
            smartScanningAnimatedView.startAnimation();

            // Hide amount pending value
            amountTextView.visibility = View.GONE
            originalAmountTextView.visibility = View.GONE

            expenseTypeIconImageView.setVisibility(View.GONE);
        }
        // If SmartScan Failed
        else if (hasSmartScanFailed) {
            // Show SmartScanView, hide merchant text view
            merchantTextView.visibility = View.GONE
            smartScanningAnimatedView.visibility = View.VISIBLE
            ListPagesStyler.styleSmartScanView(smartScanningAnimatedView, false, false)
            smartScanningAnimatedView.setText("SmartScan Failed")
            // The failed state is static: dots hidden, animation stopped, and the text in brand
            // red, unlike the animated running and uploading states.
            smartScanningAnimatedView.setAreDotsVisible(false)
            smartScanningAnimatedView.setTextColor(ContextCompat.getColor(appContext, R.color.brand_red))
            smartScanningAnimatedView.stopAnimation();

            // Hide amount pending value
            amountTextView.visibility = View.GONE
            originalAmountTextView.visibility = View.GONE

            expenseTypeIconImageView.setVisibility(View.GONE);
        }
        // If Uploading...
        else if (isUploading) {
            // Show SmartScanView, hide merchant text view
            merchantTextView.visibility = View.GONE
            smartScanningAnimatedView.visibility = View.VISIBLE
            ListPagesStyler.styleSmartScanView(smartScanningAnimatedView, false, false)
            smartScanningAnimatedView.setText("Uploading")
            smartScanningAnimatedView.setTextColor(ContextCompat.getColor(appContext, R.color.text_body))
            // Uploading sets the body text colour explicitly and animates like the running state.
            smartScanningAnimatedView.startAnimation();

            // Hide amount pending value
            amountTextView.visibility = View.GONE
            originalAmountTextView.visibility = View.GONE

            expenseTypeIconImageView.setVisibility(View.GONE);
        } else {
            // Show merchant text view, hide SmartScanView, show amount pending value
            merchantTextView.visibility = View.VISIBLE
            smartScanningAnimatedView.visibility = View.GONE
            // merchantText may be null, and it is assigned as is, with no fallback text.
            merchantTextView.text = merchantText
            merchantTextView.setTextColor(ContextCompat.getColor(appContext, R.color.text_body))
            amountTextView.visibility = View.VISIBLE

            // Check if originalAmountTextView current value is a non-blank string.
            if (originalAmountTextView.text != null && !originalAmountTextView.text.isBlank()) {
                originalAmountTextView.visibility = View.VISIBLE
            }
            else {
                originalAmountTextView.visibility = View.GONE
            }

            expenseTypeIconImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only toggles visibility and never sets the drawable. It shows whichever image
     * updateApprovedCheckmark last left in the shared icon view.
     */
    fun updateExpenseViolation(shouldShowViolations: Boolean) {
        violationIconImageView.visibility = if (shouldShowViolations) View.VISIBLE else View.GONE
    }

    /**
     * Showing the check swaps the shared icon's drawable. Passing false hides it and puts the
     * violation drawable back, so a later updateExpenseViolation(true) shows the violation icon
     * rather than the check.
     */
    fun updateApprovedCheckmark(shouldShowApprovedCheck: Boolean) {
        if (shouldShowApprovedCheck) {
            violationIconImageView.visibility = View.VISIBLE
            FS.Resources_setImageResource(violationIconImageView, R.drawable.expense_row_approved_check)
        } else {
            violationIconImageView.visibility = View.GONE
            FS.Resources_setImageResource(violationIconImageView, R.drawable.expense_row_violation_icon)
        }
    }

    /**
     * A null text hides the whole reward row and returns early, leaving the previous text and icon
     * in place but unseen.
     */
    fun updateRewardStatus(rewardStatusText: String?, rewardStatusIconType: String?) {
        if (rewardStatusText == null) {
            rewardContentLinearLayout.visibility = View.GONE
            return
        }

        // Locale.ROOT keeps upper-casing independent of the device language, for example "pending"
        // becomes "PENDING" everywhere.
        rewardStatusTextView.text = rewardStatusText.toUpperCase(Locale.ROOT);
        rewardStatusIconImageView.setImageDrawable(ExpensiconUtils.getRewardTypeIcon(rewardStatusIconType));
        // The icon lookup receives a null type as is, while the styler gets "" in its place.
        ListPagesStyler.styleExpenseRewardLabel(rewardStatusTextView, rewardStatusIconType ?: "");
        rewardContentLinearLayout.visibility = View.VISIBLE;
    }

    private fun showReceiptThumbnailImageView() {
        // INVISIBLE rather than GONE keeps the placeholder's layout space while the real thumbnail
        // is shown.
        emptyReceiptThumbnailImageView.visibility = View.INVISIBLE
        ListPagesStyler.styleReportReceiptThumbnail(receiptThumbnailImageView, false)
    }

    private fun showEmptyReceiptThumbnailImageView() {
        emptyReceiptThumbnailImageView.visibility = View.VISIBLE
        ListPagesStyler.styleReportReceiptThumbnail(receiptThumbnailImageView, true)
    }

    /**
     * The expenseType parameter is separate from the expenseType property and is only used to
     * choose the placeholder thumbnail.
     */
    fun updateThumbnailImage(receiptThumbnailPath: String?, expenseType: String?) {
        // With no path, nothing is loaded. The placeholder shows the type-specific thumbnail, or
        // the missing-receipt drawable when ExpensiconUtils returns null for that type.
        if (receiptThumbnailPath == null) {
            showEmptyReceiptThumbnailImageView()
            val expenseIcon = ExpensiconUtils.getExpenseThumbnail(expenseType)
            if (expenseIcon != null) {
                emptyReceiptThumbnailImageView.setImageDrawable(expenseIcon)
            } else {
                FS.Resources_setImageResource(emptyReceiptThumbnailImageView, R.drawable.thumbnail_missing_receipt)
            }

            return
        }
        // The callback runs when loading finishes. Any event other than SUCCESS falls back to the
        // missing-receipt drawable, never to the type-specific thumbnail.
        receiptThumbnailImageView.loadTopAlignedImage(receiptThumbnailPath, true, fun(loadImageEvent: ImageViewLoadImageEvent) = run {
            if (loadImageEvent == ImageViewLoadImageEvent.SUCCESS) {
                showReceiptThumbnailImageView()
            } else {
                showEmptyReceiptThumbnailImageView()
                FS.Resources_setImageResource(emptyReceiptThumbnailImageView, R.drawable.thumbnail_missing_receipt)
            }
        })

    }

    /**
     * The container is reset with setAllViewsGone before the extra-attendee count and avatars are
     * applied. This reset and refill happen even when the container is hidden during SmartScan.
     */
    fun updateAttendeesView(isSmartScanRunning: Boolean, attendeeAvatarURLs: List<String?>, extraAttendees: Int) {
        attendeeAvatarContainer.visibility = if (isSmartScanRunning) View.GONE else View.VISIBLE
        attendeeAvatarContainer.setAllViewsGone()
        attendeeAvatarContainer.updateNumberBubble(extraAttendees)
        attendeeAvatarContainer.addAvatars(attendeeAvatarURLs)
    }
}
