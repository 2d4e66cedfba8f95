/*
 * Row with a date and a time, each with its label. Tapping the date opens a date picker and
 * tapping the time a time picker; both start from dateTime ("yyyy-MM-dd HH:mm:ss") and send the
 * new date and time back to onDateChangedCallback in that same form. What the row shows is left
 * to the script, which rebinds it with new display texts.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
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
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class GenericDateTimePickerViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    private val dateContainer: View = itemView.findViewById(R.id.date_container)
    val dateLabel: TextView = itemView.findViewById(R.id.date_title_text_view)
    val dateDisplay: TextView = itemView.findViewById(R.id.date_text_view)
    private val timeContainer: View = itemView.findViewById(R.id.time_container)
    val timeLabel: TextView = itemView.findViewById(R.id.time_title_text_view)
    val timeDisplay: TextView = itemView.findViewById(R.id.time_text_view)

    var onDateChangedCallback: JSCFunction? = null

    /**
     * The date and time the pickers start from.
     */
    var dateTime: String = ""

    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    private val calendar = GregorianCalendar()

    init {
        dateContainer.setOnClickListener { presentDatePicker() }
        timeContainer.setOnClickListener { presentTimePicker() }

        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(dateLabel)
        ExpensePagesStyler.styleFieldTitle(timeLabel)
        ExpensePagesStyler.styleDate(dateDisplay)
        ExpensePagesStyler.styleDate(timeDisplay)
    }

    /**
     * Text that does not match the format is logged, and the current date and time are used.
     */
    private fun loadCalendar() {
        calendar.time = try {
            dateTimeFormat.parse(dateTime)!!
        } catch (e: ParseException) {
            Yapl.logAlert("Error while parsing date: $dateTime")
            Date()
        }
    }

    private fun onDateTimeChanged() {
        dateTime = dateTimeFormat.format(calendar.time)
        Yapl.callJSFunction(onDateChangedCallback, dateTime)
    }

    private fun presentDatePicker() {
        NavigationManager.getInstance().clearKeyboardAndFocus()
        loadCalendar()
        DatePickerDialog(Yapl.getActivity(), { _, year, month, day ->
            calendar[year, month] = day
            onDateTimeChanged()
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    private fun presentTimePicker() {
        NavigationManager.getInstance().clearKeyboardAndFocus()
        loadCalendar()
        TimePickerDialog(Yapl.getActivity(), { _, hourOfDay, minute ->
            calendar[Calendar.HOUR_OF_DAY] = hourOfDay
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = 0
            onDateTimeChanged()
        }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], false).show()
    }
}
