/*
 * Supplies the report screen's list rows, the floating scroll button, the bottom control banner
 * and a standalone chat comment input. Each incoming list item map is turned into a model by its
 * "type" string in createModelForListItem. getViewHolderDescriptors pairs the same strings with a
 * layout and view-holder class, and onBindViewHolder dispatches on the model's type to one private
 * update method per row kind. The link and attachment callbacks are stored by their setters and
 * read at bind time, so rows bound before those setters run receive null callbacks.
 * setScrollButton must run before showScrollButton or hideScrollButton, because the lazily built
 * button reads parentView.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.managers.ViewManager
import yapl.android.misc.YaplLogManager
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.custom.ScrollButton
import yapl.android.navigation.views.expensepage.models.NextStepsListItem
import yapl.android.navigation.views.expensepage.viewholders.NextStepsViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.GenericPlaceholderListItem
import yapl.android.navigation.views.listpages.models.ReportControllerUnreadIndicatorListItem
import yapl.android.navigation.views.listpages.reportdetails.models.LoadingListItem
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerCommentListItem
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerExpenseListItem
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerHeaderListItem
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerHistoryListItem
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerLoadingListItem
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerTitleListItem
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerTotalListItem
import yapl.android.navigation.views.listpages.reportdetails.viewholders.LoadingListItemViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.ReportControllerExpenseViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.ReportControllerHeaderViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.ReportControllerLoadingViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.ReportControllerTitleViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.ReportControllerTotalViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems.ReportControllerCommentViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems.ReportControllerHistoryCommentViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems.ReportControllerHistoryDetailViewHolder
import yapl.android.navigation.views.listpages.viewholders.GenericPlaceholderViewHolder
import yapl.android.navigation.views.listpages.viewholders.ReportControllerUnreadIndicatorViewHolder
import yapl.js.jscnative.JSCFunction

/**
 * One instance holds per-screen state: the scroll button's host layout, the chat input holder and
 * the JS callbacks handed to history rows.
 */
open class ReportListViewControllerDelegate : ListViewControllerDelegate {
    companion object {
        /**
         * These strings are the row "type" keys. A new type needs an entry in
         * getViewHolderDescriptors, createModelForListItem and onBindViewHolder, otherwise the
         * when blocks throw through error().
         */
        private const val REPORT_HEADER_ROW_ID = "report_header"
        private const val EXPENSE_ROW_ID = "reportedExpense"
        /**
         * NEXT_STEPS and FIELD_VIOLATION share the same layout, holder and model. They differ only
         * in the flag passed to setDisplayingViolation when binding.
         */
        private const val NEXT_STEPS = "report_next_steps"
        private const val TITLE_ROW_ID = "report_title"
        private const val TOTAL_ROW_ID = "report_total"
        private const val PLACEHOLDER_ID = "generic_placeholder"
        private const val LOADING_ID = "report_loading"
        /**
         * HISTORY and HISTORY_COMMENT both build a ReportControllerHistoryListItem, but each is
         * bound to a different holder and layout.
         */
        private const val HISTORY = "report_history"
        private const val HISTORY_COMMENT = "report_history_comment"
        private const val FIELD_VIOLATION = "report_field_violation"
        private const val COMMENT_ENTRY = "report_comment_entry"
        private const val UNREAD_INDICATOR = "report_unread_indicator"
    }

    /**
     * Assigned only in setScrollButton. Reading it earlier throws
     * UninitializedPropertyAccessException, and createScrollButton reads it.
     */
    private lateinit var parentView: ConstraintLayout
    /**
     * Built on first access and added to whatever parentView is at that moment. A later
     * setScrollButton call reassigns parentView but leaves the button attached where it was first
     * added.
     */
    private val scrollButton by lazy { createScrollButton() }
    /**
     * Non-null once setupChatCommentInput has run. That method uses it to refuse a second setup,
     * and updateChatCommentInput uses it to skip updates before setup.
     */
    private var chatViewHolder: ReportControllerCommentViewHolder? = null
    /**
     * Both callbacks stay null until their setters run. They are passed to history rows on every
     * bind, so each bind picks up the current value.
     */
    private var linkClickedCallback: JSCFunction? = null
    private var attachmentTappedCallback: JSCFunction? = null

    /**
     * Does nothing beyond the ListViewControllerDelegate default.
     */
    override fun updateLoadingItem(holder: LoadingListItemViewHolder, item: LoadingListItem) {
        super.updateLoadingItem(holder, item)

    }

    /**
     * Expects the RecyclerView's grandparent to be a ConstraintLayout; any other parent makes the
     * cast throw ClassCastException. parentView must be set here before the next line touches
     * scrollButton, whose first access runs createScrollButton.
     */
    override fun setScrollButton(recyclerView: RecyclerView, index: Int, buttonText: String, markAllCommentsAsReadCallback: JSCFunction) {
        parentView = (recyclerView.parent.parent) as ConstraintLayout

        scrollButton.text = buttonText
        // Each call replaces the listener, so the latest index and callback win. The scroll
        // happens only when an adapter is attached, but the JS callback runs and the button hides
        // either way.
        scrollButton.setOnClickListener {
            recyclerView.adapter?.let {
                recyclerView.scrollToPosition(index)
            }

            Yapl.callJSFunction(markAllCommentsAsReadCallback)

            scrollButton.visibility = View.GONE
        }
    }

    override fun setReportCommentLinkTapHandler(onLinkSelected: JSCFunction) {
        linkClickedCallback = onLinkSelected
    }

    override fun setAttachmentTappedCallback(onAttachmentTapped: JSCFunction) {
        attachmentTappedCallback = onAttachmentTapped
    }

    /**
     * The button starts GONE, so only showScrollButton or a new setScrollButton flow reveals it.
     * It gets a generated id because ConstraintSet.connect addresses views by id.
     */
    private fun createScrollButton(): ScrollButton {
        val scrollButton = ScrollButton(parentView.context)
        scrollButton.visibility = View.GONE
        scrollButton.id = View.generateViewId()
        // The button must be a child before clone, since clone copies constraints only for views
        // already in parentView.
        parentView.addView(scrollButton)

        // position the scroll button
        val constraintSet = ConstraintSet()
        constraintSet.clone(parentView)
        // The END and BOTTOM connections pin the button to the parent's bottom end corner; applyTo
        // writes the cloned set back to parentView.
        constraintSet.connect(scrollButton.id, ConstraintSet.END, parentView.id, ConstraintSet.END)
        constraintSet.connect(scrollButton.id, ConstraintSet.BOTTOM, parentView.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(parentView)

        return scrollButton
    }

    /**
     * The first access to scrollButton here builds the button, so setScrollButton must have
     * assigned parentView beforehand.
     */
    override fun showScrollButton() {
        scrollButton.visibility = View.VISIBLE
    }

    override fun hideScrollButton() {
        scrollButton.visibility = View.GONE
    }

    /**
     * Returns a fresh map on each call. It pairs every row type key with its layout resource and
     * view-holder class; FIELD_VIOLATION reuses the next-steps pair.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        val viewHolderDescriptors = hashMapOf<String, ViewHolderDescriptor>()
        viewHolderDescriptors[REPORT_HEADER_ROW_ID] = ViewHolderDescriptor(R.layout.row_report_header, ReportControllerHeaderViewHolder::class.java)
        viewHolderDescriptors[EXPENSE_ROW_ID] = ViewHolderDescriptor(R.layout.report_controller_expense_row, ReportControllerExpenseViewHolder::class.java)
        viewHolderDescriptors[TOTAL_ROW_ID] = ViewHolderDescriptor(R.layout.row_report_total, ReportControllerTotalViewHolder::class.java)
        viewHolderDescriptors[TITLE_ROW_ID] = ViewHolderDescriptor(R.layout.row_report_title, ReportControllerTitleViewHolder::class.java)
        viewHolderDescriptors[PLACEHOLDER_ID] = ViewHolderDescriptor(R.layout.generic_placeholder_row, GenericPlaceholderViewHolder::class.java)
        viewHolderDescriptors[LOADING_ID] = ViewHolderDescriptor(R.layout.row_report_loading, ReportControllerLoadingViewHolder::class.java)
        viewHolderDescriptors[NEXT_STEPS] = ViewHolderDescriptor(R.layout.next_steps_row, NextStepsViewHolder::class.java)
        viewHolderDescriptors[HISTORY] = ViewHolderDescriptor(R.layout.report_controller_history_detail_row, ReportControllerHistoryDetailViewHolder::class.java)
        viewHolderDescriptors[HISTORY_COMMENT] = ViewHolderDescriptor(R.layout.report_controller_history_comment_row, ReportControllerHistoryCommentViewHolder::class.java)
        viewHolderDescriptors[FIELD_VIOLATION] = ViewHolderDescriptor(R.layout.next_steps_row, NextStepsViewHolder::class.java)
        viewHolderDescriptors[COMMENT_ENTRY] = ViewHolderDescriptor(R.layout.report_controller_insert_comment, ReportControllerCommentViewHolder::class.java)
        viewHolderDescriptors[UNREAD_INDICATOR] = ViewHolderDescriptor(R.layout.report_controller_unread_indicator, ReportControllerUnreadIndicatorViewHolder::class.java)

        return viewHolderDescriptors
    }

    /**
     * Throws if "type" is absent or not a String, and throws IllegalStateException through error()
     * for an unknown value. For example, a map whose "type" is "report_total" yields a
     * ReportControllerTotalListItem built from the whole map.
     */
    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        val listItemType: String = listItem["type"] as String

        return when (listItemType) {
            REPORT_HEADER_ROW_ID -> ReportControllerHeaderListItem(listItem)
            EXPENSE_ROW_ID -> ReportControllerExpenseListItem(listItem)
            TOTAL_ROW_ID -> ReportControllerTotalListItem(listItem)
            TITLE_ROW_ID -> ReportControllerTitleListItem(listItem)
            PLACEHOLDER_ID -> GenericPlaceholderListItem(listItem)
            LOADING_ID -> ReportControllerLoadingListItem(listItem)
            NEXT_STEPS -> NextStepsListItem(listItem)
            HISTORY -> ReportControllerHistoryListItem(listItem)
            HISTORY_COMMENT -> ReportControllerHistoryListItem(listItem)
            FIELD_VIOLATION -> NextStepsListItem(listItem)
            COMMENT_ENTRY -> ReportControllerCommentListItem(listItem)
            UNREAD_INDICATOR -> ReportControllerUnreadIndicatorListItem(listItem)
            else -> error("Unable to handle model of type $listItemType")
        }
    }

    /**
     * The casts assume the holder was created from the descriptor registered under the same key as
     * model.type. A mismatch throws ClassCastException, and an unknown type throws
     * IllegalStateException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            REPORT_HEADER_ROW_ID -> updateReportHeader(holder as ReportControllerHeaderViewHolder, model as ReportControllerHeaderListItem)
            EXPENSE_ROW_ID -> updateExpense(holder as ReportControllerExpenseViewHolder, model as ReportControllerExpenseListItem)
            TOTAL_ROW_ID -> updateReportTotal(holder as ReportControllerTotalViewHolder, model as ReportControllerTotalListItem)
            TITLE_ROW_ID -> updateTitleRow(holder as ReportControllerTitleViewHolder, model as ReportControllerTitleListItem)
            PLACEHOLDER_ID -> updatePlaceholder(holder as GenericPlaceholderViewHolder, model as GenericPlaceholderListItem)
            LOADING_ID -> updateLoadingView(holder as ReportControllerLoadingViewHolder, model as ReportControllerLoadingListItem)
            NEXT_STEPS -> updateNextSteps(holder as NextStepsViewHolder, model as NextStepsListItem)
            HISTORY -> updateHistoryDetail(holder as ReportControllerHistoryDetailViewHolder, model as ReportControllerHistoryListItem)
            HISTORY_COMMENT -> updateHistoryComment(holder as ReportControllerHistoryCommentViewHolder, model as ReportControllerHistoryListItem)
            FIELD_VIOLATION -> updateFieldViolationRow(holder as NextStepsViewHolder, model as NextStepsListItem)
            COMMENT_ENTRY -> updateCommentEntry(holder as ReportControllerCommentViewHolder, model as ReportControllerCommentListItem)
            UNREAD_INDICATOR -> updateUnreadIndicator(holder as ReportControllerUnreadIndicatorViewHolder)
            else -> error("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    /**
     * Throws if "onButtonTapped" is missing or not a JSCFunction. Both buttons call that same
     * function, with "add" or "submit" as the argument.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        val onButtonTapped = arguments["onButtonTapped"] as JSCFunction
        // With a non-null root, LayoutInflater.inflate attaches two_choice_panel to view and
        // returns view itself. That makes bannerView the container, and it is why
        // updateControlBanner finds the panel at getChildAt(0).
        val bannerView = LayoutInflater.from(view.context).inflate(R.layout.two_choice_panel, view)

        // background
        bannerView.background = ContextCompat.getDrawable(view.context, ViewManager.themeGradientDrawableRes)

        val leftButton = bannerView.findViewById<Button>(R.id.left_button)
        leftButton.text = "Add Expense"
        leftButton.setOnClickListener {
            Yapl.callJSFunction(onButtonTapped, "add")
        }

        val rightButton = bannerView.findViewById<View>(R.id.right_button) as Button
        ListPagesStyler.styleReportSubmitButton(rightButton)
        rightButton.setOnClickListener {
            Yapl.callJSFunction(onButtonTapped, "submit")
        }

        // The submit button starts enabled. updateControlBanner later sets its enabled state and
        // visibility from its arguments.
        rightButton.isEnabled = true
    }

    /**
     * When "isHidden" is true, only that key is read and the method returns early, leaving the
     * button state as it was. When it is false, "submitButtonEnabled" and "submitButtonHidden"
     * must both be present Booleans, or the casts throw.
     */
    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        val isHidden = arguments["isHidden"] as Boolean

        if(isHidden){
            view.visibility = View.GONE
            return
        }else{
            view.visibility = View.VISIBLE
        }

        val isEnabled = arguments["submitButtonEnabled"] as Boolean
        val isSubmitButtonHidden = arguments["submitButtonHidden"] as Boolean

        // Relies on setupControlBanner having attached the panel as the first child of this view.
        val rightButton = (view.getChildAt(0) as ViewGroup).findViewById<View>(R.id.right_button) as Button
        rightButton.text = "Submit Report"
        rightButton.isEnabled = isEnabled
        // INVISIBLE, unlike GONE, keeps the button's space in the layout, so hiding it does not
        // shift the other views.
        rightButton.visibility = if(isSubmitButtonHidden) View.INVISIBLE else View.VISIBLE
    }

    /*
        View Updates
    */
    private fun updateReportHeader(viewHolder: ReportControllerHeaderViewHolder, listItem: ReportControllerHeaderListItem) {
        // Fills the header from the model's submitter name, avatar path and status.
        viewHolder.submitterDisplayNameTextView.text = listItem.submitterDisplayName
        viewHolder.avatarFilePath = listItem.submitterAvatar
        viewHolder.status = listItem.status
    }

    /**
     * This update method is public. originalAmount becomes the text "X in purchase currency" when
     * present, so "€12.00" shows as "€12.00 in purchase currency"; otherwise the text is cleared
     * to null.
     */
    open fun updateExpense(viewHolder: ReportControllerExpenseViewHolder, listItem: ReportControllerExpenseListItem) {
        viewHolder.amountTextView.text = listItem.amount
        viewHolder.originalAmountTextView.text = if (listItem.originalAmount != null) listItem.originalAmount + " in purchase currency" else null
        viewHolder.expenseType = listItem.expenseType
        viewHolder.expenseTypeIconLabelTextView.text = listItem.expenseTypeIconLabel
        viewHolder.createdDateTextView.text = listItem.created
        viewHolder.updateMerchantText(listItem.merchant, listItem.isSmartScanRunning, listItem.hasSmartScanFailed, listItem.isUploading)
        viewHolder.updateExpenseViolation(listItem.shouldShowViolation)
        viewHolder.updateRewardStatus(listItem.rewardStatusText, listItem.rewardStatusIconType)
        viewHolder.updateThumbnailImage(listItem.receiptThumbnailFilePath, listItem.expenseType)
        viewHolder.updateAttendeesView(listItem.isSmartScanRunning, listItem.bubbleAttendeeImageURLs, listItem.extraAttendeeBubbleNumber)

        // styling
        ListPagesStyler.stylePending(viewHolder.pendingTagView, listItem.isPendingExpense)
        ListPagesStyler.styleRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
        // isLastExpense is nullable. Only true hides the separator; null and false both show it.
        // Both branches set it explicitly because recycled holders keep the separator state from
        // their previous row.
        val isLastExpense = listItem.isLastExpense
        if (isLastExpense != null && isLastExpense) {
            ListPagesStyler.hideRowSeparator(viewHolder.rowSeparator)
        } else {
            ListPagesStyler.showRowSeparator(viewHolder.rowSeparator)
        }
    }

    /**
     * Each optional block shows its container only when its value is non-null and sets GONE
     * otherwise, so a recycled holder never keeps a block from an earlier report. The main total
     * and the accuracy notice are set on every bind.
     */
    private fun updateReportTotal(viewHolder: ReportControllerTotalViewHolder, listItem: ReportControllerTotalListItem) {
        // reimbursable total is optionally added
        if (listItem.reimbursableTotal != null) {
            viewHolder.reimbursableTextView.text = listItem.reimbursableTotal
            viewHolder.reimbursableContainerView.visibility = View.VISIBLE
        } else {
            viewHolder.reimbursableContainerView.visibility = View.GONE
        }

        // billable total is optionally added
        if (listItem.billableTotal != null) {
            viewHolder.billableTextView.text = listItem.billableTotal
            viewHolder.billableContainerView.visibility = View.VISIBLE
        } else {
            viewHolder.billableContainerView.visibility = View.GONE
        }

        // tax total is optionally added
        if (listItem.taxTotal != null) {
            viewHolder.taxNameTextView.text = listItem.taxName
            viewHolder.taxTotalTextView.text = listItem.taxTotal
            viewHolder.taxContainerView.visibility = View.VISIBLE
        } else {
            viewHolder.taxContainerView.visibility = View.GONE
        }

        // reward total is optionally added
        if (listItem.rewardTotal != null) {
            viewHolder.rewardTotalTextView.text = listItem.rewardTotal
            viewHolder.rewardContainerView.visibility = View.VISIBLE
        } else {
            viewHolder.rewardContainerView.visibility = View.GONE
        }

        // subtotal is optionally added
        if (listItem.subtotal != null) {
            viewHolder.subtotalTextView.text = listItem.subtotal
            viewHolder.subtotalContainerView.visibility = View.VISIBLE
        } else {
            viewHolder.subtotalContainerView.visibility = View.GONE
        }

        // discount total is optionally added
        if (listItem.discount != null) {
            viewHolder.discountTotalTextView.text = listItem.discount
            viewHolder.discountContainerView.visibility = View.VISIBLE
        } else {
            viewHolder.discountContainerView.visibility = View.GONE
        }

        viewHolder.totalTextView.text = listItem.total
        viewHolder.showReportTotalIsInaccurateIfNeeded(listItem.isReportTotalAccurate)
    }

    private fun updateTitleRow(viewHolder: ReportControllerTitleViewHolder, listItem: ReportControllerTitleListItem) {
        viewHolder.reportTitleTextView.text = listItem.title
        // The same text seeds the editable field, the read-only label and the original title held
        // by the holder. The save button is reset to GONE on every bind.
        viewHolder.reportTitleEditText.setText(listItem.text, TextView.BufferType.EDITABLE)
        viewHolder.readonlyReportTitleTextView.text = listItem.text
        viewHolder.setOnTitleSavedCallback(listItem.onTextSavedCallback)
        viewHolder.setOriginalTitle(listItem.text)
        viewHolder.saveTitleButton.visibility = View.GONE // hide the button by default
        ListPagesStyler.styleReportTitle(viewHolder.reportTitleTextView, viewHolder.reportTitleEditText,
                viewHolder.readonlyReportTitleTextView, listItem.isReadonly)
        // The label shows only when defaultTitleEnforced is true.
        viewHolder.autoGeneratedTitleLabel.visibility = if (listItem.defaultTitleEnforced) View.VISIBLE else View.GONE
    }

    /**
     * The icon image is the tap target and calls the item's onButtonTapCallback. The listener is
     * replaced on every bind, so a recycled holder calls the current item's callback.
     */
    private fun updatePlaceholder(viewHolder: GenericPlaceholderViewHolder, listItem: GenericPlaceholderListItem) {
        viewHolder.titleTextView.text = listItem.title
        viewHolder.subtitleTextView.text = listItem.subtitle
        FS.Resources_setImageResource(viewHolder.iconImageView, R.drawable.empty_add_expense)
        viewHolder.iconImageView.setOnClickListener {
            Yapl.callJSFunction(listItem.onButtonTapCallback)
        }
        // styling
        ListPagesStyler.styleReportPlaceholder(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
        ListPagesStyler.resizePlaceholderIcon(viewHolder.iconImageView)
    }

    private fun updateLoadingView(viewHolder: ReportControllerLoadingViewHolder, listItem: ReportControllerLoadingListItem) {
        viewHolder.titleLabel.text = listItem.title
        ListPagesStyler.styleReportLoadingView(viewHolder)
    }

    /**
     * Same binding as updateFieldViolationRow except for the flag passed to
     * setDisplayingViolation, here false.
     */
    private fun updateNextSteps(viewHolder: NextStepsViewHolder, model: NextStepsListItem) {
        viewHolder.titleText.text = model.nextStepsTitle
        viewHolder.setDisplayingViolation(false)
        viewHolder.updateNextSteps(model.getNextSteps())
    }

    /**
     * Needs both message and person. If either is missing, it logs an alert and returns without
     * changing the holder.
     */
    private fun updateHistoryComment(viewHolder: ReportControllerHistoryCommentViewHolder, model: ReportControllerHistoryListItem) {
        val message = model.message
        val person = model.person

        if (message == null || person == null) {
            YaplLogManager.logAlert("Failed to update history item. Missing person and/or message field")
            return
        }

        // Passes the callbacks as stored at this bind, which may still be null if their setters
        // have not run.
        viewHolder.updateMessage(message, person, linkClickedCallback, model.isGrouped, attachmentTappedCallback)
        viewHolder.updateCreated(model.shortCreated, model.createdFormatted)
        viewHolder.updateAvatar(model.avatar)

        // Chat entries get chat styling; others get the card-row styling also used by history
        // detail and unread-indicator rows.
        if(model.isChat)
            ListPagesStyler.styleChatHistoryRow(viewHolder)
        else
            ListPagesStyler.styleReportHistoryRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    /**
     * Only message is required here. Without it, an alert is logged and the holder is left
     * unchanged.
     */
    private fun updateHistoryDetail(viewHolder: ReportControllerHistoryDetailViewHolder, model: ReportControllerHistoryListItem) {
        val message = model.message

        if (message == null) {
            YaplLogManager.logAlert("Failed to update history item. Missing message field")
            return
        }


        // messageText is made visible on every bind before its content is set.
        viewHolder.messageText.visibility = View.VISIBLE
        viewHolder.updateMessage(message, linkClickedCallback, attachmentTappedCallback)

        viewHolder.updateCreated(model.shortCreated, model.createdFormatted)

        ListPagesStyler.styleReportHistoryRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    /**
     * Uses no model fields; the row's look comes entirely from ListPagesStyler.
     */
    private fun updateUnreadIndicator(viewHolder: ReportControllerUnreadIndicatorViewHolder) {
        ListPagesStyler.styleUnreadIndicator(viewHolder.indicatorLabel, viewHolder.separatorView)
        ListPagesStyler.styleReportHistoryRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    /**
     * Same as updateNextSteps, but passes true to setDisplayingViolation to mark the row as a
     * violation.
     */
    private fun updateFieldViolationRow(viewHolder: NextStepsViewHolder, model: NextStepsListItem) {
        viewHolder.titleText.text = model.nextStepsTitle
        viewHolder.setDisplayingViolation(true)
        viewHolder.updateNextSteps(model.getNextSteps())
    }

    /**
     * List rows always use the non-chat footer styling; only the standalone chat input passes
     * true.
     */
    private fun updateCommentEntry(viewHolder: ReportControllerCommentViewHolder, model: ReportControllerCommentListItem) {
        updateCommentEntryView(viewHolder, model.dataModel, false)
    }

    /**
     * Shared by the list row and the standalone chat input. Each call rewires all three callbacks
     * and overwrites the edit text with dataModel.commentText.
     */
    private fun updateCommentEntryView(viewHolder: ReportControllerCommentViewHolder, dataModel: ReportControllerCommentListItem.Data, isChat: Boolean = false){
        viewHolder.setAvatarFilePath(dataModel.avatar)
        viewHolder.setOnCommentSentCallback(dataModel.onCommentSentCallback)
        viewHolder.setOnUploadAttachmentButtonTappedCallback(dataModel.onUploadAttachmentButtonTappedCallback)
        viewHolder.setOnCommentChangedCallback(dataModel.onCommentChangedCallback)

        viewHolder.commentEditText.setText(dataModel.commentText)

        // isChat decides between the chat footer styling and the card-row footer styling.
        if(isChat)
            ListPagesStyler.styleChatFooter(viewHolder)
        else
            ListPagesStyler.styleFooterRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    /**
     * This screen adds no extra RecyclerView customization.
     */
    override fun customizeRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * Runs at most once per delegate. Later calls return immediately even with new arguments, so
     * updateChatCommentInput is the way to change them.
     */
    override fun setupChatCommentInput(view: ViewGroup, arguments: Map<String, Any>) {
        if(chatViewHolder != null)
            return

        // inflate with a root attaches the layout and returns view, so the holder is built around
        // the container and its lookups search that container.
        val rowView = LayoutInflater.from(view.context).inflate(R.layout.report_controller_insert_comment, view)
        val viewHolder = ReportControllerCommentViewHolder(rowView)
        updateCommentEntryView(viewHolder, ReportControllerCommentListItem.Data(arguments),true)
        chatViewHolder = viewHolder
    }

    /**
     * Does nothing until setupChatCommentInput has created the holder. After that, it rebuilds
     * Data from the new arguments and rebinds with chat styling.
     */
    override fun updateChatCommentInput(arguments: Map<String, Any>) {
        if(chatViewHolder == null)
            return

        updateCommentEntryView(chatViewHolder!!,ReportControllerCommentListItem.Data(arguments),true)
    }
}
