/*
 * Shows a bottom-sheet style confirm dialog whose title, message, button labels, optional
 * illustration and two JavaScript callbacks come from a view model. onViewCreated binds the views
 * and wires each button to play the leave animation and then call its stored callback.
 * setViewModel passes a "data" map to updateModalData, which fills the views and stores the
 * callbacks. updateModalData therefore needs the views bound first, and a button tap before any
 * data arrives reads an uninitialized callback and throws.
 */
package yapl.android.navigation.views.modals

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fullstory.FS
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.setFont
import yapl.android.navigation.views.custom.LantalixSubmitButton
import yapl.js.jscnative.JSCFunction

class BottomDrawerModalViewController : BaseModalViewController() {

    override fun getName(): String {
        return "BottomDrawerModalViewController"
    }

    lateinit var modalContainer: LinearLayout
    lateinit var titleTextView: TextView
    lateinit var messageTextView: TextView
    lateinit var iconImageView: ImageView
    lateinit var confirmButton: LantalixSubmitButton
    lateinit var cancelButton: LantalixSubmitButton

    lateinit var confirmButtonCallback: JSCFunction
    lateinit var cancelButtonCallback: JSCFunction

    /**
     * Shared by the fade and the slide in both the enter and leave animations, so each runs for
     * 400 ms.
     */
    override val ANIMATION_DURATION: Long = 400

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        modalContainer = view.findViewById(R.id.main_container)
        titleTextView = view.findViewById(R.id.title_textView)
        messageTextView = view.findViewById(R.id.message_textView)
        iconImageView = view.findViewById(R.id.illustration_imageView)
        confirmButton = view.findViewById(R.id.confirm_btn)
        // The JS callback is not called on tap; it runs only after the leave animation ends.
        confirmButton.setOnClickListener {
            beginLeaveAnimation {
                Yapl.callJSFunction(confirmButtonCallback)
            }
        }
        cancelButton = view.findViewById(R.id.cancel_btn)
        cancelButton.setOnClickListener {
            beginLeaveAnimation {
                Yapl.callJSFunction(cancelButtonCallback)
            }
        }

        // The background swap comes after the base setup, so it is applied after the base class
        // has done its own setup.
        super.onViewCreated(view, savedInstanceState)

        mainContainer.background = ContextCompat.getDrawable(Yapl.getActivity(), R.drawable.curved_top_corners_white_background)
    }

    override fun getLayoutResource(): Int {
        return R.layout.bottom_drawer_modal_view
    }

    override fun setViewModel(viewModel: Map<String, Any>): Boolean {
        // The base class handles the model first; if it reports it handled the model, any "data"
        // entry is not applied.
        if (super.setViewModel(viewModel)) return true

        if (viewModel.containsKey("data")) {
            // The cast is unchecked, so a "data" value that is not a map fails only when its
            // entries are read.
            updateModalData(viewModel["data"] as Map<String, Any>)
            return true
        }
        return false
    }

    override fun beginEnterAnimation() {
        val animSet = AnimationSet(true)

        val alphaInAnim = AlphaAnimation(0f, 1f)
        alphaInAnim.duration = ANIMATION_DURATION
        animSet.addAnimation(alphaInAnim)

        // The slide starts a full screen height below its place. For example, on a 2000 px tall
        // screen it begins 2000 px down and moves to 0 over 400 ms while fading in.
        val slideInAnim = TranslateAnimation(0f, 0f, Yapl.getActivity().screenSize.y.toFloat(), 0f)
        slideInAnim.duration = ANIMATION_DURATION
        slideInAnim.interpolator = LinearInterpolator()
        slideInAnim.fillAfter = true
        animSet.addAnimation(slideInAnim)

        modalContainer.startAnimation(animSet)
    }

    override fun beginLeaveAnimation(callback: () -> Unit) {
        val animSet = AnimationSet(true)

        val alphaOutAnim = AlphaAnimation(1f, 0f)
        alphaOutAnim.duration = ANIMATION_DURATION
        animSet.addAnimation(alphaOutAnim)

        // This mirrors the enter slide, moving from 0 down to one screen height while fading out.
        val slideOutAnim = TranslateAnimation(0f, 0f, 0f, Yapl.getActivity().screenSize.y.toFloat())
        slideOutAnim.duration = ANIMATION_DURATION
        slideOutAnim.interpolator = LinearInterpolator()
        slideOutAnim.fillAfter = true

        // Runs the callback once the slide-out has finished
        slideOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Only the slide carries the listener; since both parts share one duration, the
                // callback fires once the container is off screen.
                callback()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        animSet.addAnimation(slideOutAnim)

        modalContainer.startAnimation(animSet)
    }

    fun updateModalData(data: Map<String, Any>) {

        // Each text key must be present and a String, since a null or other type fails the
        // non-null cast.
        titleTextView.text = data["titleText"] as String
        titleTextView.setFont(TypefaceUtils.typefaceHeader, 22)

        messageTextView.text = data["messageText"] as String
        messageTextView.setFont(TypefaceUtils.typefaceRegular, 15)

        confirmButton.text = data["confirmButtonText"] as String
        confirmButton.setFont(TypefaceUtils.typefaceBold, 15)

        cancelButton.text = data["cancelButtonText"] as String
        cancelButton.setFont(TypefaceUtils.typefaceBold, 15)

        // The cancel button is made visible only when its label is non-empty; it is never hidden
        // here.
        if (cancelButton.text?.isEmpty()?.not() == true)
            cancelButton.visibility = View.VISIBLE

        // A missing or null asset becomes empty, and an empty or unrecognised name leaves the
        // current icon unchanged.
        val alternativeImageAsset: String = data["alternativeImageAsset"] as String? ?: ""

        if (alternativeImageAsset.isNotEmpty() && alternativeImageAsset == "empty_state_smartscan_hand") {
            FS.Resources_setImageResource(iconImageView, R.drawable.empty_state_smartscan_hand)
        } else if (alternativeImageAsset.isNotEmpty() && alternativeImageAsset == "empty_state_distance_hand") {
            FS.Resources_setImageResource(iconImageView, R.drawable.empty_state_distance_hand)
        } else if (alternativeImageAsset.isNotEmpty() && alternativeImageAsset == "rate_the_app") {
            FS.Resources_setImageResource(iconImageView, R.drawable.rate_the_app)
        }

        // Both callbacks must be present; they are stored for the button click handlers set in
        // onViewCreated.
        confirmButtonCallback = data["confirmButtonClickCallback"] as JSCFunction
        cancelButtonCallback = data["cancelButtonClickCallback"] as JSCFunction
    }
}
