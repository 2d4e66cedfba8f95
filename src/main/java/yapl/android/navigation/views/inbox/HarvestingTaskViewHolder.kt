/*
 * Inbox task that asks how often to harvest. Frequency options appear as a horizontal slider with
 * icons, and an offset spinner plus submit button show only when the chosen option's value is
 * monthly. updateModel copies the model's choices and offsets into lists, feeds the slider and
 * spinner, and restores the selections. Choosing a non-monthly option submits at once, while
 * monthly waits for the button. submit passes a JSON object to the controller with this holder's
 * adapter position.
 */
package yapl.android.navigation.views.inbox

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import org.json.JSONObject
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.navigation.views.custom.InboxHorizontalSliderView

class HarvestingTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseTaskViewHolder(inboxViewController, view) {

	private val frequencySliderViewInbox: InboxHorizontalSliderView
	private val offsetLabel: TextView
	private val offsetSpinner: Spinner
	private val submitButton: Button

	private var shouldShowOffsetGroup = false

	private val frequencyImmediate = "immediate"
	private val frequencyWeekly = "weekly"
	private val frequencySemiMonthly = "semimonthly"
	private val frequencyMonthly = "monthly"
	private val frequencyTrip = "trip"

	/**
	 * Copies of the model's choices and offsets; each entry's value is what gets submitted, and an
	 * offset's text is what the spinner shows.
	 */
	private val frequencies: ArrayList<Map<String,String>>
	private val offsets: ArrayList<Map<String,String>>

	private val offsetSpinnerAdapter: ArrayAdapter<String>

	init {
		frequencySliderViewInbox = view.findViewById(R.id.frequency_slider)

		offsetLabel = view.findViewById(R.id.offset_label)
		offsetSpinner = view.findViewById(R.id.offset_spinner)

		submitButton = view.findViewById(R.id.button)

		frequencies = arrayListOf()
		offsets = arrayListOf()

		offsetSpinnerAdapter = ArrayAdapter(inboxViewController.context as Context, R.layout.spinner_text, ArrayList<String>())

		initFrequencySliderView()
		initOffsetGroup()
		initSubmitButton()
	}

	/**
	 * Returns false when the slider's active index lies outside the choices, so an empty or
	 * shorter list never causes an out-of-range read here.
	 */
	private fun getShouldShowOffsetGroup(): Boolean{
    	val activeIndex = frequencySliderViewInbox.activeIndex
    	if(!(frequencies.indices.contains(activeIndex))){
    		return false
    	}

		return frequencies[activeIndex]["value"] == frequencyMonthly
	}

	override fun getContentViewLayouts(): IntArray {
		return intArrayOf(R.layout.task_component_harvesting)
	}

	override fun updateModel(model: Map<String, Any>) {
		super.updateModel(model)

		frequencies.clear()
		if (modelData["choices"] is List<*>) {
			frequencies.addAll(modelData["choices"] as List<Map<String,String>>)
		}

		val selected =  modelData["selected"] as? String

		val images = frequencies.map { freq ->
			freq["value"] ?: ""
		}.map { getImageFromKey(it) }

		frequencySliderViewInbox.setupOptions(frequencies, images, selected)

		// Runs after setupOptions so the visibility reflects the newly selected option.
		updateOffsetSpinnerVisibility()

		offsets.clear()
		if (modelData["offsets"] is List<*>) {
			offsets.addAll(modelData["offsets"] as List<Map<String,String>>)
		}

		updateOffsetSpinnerAdapter()

		// set offset spinner to initial selection
		val offsetAsString = modelData["offset"] as String
		// Matches by value; for example, an offset of "15" selects the first entry whose value is
		// "15".
		val offsetSelectionIndex = offsets.indexOfFirst { item -> item["value"] == offsetAsString }
		offsetSpinner.setSelection(offsetSelectionIndex)

		submitButton.text = modelData["buttonText"] as String
		dismissButton.text = modelData["dismissButtonText"] as String
	}

	private fun initFrequencySliderView() {
		// Each slider choice refreshes the offset controls. Choosing weekly, for example, submits
		// at once, while monthly reveals the spinner and waits for the submit button.
		frequencySliderViewInbox.setOnOptionSelection {
			updateOffsetSpinnerVisibility()
			if (!getShouldShowOffsetGroup()) {
				submit()
			}
		}
	}

	private fun updateOffsetSpinnerVisibility(){

		if(getShouldShowOffsetGroup()){
			offsetSpinner.visibility = View.VISIBLE
			offsetLabel.visibility = View.VISIBLE
			submitButton.visibility = View.VISIBLE
		}else {
			offsetSpinner.visibility = View.GONE
			offsetLabel.visibility = View.GONE
			submitButton.visibility = View.GONE
		}
	}

	private fun initOffsetGroup() {
		offsetSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
		// Auto-notify is off, so clearing and re-adding every offset triggers only the single
		// notifyDataSetChanged at the end of updateOffsetSpinnerAdapter.
		offsetSpinnerAdapter.setNotifyOnChange(false)
		offsetSpinner.adapter = offsetSpinnerAdapter
	}

	private fun initSubmitButton() {
		submitButton.setOnClickListener { submit() }
	}

	private fun updateOffsetSpinnerAdapter() {
		offsetSpinnerAdapter.clear()
		offsets.forEach{offsetSpinnerAdapter.add(it["text"] as String)}

		offsetSpinnerAdapter.notifyDataSetChanged()
	}

	private fun submit() {
		// Create JSON response
		val json = JSONObject()
		// Example: with choices weekly and monthly and index 1 active, this yields
		// {"frequency":"monthly","offset":<selected offset's value>}; with index 0, only frequency
		// is sent.
		val frequencyPosition = frequencySliderViewInbox.activeIndex

		json.put("frequency",  frequencies[frequencyPosition]["value"])

		if(getShouldShowOffsetGroup()) {
			json.put("offset", offsets[offsetSpinner.selectedItemPosition]["value"])
		}

		inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, json)
	}

	/**
	 * Unknown values are logged and mapped to -1 rather than throwing, so the slider still
	 * receives one image entry per choice.
	 */
	private fun getImageFromKey(key: String): Int {
		return if (key == frequencyImmediate) R.drawable.frequency_daily
		else if (key == frequencyWeekly) R.drawable.frequency_weekly
		else if (key == frequencySemiMonthly) R.drawable.frequency_biweekly
		else if (key == frequencyMonthly) R.drawable.frequency_monthly
		else if (key == frequencyTrip) R.drawable.frequency_trip
		else {
			Yapl.logAlert("Unable to find icon resource for option value:  $key")
			-1
		}
	}
}
