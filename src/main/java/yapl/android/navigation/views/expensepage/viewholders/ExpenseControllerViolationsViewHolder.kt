/*
 * Holds a row showing a violation's title, subtitle and a resolve button. The constructor only
 * finds and styles the views. updateViolationsMessages must be called to fill in the texts, size
 * the button and attach the JS callback, and it can be called again when the row is rebound.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.YAPLUtils.convertDpToPixel
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class ExpenseControllerViolationsViewHolder(itemView: View): ListBaseViewHolder(itemView) {
    private lateinit var mainText: TextView
    private lateinit var subTitleText: TextView
    private lateinit var resolveButton: Button

    init {
        mainText = itemView.findViewById(R.id.main_text)
        subTitleText = itemView.findViewById(R.id.subtitle_text)
        resolveButton = itemView.findViewById(R.id.resolve_button)

        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleResolvableViolationButton(resolveButton)
        ExpensePagesStyler.styleResolvableViolationMessageTitle(mainText)
    }

    /**
     * The button width is written into its existing layout params: 82 dp for "Resolve" and 102 dp
     * for any other label, each converted to pixels for the device.
     */
    fun updateViolationsMessages(title:String, subTitle: String, resolvableMessage: String, onButtonTappedCallback: JSCFunction) {
        mainText.text = title
        subTitleText.text = subTitle
        resolveButton.text = resolvableMessage
        // The short "Resolve" label gets a narrower button than other labels
        if (resolvableMessage == "Resolve") {
            resolveButton.layoutParams.width = convertDpToPixel(82f).toInt()
        } else {
            resolveButton.layoutParams.width = convertDpToPixel(102f).toInt()
        }

        // Each call installs a new listener over the previous one, so a reused row fires only the
        // callback from its latest binding.
        resolveButton.setOnClickListener {
            Yapl.callJSFunction(onButtonTappedCallback)
        }
    }
}
