package yapl.android.navigation.views.steppage

/**
 * What a step page controller does beyond a plain page: set up its progress bar and move to the
 * page the script names in its arguments.
 */
interface StepPageViewControllerInterface {
    fun setupProgressBar()

    fun transitionToPage(arguments: Map<String, Any?>): Boolean
}
