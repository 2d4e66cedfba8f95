/*
 * Adds an ignore and merge panel below the expense list used to resolve a merge of expenses. Both
 * buttons call the JSCFunction under "onButtonTapped", passing "ignore" or "merge". The merge
 * button's enabled state comes from "mergeButtonEnabled" when the panel is set up.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.managers.ViewManager
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class MergeExpensesResolveListViewControllerDelegate : ExpensesListViewControllerDelegate() {

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        val function = arguments["onButtonTapped"] as JSCFunction
        // A missing or non-Boolean mergeButtonEnabled makes this cast throw before anything is
        // inflated.
        val isEnabled = arguments["mergeButtonEnabled"] as Boolean
        val layout = LayoutInflater.from(view.context).inflate(R.layout.two_choice_panel, view)
        // The panel background follows the current theme gradient from ViewManager and is resolved
        // against the activity that Yapl holds.
        layout.background = ContextCompat.getDrawable(Yapl.getActivity(), ViewManager.themeGradientDrawableRes)

        val leftButton = layout.findViewById<Button>(R.id.left_button).apply {
            text = "Ignore"
            setOnClickListener {
                Yapl.callJSFunction(function, "ignore")
            }
        }

        val rightButton = layout.findViewById<View>(R.id.right_button) as Button
        // When disabled, the merge button takes no taps, so "merge" is never sent; "ignore" stays
        // available.
        rightButton.isEnabled = isEnabled
        rightButton.text = "Merge Expense"
        ListPagesStyler.styleGuidedReviewApproveButton(rightButton)
        rightButton.setOnClickListener {
            Yapl.callJSFunction(function, "merge")
        }
    }
}
