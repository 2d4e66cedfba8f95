/*
 * Extends the policies list delegate with four more row kinds: policy plan cards, toggles, number
 * inputs and an add-billing-card row. Each override first checks its own type strings and passes
 * every other type to the superclass, so the parent's rows keep working and the parent decides
 * what happens with unknown types. getViewHolderDescriptors adds entries to the map the parent
 * returns. Binding copies each model's text, values and callbacks into the recycled holder, then
 * uses ListPagesStyler to give the row normal or footer styling.
 */
package yapl.android.navigation.views.listpages.delegates

import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.misc.ExpensiconUtils
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.expensepage.models.GenericToggleListItem
import yapl.android.navigation.views.expensepage.viewholders.GenericToggleViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.AddBillingCardListItem
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.GenericNumberInputListItem
import yapl.android.navigation.views.listpages.models.PolicyPlanListItem
import yapl.android.navigation.views.listpages.viewholders.AddBillingCardViewHolder
import yapl.android.navigation.views.listpages.viewholders.GenericNumberInputViewHolder
import yapl.android.navigation.views.listpages.viewholders.PolicyPlanViewHolder
import yapl.android.navigation.views.settings.AccountSettingsStyler

class GroupPoliciesListViewControllerDelegate : PoliciesListViewControllerDelegate() {

    /**
     * Because this class checks these strings before the parent does, a string equal to one of the
     * parent's keys would replace the parent's descriptor, model and binding for that type.
     */
    companion object {
        // Row type identifiers handled by this delegate
        private const val GENERIC_NUMBER_INPUT_ITEM = "generic_number_input_item"
        private const val POLICY_PLAN_ROW_ID = "policy_plan"
        private const val GENERIC_TOGGLE_MENU_ITEM = "generic_toggle_menu_item"
        private const val ADD_BILLING_CARD = "add_billing_card"
    }

    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        // The cast throws ClassCastException if the parent returns any map that is not a HashMap;
        // the four entries below are added to that same map object.
        val viewHolderLayouts = super.getViewHolderDescriptors() as HashMap<String, ViewHolderDescriptor>

        viewHolderLayouts[POLICY_PLAN_ROW_ID] = ViewHolderDescriptor(R.layout.policy_plan_row, PolicyPlanViewHolder::class.java)
        viewHolderLayouts[GENERIC_TOGGLE_MENU_ITEM] = ViewHolderDescriptor(R.layout.generic_toggle_row, GenericToggleViewHolder::class.java)
        viewHolderLayouts[GENERIC_NUMBER_INPUT_ITEM] = ViewHolderDescriptor(R.layout.generic_number_input_row, GenericNumberInputViewHolder::class.java)
        viewHolderLayouts[ADD_BILLING_CARD] = ViewHolderDescriptor(R.layout.add_billing_card_row, AddBillingCardViewHolder::class.java)

        return viewHolderLayouts
    }

    /**
     * Overriding with an empty body means that no RecyclerView setup from the parent's version
     * runs for this list.
     */
    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        // DO NOTHING
    }

    /**
     * Only the four local types are built here; every other type, including the parent's own rows,
     * goes to super, which handles or rejects it.
     */
    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        val itemType = listItem["type"] as String
        return when (itemType) {
            POLICY_PLAN_ROW_ID -> { PolicyPlanListItem(listItem) }
            ADD_BILLING_CARD -> { AddBillingCardListItem(listItem) }
            GENERIC_TOGGLE_MENU_ITEM -> { GenericToggleListItem(listItem) }
            GENERIC_NUMBER_INPUT_ITEM -> { GenericNumberInputListItem(listItem) }
            else -> { super.createModelForListItem(listItem) }
        }
    }

    /**
     * Same dispatch as model creation: local types are bound here and all others by the parent, so
     * a holder and model of one type always reach the matching update method.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            POLICY_PLAN_ROW_ID -> {
                val listItem = model as PolicyPlanListItem
                val policyPlanViewHolder = holder as PolicyPlanViewHolder
                updatePolicyPlanRow(policyPlanViewHolder, listItem)
            }
            ADD_BILLING_CARD -> {
                val listItem = model as AddBillingCardListItem
                val addBillingCardViewHolder = holder as AddBillingCardViewHolder
                updateAddBillingCardRow(addBillingCardViewHolder, listItem)
            }
            GENERIC_TOGGLE_MENU_ITEM -> {
                val listItem = model as GenericToggleListItem
                val toggleViewHolder = holder as GenericToggleViewHolder
                updateGenericToggle(toggleViewHolder, listItem)
            }
            GENERIC_NUMBER_INPUT_ITEM -> {
                val listItem = model as GenericNumberInputListItem
                val genericNumberInputViewHolder = holder as GenericNumberInputViewHolder
                updateGenericNumberInput(genericNumberInputViewHolder, listItem)
            }
            else -> {
                super.onBindViewHolder(holder, model)
            }
        }
    }

    private fun updatePolicyPlanRow(viewHolder: PolicyPlanViewHolder, listItem: PolicyPlanListItem) {
        viewHolder.policyTypeTextView.setText(listItem.policyType)
        viewHolder.policyDescriptionTextView.setText(listItem.description)
        viewHolder.priceTextView.setText(listItem.priceText)
        // The icon drawable is looked up by the model's icon name on every bind.
        viewHolder.policyIconImageView.setImageDrawable(ExpensiconUtils.getPolicyTypeIcon(listItem.iconName))
        // Reassigned on each bind so a recycled holder never keeps the previous row's callback.
        viewHolder.onButtonPressedCallback = listItem.onButtonPressedCallback
        viewHolder.actionButton.text = listItem.buttonText
        // The checkmark and the action button are styled from isButtonSelectable; the outline
        // containers below are styled from the header, footer and selected flags.
        AccountSettingsStyler.stylePolicyPlanButton(viewHolder.checkmarkImageView, viewHolder.actionButton, listItem.isButtonSelectable)
        AccountSettingsStyler.stylePolicyPlanLayout(viewHolder.roundedOutlineContainer,
                                                    viewHolder.roundedOutlineShadowContainer,
                                                    listItem.isSectionFooter,
                                                    listItem.isSectionHeader,
                                                    listItem.isSelected)

        // Only footer rows get footer styling; every other row, including a header-only row
        // (isSectionHeader true, isSectionFooter false), gets styleRow.
        if (listItem.isSectionFooter)
            ListPagesStyler.styleFooterRow(viewHolder.itemView as FrameLayout,
                                           viewHolder.shadowContainer,
                                           viewHolder.mainContainer)
        else
            ListPagesStyler.styleRow(viewHolder.itemView as FrameLayout,
                                     viewHolder.shadowContainer,
                                     viewHolder.mainContainer)
    }

    private fun updateGenericToggle(viewHolder: GenericToggleViewHolder, listItem: GenericToggleListItem) {
        viewHolder.titleTextView.text = listItem.title
        viewHolder.onToggleChangedCallback = listItem.onToggleChangedCallback
        viewHolder.toggleState = listItem.toggleState

        // Toggles in this list always show the separator, use 17sp text and are tinted slate gray;
        // this is set on each bind, whatever the model says.
        viewHolder.setSeparatorLineVisibility(true)
        viewHolder.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

        // turn text gray
        val slateGrayColor = ContextCompat.getColor(Yapl.getActivity(), R.color.slate_gray)
        viewHolder.titleTextView.setTextColor(slateGrayColor)

        // The toggle row's shape comes from its section header and footer flags, passed in that
        // order.
        ListPagesStyler.styleGenericToggleRowItem(viewHolder,
                                                  listItem.isSectionHeader,
                                                  listItem.isSectionFooter)
    }

    private fun updateGenericNumberInput(viewHolder: GenericNumberInputViewHolder, listItem: GenericNumberInputListItem) {
        viewHolder.titleTextView.text = listItem.title
        viewHolder.onValueChangedCallback = listItem.onValueChangedCallback
        // The callback is assigned before the text. The EDITABLE buffer type keeps the text
        // editable by the user.
        viewHolder.numberInputTextView.setText(listItem.value, TextView.BufferType.EDITABLE)

        // Number inputs always get normal row styling, never footer styling.
        ListPagesStyler.styleRow(viewHolder.itemView as FrameLayout,
                                 viewHolder.shadowContainer,
                                 viewHolder.mainContainer)
    }

    private fun updateAddBillingCardRow(viewHolder: AddBillingCardViewHolder, listItem: AddBillingCardListItem) {
        viewHolder.onAddButtonTapCallback = listItem.onAddButtonTapCallback

        // The green gradient background is set on every bind, so a recycled holder always shows
        // it.
        viewHolder.addCardButton.setBackgroundResource(R.drawable.rounded_green_gradient_button)

        // This row always gets footer styling, so it is drawn as the last row of its section.
        ListPagesStyler.styleFooterRow(viewHolder.itemView as FrameLayout,
                                        viewHolder.shadowContainer,
                                        viewHolder.mainContainer)
    }
}
