/*
 * Drives a list of card rows and single-line text rows built from JavaScript-supplied maps. The
 * descriptor map ties each row type string to a layout and view holder class.
 * createModelForListItem turns each raw map into a typed model by its "type" key, and
 * onBindViewHolder sends each model back to the matching binder by the same key. The card binder
 * fills in texts, sets visibilities from the card's flags, wires buttons to JavaScript callbacks
 * with the row position, and asks WalletManager asynchronously whether to show the add-to-wallet
 * button. The control banner is hidden and never updated.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.ImageUtils
import yapl.android.managers.WalletManager
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.expensepage.models.GenericSingleTextFieldListItem
import yapl.android.navigation.views.expensepage.viewholders.GenericSingleTextFieldViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.CardControllerCardListItem
import yapl.android.navigation.views.listpages.viewholders.CardControllerCardViewHolder

open class CardListViewControllerDelegate : ListViewControllerDelegate {

    /**
     * Both keys must match the "type" values handled in createModelForListItem and
     * onBindViewHolder, or rows of that type cannot be created or bound.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        val innerMap = HashMap<String, ViewHolderDescriptor>()
        innerMap[SINGLE_TEXT_FIELD] = ViewHolderDescriptor(R.layout.generic_single_text_view_row, GenericSingleTextFieldViewHolder::class.java)
        innerMap[CARD_ROW_ID] = ViewHolderDescriptor(R.layout.card_controller_card_row, CardControllerCardViewHolder::class.java)
        return innerMap
    }

    /**
     * Any type other than the two row keys throws, and a missing or non-string "type" fails the
     * cast, so the incoming list may hold only card rows and single text fields.
     */
    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        val type = listItem["type"] as String
        return when (type) {
            CARD_ROW_ID -> CardControllerCardListItem(listItem)
            SINGLE_TEXT_FIELD -> GenericSingleTextFieldListItem(listItem)
            else -> throw IllegalStateException("Unable to handle model of type $type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            // The safe casts turn a mismatched holder or model into null, which updateCard skips
            // without error, while the text field casts throw on a mismatch.
            CARD_ROW_ID -> updateCard(holder as? CardControllerCardViewHolder, model as? CardControllerCardListItem)
            SINGLE_TEXT_FIELD -> updateGenericSingleTextField(holder as GenericSingleTextFieldViewHolder, model as GenericSingleTextFieldListItem)
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    override fun customizeRecyclerView(recyclerView: RecyclerView) {

    }

    /**
     * Hides the banner once; updateControlBanner leaves it untouched, so it stays hidden.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        view.visibility = View.GONE
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
    }

    /**
     * A null holder or model, which the safe casts in onBindViewHolder can produce, makes this a
     * no-op.
     */
    open fun updateCard(viewHolder: CardControllerCardViewHolder?, listItem: CardControllerCardListItem?) {
        if (viewHolder != null && listItem != null) {
            val context = viewHolder.cardImageView.context
            // Resolves the image from the drawable name carried in cardImage; getIdentifier
            // returns 0 when no drawable has that name.
            val resId =
                    context.resources.getIdentifier(listItem.cardImage, "drawable",
                            context.packageName)
            FS.Resources_setImageResource(viewHolder.cardImageView, resId)

            // Only deactivated Lantalix cards get the greyscale filter; other cards keep the
            // image as set above.
            if (listItem.isDeactivated && listItem.isLantalixCard) {
                ImageUtils.greyScale(viewHolder.cardImageView)
            }

            viewHolder.cardNumberValueTextView.text = listItem.cardNumber
            viewHolder.cardTypeTextView.text = listItem.cardType
            viewHolder.remainingLimitValueTextView.text = listItem.availableSpend
            viewHolder.cardNameTextView.text = listItem.cardNameTitle
            viewHolder.remainingLimitTextView.text = listItem.remainingLimitTitle
            viewHolder.requestCardButton.text = listItem.buttonTitle
            viewHolder.deactivatedTitleTextView.text = listItem.deactivatedTitle
            viewHolder.deactivatedExplanationTextView.text = listItem.deactivatedExplanation
            viewHolder.virtualCardDescription.text = listItem.virtualCardDescription

            viewHolder.limitTypeLabel.text = listItem.limitTypeTitle
            viewHolder.limitTypeValue.text = listItem.limitType
            viewHolder.limitTypeDescription.text = listItem.limitDescription

            // An empty limit type hides only the value view; its label and description keep their
            // visibility.
            viewHolder.limitTypeValue.visibility = if (listItem.limitType.isEmpty()) View.GONE else View.VISIBLE

            viewHolder.adminIssuedTitle.text = listItem.adminIssuedNameTitle
            viewHolder.adminIssuedValue.text = listItem.adminIssuedNameValue

            val adminIssuedVisibility = if (listItem.adminIssuedNameValue.isEmpty()) View.GONE else View.VISIBLE
            viewHolder.adminIssuedTitle.visibility = adminIssuedVisibility
            viewHolder.adminIssuedValue.visibility = adminIssuedVisibility

            // For example, an active Lantalix card shows the action button and remaining limit
            // and hides both deactivated containers. A deactivated one swaps the button for those
            // containers. Any other card hides all three, along with the disclaimer.
            val requestCardButtonViewGroupIfVisible = if (listItem.isLantalixCard && !listItem.isDeactivated) View.VISIBLE else View.GONE
            val deactivatedViewGroupIfVisible = if (listItem.isLantalixCard && listItem.isDeactivated) View.VISIBLE else View.GONE
            val remainingLimitViewGroupIfVisible = if (listItem.isLantalixCard) View.VISIBLE else View.GONE

            viewHolder.requestCardButton.visibility = requestCardButtonViewGroupIfVisible
            viewHolder.remainingLimitView.visibility = remainingLimitViewGroupIfVisible
            viewHolder.deactivatedExplanationContainer.visibility = deactivatedViewGroupIfVisible
            viewHolder.deactivatedRoundedContainer.visibility = deactivatedViewGroupIfVisible
            viewHolder.visaDisclaimerTextView.visibility = if (listItem.isLantalixCard) View.VISIBLE else View.GONE

            // The same button is styled to cancel or to replace the card depending on
            // shouldTerminateCard; its text comes from buttonTitle above.
            if (listItem.shouldTerminateCard)
                ListPagesStyler.styleCancelCardButton(viewHolder.requestCardButton)
            else
                ListPagesStyler.styleReplaceCardButton(viewHolder.requestCardButton)

            val iconId = if (listItem.isLantalixCard) {
                R.drawable.icon_corporate_card
            } else {
                R.drawable.icon_credit_card
            }

            FS.Resources_setImageResource(viewHolder.cardIcon, iconId)
            FS.Resources_setImageResource(viewHolder.warningIcon, R.drawable.expense_total_warning_icon)

            // Each callback gets the row's adapter position, read at tap time rather than bind
            // time, so JavaScript can tell which card was tapped.
            viewHolder.requestCardButton.setOnClickListener {
                Yapl.callJSFunction(listItem.onActionButtonTapped, viewHolder.adapterPosition)
            }
            viewHolder.addToWalletButton.setOnClickListener {
                Yapl.callJSFunction(listItem.onAddToWalletRequested, viewHolder.adapterPosition)
            }

            viewHolder.showDetailsButton.visibility = if (listItem.shouldShowDetailsButton) View.VISIBLE else View.GONE
            viewHolder.showDetailsButton.text = listItem.showDetailsText

            viewHolder.virtualCardDescription.visibility =
                if (listItem.shouldShowDescription) View.VISIBLE else View.GONE

            viewHolder.showDetailsButton.setOnClickListener {
                Yapl.callJSFunction(listItem.onShowDetailsTapped, viewHolder.adapterPosition)
            }

            // Hidden up front so the button appears only when the checks below decide it should.
            // The tag marks the card this holder now shows, for the checks' replies.
            viewHolder.addToWalletButton.visibility = View.GONE
            viewHolder.addToWalletButton.tag = listItem

            if (listItem.shouldShowAddToWalletButton) {
                // With no tokens there is nothing to check, so the button shows right away.
                if (listItem.tokenReferenceIdList.isEmpty()) {
                    viewHolder.addToWalletButton.visibility = View.VISIBLE
                } else {
                    // Each bind has its own flag and reply counter, so checks of another card (or
                    // of this holder's earlier card) are not mixed in. The flag is set when any
                    // check reports the card already added; the counter starts at 1 so it equals
                    // the token list size on the last reply.
                    var cardHasBeenAddedToDevice = false
                    var tokenRefIdsCounter = 1

                    // The button is shown only if no token reports the card as already added
                    // by the time the last status check comes back.
                    listItem.tokenReferenceIdList.forEach { tokenReferenceId ->
                        WalletManager.checkTokenStatus(tokenReferenceId) { cardNeedsToBeAdded ->
                            cardNeedsToBeAdded as Boolean
                            // A late reply for a card that this holder no longer shows is ignored.
                            if (viewHolder.addToWalletButton.tag !== listItem) return@checkTokenStatus

                            // For example, with three tokens the replies see the counter at 1, 2
                            // and 3. The button can become visible only on the third reply, and
                            // only if none of the three reported the card as added. Any reply that
                            // does report it hides the button, even one arriving after it was
                            // shown.
                            if (!cardNeedsToBeAdded) {
                                cardHasBeenAddedToDevice = true
                                viewHolder.addToWalletButton.visibility = View.GONE
                            } else if (!cardHasBeenAddedToDevice && tokenRefIdsCounter == listItem.tokenReferenceIdList.size) {
                                viewHolder.addToWalletButton.visibility = View.VISIBLE
                            }

                            // Incremented after the check, so each reply compares against the
                            // number of replies before it plus one.
                            tokenRefIdsCounter++
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a one-line text row, sets its separator from the model and applies the shared footer
     * and label styling.
     */
    private fun updateGenericSingleTextField(viewHolder: GenericSingleTextFieldViewHolder, model: GenericSingleTextFieldListItem) {
        viewHolder.genericTextView.text = model.title
        viewHolder.setSeparatorLineVisibility(model.shouldShowSeparator)
        ExpensePagesStyler.styleFooterRow(viewHolder)
        ExpensePagesStyler.styleSingleTextLabel(viewHolder.genericTextView)
    }

    /**
     * Row type keys shared by the descriptor map, model factory and binder; they must equal the
     * "type" values sent in the list items.
     */
    companion object {
        private const val CARD_ROW_ID = "CardViewCell"
        private const val SINGLE_TEXT_FIELD = "generic.single.text.field"
    }
}
