/*
 * Shows a message and a spinner of replacement reasons, and reports the chosen reason's code when
 * the page's button is tapped. setModel fills the text and the reason list, then builds the
 * spinner. Each reason is a map whose name is shown and whose code is sent. reasonIndex tracks the
 * spinner selection between the listener and the button handler.
 */
package yapl.android.navigation.views.cardreplacementstep.pages

import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.view.View
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.navigation.views.cardreplacementstep.CardReplacementStepViewController
import yapl.android.navigation.views.listpages.ListPagesStyler

class ChooseReasonPage(view: View, cardReplacementController: CardReplacementStepViewController) :
    CardReplacementStepPageView(
    view, cardReplacementController
) {

    private val stepMessageTextView: TextView = view.findViewById(R.id.confirmation_message)
    private val reasonListSpinner: Spinner = view.findViewById(R.id.reason_spinner)
    /**
     * Entries must each have a name key, because the spinner setup force-reads it; the code key is
     * optional.
     */
    private var reasonList = ArrayList<Map<String, String>>()
    private val reasonListSpinnerAdapter: ArrayAdapter<String> = ArrayAdapter(cardReplacementController.context!!, R.layout.spinner_text, ArrayList())
    /**
     * Starts at 0, matching the spinner's default first item, so tapping without choosing sends
     * the first reason.
     */
    private var reasonIndex = 0

    init {
        ListPagesStyler.styleStepMessage(this.stepMessageTextView)
    }

    private fun setReasonIndex(newValue: Int) {
        reasonIndex = newValue
        reasonListSpinner.setSelection(reasonIndex)
    }

    override fun setModel(model: Map<String, Any?>): Boolean {
        // Extract model
        val stepMessage = model["stepMessage"] as? String
        val nextButtonText = model["nextButtonText"] as? String
        // The list entries are cast without checking their types, so only a missing or non-list
        // value fails the sanity check below.
        val reasonListMappedObject = model["reasonList"] as? ArrayList<Map<String, String>>

        // Sanity check for model
        if (stepMessage == null || nextButtonText == null || reasonListMappedObject == null) {
            Yapl.logInfo("ConfirmationPage model incomplete. Model: $model")
            return false
        }

        // Set model
        this.stepMessageTextView.text = stepMessage
        this.submitButton.text = nextButtonText
        this.reasonList = reasonListMappedObject
        setupReasonListSpinner()
        return true
    }

    private fun setupReasonListSpinner() {
        reasonListSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                // Skips a selection that is already current, which also ignores the spinner's
                // initial report of position 0.
                if (reasonIndex == pos) return
                this@ChooseReasonPage.setReasonIndex(pos)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        reasonListSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        // Notification is held off while adding, then fired once, so a list of five reasons
        // triggers one refresh instead of five.
        reasonListSpinnerAdapter.setNotifyOnChange(false)
        reasonListSpinnerAdapter.addAll(reasonList.map { it["name"]!! })
        reasonListSpinnerAdapter.notifyDataSetChanged()
        reasonListSpinner.adapter = reasonListSpinnerAdapter
    }

    // Button pressed logic
    override fun nextPageButtonTapped() {
        // A reason without a code sends an empty string; the list is expected to hold at least one
        // reason.
        val reasonCode = this.reasonList[reasonIndex]["code"] ?: ""
        this.cardReplacementStepViewController.sendCallback(reasonCode)
    }
}
