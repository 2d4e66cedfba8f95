/*
 * Turns raw list item maps into typed models and binds them onto rows for a policy editor menu
 * made of section headers and three kinds of menu rows. The keys in ITEMS join
 * getViewHolderDescriptors, createModelForListItem and onBindViewHolder, so each key must be
 * handled the same way in all three. Headers reuse SectionHeaderListItem and
 * SectionHeaderViewHolder but get settings styling instead of the policy header styling.
 * setupControlBanner hides the banner, while the other two hooks do nothing, so the banner stays
 * hidden.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.KotlinUtils
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.MenuActionRowListItem
import yapl.android.navigation.views.listpages.models.MenuRowListItem
import yapl.android.navigation.views.listpages.models.MenuSubIconRowListItem
import yapl.android.navigation.views.listpages.models.SectionHeaderListItem
import yapl.android.navigation.views.listpages.viewholders.MenuActionRowViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuRowViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuSubIconRowViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder

class PolicyEditorListViewControllerDelegate : ListViewControllerDelegate {
    // Model keys for each list item type
    object ITEMS {
        const val MENU_SECTION_HEADER = "generic_section_header"
        const val GENERIC_MENU_ITEM = "generic_menu_item"
        const val ACTION_MENU_ITEM = "action_menu_item"
        const val SUBICON_MENU_ITEM = "subicon_menu_item"
    }

    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        val descriptors = HashMap<String, ViewHolderDescriptor>()

        // The header reuses section_header_row and SectionHeaderViewHolder under a different key,
        // so it is bound here by updateMenuSectionHeader.
        descriptors[ITEMS.MENU_SECTION_HEADER] = ViewHolderDescriptor(
            R.layout.section_header_row,
            SectionHeaderViewHolder::class.java
        )

        descriptors[ITEMS.GENERIC_MENU_ITEM] = ViewHolderDescriptor(
            R.layout.menu_item_row,
            MenuRowViewHolder::class.java
        )

        descriptors[ITEMS.ACTION_MENU_ITEM] = ViewHolderDescriptor(
            R.layout.menu_action_item_row,
            MenuActionRowViewHolder::class.java
        )

        descriptors[ITEMS.SUBICON_MENU_ITEM] = ViewHolderDescriptor(
            R.layout.menu_text_action_item_row,
            MenuSubIconRowViewHolder::class.java
        )
        return descriptors
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // The cast throws if "type" is missing or not a String.
        val itemType = listItem["type"] as String

        return when (itemType) {
            ITEMS.MENU_SECTION_HEADER -> SectionHeaderListItem(listItem)
            ITEMS.GENERIC_MENU_ITEM -> MenuRowListItem(listItem)
            ITEMS.ACTION_MENU_ITEM -> MenuActionRowListItem(listItem)
            ITEMS.SUBICON_MENU_ITEM -> MenuSubIconRowListItem(listItem)
            // Unknown list item type
            else -> throw IllegalStateException("Unable to handle model of type $itemType")
        }
    }

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any?>) {
        // Hidden once at setup; updateControlBanner never shows it again, so it stays hidden for
        // the life of the list.
        view.visibility = View.GONE
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any?>) {
        // NO-OP
    }

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        // NO-OP
    }

    /**
     * Each cast relies on the holder having been made from the descriptor for model.type, or it
     * throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            ITEMS.MENU_SECTION_HEADER -> updateMenuSectionHeader(
                holder as SectionHeaderViewHolder,
                model as SectionHeaderListItem
            )
            ITEMS.GENERIC_MENU_ITEM -> updateMenuRowItem(
                holder as MenuRowViewHolder,
                model as MenuRowListItem
            )
            ITEMS.ACTION_MENU_ITEM -> updateMenuActionRowItem(
                holder as MenuActionRowViewHolder,
                model as MenuActionRowListItem
            )
            ITEMS.SUBICON_MENU_ITEM -> updateMenuSubIconRowItem(
                holder as MenuSubIconRowViewHolder,
                model as MenuSubIconRowListItem
            )
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    private fun updateMenuSectionHeader(
        viewHolder: SectionHeaderViewHolder,
        listItem: SectionHeaderListItem
    ) {
        viewHolder.titleTextView.text = listItem.title
        // Gravity is set on every bind, so alignment does not depend on the layout default or on
        // an earlier bind.
        viewHolder.titleTextView.gravity = Gravity.START
        ListPagesStyler.styleSettingsSectionHeaderRow(viewHolder)
        ListPagesStyler.styleSettingsSectionHeaderTitle(viewHolder.titleTextView)
    }

    private fun updateMenuRowItem(
        viewHolder: MenuRowViewHolder,
        listItem: MenuRowListItem
    ) {
        viewHolder.primaryTextView.text = listItem.primaryText
        viewHolder.secondaryTextView.text = listItem.secondaryText
        // Section footers hide the separator; the header and footer flags are also passed to the
        // styler to shape the row's ends.
        viewHolder.setSeparatorLineVisibility(!listItem.isSectionFooter)
        ListPagesStyler.styleMenuRowItem(
            viewHolder,
            listItem.isSectionHeader,
            listItem.isSectionFooter
        )
    }

    private fun updateMenuActionRowItem(
        viewHolder: MenuActionRowViewHolder,
        listItem: MenuActionRowListItem
    ) {
        viewHolder.titleTextView.text = listItem.title
        FS.Resources_setImageResource(
            viewHolder.iconImageView,
            KotlinUtils.getDrawableIdentifierFromString(listItem.iconName)
        )
        // The text colour is chosen from the same icon name used to resolve the image just above.
        viewHolder.setTextColorForIcon(listItem.iconName)
        ListPagesStyler.styleMenuActionRowItem(viewHolder)
    }

    private fun updateMenuSubIconRowItem(
        viewHolder: MenuSubIconRowViewHolder,
        listItem: MenuSubIconRowListItem
    ) {
        viewHolder.primaryTextView.text = listItem.primaryText
        viewHolder.secondaryTextView.text = listItem.secondaryText
        FS.Resources_setImageResource(
            viewHolder.secondaryImageView,
            KotlinUtils.getDrawableIdentifierFromString(listItem.secondaryIconName)
        )
        // The same menu row styler as generic rows is used here, but this method sets no separator
        // visibility, so the separator keeps whatever state the holder already had.
        ListPagesStyler.styleMenuRowItem(
            viewHolder,
            listItem.isSectionHeader,
            listItem.isSectionFooter
        )
    }
}
