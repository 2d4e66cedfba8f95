/*
 * Builds and binds the rows of a settings list for a generic list screen, with seven row types
 * keyed by the string constants in the companion object. getViewHolderDescriptors maps each key to
 * a layout and holder class, createModelForListItem turns raw row maps into typed models, and
 * onBindViewHolder sends each model to a private update routine that fills the matching holder and
 * then calls ListPagesStyler. A key that any of these three steps does not know throws
 * IllegalStateException, so a new row type must be added to all three. customizeRecyclerView gives
 * the list its background and stores the RecyclerView in a lateinit field.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.fullstory.FS
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.KotlinUtils
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.setFont
import yapl.android.misc.setIsHidden
import yapl.android.misc.setPadding
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.expensepage.models.GenericToggleListItem
import yapl.android.navigation.views.expensepage.viewholders.GenericToggleViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.AccountHeaderListItem
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.MenuActionRowListItem
import yapl.android.navigation.views.listpages.models.MenuRowListItem
import yapl.android.navigation.views.listpages.models.MenuSectionDetailedHeaderListItem
import yapl.android.navigation.views.listpages.models.PolicyListItem
import yapl.android.navigation.views.listpages.models.SectionHeaderListItem
import yapl.android.navigation.views.listpages.viewholders.AccountHeaderViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuActionRowViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuRowViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuSectionDetailedHeaderViewHolder
import yapl.android.navigation.views.listpages.viewholders.PolicyViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder

class SettingsListViewControllerDelegate : ListViewControllerDelegate {

    companion object {

        /**
         * These keys are public, and the "type" value of each incoming row map must equal one of
         * them exactly.
         */
        const val ACCOUNT_HEADER = "account_header"
        const val POLICY_ITEM = "policy_item"
        const val MENU_SECTION_HEADER = "generic_section_header"
        const val GENERIC_MENU_ITEM = "generic_menu_item"
        const val GENERIC_TOGGLE_MENU_ITEM = "generic_toggle_menu_item"
        const val DETAILS_ITEM = "details_item"
        const val ACTION_MENU_ITEM = "action_menu_item"

    }

    /**
     * Assigned only in customizeRecyclerView; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * There is one entry per companion constant; the key stored here must match the one tested in
     * both when blocks below.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        return hashMapOf(
            Pair(ACCOUNT_HEADER, ViewHolderDescriptor(R.layout.account_header_row, AccountHeaderViewHolder::class.java)),
            Pair(MENU_SECTION_HEADER, ViewHolderDescriptor(R.layout.section_header_row, SectionHeaderViewHolder::class.java)),
            Pair(GENERIC_MENU_ITEM, ViewHolderDescriptor(R.layout.menu_item_row, MenuRowViewHolder::class.java)),
            Pair(GENERIC_TOGGLE_MENU_ITEM, ViewHolderDescriptor(R.layout.generic_toggle_row, GenericToggleViewHolder::class.java)),
            Pair(ACTION_MENU_ITEM, ViewHolderDescriptor(R.layout.menu_action_item_row, MenuActionRowViewHolder::class.java)),
            Pair(POLICY_ITEM, ViewHolderDescriptor(R.layout.policy_row, PolicyViewHolder::class.java)),
            Pair(DETAILS_ITEM, ViewHolderDescriptor(R.layout.titled_details_row, MenuSectionDetailedHeaderViewHolder::class.java))
        )
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // Throws if "type" is absent or not a String, and throws IllegalStateException for a
        // string outside the seven keys.
        val listItemType = listItem["type"] as String
        return when (listItemType) {
            POLICY_ITEM -> PolicyListItem(listItem)
            ACTION_MENU_ITEM -> MenuActionRowListItem(listItem)
            ACCOUNT_HEADER -> AccountHeaderListItem(listItem)
            GENERIC_TOGGLE_MENU_ITEM -> GenericToggleListItem(listItem)
            DETAILS_ITEM -> MenuSectionDetailedHeaderListItem(listItem)
            GENERIC_MENU_ITEM -> MenuRowListItem(listItem)
            MENU_SECTION_HEADER -> SectionHeaderListItem(listItem)
            else -> throw IllegalStateException("Unable to handle model of type $listItemType")
        }
    }

    /**
     * Each branch casts both holder and model, so the holder must come from the descriptor
     * registered under the model's own type, or a ClassCastException follows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            POLICY_ITEM -> updatePolicyView(holder as PolicyViewHolder, model as PolicyListItem)
            ACTION_MENU_ITEM -> updateMenuActionRowItem(holder as MenuActionRowViewHolder, model as MenuActionRowListItem)
            ACCOUNT_HEADER -> updateAccountHeader(holder as AccountHeaderViewHolder, model as AccountHeaderListItem)
            GENERIC_TOGGLE_MENU_ITEM -> updateGenericToggle(holder as GenericToggleViewHolder, model as GenericToggleListItem)
            DETAILS_ITEM -> updateDetailsView(holder as MenuSectionDetailedHeaderViewHolder, model as MenuSectionDetailedHeaderListItem)
            GENERIC_MENU_ITEM -> updateMenuRowItem(holder as MenuRowViewHolder, model as MenuRowListItem)
            MENU_SECTION_HEADER -> updateMenuSectionHeader(holder as SectionHeaderViewHolder, model as SectionHeaderListItem)
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }

    }

    /**
     * The edit-profile callback is reassigned on every bind, so a reused header never fires the
     * handler of an earlier item, and the styling depends only on isInDelegateMode.
     */
    private fun updateAccountHeader(viewHolder: AccountHeaderViewHolder, listItem: AccountHeaderListItem) {
        viewHolder.updateAvatarImage(listItem.avatarImageURL)
        viewHolder.displayNameTextView.text = listItem.displayName
        viewHolder.emailTextView.text = listItem.email
        viewHolder.onEditProfilePressedCallback = listItem.onEditProfileTapped
        ListPagesStyler.styleAccountHeaderRow(viewHolder, listItem.isInDelegateMode)
    }

    /**
     * The header whose controllerID is "version" is centred and gets bottom padding 15; every
     * other header is start-aligned with bottom padding 0. Top padding is 15 in both cases, so the
     * version row comes out as (0, 15, 0, 15) and a normal header as (0, 15, 0, 0).
     */
    private fun updateMenuSectionHeader(viewHolder: SectionHeaderViewHolder, listItem: SectionHeaderListItem) {
        // Nullable value selects the ViewGroup extension instead of View.setPadding
        val zeroPadding: Int? = 0
        viewHolder.titleTextView.text = listItem.title

        val isVersionString = listItem.controllerID == "version"
        // Gravity is set in both branches because holders are recycled; setting it only for the
        // version row would leave a reused holder centred.
        viewHolder.titleTextView.gravity = if (isVersionString) Gravity.CENTER else Gravity.START
        ListPagesStyler.styleSettingsSectionHeaderRow(viewHolder)
        ListPagesStyler.styleSettingsSectionHeaderTitle(viewHolder.titleTextView)

        viewHolder.rowContainer.setPadding(
            zeroPadding,
            15,
            zeroPadding,
            if (listItem.controllerID == "version") 15 else 0
        )
    }

    private fun updateMenuRowItem(viewHolder: MenuRowViewHolder, listItem: MenuRowListItem) {
        viewHolder.primaryTextView.text = listItem.primaryText
        viewHolder.secondaryTextView.text = listItem.secondaryText
        // The separator is hidden on a section's last row and shown on all other rows.
        viewHolder.setSeparatorLineVisibility(!listItem.isSectionFooter)
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so text lines up
        // whether or not a row is selectable.
        viewHolder.arrowImageView.visibility = if (listItem.isSelectable) View.VISIBLE else View.INVISIBLE

        ListPagesStyler.styleMenuRowItem(viewHolder, listItem.isSectionHeader, listItem.isSectionFooter)
    }

    private fun updateGenericToggle(viewHolder: GenericToggleViewHolder, listItem: GenericToggleListItem) {
        viewHolder.titleTextView.text = listItem.title

        // Both callbacks are replaced on every bind, so a recycled toggle row reports to the
        // current item's handlers.
        viewHolder.onToggleChangedCallback = listItem.onToggleChangedCallback
        viewHolder.onRowSelectedCallback = listItem.onRowSelectedCallback

        viewHolder.setToggleState(listItem.toggleState)
        // As with menu rows, a section footer gets no separator line.
        viewHolder.setSeparatorLineVisibility(!listItem.isSectionFooter)

        ListPagesStyler.styleGenericToggleRowItem(viewHolder, listItem.isSectionHeader, listItem.isSectionFooter)
    }

    private fun updateMenuActionRowItem(viewHolder: MenuActionRowViewHolder, listItem: MenuActionRowListItem) {
        viewHolder.titleTextView.text = listItem.title
        // The icon name is resolved to a drawable id through KotlinUtils and set through
        // FullStory's FS wrapper; the same name also picks the title colour on the next line.
        FS.Resources_setImageResource(viewHolder.iconImageView, KotlinUtils.getDrawableIdentifierFromString(listItem.iconName))
        viewHolder.setTextColorForIcon(listItem.iconName)

        ListPagesStyler.styleMenuActionRowItem(viewHolder)
    }

    private fun updatePolicyView(viewHolder: PolicyViewHolder, listItem: PolicyListItem) {
        viewHolder.policyNameTextView.text = listItem.name
        viewHolder.setPolicyIcon(listItem.iconName)
        viewHolder.shouldShowArrowIcon = listItem.shouldShowArrowIcon

        // The action button is hidden whenever the item does not ask for it, but its text and
        // callbacks are still set below.
        viewHolder.policyActionButton.setIsHidden(!listItem.shouldShowActionButton)

        viewHolder.setActionButtonText(listItem.actionButtonText)
        viewHolder.onActionSelectedCallback = listItem.onActionSelectedCallback
        viewHolder.onIconSelectedCallback = listItem.onIconSelectedCallback
        // Fonts are applied on each bind: regular at size 14 for the action button and bold for
        // the policy name.
        viewHolder.policyActionButton.setFont(TypefaceUtils.typefaceRegular, 14)
        viewHolder.policyNameTextView.typeface = TypefaceUtils.typefaceBold

        // Policy rows always use the plain row style, with no header or footer variant.
        ListPagesStyler.styleRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    /**
     * Details rows are always styled as section headers, whatever their position in the list.
     */
    private fun updateDetailsView(
        viewHolder: MenuSectionDetailedHeaderViewHolder,
        listItem: MenuSectionDetailedHeaderListItem) {

        viewHolder.detailsTitleTextView.text = listItem.title
        viewHolder.detailsDescriptionTextView.text = listItem.description
        // Only the description gets an explicit font here; the title keeps whatever its layout or
        // the styler gives it.
        viewHolder.detailsDescriptionTextView.setFont(TypefaceUtils.typefaceRegular, 14)
        ListPagesStyler.styleHeaderRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // This delegate does not use a control banner
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // This delegate does not use a control banner
    }

    /**
     * The background resource is applied before the reference is kept, and this is the only place
     * the recyclerView field is assigned.
     */
    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setBackgroundResource(R.color.background)
        this.recyclerView = recyclerView
    }

}
