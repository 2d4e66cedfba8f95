/*
 * Base of the modal pages: the layout's root is a dimmed overlay over the page below, and its
 * main_container is the modal itself. The modal fades in when its view is created; tapping the
 * overlay fades it out and dismisses it. Subclasses replace the animations or the overlay tap and
 * call beginLeaveAnimation before handing a button's callback to the script.
 */
package yapl.android.navigation.views.modals

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.managers.navigation.NavigationManager
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.BaseViewController

abstract class BaseModalViewController : BaseViewController() {

    open val ANIMATION_DURATION: Long = 250

    lateinit var overlayContainer: View
    lateinit var mainContainer: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        overlayContainer = view
        mainContainer = view.findViewById(R.id.main_container)
        // Taps inside the modal stay in it; only taps on the overlay around it leave.
        mainContainer.isClickable = true
        overlayContainer.setOnClickListener {
            beginLeaveAnimation {
                NavigationManager.getInstance().dismissModal()
            }
        }
        super.onViewCreated(view, savedInstanceState)
        beginEnterAnimation()
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    open fun beginEnterAnimation() {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = ANIMATION_DURATION
        overlayContainer.startAnimation(fadeIn)
    }

    open fun beginLeaveAnimation(callback: () -> Unit) {
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = ANIMATION_DURATION
        fadeOut.fillAfter = true
        fadeOut.setAnimationListener(object : YAPLUtils.AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                callback()
            }
        })
        overlayContainer.startAnimation(fadeOut)
    }
}
