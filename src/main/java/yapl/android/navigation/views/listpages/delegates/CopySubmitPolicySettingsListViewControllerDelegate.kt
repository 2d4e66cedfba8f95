/*
 * Shows a white list whose items all become copy-submit-policy-settings rows, whatever type each
 * item carries. Each raw item map is wrapped in a CopySubmitPolicySettingsListItem. Binding copies
 * the wrapped model's approver and policy owner texts and avatar URLs into the row view holder.
 * Both control banner hooks do nothing.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.inbox.copysubmitpolicysettings.CopySubmitPolicySettingsModel
import yapl.android.navigation.views.inbox.copysubmitpolicysettings.CopySubmitPolicySettingsViewHolder
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.CopySubmitPolicySettingsListItem

class CopySubmitPolicySettingsListViewControllerDelegate : ListViewControllerDelegate {

    /**
     * Sole descriptor key, so only one row layout is registered.
     */
    private val CELL_ID: String = "cell"

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setBackgroundResource(R.color.white)
    }

    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        val innerMap = HashMap<String, ViewHolderDescriptor>()
        innerMap[CELL_ID] = ViewHolderDescriptor(R.layout.copy_submit_policy_settings_row, CopySubmitPolicySettingsViewHolder::class.java)
        return innerMap
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // No type check is made here; every map becomes the same model class.
        return CopySubmitPolicySettingsListItem(listItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        // Hard casts, so any other holder or model class throws a ClassCastException.
        updateRow(holder as CopySubmitPolicySettingsViewHolder, model as CopySubmitPolicySettingsListItem)
    }

    private fun updateRow(viewHolder: CopySubmitPolicySettingsViewHolder, listItem: CopySubmitPolicySettingsListItem) {
        val copySubmitPolicySettingsModel: CopySubmitPolicySettingsModel = listItem.copySubmitPolicySettingsModel
        viewHolder.updateApproverAvatarBubbles(copySubmitPolicySettingsModel.approverAvatarURL)
        viewHolder.approverTextView.text = copySubmitPolicySettingsModel.approver
        viewHolder.policyOwnersTextView.text = copySubmitPolicySettingsModel.policyOwnersText
        viewHolder.updatePolicyOwnersAvatarBubbles(copySubmitPolicySettingsModel.avatarURLs, copySubmitPolicySettingsModel.numberOfExtras)
        // Applies 30 dp horizontal margins on every bind.
        viewHolder.setRowHorizontalMarginsDp(30)
    }

    /**
     * Both banner hooks are empty, so the banner keeps whatever state its layout gives it.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
    }


}
