/*
 * Supplies the trips list's four row kinds. It maps each row-type string to a layout and
 * view-holder class, turns each raw item map into a typed model by its "type" key, and binds each
 * model to its holder. customizeRecyclerView must run before any footer is bound, because footer
 * sizing reads the RecyclerView it stores. Unknown type strings throw IllegalStateException both
 * when models are created and when rows are bound.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.GenericPlaceholderListItem
import yapl.android.navigation.views.listpages.models.ReservationListItem
import yapl.android.navigation.views.listpages.models.SectionHeaderListItem
import yapl.android.navigation.views.listpages.models.TripsFooterListItem
import yapl.android.navigation.views.listpages.viewholders.GenericPlaceholderViewHolder
import yapl.android.navigation.views.listpages.viewholders.ReservationViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder
import yapl.android.navigation.views.listpages.viewholders.TripsFooterViewHolder

class TripsListViewControllerDelegate : ListViewControllerDelegate {
    /**
     * Set only in customizeRecyclerView. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setBackgroundResource(R.color.background)
        recyclerView.addItemDecoration(CustomizeRecyclerViewItemDecoration(recyclerView))
        this.recyclerView = recyclerView
    }

    /**
     * These keys must match the strings that createModelForListItem and onBindViewHolder switch
     * on. A type present here but absent from either switch fails when that row is created or
     * bound.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        val map: HashMap<String, ViewHolderDescriptor> = HashMap()
        map.put(RESERVATION_ROW_ID, ViewHolderDescriptor(R.layout.trips_controller_reservation_row, ReservationViewHolder::class.java))
        map.put(SECTION_HEADER_ROW_ID, ViewHolderDescriptor(R.layout.section_header_row, SectionHeaderViewHolder::class.java))
        map.put(PLACEHOLDER_ID, ViewHolderDescriptor(R.layout.generic_placeholder_row, GenericPlaceholderViewHolder::class.java))
        map.put(FOOTER, ViewHolderDescriptor(R.layout.trips_footer_row, TripsFooterViewHolder::class.java))

        return map
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A missing "type" key gives null, which fails the cast to String, and a non-string value
        // throws ClassCastException.
        val rowId = listItem["type"] as String
        return when (rowId) {
            SECTION_HEADER_ROW_ID -> SectionHeaderListItem(listItem)
            RESERVATION_ROW_ID -> ReservationListItem(listItem)
            FOOTER -> TripsFooterListItem(listItem)
            PLACEHOLDER_ID -> GenericPlaceholderListItem(listItem)
            else -> throw IllegalStateException("Unable to handle model of type $rowId")
        }
    }

    /**
     * The casts rely on the holder having been built from the descriptor registered under the same
     * type string, so holder and model classes always pair up.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            SECTION_HEADER_ROW_ID -> updateSectionHeader(holder as SectionHeaderViewHolder, model as SectionHeaderListItem)
            RESERVATION_ROW_ID -> updateReservation(holder as ReservationViewHolder, model as ReservationListItem)
            FOOTER -> updateFooterRow(holder as TripsFooterViewHolder, model as TripsFooterListItem)
            PLACEHOLDER_ID -> updatePlaceholder(holder as GenericPlaceholderViewHolder, model as GenericPlaceholderListItem)
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    /**
     * Both banner hooks are left empty, so this list adds nothing to the control banner.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
    }

    // Footer height fills the space left below the reservation sections, minus the peek offset
    private fun calculateHeightForFooter(numberOfInProgressReservations: Int, numberOfUpComingReservations: Int): Float {

        // Before the first layout pass the height is 0, so every footer height is computed against
        // a zero base.
        val recyclerViewHeight = recyclerView.height
        val reservationHeight = RESERVATION_ROW_HEIGHT
        val sectionHeaderRowHeight = SECTION_HEADER_ROW_HEIGHT
        val partialHeight = (reservationHeight * numberOfInProgressReservations + sectionHeaderRowHeight)
        val upcomingHeight = (reservationHeight * numberOfUpComingReservations + sectionHeaderRowHeight)

        // With R=300, H=126, offset 150 and height 2000: no upcoming gives 2000-225=1775. For 0
        // in-progress and 3 upcoming, the upcoming block is 1026, which fits within 1850, giving
        // 824. For 1 in-progress and 3 upcoming, the rows total 1452, giving 398. Anything taller
        // falls back to 150.
        return when {
            // The in-progress count is ignored here, and the peek offset is taken one and a half
            // times rather than once.
            numberOfUpComingReservations == 0 -> (recyclerViewHeight.toDouble() - 1.5 * PAST_TRIP_PEEK_OFFSET).toFloat()
            numberOfInProgressReservations == 0 && upcomingHeight <= recyclerViewHeight.toFloat() - PAST_TRIP_PEEK_OFFSET -> recyclerViewHeight.toFloat() - upcomingHeight - PAST_TRIP_PEEK_OFFSET
            partialHeight + upcomingHeight <= recyclerViewHeight.toFloat() - PAST_TRIP_PEEK_OFFSET -> recyclerViewHeight.toFloat() - (partialHeight + upcomingHeight) - PAST_TRIP_PEEK_OFFSET
            else -> PAST_TRIP_PEEK_OFFSET
        }
    }

    private fun updateSectionHeader(viewHolder: SectionHeaderViewHolder, listItem: SectionHeaderListItem) {
        viewHolder.titleTextView.text = listItem.title

        ListPagesStyler.styleSectionHeaderRow(viewHolder)
        ListPagesStyler.styleSectionHeaderTitle(viewHolder.titleTextView)
    }

    private fun updateFooterRow(viewHolder: TripsFooterViewHolder, listItem: TripsFooterListItem) {
        // The float height is cut to an Int by toInt, so any fractional pixel is dropped.
        viewHolder.setHeight(calculateHeightForFooter(listItem.numberOfInProgressReservations, listItem.numberOfUpComingReservations).toInt())
        viewHolder.setContentVisibility(listItem.shouldShowFooterContent)
        viewHolder.titleTextView.text = listItem.title
        viewHolder.subtitleTextView.text = listItem.subtitle
    }

    private fun updateReservation(viewHolder: ReservationViewHolder, listItem: ReservationListItem) {

        // Styling reads the raw status string before it is capitalized for display.
        ListPagesStyler.styleReservationStatus(viewHolder.statusTextView, listItem.status)
        // capitalize uppercases only the first character, turning "confirmed" into "Confirmed".
        viewHolder.statusTextView.text = listItem.status.capitalize()
        viewHolder.reservationType = listItem.reservationType
        viewHolder.reservationDateTextView.text = listItem.date
        viewHolder.reservationTitleTextView.text = listItem.title
        viewHolder.timeTextView.text = listItem.time
        viewHolder.detailsTextView.text = listItem.details
    }

    private fun updatePlaceholder(viewHolder: GenericPlaceholderViewHolder, listItem: GenericPlaceholderListItem) {
        viewHolder.titleTextView.text = listItem.title
        viewHolder.subtitleTextView.text = listItem.subtitle

        // The icon is always the empty_trip drawable, whatever the item holds.
        FS.Resources_setImageResource(viewHolder.iconImageView, R.drawable.empty_trip)
        // The cast assumes the placeholder layout's root view is a FrameLayout; any other root
        // throws ClassCastException.
        ListPagesStyler.styleRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    companion object {
        const val RESERVATION_ROW_ID = "reservation"
        const val SECTION_HEADER_ROW_ID = "sectionHeader"
        const val PLACEHOLDER_ID = "generic_placeholder"
        const val FOOTER = "footer"
        /**
         * Each height is the row's dp height plus 12dp of spacing, giving 112dp here and 42dp for
         * headers. Both are converted to pixels once, when the companion object initializes.
         */
        private val RESERVATION_ROW_HEIGHT = YAPLUtils.convertDpToPixel(100F) + YAPLUtils.convertDpToPixel(12F)
        private val SECTION_HEADER_ROW_HEIGHT = YAPLUtils.convertDpToPixel(30F) + YAPLUtils.convertDpToPixel(12F)
        /**
         * Half a reservation row, or 56dp. This is the strip kept free at the bottom of the list,
         * and the footer's minimum height.
         */
        private val PAST_TRIP_PEEK_OFFSET = RESERVATION_ROW_HEIGHT / 2
    }
}
