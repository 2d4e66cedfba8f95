/*
 * One row of the copy-submit-policy-settings list, used by the inbox task's inner list and by the
 * list page. The row (copy_submit_policy_settings_row) shows the approver's avatar and name, the
 * text naming the policy owners and the owners' avatars with a bubble counting the others.
 */
package yapl.android.navigation.views.inbox.copysubmitpolicysettings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.custom.AvatarBubblesView

class CopySubmitPolicySettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val approverTextView: TextView = itemView.findViewById(R.id.approver_text)
    val policyOwnersTextView: TextView = itemView.findViewById(R.id.policy_owners_text)
    private val approverAvatarBubbles: AvatarBubblesView = itemView.findViewById(R.id.approver_avatar_bubbles)
    private val policyOwnersAvatarBubbles: AvatarBubblesView = itemView.findViewById(R.id.policy_owners_avatar_bubbles)

    fun updateApproverAvatarBubbles(approverAvatarURL: String?) {
        // Cleared first so a recycled row does not keep the previous approver.
        approverAvatarBubbles.setAllViewsGone()
        approverAvatarBubbles.updateNumberBubble(0)
        approverAvatarBubbles.addAvatars(listOf(approverAvatarURL))
    }

    fun updatePolicyOwnersAvatarBubbles(avatarURLs: List<String?>, numberOfExtras: Int) {
        policyOwnersAvatarBubbles.setAllViewsGone()
        policyOwnersAvatarBubbles.updateNumberBubble(numberOfExtras)
        policyOwnersAvatarBubbles.addAvatars(avatarURLs)
    }

    fun setRowHorizontalMarginsDp(marginDp: Int) {
        val margin = YAPLUtils.convertDpToPixel(marginDp.toFloat()).toInt()
        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        itemView.layoutParams = layoutParams
    }
}
