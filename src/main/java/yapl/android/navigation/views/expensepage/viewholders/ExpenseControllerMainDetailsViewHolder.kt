/*
 * Binds the date, currency and amount fields of an expense page row and passes user edits to
 * JavaScript through optional JSCFunction callbacks that the owner assigns after construction.
 * Tapping the date opens a DatePickerDialog. The dialog starts on the day parsed from the
 * displayed text, and the chosen day is sent back as a yyyy-MM-dd string. Tapping the currency
 * only notifies JavaScript, and amount typing and focus changes are forwarded from AmountEditText.
 * Violation flags and messages come in through property setters that restyle highlights and show
 * or hide messages at once. setReadonly enables or disables each field and restyles it, and
 * amountTitle is drawn with its tail in bold.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.app.DatePickerDialog
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.managers.navigation.NavigationManager
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.TypefaceUtils
import yapl.android.navigation.views.custom.AmountEditText
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class ExpenseControllerMainDetailsViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    /**
     * The owner assigns these after construction. The listeners read them only when an event
     * fires, so a callback set after init is still used.
     */
    var onCurrencySelectedCallback: JSCFunction? = null
    var onDateChangedCallback: JSCFunction? = null
    var onAmountFocusChangedCallback: JSCFunction? = null
    var onAmountTextChangedCallback: JSCFunction? = null

    private val dateContainer: LinearLayout = itemView.findViewById(R.id.date_container)
    val dateTitleTextView: TextView = itemView.findViewById(R.id.date_title_text_view)
    val dateTextView: TextView = itemView.findViewById(R.id.date_text_view)
    private val dateHighlightView: View = itemView.findViewById(R.id.date_highlight_view)
    private val dateViolationMessageTextView: TextView = itemView.findViewById(R.id.date_violation_text_view)
    var hasDateViolation: Boolean = false
        set(newValue) {
            field = newValue
            ExpensePagesStyler.styleHighlight(dateHighlightView, newValue)
            ExpensePagesStyler.styleViolationSpecificMessage(dateViolationMessageTextView)
            // This reads the property after the field was updated above, so the message visibility
            // always follows newValue.
            dateViolationMessageTextView.visibility = if (hasDateViolation) View.VISIBLE else View.GONE
        }
    /**
     * This only sets the text. Whether the message is visible depends on hasDateViolation.
     */
    var dateViolationMessage = ""
        set(newValue) {
            field = newValue
            dateViolationMessageTextView.text = newValue
        }

    private val currencyFieldContainer: LinearLayout = itemView.findViewById(R.id.currency_field_container)
    val currencyTitleTextView: TextView = itemView.findViewById(R.id.currency_title_text_view)
    val currencyTextView: TextView = itemView.findViewById(R.id.currency_text_view)
    private val currencyHighlightView: View = itemView.findViewById(R.id.currency_highlight_view)

    private val amountContainer: LinearLayout = itemView.findViewById(R.id.amount_container)
    private val amountTitleTextView: TextView = itemView.findViewById(R.id.amount_title_text_view)
    val amountEditText: AmountEditText = itemView.findViewById(R.id.amount_edit_text)
    private val amountViolationMessageTextView: TextView = itemView.findViewById(R.id.amount_violation_text_view)
    private val violationIcon: ImageView = itemView.findViewById(R.id.violation_icon)
    private val amountHighlightView: View = itemView.findViewById(R.id.amount_highlight_view)

    var hasDuplicateExpenseViolation: Boolean = false
        set(newValue) {
            field = newValue
            // This only shows or hides the icon. Unlike the date and amount flags, this flag
            // applies no highlight and no message.
            violationIcon.visibility = if (field) View.VISIBLE else View.GONE
        }

    var hasAmountViolation: Boolean = false
        set(newValue) {
            field = newValue
            ExpensePagesStyler.styleHighlight(amountHighlightView, newValue)
            ExpensePagesStyler.styleViolationSpecificMessage(amountViolationMessageTextView)
            amountViolationMessageTextView.visibility = if (hasAmountViolation) View.VISIBLE else View.GONE
        }

    var amountViolationMessage = ""
        set(newValue) {
            field = newValue
            amountViolationMessageTextView.text = newValue
        }

    /**
     * Assigning a title redraws the label at once through updateAmountTitle.
     */
    var amountTitle = ""
        set(newValue) {
            field = newValue
            updateAmountTitle()
        }

    /**
     * The displayed text is parsed with the MMM d, yyyy pattern to choose the picker's starting
     * day, and the picked day is formatted as yyyy-MM-dd for JavaScript. Locale.ENGLISH keeps
     * month names English whatever the device locale is.
     */
    private val dateToStringFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val stringToDateFormat = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH)
    /**
     * presentDatePicker and its listener share this calendar. It is loaded from the displayed date
     * before the dialog opens and is later overwritten with the picked day.
     */
    private val calendar = GregorianCalendar()

    /**
     * Listeners and styles are attached once here. The callbacks they invoke are looked up later,
     * when events fire.
     */
    init {
        setupDateFieldComponent()
        setupCurrencyFieldComponent()
        setupAmountFieldComponent()
        ExpensePagesStyler.styleRow(this)
    }

    private fun setupDateFieldComponent() {
        dateContainer.setOnClickListener { presentDatePicker() }
        ExpensePagesStyler.styleFieldTitle(dateTitleTextView)
    }

    private fun onDatePickerValueChanged(date: Date) {
        Yapl.callJSFunction(onDateChangedCallback, dateToStringFormat.format(date))
    }

    private fun setupCurrencyFieldComponent() {
        currencyFieldContainer.setOnClickListener {
            Yapl.callJSFunction(onCurrencySelectedCallback)
        }
        ExpensePagesStyler.styleFieldTitle(currencyTitleTextView)
        ExpensePagesStyler.styleHighlight(currencyHighlightView)
    }

    var currencyVisibility: Boolean = true
        set(isVisible) {
            field = isVisible
            currencyFieldContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

    private fun setupAmountFieldComponent() {
        // Tapping anywhere in the amount row moves focus into the edit field, so the whole row
        // starts editing.
        amountContainer.setOnClickListener { amountEditText.requestFocus() }
        amountEditText.setDecimalPlaces(2)
        amountEditText.setAmountEditTextListener(object : AmountEditText.AmountEditTextListener {
            override fun onTextChange(text: String) {
                Yapl.callJSFunction(onAmountTextChangedCallback, text)
            }
            override fun onFocusChange(isFocused: Boolean, text: String) {
                Yapl.callJSFunction(onAmountFocusChangedCallback, isFocused, text)
            }
        })
        ExpensePagesStyler.styleFieldTitle(amountTitleTextView)
    }

    /**
     * Each field is enabled only when the whole row is editable and the field's own flag allows
     * it. The amount also needs isAmountEditable. For example, isReadOnly false, isAmountReadOnly
     * false and isAmountEditable false still disable both the amount row and its text field.
     * Styles are reapplied after the enabled states change.
     */
    fun setReadonly(isReadOnly: Boolean, isAmountReadOnly: Boolean, isAmountEditable: Boolean, isCurrencyReadOnly: Boolean, isDateReadOnly: Boolean) {
        dateContainer.isEnabled = !isReadOnly && !isDateReadOnly
        ExpensePagesStyler.styleDate(dateTextView)
        currencyFieldContainer.isEnabled = !isReadOnly && !isCurrencyReadOnly
        ExpensePagesStyler.styleCurrency(currencyTextView)
        amountContainer.isEnabled = !isReadOnly && !isAmountReadOnly && isAmountEditable
        // The inner text field is disabled separately because setting isEnabled on the container
        // does not pass down to its children.
        amountEditText.textField.isEnabled = !isReadOnly && !isAmountReadOnly && isAmountEditable
        ExpensePagesStyler.styleAmount(amountEditText.textField)
        ExpensePagesStyler.styleAmountCurrency(amountEditText.prefixLabel)
        updateAmountTitle()
    }

    /**
     * The picker opens on the day currently shown in dateTextView. Text that does not match MMM d,
     * yyyy is logged, and the current date and time are used instead.
     */
    private fun getDateForDatePicker(): Date {
        val dateString = dateTextView.text.toString()
        try {
            return stringToDateFormat.parse(dateString)!!
        } catch (e: ParseException) {
            Yapl.logAlert("Error while parsing date: $dateString")
            return Date()
        }
    }

    private fun presentDatePicker() {
        // Keyboard and focus are cleared first, so an amount that is being typed loses focus
        // before the dialog appears.
        NavigationManager.getInstance().clearKeyboardAndFocus()

        // The dialog reports a zero-based month, which is what Calendar expects, so the value is
        // stored as is. calendar[year, month] = day is Calendar.set(year, month, day), and it
        // keeps the time of day already in the calendar.
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar[year, month] = day
            onDatePickerValueChanged(calendar.time)
        }

        // The calendar must be loaded before its fields are read. The listener reuses this same
        // instance, but only the day part reaches JavaScript because of the yyyy-MM-dd format.
        calendar.time = getDateForDatePicker()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(Yapl.getActivity(), listener, year, month, day)
        datePickerDialog.show()
    }

    // Everything from the first space onwards is shown in bold
    private fun updateAmountTitle() {
        // Example: in "Total amount" the first space is at index 5, so the bold span runs from 5
        // to 12 and covers " amount". A title with no space, including an empty title, is set as
        // plain text.
        val spaceIndex = amountTitle.indexOf(" ")

        if (spaceIndex == -1) {
            amountTitleTextView.text = amountTitle
            return
        }

        val spannableString = SpannableString(amountTitle)
        spannableString.setSpan(
            CustomTypefaceSpan(TypefaceUtils.typefaceBold),
            spaceIndex,
            amountTitle.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        amountTitleTextView.text = spannableString
    }
}
