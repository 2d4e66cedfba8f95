/*
 * Builds and binds the single row type of a policy-plan list for a generic list screen.
 * getViewHolderDescriptors ties the "policy_plan" key to its layout and holder class,
 * createModelForListItem turns each raw row map with that key into a PolicyPlanListItem, and
 * onBindViewHolder fills the recycled PolicyPlanViewHolder from that model. All three steps use
 * the one key, and any other type throws IllegalStateException. The control-banner and
 * recycler-view hooks do nothing here.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.ExpensiconUtils
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.PolicyPlanListItem
import yapl.android.navigation.views.listpages.viewholders.PolicyPlanViewHolder
import yapl.android.navigation.views.settings.AccountSettingsStyler

class PolicyPlanListViewControllerDelegate : ListViewControllerDelegate {

    companion object {

        /**
         * Incoming row maps must carry exactly this string under "type", because the same value
         * picks the layout, the model class and the bind routine.
         */
        private const val POLICY_PLAN_ROW_ID = "policy_plan"

    }

    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        return hashMapOf(
            Pair(POLICY_PLAN_ROW_ID, ViewHolderDescriptor(R.layout.policy_plan_row, PolicyPlanViewHolder::class.java))
        )
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // The cast throws if the "type" entry is missing or is not a String, so every row map must
        // have one.
        val listItemType = listItem["type"] as String
        return when (listItemType) {
            POLICY_PLAN_ROW_ID -> PolicyPlanListItem(listItem)
            else -> throw IllegalStateException("Unable to handle model of type $listItemType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            // Both casts rely on the holder having been created from this delegate's descriptor
            // for the same key; any other pairing throws ClassCastException.
            POLICY_PLAN_ROW_ID -> updatePolicyPlanRow(holder as PolicyPlanViewHolder, model as PolicyPlanListItem)
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    /**
     * Every text, icon, callback and style is set again on each bind because holders are reused,
     * so a recycled row keeps nothing from the item it showed before.
     */
    private fun updatePolicyPlanRow(viewHolder: PolicyPlanViewHolder, listItem: PolicyPlanListItem) {
        viewHolder.policyTypeTextView.text = listItem.policyType
        viewHolder.policyDescriptionTextView.text = listItem.description

        // price
        viewHolder.priceTextView.text = listItem.priceText
        viewHolder.priceSubstringTextView.text = listItem.priceSubText

        // icon
        viewHolder.policyIconImageView.setImageDrawable(ExpensiconUtils.getPolicyTypeIcon(listItem.iconName))

        // button
        viewHolder.onButtonPressedCallback = listItem.onButtonPressedCallback
        viewHolder.actionButton.text = listItem.buttonText

        // Only the selectable flag reaches the button styling, so the checkmark and the button
        // look are driven by that flag alone.
        AccountSettingsStyler.stylePolicyPlanButton(
            viewHolder.checkmarkImageView, viewHolder.actionButton, listItem.isButtonSelectable)

        // The outline gets all three flags (footer, header, selected), unlike the row styling
        // below, which uses only footer and header.
        AccountSettingsStyler.stylePolicyPlanLayout(
            viewHolder.roundedOutlineContainer, viewHolder.roundedOutlineShadowContainer,
            listItem.isSectionFooter, listItem.isSectionHeader, listItem.isSelected)

        // Footer is checked before header, so an item flagged as both, such as a one-row section,
        // gets footer styling.
        when {
            // The itemView cast requires the root of policy_plan_row to be a FrameLayout;
            // otherwise it throws.
            listItem.isSectionFooter -> ListPagesStyler.styleFooterRow(
                viewHolder.itemView as FrameLayout,
                viewHolder.shadowContainer, viewHolder.mainContainer)
            listItem.isSectionHeader -> ListPagesStyler.styleHeaderRow(
                viewHolder.itemView as FrameLayout,
                viewHolder.shadowContainer, viewHolder.mainContainer)
            else -> ListPagesStyler.styleRow(
                viewHolder.itemView as FrameLayout,
                viewHolder.shadowContainer, viewHolder.mainContainer)
        }
    }

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // This delegate does not use a control banner
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // This delegate does not use a control banner
    }

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        // This delegate does not override any recycler view items
    }

}
