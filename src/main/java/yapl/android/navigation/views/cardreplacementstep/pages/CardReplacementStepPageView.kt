/*
 * The base of the card replacement pages: a tap on a page's button hands the step to the controller.
 */
package yapl.android.navigation.views.cardreplacementstep.pages

import android.view.View
import yapl.android.navigation.views.cardreplacementstep.CardReplacementStepViewController
import yapl.android.navigation.views.steppage.StepPageView

/**
 * A page of the card replacement flow. Its button reports the step to the controller, which hands
 * it (with the address or code the page holds) to the script.
 */
open class CardReplacementStepPageView(
    view: View,
    val cardReplacementStepViewController: CardReplacementStepViewController
) : StepPageView(view) {

    override fun nextPageButtonTapped() {
        cardReplacementStepViewController.sendCallback()
    }
}
