/*
 * Adapts a list of copy-submit-policy-setting models to rows of a single layout. Every position
 * reports the same view type, so only one holder class is ever created. Binding copies the
 * approver avatar, approver name, owners text and owner avatars with their extras count into that
 * holder. The list is held by reference, so its owner can refill it in place and then notify the
 * adapter.
 */
package yapl.android.navigation.views.inbox.copysubmitpolicysettings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

class CopySubmitPolicySettingsRecyclerViewAdapter(val listItems: ArrayList<CopySubmitPolicySettingsModel>,
                                                  val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ROW = 0
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_ROW
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so that RecyclerView adds the row itself while the parent's layout
        // params still apply.
        val itemView = LayoutInflater.from(context).inflate(R.layout.copy_submit_policy_settings_row, parent, false)
        return CopySubmitPolicySettingsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model: CopySubmitPolicySettingsModel = listItems[position]
        (holder as CopySubmitPolicySettingsViewHolder).apply {
            updateApproverAvatarBubbles(model.approverAvatarURL)
            approverTextView.text = model.approver
            policyOwnersTextView.text = model.policyOwnersText
            updatePolicyOwnersAvatarBubbles(model.avatarURLs, model.numberOfExtras)
        }
    }

}
