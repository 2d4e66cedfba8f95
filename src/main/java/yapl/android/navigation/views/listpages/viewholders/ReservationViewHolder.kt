/*
 * Holds the views of a reservation row: a shadowed rounded card with status, date, title, time,
 * details, a type icon and a thumbnail. Assigning reservationType drives both images: it picks the
 * type icon and then refreshes the thumbnail, so binding code only sets the type string. Row
 * styling through ListPagesStyler is applied once, at construction.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.ExpensiconUtils
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.listpages.ListPagesStyler

class ReservationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var shadowContainer: ShadowLayout
    var mainContainer: RoundedRelativeLayout
    var statusTextView: TextView
    var reservationDateTextView: TextView
    var reservationTitleTextView: TextView
    var reservationReceiptImageView: ImageView
    var reservationTypeImageView: ImageView
    var timeTextView: TextView
    var detailsTextView: TextView

    var reservationType: String? = null
        set(newValue) {
            field = newValue
            // A null type is passed on to ExpensiconUtils unchanged, so the icon shown for null is
            // whatever that helper returns.
            reservationTypeImageView.setImageDrawable(ExpensiconUtils.getExpenseIcon(field))
            // Must come after the field is assigned, because updateIconThumbnailImage reads
            // reservationType.
            updateIconThumbnailImage()
        }

    init {
        shadowContainer = itemView.findViewById(R.id.shadow_container)
        mainContainer = itemView.findViewById(R.id.main_container)
        statusTextView = itemView.findViewById(R.id.reservation_status)
        reservationDateTextView = itemView.findViewById(R.id.resevation_date)
        reservationTitleTextView = itemView.findViewById(R.id.reservation_title)
        reservationReceiptImageView = itemView.findViewById(R.id.receipt_image)
        reservationTypeImageView = itemView.findViewById(R.id.reservation_type_icon)
        timeTextView = itemView.findViewById(R.id.reservation_time)
        detailsTextView = itemView.findViewById(R.id.reservation_details_text)

        applyInitialStyle()
    }

    private fun applyInitialStyle() {
        // The cast requires the row's root view to be a FrameLayout. Any other root throws
        // ClassCastException during construction.
        ListPagesStyler.styleRow(itemView as  FrameLayout, shadowContainer, mainContainer)
    }

    fun updateIconThumbnailImage() {
        val img = ExpensiconUtils.getExpenseThumbnail(reservationType)
        // When no thumbnail exists for the type, the missing-receipt drawable is used instead.
        // Both branches then apply the same thumbnail styling.
        if (img != null) {
            reservationReceiptImageView.setImageDrawable(img)
            ListPagesStyler.styleReceiptThumbnail(reservationReceiptImageView)
        } else {
            reservationReceiptImageView.setImageResource(R.drawable.thumbnail_missing_receipt)
            ListPagesStyler.styleReceiptThumbnail(reservationReceiptImageView)
        }
    }
}
