/*
 * Base controller for step-by-step card flows. setViewModel stores a JS callback and styles the
 * progress bar and the card. invokeViewMethod routes "transitionToPage" to a method that
 * subclasses override. transitionPages slides the old page out to the left while the new one
 * slides in from the right inside the page holder. The views are looked up from the controller's
 * view on every access, so they are null until that view exists.
 */
package yapl.android.navigation.views.steppage

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ScrollView

import com.kofigyan.stateprogressbar.StateProgressBar

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.misc.YAPLUtils
import yapl.android.misc.YaplLogManager
import yapl.android.navigation.views.BaseViewController
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.settings.AccountSettingsStyler
import yapl.js.jscnative.JSCFunction

open class StepPageViewController : BaseViewController(), StepPageViewControllerInterface {
    /**
     * Set only by setViewModel; it stays null until a model arrives with a JSCFunction under
     * "callback".
     */
    var callback: JSCFunction? = null

    override fun getName(): String {
        return "StepPageViewController"
    }

    // The page added last: while an earlier page still slides out, it sits below this one.
    val currentPageView: View?
        get() = currentPageViewHolder?.run { getChildAt(childCount - 1) }

    val stateProgressBar: StateProgressBar?
        get() = view?.let {
            it.findViewById(R.id.step_progress_bar)
        }

    val currentPageViewHolder: FrameLayout?
        get() = view?.let {
            it.findViewById(R.id.currentPageView)
        }

    private fun applyShadowAndCorners() {
        val shadowLayout: ShadowLayout? = view?.findViewById(R.id.shadow_layout)
        val mainContainer: RoundedRelativeLayout? = view?.findViewById(R.id.main_container)

        if (shadowLayout != null && mainContainer != null) {
            AccountSettingsStyler.styleStepPageViewShadow(
                    mainContainer,
                    shadowLayout
            )
        }
    }

    /**
     * Only the typefaces are set here; subclasses call super and then set the number of states and
     * their labels.
     */
    override fun setupProgressBar() {
        stateProgressBar?.setStateDescriptionTypeface("font/lantalix_neue_semibold")
        stateProgressBar?.setStateNumberTypeface("font/lantalix_neue_regular")
    }

    override fun transitionToPage(arguments: Map<String, Any?>): Boolean {
        YaplLogManager.logWarning("Must override transitionToPage from StepPageViewController")
        return false
    }

    /**
     * When the parent handles the model this returns true early, so the callback is not read and
     * setup is skipped; otherwise a missing or non-JSCFunction callback returns false.
     */
    override fun setViewModel(viewModel: Map<String, Any?>): Boolean {
        // Parent should handle all the data
        if (super.setViewModel(viewModel)) return true

        val callback = viewModel["callback"] as? JSCFunction ?: return false

        this.callback = callback
        this.setupProgressBar()
        this.applyShadowAndCorners()
        return true
    }

    /**
     * Any other method name is logged and answered with false.
     */
    override fun invokeViewMethod(method: String, arguments: Map<String, Any?>): Any? {
        var ret = false
        when (method) {
            "transitionToPage" -> {
                ret = transitionToPage(arguments)
            }
            else -> {
                Yapl.logInfo("Unable to invoke method named: $method")
            }
        }

        return ret
    }

    fun transitionPages(currentPageView: View?, nextPageView: View) {
        // When we change pages we scroll the card back to the top
        this.view?.findViewById<ScrollView>(R.id.cardScrollView)?.let { scrollView ->
            scrollView.smoothScrollTo(0, 0)
        }

        if (currentPageView == null) {
            // If we don't have a current page, add it directly
            currentPageViewHolder?.addView(nextPageView)
            return
        }

        // Width of the view holding the pages
        val totalViewWidth = (this.currentPageViewHolder?.width ?: 0)

        // Extra pixels beyond the holder width. With a holder 1000 wide, the outgoing page ends at
        // -1020 and the incoming page starts at 1020 and ends at 0.
        val padding = 20

        // Slides the current page from its position to just past the left edge
        val slideOutAnimation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // interpolatedTime runs from 0 to 1, so translationX goes from 0 to -(width +
                // padding).
                currentPageView.translationX = (-1 * totalViewWidth - padding) * interpolatedTime
            }
        }
        slideOutAnimation.setAnimationListener(object : YAPLUtils.AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                // The old page is removed only after its slide ends, so it stays visible in the
                // holder while it moves out.
                currentPageViewHolder?.removeView(currentPageView)
            }
        })

        // The new page is added after the outgoing page, so it is the last child, and
        // currentPageView reports it from here on.
        currentPageViewHolder?.addView(nextPageView)

        val nextPageStartX = (totalViewWidth * 1.0f) + padding
        nextPageView.translationX = nextPageStartX
        // Slides the next page from the right edge into place
        val slideInAnimation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                nextPageView.translationX = nextPageStartX * (1 - interpolatedTime)
            }
        }

        // Configure the animations and then start them
        val animations = arrayOf(slideInAnimation, slideOutAnimation)
        for (animation in animations) {
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.duration = 500
            // fillAfter keeps the final offsets applied after the animations finish.
            animation.fillAfter = true
        }

        // Both animations start together, so they run side by side over the same 500 ms.
        currentPageView.startAnimation(slideOutAnimation)
        nextPageView.startAnimation(slideInAnimation)
    }

    override fun getLayoutResource(): Int {
        return R.layout.step_controller_view
    }
}
