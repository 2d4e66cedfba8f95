/*
 * Titled row showing one of a fixed list of options. Tapping the value opens a list dialog; the
 * picked index is shown at once and handed to onOptionIndexChanged.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class GenericPickerViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.text_view)
    private val valueTextView: TextView = itemView.findViewById(R.id.content_text_view)
    private val arrowImageView: ImageView = itemView.findViewById(R.id.row_arrow_image)

    /**
     * Called with the zero-based index of the picked option, after currentIndex has been updated.
     */
    var onOptionIndexChanged: JSCFunction? = null

    /**
     * Both this setter and currentIndex's refresh the text, so a bind may assign them in either
     * order; options ["A","B"] with currentIndex 1 shows "B" once both are set.
     */
    var options: List<String> = emptyList()
        set(value) {
            field = value
            updateValueText()
        }

    var currentIndex: Int = 0
        set(value) {
            field = value
            updateValueText()
        }

    init {
        // The value and the arrow both open the dialog; the title does not.
        valueTextView.setOnClickListener { presentPicker() }
        arrowImageView.setOnClickListener { presentPicker() }

        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(titleTextView)
        ExpensePagesStyler.styleFieldText(valueTextView)
        ExpensePagesStyler.styleSelectorArrow(arrowImageView, false)
    }

    /**
     * An index outside the options shows no value.
     */
    private fun updateValueText() {
        // getOrNull covers both ends: with two options, an index of 2 or -1 shows an empty value.
        valueTextView.text = options.getOrNull(currentIndex) ?: ""
    }

    private fun presentPicker() {
        // Titled with the row's current title text and built on Yapl.getActivity() rather than the
        // row's own context.
        AlertDialog.Builder(Yapl.getActivity())
            .setTitle(titleTextView.text)
            .setSingleChoiceItems(options.toTypedArray(), currentIndex) { dialog, index ->
                dialog.dismiss()
                // Goes through the setter so the row shows the pick at once; picking the
                // already-checked item still dismisses and reports it.
                currentIndex = index
                Yapl.callJSFunction(onOptionIndexChanged, index)
            }
            .show()
    }
}
