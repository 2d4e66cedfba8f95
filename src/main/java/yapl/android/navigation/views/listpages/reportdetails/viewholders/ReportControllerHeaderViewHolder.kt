/*
 * Binds the header row of a report list. The constructor looks up the views and applies fixed
 * styling to the submitter name and the whole row. The avatarFilePath and status setters push each
 * new value into their views as soon as it is assigned, so a caller only sets these properties
 * plus the name label's text.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.image.loadCircleImage
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.listpages.ListPagesStyler

class ReportControllerHeaderViewHolder: RecyclerView.ViewHolder {
    private val shadowContainer: ShadowLayout
    private val mainContainer: RelativeLayout
    var submitterDisplayNameTextView: TextView
    private val submitterAvatar: ImageView
    private val statusTextView: TextView

    var avatarFilePath: String? = null
        set(path) = run {
            field = path
            submitterAvatar.loadCircleImage(path, R.drawable.avatar_default, false)
        }

    var status: String = ""
        set(value) = run {
            field = value
            // capitalize only upper-cases the first character, so "approved" displays as
            // "Approved". The styler still receives the stored, unchanged value.
            statusTextView.text = value.capitalize()
            ListPagesStyler.styleStatus(statusTextView, field)
        }

    constructor(itemView: View) : super(itemView) {
        shadowContainer = itemView.findViewById(R.id.shadow_container)
        mainContainer = itemView.findViewById(R.id.main_container)
        submitterDisplayNameTextView = itemView.findViewById(R.id.submitter_display_name)
        submitterAvatar = itemView.findViewById(R.id.user_icon)
        statusTextView = itemView.findViewById(R.id.report_status)
        ListPagesStyler.styleReportSubmitterName(submitterDisplayNameTextView)
        // The cast requires the row's root view to be a FrameLayout; any other root type throws
        // ClassCastException when the holder is built.
        ListPagesStyler.styleHeaderRow(itemView as FrameLayout, shadowContainer, mainContainer)
    }
}
