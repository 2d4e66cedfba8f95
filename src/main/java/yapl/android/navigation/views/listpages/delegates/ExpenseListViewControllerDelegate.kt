/*
 * Supplies the list engine with everything it needs to render expense pages as a RecyclerView of
 * typed rows. Each row is identified by a type string from ITEMS, and that one key links three
 * steps. getViewHolderDescriptors maps the key to a layout and a holder class.
 * createModelForListItem turns a raw map into a typed model. onBindViewHolder copies that model's
 * fields, callbacks and flags onto the holder through one private binder per type. Adding a row
 * type means adding the same key to all three, with matching holder and model classes. Otherwise
 * binding fails with a RuntimeException or a ClassCastException.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.expensepage.models.ExpenseControllerAttendeeTrackingListItem
import yapl.android.navigation.views.expensepage.models.ExpenseControllerHeaderListItem
import yapl.android.navigation.views.expensepage.models.ExpenseControllerMainDetailsListItem
import yapl.android.navigation.views.expensepage.models.ExpenseControllerReceiptListItem
import yapl.android.navigation.views.expensepage.models.ExpenseControllerSmartScanListItem
import yapl.android.navigation.views.expensepage.models.ExpenseControllerStateListItem
import yapl.android.navigation.views.expensepage.models.ExpenseControllerUpgradeSmartScanListItem
import yapl.android.navigation.views.expensepage.models.ExpenseControllerViolationsListItem
import yapl.android.navigation.views.expensepage.models.GenericAmountInputFieldListItem
import yapl.android.navigation.views.expensepage.models.GenericAmountInputReceiptButtonListItem
import yapl.android.navigation.views.expensepage.models.GenericDateTimePickerListItem
import yapl.android.navigation.views.expensepage.models.GenericInputFieldListItem
import yapl.android.navigation.views.expensepage.models.GenericInputFieldReceiptButtonListItem
import yapl.android.navigation.views.expensepage.models.GenericMultilineInputFieldListItem
import yapl.android.navigation.views.expensepage.models.GenericPickerListItem
import yapl.android.navigation.views.expensepage.models.GenericSelectorListItem
import yapl.android.navigation.views.expensepage.models.GenericSingleButtonListItem
import yapl.android.navigation.views.expensepage.models.GenericSingleTextFieldListItem
import yapl.android.navigation.views.expensepage.models.GenericToggleListItem
import yapl.android.navigation.views.expensepage.models.NextStepsListItem
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerAttendeeTrackingViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerHeaderViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerMainDetailsViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerReceiptViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerSmartScanViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerStateViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerUpgradeSmartScanViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerViolationsViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericAmountInputFieldViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericAmountInputReceiptButtonViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericDateTimePickerViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericInputFieldReceiptButtonViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericInputFieldViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericMultilineInputFieldViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericPickerViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericSelectorViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericSingleButtonViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericSingleTextFieldViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericToggleViewHolder
import yapl.android.navigation.views.expensepage.viewholders.NextStepsViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.GenericLabelListItem
import yapl.android.navigation.views.listpages.models.GenericTwoButtonFooterListItem
import yapl.android.navigation.views.listpages.viewholders.GenericLabelViewHolder
import yapl.android.navigation.views.listpages.viewholders.GenericTwoButtonFooterViewHolder

/**
 * Keeps no state of its own. Every method works only from its arguments, so one instance can serve
 * any number of lists.
 */
open class ExpenseListViewControllerDelegate : ListViewControllerDelegate {
    /**
     * Row type keys shared by the descriptor map and both when dispatches. The values must stay
     * unique across GENERIC and EXPENSE because they share one key space. A repeated value would
     * overwrite a map entry, and the when in createModelForListItem would always take the first
     * branch that matches it.
     */
    class ITEMS {
        /**
         * Keys for reusable form rows (inputs, pickers, toggles, buttons, labels), bound to
         * holders from the expensepage and listpages packages.
         */
        object GENERIC {
            const val INPUT_FIELD = "generic.input_field"
            const val INPUT_FIELD_RECEIPT_BUTTON = "generic.input_receipt"
            const val MULTILINE_INPUT_FIELD = "generic.multiline_input_field"
            const val LABEL_FIELD = "generic.label_field"
            const val SINGLE_TEXT_FIELD = "generic.single.text.field"
            const val SINGLE_BUTTON = "generic.single_button"
            const val TWO_BUTTON_FOOTER = "generic.two_button_footer"
            const val AMOUNT_INPUT = "generic.amount.input"
            const val AMOUNT_INPUT_RECEIPT_BUTTON = "generic.amount.input_receipt"
            const val PICKER = "generic.picker"
            const val TOGGLE = "generic.toggle"
            const val DATE_TIME_PICKER = "generic.date_time_picker"
            const val SELECTOR = "generic.selector"
        }

        /**
         * Keys for rows specific to an expense: header, state, violations, receipt, SmartScan and
         * detail blocks.
         */
        object EXPENSE {
            const val STATE = "expense.state"
            const val VIOLATIONS = "expense.violations"
            /**
             * Shares its layout, holder and model class with NEXT_STEPS. The only difference is
             * the displayingViolation flag that its binder sets to true.
             */
            const val NON_FIELD_VIOLATION = "expense.non_field_violation"
            const val NEXT_STEPS = "expense.next_steps"
            const val HEADER = "expense.header"
            const val RECEIPT = "expense.receipt"
            const val SMARTSCAN = "expense.smartscan"
            const val UPGRADE_SMARTSCAN = "expense.upgrade_smartscan"
            const val MAIN_DETAILS = "expense.main_details"
            const val ATTENDEE = "expense.attendee"
        }
    }

    /**
     * Leaves the banner view and the arguments untouched. setupControlBanner is the only method
     * here that changes the banner.
     */
    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
    }

    /**
     * Builds a fresh HashMap on every call, so a caller that mutates the returned map does not
     * affect later calls. Each key is put exactly once. Some layouts and holder classes appear
     * under more than one key, such as next_steps_row with NextStepsViewHolder.
     */
    override fun getViewHolderDescriptors(): MutableMap<String, ViewHolderDescriptor> {
        val viewTypes = HashMap<String, ViewHolderDescriptor>()

        // Each descriptor pairs a layout resource with a holder class. onBindViewHolder later
        // casts the holder it receives for this key to the same class, so the two must agree.
        viewTypes.put(ITEMS.EXPENSE.HEADER, ViewHolderDescriptor(R.layout.expense_controller_header_row, ExpenseControllerHeaderViewHolder::class.java))
        viewTypes.put(ITEMS.EXPENSE.STATE, ViewHolderDescriptor(R.layout.expense_controller_state_row, ExpenseControllerStateViewHolder::class.java))
        viewTypes.put(ITEMS.EXPENSE.VIOLATIONS, ViewHolderDescriptor(R.layout.expense_controller_violations_row, ExpenseControllerViolationsViewHolder::class.java))
        // Both violation-style and next-steps rows inflate next_steps_row into a
        // NextStepsViewHolder. Their binders differ only in the displayingViolation flag.
        viewTypes.put(ITEMS.EXPENSE.NON_FIELD_VIOLATION, ViewHolderDescriptor(R.layout.next_steps_row, NextStepsViewHolder::class.java))
        viewTypes.put(ITEMS.EXPENSE.NEXT_STEPS, ViewHolderDescriptor(R.layout.next_steps_row, NextStepsViewHolder::class.java))

        viewTypes.put(ITEMS.EXPENSE.RECEIPT, ViewHolderDescriptor(R.layout.expense_controller_receipt_row, ExpenseControllerReceiptViewHolder::class.java))
        viewTypes.put(ITEMS.EXPENSE.SMARTSCAN, ViewHolderDescriptor(R.layout.expense_controller_smartscan_row, ExpenseControllerSmartScanViewHolder::class.java))
        viewTypes.put(ITEMS.EXPENSE.UPGRADE_SMARTSCAN, ViewHolderDescriptor(R.layout.expense_controller_upgrade_smartscan_row, ExpenseControllerUpgradeSmartScanViewHolder::class.java))

        // Common Generic Fields
        viewTypes.put(ITEMS.GENERIC.INPUT_FIELD, ViewHolderDescriptor(R.layout.generic_input_field_row, GenericInputFieldViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.MULTILINE_INPUT_FIELD, ViewHolderDescriptor(R.layout.generic_multiline_input_field_row, GenericMultilineInputFieldViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.LABEL_FIELD, ViewHolderDescriptor(R.layout.generic_label_field, GenericLabelViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.SELECTOR, ViewHolderDescriptor(R.layout.generic_selector_row, GenericSelectorViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.PICKER, ViewHolderDescriptor(R.layout.generic_picker_row, GenericPickerViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.TOGGLE, ViewHolderDescriptor(R.layout.generic_toggle_row, GenericToggleViewHolder::class.java))


        // Every key handled by createModelForListItem and onBindViewHolder is registered somewhere
        // in this method. The grouping into blank-line blocks carries no meaning, because a
        // HashMap keeps no insertion order.
        viewTypes.put(ITEMS.EXPENSE.MAIN_DETAILS, ViewHolderDescriptor(R.layout.expense_controller_main_details_row, ExpenseControllerMainDetailsViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.SINGLE_TEXT_FIELD, ViewHolderDescriptor(R.layout.generic_single_text_view_row, GenericSingleTextFieldViewHolder::class.java))
        viewTypes.put(ITEMS.EXPENSE.ATTENDEE, ViewHolderDescriptor(R.layout.expense_controller_attendee_tracking_row, ExpenseControllerAttendeeTrackingViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.TWO_BUTTON_FOOTER, ViewHolderDescriptor(R.layout.generic_two_button_footer_row, GenericTwoButtonFooterViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.AMOUNT_INPUT, ViewHolderDescriptor(R.layout.generic_amount_input_field_row, GenericAmountInputFieldViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.INPUT_FIELD_RECEIPT_BUTTON, ViewHolderDescriptor(R.layout.generic_input_field_receipt_button_row, GenericInputFieldReceiptButtonViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.AMOUNT_INPUT_RECEIPT_BUTTON, ViewHolderDescriptor(R.layout.generic_amount_input_receipt_button_row, GenericAmountInputReceiptButtonViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.DATE_TIME_PICKER, ViewHolderDescriptor(R.layout.generic_date_time_picker_row, GenericDateTimePickerViewHolder::class.java))
        viewTypes.put(ITEMS.GENERIC.SINGLE_BUTTON, ViewHolderDescriptor(R.layout.generic_single_button_row, GenericSingleButtonViewHolder::class.java))

        // Returned as the MutableMap the interface requires, without copying.
        return viewTypes
    }

    /**
     * Turns one raw row map into its typed model by switching on the "type" entry. The whole map
     * is passed to the model constructor, which reads the fields it needs. For example, {"type":
     * "expense.next_steps", ...} yields a NextStepsListItem. Both NON_FIELD_VIOLATION and
     * NEXT_STEPS build NextStepsListItem.
     */
    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {

        // The cast throws if "type" is absent or is not a String, so every raw row must carry a
        // string type.
        val itemType = listItem.get("type") as String

        // Every branch returns, and the else branch throws, so no row map ever falls through
        // without a model.
        when (itemType) {
            ITEMS.EXPENSE.STATE -> {
                return ExpenseControllerStateListItem(listItem)
            }
            ITEMS.EXPENSE.VIOLATIONS -> {
                return ExpenseControllerViolationsListItem(listItem)
            }
            // Built as the same model class as NEXT_STEPS. The distinction is kept through the
            // type key and is applied only at bind time.
            ITEMS.EXPENSE.NON_FIELD_VIOLATION -> {
                return NextStepsListItem(listItem)
            }
            ITEMS.EXPENSE.NEXT_STEPS -> {
                return NextStepsListItem(listItem)
            }
            ITEMS.EXPENSE.HEADER -> {
                return ExpenseControllerHeaderListItem(listItem)
            }
            ITEMS.EXPENSE.RECEIPT -> {
                return ExpenseControllerReceiptListItem(listItem)
            }
            ITEMS.EXPENSE.SMARTSCAN -> {
                return ExpenseControllerSmartScanListItem(listItem)
            }
            ITEMS.EXPENSE.UPGRADE_SMARTSCAN -> {
                return ExpenseControllerUpgradeSmartScanListItem(listItem)
            }
            ITEMS.GENERIC.AMOUNT_INPUT_RECEIPT_BUTTON -> {
                return GenericAmountInputReceiptButtonListItem(listItem)
            }
            ITEMS.GENERIC.INPUT_FIELD_RECEIPT_BUTTON -> {
                return GenericInputFieldReceiptButtonListItem(listItem)
            }
            ITEMS.GENERIC.INPUT_FIELD -> {
                return GenericInputFieldListItem(listItem)
            }
            ITEMS.GENERIC.MULTILINE_INPUT_FIELD -> {
                return GenericMultilineInputFieldListItem(listItem)
            }
            ITEMS.GENERIC.LABEL_FIELD -> {
                return GenericLabelListItem(listItem)
            }
            ITEMS.GENERIC.SELECTOR -> {
                return GenericSelectorListItem(listItem)
            }
            ITEMS.EXPENSE.MAIN_DETAILS -> {
                return ExpenseControllerMainDetailsListItem(listItem)
            }
            ITEMS.GENERIC.SINGLE_TEXT_FIELD -> {
                return GenericSingleTextFieldListItem(listItem)
            }
            ITEMS.EXPENSE.ATTENDEE -> {
                return ExpenseControllerAttendeeTrackingListItem(listItem)
            }
            ITEMS.GENERIC.TWO_BUTTON_FOOTER -> {
                return GenericTwoButtonFooterListItem(listItem)
            }
            ITEMS.GENERIC.AMOUNT_INPUT -> {
                return GenericAmountInputFieldListItem(listItem)
            }
            ITEMS.GENERIC.PICKER -> {
                return GenericPickerListItem(listItem)
            }
            ITEMS.GENERIC.TOGGLE -> {
                return GenericToggleListItem(listItem)
            }
            ITEMS.GENERIC.DATE_TIME_PICKER -> {
                return GenericDateTimePickerListItem(listItem)
            }
            ITEMS.GENERIC.SINGLE_BUTTON -> {
                return GenericSingleButtonListItem(listItem)
            }

            else -> {
                // Any type string not listed here stops model creation with the unknown value in
                // the message. Server or script data that introduces a new row type must be
                // matched by a new branch.
                throw RuntimeException("Unable to handle model of type ${itemType}")
            }

        }
    }

    /**
     * Dispatches on model.type to the binder for that row, unchecked-casting both holder and
     * model. The casts succeed only when the holder is the class registered for the key in
     * getViewHolderDescriptors and the model is the class createModelForListItem builds for it. A
     * mismatch surfaces as a ClassCastException here, not at registration.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            ITEMS.EXPENSE.STATE -> {
                updateExpenseState(holder as ExpenseControllerStateViewHolder, model as ExpenseControllerStateListItem)
            }
            ITEMS.EXPENSE.VIOLATIONS -> {
                updateExpenseViolations(holder as ExpenseControllerViolationsViewHolder, model as ExpenseControllerViolationsListItem)
            }
            // The holder and model classes are the same as in the NEXT_STEPS branch; only the
            // binder called differs.
            ITEMS.EXPENSE.NON_FIELD_VIOLATION -> {
                updateExpenseNonFieldViolation(holder as NextStepsViewHolder, model as NextStepsListItem)
            }
            ITEMS.EXPENSE.NEXT_STEPS -> {
                updateNextSteps(holder as NextStepsViewHolder, model as NextStepsListItem)
            }
            ITEMS.EXPENSE.HEADER -> {
                updateExpenseHeader(holder as ExpenseControllerHeaderViewHolder, model as ExpenseControllerHeaderListItem)
            }
            ITEMS.EXPENSE.RECEIPT -> {
                updateExpenseReceipt(holder as ExpenseControllerReceiptViewHolder, model as ExpenseControllerReceiptListItem)
            }
            ITEMS.EXPENSE.SMARTSCAN -> {
                updateExpenseSmartScan(holder as ExpenseControllerSmartScanViewHolder, model as ExpenseControllerSmartScanListItem)
            }
            ITEMS.EXPENSE.UPGRADE_SMARTSCAN -> {
                updateExpenseUpgradeSmartScan(holder as ExpenseControllerUpgradeSmartScanViewHolder, model as ExpenseControllerUpgradeSmartScanListItem)
            }
            ITEMS.GENERIC.AMOUNT_INPUT_RECEIPT_BUTTON -> {
                updateGenericAmountInputReceiptSelector(holder as GenericAmountInputReceiptButtonViewHolder, model as GenericAmountInputReceiptButtonListItem)
            }
            ITEMS.GENERIC.INPUT_FIELD_RECEIPT_BUTTON -> {
                updateGenericInputFieldReceiptSelector(holder as GenericInputFieldReceiptButtonViewHolder, model as GenericInputFieldReceiptButtonListItem)
            }
            ITEMS.GENERIC.INPUT_FIELD -> {
                updateGenericInputField(holder as GenericInputFieldViewHolder, model as GenericInputFieldListItem)
            }
            ITEMS.GENERIC.MULTILINE_INPUT_FIELD -> {
                updateGenericMultilineInputField(holder as GenericMultilineInputFieldViewHolder, model as GenericMultilineInputFieldListItem)
            }
            ITEMS.GENERIC.LABEL_FIELD -> {
                updateGenericLabel(holder as GenericLabelViewHolder, model as GenericLabelListItem)
            }
            ITEMS.GENERIC.SELECTOR -> {
                updateGenericSelector(holder as GenericSelectorViewHolder, model as GenericSelectorListItem)
            }
            ITEMS.EXPENSE.MAIN_DETAILS -> {
                updateExpenseMainDetails(holder as ExpenseControllerMainDetailsViewHolder, model as ExpenseControllerMainDetailsListItem)
            }
            ITEMS.GENERIC.SINGLE_TEXT_FIELD -> {
                updateGenericSingleTextField(holder as GenericSingleTextFieldViewHolder, model as GenericSingleTextFieldListItem)
            }
            ITEMS.EXPENSE.ATTENDEE -> {
                updateAttendeeTracking(holder as ExpenseControllerAttendeeTrackingViewHolder, model as ExpenseControllerAttendeeTrackingListItem)
            }
            ITEMS.GENERIC.TWO_BUTTON_FOOTER -> {
                updateExpenseFooter(holder as GenericTwoButtonFooterViewHolder, model as GenericTwoButtonFooterListItem)
            }
            ITEMS.GENERIC.AMOUNT_INPUT -> {
                updateGenericAmountInputField(holder as GenericAmountInputFieldViewHolder, model as GenericAmountInputFieldListItem)
            }
            ITEMS.GENERIC.PICKER -> {
                updateGenericPicker(holder as GenericPickerViewHolder, model as GenericPickerListItem)
            }
            ITEMS.GENERIC.TOGGLE -> {
                updateGenericToggle(holder as GenericToggleViewHolder, model as GenericToggleListItem)
            }
            ITEMS.GENERIC.DATE_TIME_PICKER -> {
                updateGenericDateTimePicker(holder as GenericDateTimePickerViewHolder, model as GenericDateTimePickerListItem)
            }
            ITEMS.GENERIC.SINGLE_BUTTON -> {
                updateGenericSingleButton(holder as GenericSingleButtonViewHolder, model as GenericSingleButtonListItem)
            }

            else -> {
                // Reached when a model carries a type with no binder. This includes a key
                // registered for layout but never added to this when.
                throw RuntimeException("Unable to find proper handler for cell of type ${model.type}")
            }
        }
    }

    /**
     * Sets the text first and then applies the footer-row and single-label styles. The styler
     * calls run on every bind, so a recycled holder is restyled each time.
     */
    private fun updateGenericSingleTextField(viewHolder: GenericSingleTextFieldViewHolder, model: GenericSingleTextFieldListItem) {
        viewHolder.genericTextView.text = model.title
        viewHolder.separatorLineVisibility = model.shouldShowSeparator

        ExpensePagesStyler.styleFooterRow(viewHolder)
        ExpensePagesStyler.styleSingleTextLabel(viewHolder.genericTextView)

    }

    /**
     * Copies title, text, callbacks, keyboard type, violation and readonly state on every bind.
     * The text is set as EDITABLE so the EditText holds an editable buffer. The receipt-button
     * variant reuses this binder before adding its own fields.
     */
    private fun updateGenericInputField(viewHolder: GenericInputFieldViewHolder, model: GenericInputFieldListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.editText.setText(model.text, TextView.BufferType.EDITABLE)
        viewHolder.onFocusChangedCallback = model.onFocusChangedCallback
        viewHolder.onTextChangedCallback = model.onTextChangedCallback
        viewHolder.keyboardType = model.keyboardType
        viewHolder.hasViolation = model.hasViolation
        viewHolder.readonly = model.isReadonly
    }

    /**
     * Beyond the plain input field, this also sets the hint from model.placeholder and the
     * required and violation-message state.
     */
    private fun updateGenericMultilineInputField(viewHolder: GenericMultilineInputFieldViewHolder, model: GenericMultilineInputFieldListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.editText.setText(model.text, TextView.BufferType.EDITABLE)
        viewHolder.editText.setHint(model.placeholder)
        viewHolder.onFocusChangedCallback = model.onFocusChangedCallback
        viewHolder.onTextChangedCallback = model.onTextChangedCallback
        viewHolder.readonly = model.isReadonly
        viewHolder.required = model.isRequired
        viewHolder.hasViolation = model.hasViolation
        // A null violationMessage becomes an empty string, so the holder always receives a
        // non-null String.
        viewHolder.violationMessage = model.violationMessage ?: ""
    }

    /**
     * Binds only the two label texts, with no callbacks or state flags.
     */
    private fun updateGenericLabel(viewHolder: GenericLabelViewHolder, model: GenericLabelListItem) {
        viewHolder.labelTitle.text = model.title
        viewHolder.labelContent.text = model.text
    }

    /**
     * Both optional messages are turned from null into an empty string before they reach the
     * holder. For example, a null bonusMessage sets bonusMessage to "".
     */
    private fun updateGenericSelector(viewHolder: GenericSelectorViewHolder, model: GenericSelectorListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.valueTextView.text = model.text
        viewHolder.readonly = model.isReadonly
        viewHolder.required = model.isRequired
        viewHolder.hasViolation = model.hasViolation
        viewHolder.violationMessage = model.violationMessage ?: ""
        viewHolder.bonusMessage = model.bonusMessage ?: ""
    }

    /**
     * Assigns the callback before the toggle state. Keep this order if the holder reacts to state
     * changes, because the callback must already be in place when the state is set.
     */
    private fun updateGenericToggle(viewHolder: GenericToggleViewHolder, model: GenericToggleListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.onToggleChangedCallback = model.onToggleChangedCallback
        viewHolder.toggleState = model.toggleState
        viewHolder.hasViolation = model.hasViolation
        viewHolder.readonly = model.isReadonly
    }

    /**
     * Binds three sub-fields of one row (date, currency and amount), each with its own text,
     * callback and violation state. Per-field and row-wide readonly flags are applied together at
     * the end.
     */
    private fun updateExpenseMainDetails(viewHolder: ExpenseControllerMainDetailsViewHolder, model: ExpenseControllerMainDetailsListItem) {
        viewHolder.dateTitleTextView.text = model.dateTitle
        viewHolder.dateTextView.setText(model.date, TextView.BufferType.EDITABLE)
        viewHolder.onDateChangedCallback = model.onDateChangedCallback
        viewHolder.hasDateViolation = model.hasDateViolation
        viewHolder.dateViolationMessage = model.dateViolationMessage ?: ""

        viewHolder.currencyTitleTextView.text = model.currencyTitle
        viewHolder.currencyTextView.setText(model.currency, TextView.BufferType.EDITABLE)
        viewHolder.onCurrencySelectedCallback = model.onCurrencySelectedCallback
        viewHolder.currencyVisibility = model.isCurrencyVisible

        // The currency label and the amount go to the amount field in one call, rather than as
        // separate text assignments.
        viewHolder.amountEditText.updateAmount(model.amountCurrencyLabel, model.amount)
        viewHolder.onAmountTextChangedCallback = model.onAmountChangedCallback
        viewHolder.onAmountFocusChangedCallback = model.onAmountFocusChangedCallback
        viewHolder.amountTitle = model.amountTitle

        viewHolder.hasAmountViolation = model.hasAmountViolation
        viewHolder.amountViolationMessage = model.amountViolationMessage ?: ""

        // The duplicate-expense flag is passed through as given and has no message of its own in
        // this binder.
        viewHolder.hasDuplicateExpenseViolation = model.hasDuplicateExpenseViolation

        // All five readonly flags go through one call, so the holder can weigh the row-wide flag
        // against each per-field flag at the same time.
        viewHolder.setReadonly(
                isReadOnly = model.isReadonly,
                isAmountReadOnly = model.isAmountReadonly,
                isAmountEditable = model.isAmountEditable,
                isCurrencyReadOnly = model.isCurrencyReadonly,
                isDateReadOnly = model.isDateReadOnly
        )
    }

    /**
     * Sets titles, tap callbacks and hidden flags for both buttons, then styles them. Styling is
     * applied on every bind even when a button is hidden.
     */
    private fun updateExpenseFooter(viewHolder: GenericTwoButtonFooterViewHolder, model: GenericTwoButtonFooterListItem){
        viewHolder.leftButton.text = model.leftButtonTitle
        viewHolder.rightButton.setText(model.rightButtonTitle)

        viewHolder.onLeftButtonTapCallback = model.onLeftButtonTapCallback
        viewHolder.onRightButtonTapCallback = model.onRightButtonTapCallback

        viewHolder.hideLeftButton = model.isLeftButtonHidden
        viewHolder.hideRightButton = model.isRightButtonHidden

        // The left button always gets the split style and the right button always gets the delete
        // style, whatever titles the model supplies.
        ExpensePagesStyler.styleSplitButton(viewHolder.leftButton)
        ExpensePagesStyler.styleDeleteButton(viewHolder.rightButton)
    }

    /**
     * Passes the avatar path, title, expense type, details text and status to the holder, and
     * wires the status-tap callback.
     */
    private fun updateExpenseHeader(viewHolder: ExpenseControllerHeaderViewHolder, model: ExpenseControllerHeaderListItem) {
        viewHolder.avatarFilePath = model.avatarFilePath
        viewHolder.titleTextView.text = model.title
        viewHolder.expenseType = model.expenseType
        viewHolder.expenseTypeDetailsTextView.text = model.expenseTypeDetails
        viewHolder.status = model.status
        viewHolder.onStatusTextViewTappedCallback = model.onStatusTappedCallback

        // The pending tag is styled from model.isPendingExpense on every bind, so a recycled
        // header always reflects the current model.
        ListPagesStyler.stylePending(viewHolder.pendingTagView, model.isPendingExpense)
    }

    /**
     * The callback is set before updateReceiptImage, which receives the file path, expense type,
     * violation flag and readonly flag together.
     */
    private fun updateExpenseReceipt(viewHolder: ExpenseControllerReceiptViewHolder, model: ExpenseControllerReceiptListItem) {
        viewHolder.onReceiptSelectedCallback = model.onReceiptSelectedCallback
        viewHolder.updateReceiptImage(model.receiptFilePath, model.expenseType, model.hasViolation, model.isReadonly)
    }

    /**
     * The four violation values go to the holder in one call instead of as separate field
     * assignments.
     */
    private fun updateExpenseViolations(viewHolder: ExpenseControllerViolationsViewHolder, model: ExpenseControllerViolationsListItem) {
        viewHolder.updateViolationsMessages(model.violationTitle, model.violationSubTitle, model.resolvableMessage, model.onButtonTappedCallback)
    }

    /**
     * Binds only the manual-entry callback. No other model field is read here.
     */
    private fun updateExpenseSmartScan(viewHolder: ExpenseControllerSmartScanViewHolder, model: ExpenseControllerSmartScanListItem) {
        viewHolder.onManualEntryButtonTappedCallback = model.onManualEntryButtonTappedCallback
        // Set to true on every bind regardless of the model, so each binding of this row requests
        // the SmartScan animation.
        viewHolder.shouldAnimateSmartScanView = true
    }

    /**
     * Binds plain title and message text only.
     */
    private fun updateExpenseState(viewHolder: ExpenseControllerStateViewHolder, model: ExpenseControllerStateListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.messageTextView.text = model.message
    }

    /**
     * Options are assigned before currentIndex, so the index is set against the new option list
     * rather than the previous one.
     */
    private fun updateGenericPicker(viewHolder: GenericPickerViewHolder, model: GenericPickerListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.options = model.options
        viewHolder.currentIndex = model.currentIndex
        viewHolder.onOptionIndexChanged = model.onItemChanged
    }

    /**
     * Shared with the receipt-button amount binder, which calls this first and then adds its own
     * fields.
     */
    private fun updateGenericAmountInputField(viewHolder: GenericAmountInputFieldViewHolder, model: GenericAmountInputFieldListItem) {
        // decimalPlaces is applied to the amount field before updateAmount writes the amount text.
        viewHolder.amountEditText.decimalPlaces = model.decimalPlaces

        viewHolder.titleTextView.text = model.title
        viewHolder.amountEditText.updateAmount(
                currencyLabel = model.currencySymbol ?: "",
                amount = model.text )
        viewHolder.onFocusChangedCallback = model.onFocusChangedCallback
        viewHolder.onTextChangedCallback = model.onTextChangedCallback
        viewHolder.amountEditText.allowNegativeValues = model.allowNegativeValues
        // Readonly and editable state are passed together as two separate flags from the model.
        viewHolder.setReadonly(model.isReadonly, model.isEditable)
    }

    /**
     * Sets the overflow callback, title, readonly flag and attendee list, then hands the
     * per-attendee cost to the holder through updateCostPerAttendee.
     */
    private fun updateAttendeeTracking(viewHolder: ExpenseControllerAttendeeTrackingViewHolder, model: ExpenseControllerAttendeeTrackingListItem) {
        viewHolder.hasPillOverflowCallback = model.hasPillOverflowCallback
        viewHolder.titleTextView.text = model.title
        viewHolder.readonly = model.isReadonly
        viewHolder.attendees = model.attendees
        viewHolder.updateCostPerAttendee(model.costPerAttendee)
    }

    /**
     * Runs the plain input-field binder first. This compiles because this holder and model are
     * accepted where GenericInputFieldViewHolder and GenericInputFieldListItem are expected. The
     * receipt-specific fields are applied after that base binding.
     */
    private fun updateGenericInputFieldReceiptSelector(viewHolder: GenericInputFieldReceiptButtonViewHolder, model: GenericInputFieldReceiptButtonListItem) {
        updateGenericInputField(viewHolder, model)
        viewHolder.onReceiptButtonTappedCallback = model.onReceiptButtonTappedCallback
        // These two are assigned again after the base binder, so this binder sets their final
        // values on the holder.
        viewHolder.hasViolation = model.hasViolation
        viewHolder.readonly = model.isReadonly
        viewHolder.hasExtraTopPadding = model.hasExtraTopPadding
        viewHolder.shouldShowReceiptButton = model.shouldShowReceiptButton
        viewHolder.hasReceiptViolation = model.hasReceiptViolation
    }

    /**
     * Runs the plain amount binder first, relying on the same subtype relationship as the
     * input-field variant. It then adds the receipt-button callback, visibility and padding flags.
     */
    private fun updateGenericAmountInputReceiptSelector(viewHolder: GenericAmountInputReceiptButtonViewHolder, model: GenericAmountInputReceiptButtonListItem){
        updateGenericAmountInputField(viewHolder, model)

        viewHolder.onReceiptButtonTappedCallback = model.onReceiptButtonTappedCallback
        viewHolder.shouldShowReceiptButton = model.shouldShowReceiptButton
        viewHolder.hasExtraTopPadding = model.hasExtraTopPadding
        viewHolder.hasExtraBottomPadding = model.hasExtraBottomPadding

        // The thumbnail is updated only when displayImageInButton is true. When it is false, no
        // thumbnail call is made on this bind.
        if (model.displayImageInButton) {
            viewHolder.updateThumbnailImage(model.imageFilePath)
        }
    }

    /**
     * Binds the title and the manual-entry callback only.
     */
    private fun updateExpenseUpgradeSmartScan(viewHolder: ExpenseControllerUpgradeSmartScanViewHolder, model: ExpenseControllerUpgradeSmartScanListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.onManualEntryButtonTappedCallback = model.onManualEntryButtonTappedCallback
    }

    /**
     * Sets the title and the next-steps content, with the holder in its non-violation mode.
     */
    private fun updateNextSteps(viewHolder: NextStepsViewHolder, model: NextStepsListItem) {
        viewHolder.titleText.text = model.nextStepsTitle
        // This flag is set before updateNextSteps, so the holder knows its mode when the steps are
        // written. NON_FIELD_VIOLATION rows sharing this holder class set it to true.
        viewHolder.displayingViolation = false
        viewHolder.updateNextSteps(model.nextSteps)
    }

    /**
     * Same as updateNextSteps except for the flag. Both read nextStepsTitle and nextSteps from a
     * NextStepsListItem.
     */
    private fun updateExpenseNonFieldViolation(viewHolder: NextStepsViewHolder, model: NextStepsListItem) {
        viewHolder.titleText.text = model.nextStepsTitle
        // Marks the shared next-steps holder as showing a violation. Because holders are recycled
        // between the two types, every bind sets the flag explicitly.
        viewHolder.displayingViolation = true
        viewHolder.updateNextSteps(model.nextSteps)
    }

    /**
     * Sets the date and time label and display texts separately. The combined dateTime value is
     * assigned last, after the callback is in place.
     */
    private fun updateGenericDateTimePicker(viewHolder: GenericDateTimePickerViewHolder, model: GenericDateTimePickerListItem) {
        viewHolder.onDateChangedCallback = model.onDateChangedCallback
        viewHolder.dateLabel.text = model.dateLabel
        viewHolder.timeLabel.text = model.timeLabel
        viewHolder.dateDisplay.text = model.date
        viewHolder.timeDisplay.text = model.time
        viewHolder.dateTime = model.dateTime
    }

    /**
     * Binds the button label and its press callback only.
     */
    private fun updateGenericSingleButton(viewHolder: GenericSingleButtonViewHolder, model: GenericSingleButtonListItem) {
        viewHolder.button.text = model.buttonLabel
        viewHolder.onButtonPressedCallback = model.onButtonPressedCallback
    }

    /**
     * Hides the banner with GONE, so it takes no layout space. The arguments are not read.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        view.visibility = View.GONE
    }

    /**
     * Applies no changes, leaving the RecyclerView exactly as the caller configured it.
     */
    override fun customizeRecyclerView(recyclerView: RecyclerView) {

    }
}
