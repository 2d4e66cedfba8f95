/*
 * Adds two row kinds to the policies list: an unlimited SmartScans upgrade offer and an individual
 * subscription row shown outside billing. Each row kind is tied to one type string, and that
 * string has to match in three places. The descriptor map picks the layout and view holder,
 * createModelForListItem turns the raw item map into a typed model, and onBindViewHolder casts
 * holder and model back to those types to fill the row. Any other type falls through to
 * PoliciesListViewControllerDelegate.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.TypefaceUtils
import yapl.android.misc.withBoldedSubstring
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.IndividualSubscriptionOutsideBillingListItem
import yapl.android.navigation.views.listpages.models.UnlimitedSmartScansListItem
import yapl.android.navigation.views.listpages.viewholders.IndividualSubscriptionOutsideBillingViewHolder
import yapl.android.navigation.views.listpages.viewholders.UnlimitedSmartScansViewHolder
import yapl.android.navigation.views.settings.AccountSettingsStyler

class IndividualPoliciesListViewControllerDelegate : PoliciesListViewControllerDelegate() {

    companion object {
        /**
         * These values are compared with each item's "type" entry and also serve as keys in the
         * view holder descriptor map.
         */
        private const val UNLIMITED_SMARTSCANS = "unlimited_smartscans"
        private const val INDIVIDUAL_SUBSCRIPTION_OUTSIDE_BILLING = "individual_subscription_outside_billing"
    }

    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        // Entries are added to the map the parent returns, so the parent must return a HashMap;
        // any other Map implementation makes this cast throw.
        return (super.getViewHolderDescriptors() as HashMap<String, ViewHolderDescriptor>).also {
            it[UNLIMITED_SMARTSCANS] = ViewHolderDescriptor(
                    R.layout.unlimited_smartscans_row, UnlimitedSmartScansViewHolder::class.java)
            it[INDIVIDUAL_SUBSCRIPTION_OUTSIDE_BILLING] = ViewHolderDescriptor(
                    R.layout.individual_subscription_outside_billing_row,
                    IndividualSubscriptionOutsideBillingViewHolder::class.java)
        }
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A missing or non-String "type" makes this cast throw, and the item never reaches the
        // parent.
        return when (listItem["type"] as String) {
            UNLIMITED_SMARTSCANS -> UnlimitedSmartScansListItem(listItem)
            INDIVIDUAL_SUBSCRIPTION_OUTSIDE_BILLING -> IndividualSubscriptionOutsideBillingListItem(listItem)
            else -> super.createModelForListItem(listItem)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        val type = model.type
        // The casts below hold only if the descriptor for the same type built the holder; a holder
        // of another class throws ClassCastException.
        when (type) {
            UNLIMITED_SMARTSCANS -> {
                updateUnlimitedSmartScansRow(holder as UnlimitedSmartScansViewHolder, model as UnlimitedSmartScansListItem)
            }
            INDIVIDUAL_SUBSCRIPTION_OUTSIDE_BILLING -> {
                updateOutsideBillingRow(holder as IndividualSubscriptionOutsideBillingViewHolder, model as IndividualSubscriptionOutsideBillingListItem)
            }
            else -> {
                super.onBindViewHolder(holder, model)
            }
        }
    }

    private fun updateUnlimitedSmartScansRow(viewHolder: UnlimitedSmartScansViewHolder, listItem: UnlimitedSmartScansListItem) {
        viewHolder.titleTextView.text = listItem.title

        // Set message text with price highlighted
        val highlightText = listItem.priceText + "/month."
        // The bolded part is the price plus a fixed suffix, e.g. priceText "$9.99" gives
        // "$9.99/month.".
        viewHolder.messageTextView.text = listItem.message.withBoldedSubstring(highlightText)
        viewHolder.setOnUpgradeButtonTapCallback(listItem.confirmButtonCallback)
        viewHolder.upgradeButton.text = listItem.confirmButtonText
        viewHolder.upgradeButton.setBackgroundResource(R.drawable.rounded_green_gradient_button)

        // Fix bottom spacing and make title bold
        (viewHolder.itemView as FrameLayout).let {
            // The item view is cast to FrameLayout, so both row layouts here must have a
            // FrameLayout root.
            ListPagesStyler.styleFooterRow(it, viewHolder.shadowContainer, viewHolder.mainContainer)
        }
        viewHolder.titleTextView.typeface = TypefaceUtils.getTypefaceBold()
    }

    private fun updateOutsideBillingRow(viewHolder: IndividualSubscriptionOutsideBillingViewHolder,
                                        listItem: IndividualSubscriptionOutsideBillingListItem) {
        // The title is styled the same way as subscription details titles in account settings.
        AccountSettingsStyler.styleSubscriptionDetailsTitle(viewHolder.titleTextView)
        if (listItem.isSubscriptionCancelled) {
            viewHolder.footnoteTextView.text = listItem.expirationDateMessage
        }
        // If both flags are set, this paid-policy message replaces the expiration message because
        // it is assigned second.
        if (listItem.isOnPaidPolicy) {
            viewHolder.footnoteTextView.setText(R.string.subscription_on_paid_policy_message)
        }
        // The footnote is hidden only when neither flag holds; e.g. cancelled true and paid policy
        // false shows the expiration message. Visibility is set on every bind, so a recycled
        // holder never keeps an old footnote showing.
        viewHolder.footnoteTextView.visibility =
                if (!listItem.isOnPaidPolicy && !listItem.isSubscriptionCancelled) View.GONE else View.VISIBLE

        // Fix bottom spacing
        (viewHolder.itemView as FrameLayout).let {
            ListPagesStyler.styleFooterRow(it, viewHolder.shadowContainer, viewHolder.mainContainer)
        }
    }
}
