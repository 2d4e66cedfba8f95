/*
 * Presents an inbox task that asks the user to enter three transaction values to validate a
 * withdrawal account, with a top message and a submit button. The constructor looks up the three
 * input layouts, their text fields, the button and the message view, then shows the content title
 * and hides the inherited message. updateModel fills the hints, the button label and the top
 * message from the model's data map. submit packs the three raw input strings into a JSON object
 * and hands it to the inbox controller with the holder's position.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import org.json.JSONException
import org.json.JSONObject
import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl

class ValidateWithdrawalAccountInboxTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseTaskViewHolder(inboxViewController, view) {
    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(R.layout.task_component_withdrawl_validation, R.layout.task_component_submit_button)
    }

    /**
     * These are the JSON keys for the submitted values; the hints come from the separate model
     * keys field1 to field3.
     */
    private object Fields {
        const val firstTransaction = "firstTransaction"
        const val secondTransaction = "secondTransaction"
        const val thirdTransaction = "thirdTransaction"
    }

    private var firstInputLayout: TextInputLayout
    private var secondInputLayout: TextInputLayout
    private var thirdInputLayout: TextInputLayout
    private var firstInput: EditText
    private var secondInput: EditText
    private var thirdInput: EditText

    private var button: Button
    private var taskMessage: TextView

    init {
        firstInputLayout = view.findViewById(R.id.firstValueInputLayout)
        secondInputLayout = view.findViewById(R.id.secondValueInputLayout)
        thirdInputLayout = view.findViewById(R.id.thirdValueInputLayout)

        firstInput = view.findViewById(R.id.firstValueInput)
        secondInput = view.findViewById(R.id.secondValueInput)
        thirdInput = view.findViewById(R.id.thirdValueInput)

        button = view.findViewById(R.id.button)
        taskMessage = view.findViewById(R.id.taskMessage)

        this.button.setOnClickListener { this.submit() }

        this.contentTitle.visibility = View.VISIBLE
        // The task text is shown in taskMessage instead, which is fed from messageTop.
        this.message.visibility = View.GONE
    }

    private fun submit() {
        val values = JSONObject()

        // Values are sent as raw text with no parsing, so an empty field is sent as an empty
        // string.
        try {
            values.put(Fields.firstTransaction, this.firstInput.text.toString())
            values.put(Fields.secondTransaction, this.secondInput.text.toString())
            values.put(Fields.thirdTransaction, this.thirdInput.text.toString())
        } catch (e: JSONException) {
            Yapl.logAlert("Error occurred setting json values for deposit validation view holder: ${e.localizedMessage}")
        }

        // This runs even when a put threw, so it sends whatever keys were added before the
        // failure.
        this.inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, values)
    }

    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)

        // Returns before touching any view when data is absent, which leaves the previous hints
        // and labels on screen.
        val data = model["data"] as Map<String, Any?>? ?: return

        // A missing or null key gives an empty hint; the same fallback applies to the button and
        // message below.
        firstInputLayout.hint = data["field1"] as String? ?: ""
        secondInputLayout.hint = data["field2"] as String? ?: ""
        thirdInputLayout.hint = data["field3"] as String? ?: ""

        button.text = data["buttonTitle"] as String? ?: ""
        taskMessage.text = data["messageTop"] as String? ?: ""
    }
}
