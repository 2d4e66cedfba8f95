/*
 * Wraps an inflated page whose submit button forwards taps to nextPageButtonTapped; subclasses
 * override setModel and nextPageButtonTapped, because the defaults only log a warning and setModel
 * rejects the model.
 */
package yapl.android.navigation.views.steppage

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YaplLogManager

open class StepPageView(val view: View) {

    /**
     * Looked up during construction, so the passed view must contain a submit_button child, or
     * assigning null to this non-null property throws.
     */
    val submitButton: Button = view.findViewById(R.id.submit_button)

    init {
        submitButton.setOnClickListener {
            nextPageButtonTapped()
        }
    }

    open fun setModel(model: Map<String, Any?>): Boolean {
        YaplLogManager.logWarning("Must override setModel; User will not be able to do the step flow")
        return false
    }

    open fun nextPageButtonTapped() {
        YaplLogManager.logWarning("Must override nextPageButtonTapped; User will not be able to do the step  flow")
    }
}
