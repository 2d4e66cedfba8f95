/*
 * Turns raw list item maps into typed models and binds them onto rows for a list of policies,
 * section headers, menu section headers, subscription price options, billing cards and a
 * two-button footer. The string type keys in the companion object join three steps:
 * getViewHolderDescriptors maps each key to a layout and a view holder class,
 * createModelForListItem picks a model class from the map's "type" entry, and onBindViewHolder
 * sends each model to the private update method for its key. Each update method copies model
 * fields onto the holder's views, sets callbacks and then calls a styler. A key must be handled
 * the same way in all three steps, or a cast or a fallback branch throws. The banner and recycler
 * view hooks do nothing here.
 */
package yapl.android.navigation.views.listpages.delegates

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.ExpensiconUtils
import yapl.android.misc.KotlinUtils
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.withBoldedSubstring
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.BillingCardListItem
import yapl.android.navigation.views.listpages.models.GenericTwoButtonFooterListItem
import yapl.android.navigation.views.listpages.models.MenuSectionHeaderListItem
import yapl.android.navigation.views.listpages.models.PolicyListItem
import yapl.android.navigation.views.listpages.models.SectionHeaderListItem
import yapl.android.navigation.views.listpages.models.SubscriptionPriceOptionListItem
import yapl.android.navigation.views.listpages.viewholders.BillingCardViewHolder
import yapl.android.navigation.views.listpages.viewholders.GenericTwoButtonFooterViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuSectionHeaderViewHolder
import yapl.android.navigation.views.listpages.viewholders.PolicyViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder
import yapl.android.navigation.views.listpages.viewholders.SubscriptionPriceOptionViewHolder
import yapl.android.navigation.views.settings.AccountSettingsStyler

open class PoliciesListViewControllerDelegate : ListViewControllerDelegate {
    /**
     * Each key must equal the "type" value carried by the incoming list item maps, and the same
     * key selects the layout, the model class and the bind method.
     */
    companion object {
        private const val SECTION_HEADER_ID = "section_header"
        private const val MENU_SECTION_HEADER_ID = "menu_section_header"
        private const val POLICY_ROW_ID = "policy"
        private const val PRICE_OPTION = "price_option"
        private const val BILLING_CARD = "billing_card"
        private const val GENERIC_TWO_BUTTON_FOOTER = "generic_two_button_footer"
    }

    /**
     * Builds a new map on every call; a type accepted by createModelForListItem has no layout
     * unless it also has an entry here under the same key.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        val descriptors = HashMap<String, ViewHolderDescriptor>()

        descriptors[POLICY_ROW_ID] = ViewHolderDescriptor(
            R.layout.policy_row,
            PolicyViewHolder::class.java
        )

        descriptors[SECTION_HEADER_ID] = ViewHolderDescriptor(
            R.layout.section_header_row,
            SectionHeaderViewHolder::class.java
        )

        descriptors[MENU_SECTION_HEADER_ID] = ViewHolderDescriptor(
            R.layout.menu_section_header_row,
            MenuSectionHeaderViewHolder::class.java
        )

        descriptors[PRICE_OPTION] = ViewHolderDescriptor(
            R.layout.subscription_price_option_row,
            SubscriptionPriceOptionViewHolder::class.java
        )

        descriptors[BILLING_CARD] = ViewHolderDescriptor(
            R.layout.billing_card_row,
            BillingCardViewHolder::class.java
        )

        descriptors[GENERIC_TWO_BUTTON_FOOTER] = ViewHolderDescriptor(
            R.layout.generic_two_button_footer_row,
            GenericTwoButtonFooterViewHolder::class.java
        )
        return descriptors
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // The cast throws if the map has no "type" entry or that entry is not a String, before any
        // type is matched.
        val itemType = listItem["type"] as String

        // Any type not listed throws IllegalStateException, so one unknown item fails the build
        // instead of being skipped.
        return when (itemType) {
            POLICY_ROW_ID -> PolicyListItem(listItem)
            SECTION_HEADER_ID -> SectionHeaderListItem(listItem)
            MENU_SECTION_HEADER_ID -> MenuSectionHeaderListItem(listItem)
            PRICE_OPTION -> SubscriptionPriceOptionListItem(listItem)
            BILLING_CARD -> BillingCardListItem(listItem)
            GENERIC_TWO_BUTTON_FOOTER -> GenericTwoButtonFooterListItem(listItem)
            // Unknown list item type
            else -> throw IllegalStateException("Unable to handle model of type $itemType")
        }
    }

    /**
     * The casts assume the holder was built from the descriptor registered under model.type; a
     * holder or model of another class throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            POLICY_ROW_ID -> updatePolicyRow(holder as PolicyViewHolder, model as PolicyListItem)
            SECTION_HEADER_ID -> updateHeader(
                holder as SectionHeaderViewHolder,
                model as SectionHeaderListItem
            )
            MENU_SECTION_HEADER_ID -> updateMenuSectionHeader(
                holder as MenuSectionHeaderViewHolder,
                model as MenuSectionHeaderListItem
            )
            PRICE_OPTION -> updateSubscriptionPriceOptionRow(
                holder as SubscriptionPriceOptionViewHolder,
                model as SubscriptionPriceOptionListItem
            )
            BILLING_CARD -> updateBillingCardRow(
                holder as BillingCardViewHolder,
                model as BillingCardListItem
            )
            GENERIC_TWO_BUTTON_FOOTER -> updateFooter(
                holder as GenericTwoButtonFooterViewHolder,
                model as GenericTwoButtonFooterListItem
            )
            // Unknown list item type
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    private fun updatePolicyRow(viewHolder: PolicyViewHolder, listItem: PolicyListItem) {
        viewHolder.policyNameTextView.text = listItem.name
        viewHolder.policyIconImageView.setImageDrawable(
            ExpensiconUtils.getPolicyTypeSelectorIcon(
                listItem.iconName
            )
        )
        // GONE also removes the button from layout, so the row reflows instead of leaving an empty
        // gap.
        viewHolder.policyActionButton.visibility =
            if (listItem.shouldShowActionButton) View.VISIBLE else View.GONE
        // Both branches set a typeface, so a recycled holder that last showed the active policy in
        // bold goes back to regular.
        viewHolder.policyNameTextView.typeface = if (listItem.isActivePolicy) {
            TypefaceUtils.getTypefaceBold()
        } else {
            TypefaceUtils.getTypefaceRegular()
        }
        // Callbacks are replaced on every bind, so taps on a recycled holder reach the current
        // item rather than a previous one.
        viewHolder.onActionSelectedCallback = listItem.onActionSelectedCallback
        viewHolder.onIconSelectedCallback = listItem.onIconSelectedCallback
        // A section footer row hides its separator and gets footer styling; any other row keeps
        // the separator and gets plain row styling.
        viewHolder.setSeparatorLineVisibility(!listItem.isSectionFooter)

        if (listItem.isSectionFooter) {
            // The cast assumes the row layout's root view is a FrameLayout; another root type
            // throws here.
            ListPagesStyler.styleFooterRow(
                viewHolder.itemView as FrameLayout,
                viewHolder.shadowContainer,
                viewHolder.mainContainer
            )
        } else {
            ListPagesStyler.styleRow(
                viewHolder.itemView as FrameLayout,
                viewHolder.shadowContainer,
                viewHolder.mainContainer
            )
        }
    }

    private fun updateHeader(viewHolder: SectionHeaderViewHolder, listItem: SectionHeaderListItem) {
        viewHolder.titleTextView.text = listItem.title
        // A null isHint is styled as false.
        ListPagesStyler.stylePolicySectionHeaderTitle(
            viewHolder.titleTextView,
            listItem.isHint ?: false
        )

        val boldTitleText = listItem.boldTitleText
        // The plain title set above stays when boldTitleText is null; otherwise it is replaced by
        // a copy with that substring in bold.
        if (boldTitleText != null) {
            viewHolder.titleTextView.text =
                listItem.title.withBoldedSubstring(boldTitleText)
        }

        // An in-table header ignores hasExtraTopMargin; only the policy header style takes it.
        if (listItem.isInTable) {
            ListPagesStyler.styleInTableSectionHeaderRow(viewHolder)
        } else {
            ListPagesStyler.stylePolicySectionHeaderRow(viewHolder, listItem.hasExtraTopMargin)
        }
    }

    private fun updateMenuSectionHeader(
        viewHolder: MenuSectionHeaderViewHolder,
        listItem: MenuSectionHeaderListItem
    ) {
        viewHolder.titleTextView.text = listItem.title
        viewHolder.actionIcon.visibility =
            if (listItem.shouldShowActionButton) View.VISIBLE else View.GONE
        viewHolder.setOnActionButtonPressedCallback(listItem.onActionButtonTappedCallback)
        // The icon is looked up by drawable name and set even when the button is hidden, so a
        // visible button never shows a stale image.
        FS.Resources_setImageResource(
            viewHolder.actionIcon,
            KotlinUtils.getDrawableIdentifierFromString(listItem.actionButtonIcon)
        )
        // A header that is the only row hides its separator and uses the collapsed style instead
        // of the header-with-shadow style.
        viewHolder.setSeparatorLineVisibility(!listItem.isOnlyRow)
        if (listItem.isOnlyRow) {
            ListPagesStyler.styleCollapsedHeaderRow(viewHolder)
        } else {
            ListPagesStyler.styleHeaderRow(
                viewHolder.rowContainer,
                viewHolder.shadowContainer,
                viewHolder.mainContainer
            )
        }
    }

    private fun updateSubscriptionPriceOptionRow(
        viewHolder: SubscriptionPriceOptionViewHolder,
        listItem: SubscriptionPriceOptionListItem
    ) {
        viewHolder.titleTextView.text = listItem.title
        viewHolder.subtitleTextView.text = listItem.subtitle

        // The price line is priceText with the first occurrence of price and of secondaryPrice in
        // bold; for "$5 or $10" with price "$5" and secondaryPrice "$10", spans cover 0..2 and
        // 6..9.
        val builder = SpannableStringBuilder()
        builder.append(listItem.priceText)

        val firstPrice = listItem.price
        // indexOf returns -1 when price is absent from priceText; the end index is still computed
        // but is used only after the check below.
        val firstPriceStartIndex = listItem.priceText.indexOf(firstPrice)
        val firstPriceEndIndex = firstPriceStartIndex + firstPrice.length
        if (firstPriceStartIndex >= 0) {
            builder.setSpan(
                CustomTypefaceSpan(TypefaceUtils.getTypefaceBold()),
                firstPriceStartIndex,
                firstPriceEndIndex,
                0
            )
        }

        val secondaryPrice = listItem.secondaryPrice
        // With no secondary price only the first span is applied.
        if (secondaryPrice != null) {
            val secondaryPriceStartIndex = listItem.priceText.indexOf(secondaryPrice)
            val secondaryPriceEndIndex = secondaryPriceStartIndex + secondaryPrice.length
            if (secondaryPriceStartIndex >= 0) {
                builder.setSpan(
                    CustomTypefaceSpan(TypefaceUtils.getTypefaceBold()),
                    secondaryPriceStartIndex,
                    secondaryPriceEndIndex,
                    0
                )
            }
        }

        // Assigned once, after all spans are set on the builder.
        viewHolder.priceTextView.text = builder

        FS.Resources_setImageResource(
            viewHolder.iconImageView,
            KotlinUtils.getDrawableIdentifierFromString(listItem.icon)
        )
        viewHolder.setOnCellTapCallback(listItem.onCellTapCallback)
        // The separator follows the model flag directly, unlike the footer-based rule used for
        // policy rows.
        viewHolder.setSeparatorLineVisibility(listItem.shouldShowSeparator)
        // Selection and extra bottom padding are shown only through the styler; no view state for
        // them is set in this method.
        AccountSettingsStyler.stylePriceOptionRow(
            viewHolder,
            listItem.hasExtraBottomPadding,
            listItem.isSelected
        )
    }

    private fun updateBillingCardRow(viewHolder: BillingCardViewHolder, listItem: BillingCardListItem) {
        viewHolder.cardholderNameTextView.text = listItem.cardholderName
        viewHolder.expirationDateTextView.text = listItem.expirationDate
        viewHolder.lastFourDigitsTextView.text = listItem.lastFourDigits
        viewHolder.currencyTextView.text = listItem.currency
        // The cancelled flag changes only the styling; the card text fields are set the same way
        // either way.
        AccountSettingsStyler.styleBillingCardRow(viewHolder, listItem.isSubscriptionCancelled)
    }

    private fun updateFooter(
        viewHolder: GenericTwoButtonFooterViewHolder,
        listItem: GenericTwoButtonFooterListItem
    ) {
        viewHolder.leftButton.text = listItem.leftButtonTitle
        viewHolder.rightButton.text = listItem.rightButtonTitle

        // Hiding is set on every bind, so a recycled footer does not keep an earlier item's hidden
        // button.
        viewHolder.setHideLeftButton(listItem.isLeftButtonHidden)
        viewHolder.setHideRightButton(listItem.isRightButtonHidden)

        viewHolder.setOnLeftButtonTapCallback(listItem.onLeftButtonTapCallback)
        viewHolder.setOnRightButtonTapCallback(listItem.onRightButtonTapCallback)
        // This footer always uses footer styling and has the same FrameLayout root cast as policy
        // rows.
        ListPagesStyler.styleFooterRow(
            viewHolder.itemView as FrameLayout,
            viewHolder.shadowContainer,
            viewHolder.mainContainer
        )
    }

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        // Nothing to customize
    }

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any?>) {
        // Nothing to customize
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any?>) {
        // Nothing to customize
    }
}
