/*
 * Shows a warning modal driven by a JavaScript view model: a title, an optional message with one
 * bolded part, an optional warning sentence ending in bold text, an optional bulleted list, and a
 * confirm and an ignore button. The view references and click handlers are set up in
 * onViewCreated, so they must exist before setViewModel hands a "data" map to updateModalData.
 * Confirm, ignore and taps on the overlay all play the leave animation first and then call the
 * matching stored JSCFunction. The ignore callback is shared by the ignore button and the overlay.
 */
package yapl.android.navigation.views.modals

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.KotlinUtils
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.setFont
import yapl.android.misc.setIsHidden
import yapl.android.misc.withBoldedSubstring
import yapl.android.navigation.views.custom.LantalixSubmitButton
import yapl.js.jscnative.JSCFunction

/**
 * Open so subclasses can override updateModalData. The two callbacks are lateinit and are only
 * assigned by updateModalData, so a button tap before data arrives has no callback to call.
 */
open class GenericWarningModalViewController : BaseModalViewController() {
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var listTextView: TextView
    private lateinit var warningTextView: TextView
    private lateinit var separatorLineView: View
    private lateinit var confirmButton: LantalixSubmitButton
    private lateinit var ignoreButton: Button
    private lateinit var confirmButtonCallback: JSCFunction
    private lateinit var ignoreButtonCallback: JSCFunction
    override fun getName(): String { return "GenericWarningModalViewController" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleTextView = view.findViewById(R.id.title_text_view)
        messageTextView = view.findViewById(R.id.message_text_view)
        listTextView = view.findViewById(R.id.list_text_view)
        warningTextView = view.findViewById(R.id.warning_text_view)
        separatorLineView = view.findViewById(R.id.separator_line_view)
        confirmButton = view.findViewById(R.id.confirm_button)
        // The confirm button gets the warning background here, while fonts are set later in
        // applyStyle.
        confirmButton.setBackgroundResource(R.drawable.inbox_warning_button)
        confirmButton.setOnClickListener {
            beginLeaveAnimation {
                Yapl.callJSFunction(confirmButtonCallback)
            }
        }
        ignoreButton = view.findViewById(R.id.ignore_button)
        ignoreButton.setOnClickListener {
            beginLeaveAnimation {
                Yapl.callJSFunction(ignoreButtonCallback)
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the modal behaves exactly like the ignore button. This listener is
        // attached only after super.onViewCreated has run on the view.
        overlayContainer.setOnClickListener {
            beginLeaveAnimation {
                Yapl.callJSFunction(ignoreButtonCallback)
            }
        }
        applyStyle()
    }

    override fun setViewModel(viewModel: Map<String, Any>): Boolean {
        // The base class gets the first chance to consume the view model. Only when it declines is
        // a "data" entry used, and false means neither handled it.
        if (super.setViewModel(viewModel)) { return true }
        if (viewModel.containsKey("data")) {
            updateModalData(viewModel["data"] as Map<String, Any>)
            return true
        }
        return false
    }

    open fun updateModalData(data: Map<String, Any>) {
        titleTextView.text = data["titleText"] as String
        confirmButton.text = data["confirmButtonText"] as String
        ignoreButton.text = data["ignoreButtonText"] as String

        confirmButtonCallback = data["confirmButtonClickCallback"] as JSCFunction
        ignoreButtonCallback = data["ignoreButtonClickCallback"] as JSCFunction

        // If ignore button text empty, dont show the button or separator line
        if (ignoreButton.text.isEmpty()) {
            ignoreButton.setIsHidden(true)
            separatorLineView.setIsHidden(true)
            val confirmButtonLayout = confirmButton.layoutParams as? ViewGroup.MarginLayoutParams
            confirmButtonLayout?.bottomMargin = 0
            confirmButton.layoutParams = confirmButtonLayout
        } else {
            ignoreButton.setFont(TypefaceUtils.getTypefaceRegular(), 14)
        }
        // These builders each hide their own view when their input is missing or empty. The list
        // builder also moves the warning view's top margin, so it must run after the warning text
        // is set.
        createMessageTextView(data)
        createWarningTextView(data)
        createListTextView(data)
    }

    private fun createMessageTextView(data: Map<String, Any>) {
        val messageText = data["messageText"] as? String
        // A missing or non-string "messageText" counts as empty and removes the view from the
        // layout with GONE.
        if (messageText == null || messageText.isEmpty()) {
            messageTextView.visibility = View.GONE
        } else {
            messageTextView.text = messageText
            //bold the given part of the message
            val boldMessageText = data["boldMessageText"] as? String
            if (boldMessageText != null) {
                messageTextView.text = messageText.withBoldedSubstring(boldMessageText)
            }
        }
    }

    private fun createWarningTextView(data: Map<String, Any>) {
        val warningText = data["warningText"] as? String
        if (warningText == null || warningText.isEmpty()) {
            warningTextView.visibility = View.GONE
        } else {
            // The bold part is appended after a space and styled from its first index to the end.
            // For example, "Careful." plus "Undo?" gives "Careful. Undo?", so the bold span covers
            // indices 9 to 14.
            val spannableString = SpannableStringBuilder(warningText)
                    .append(" ")
                    .append(data["boldWarningText"] as String)
            val boldTypefaceSpan = CustomTypefaceSpan(TypefaceUtils.getTypefaceBold())
            spannableString.setSpan(boldTypefaceSpan,
                    warningText.length + 1,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            warningTextView.text = spannableString
        }
    }
    private fun createListTextView(data: Map<String, Any>) {
        val listBulletPoints : ArrayList<String>? = data["listBulletPoints"] as? ArrayList<String>
        if (listBulletPoints == null || listBulletPoints.size == 0) {
            // With no bullets, the list is hidden and the warning view's top margin is set to 30
            // while its other margins are kept.
            val warningLayout= warningTextView.layoutParams as LinearLayout.LayoutParams
            warningLayout.setMargins(warningLayout.leftMargin, 30,
                    warningLayout.rightMargin, warningLayout.bottomMargin)
            warningTextView.layoutParams = warningLayout
            listTextView.visibility = View.GONE
        } else {
            // Each bullet is its own paragraph. Its first line starts at 0 and wrapped lines are
            // indented 22, so wrapped text lines up past the bullet.
            val leadingMarginSpan = LeadingMarginSpan.Standard(0, 22)
            val listText = KotlinUtils.replaceLast(listBulletPoints.joinToString("") { "\u25aa $it\n" }, "\n", "")
            val spannableString = SpannableString(listText)
            spannableString.setSpan(leadingMarginSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            listTextView.text = spannableString
        }
    }

    private fun applyStyle() {
        titleTextView.setFont(TypefaceUtils.getTypefaceBold(), 17)
        messageTextView.setFont(TypefaceUtils.getTypefaceRegular(), 13)
        listTextView.setFont(TypefaceUtils.getTypefaceRegular(), 13)
        warningTextView.setFont(TypefaceUtils.getTypefaceRegular(), 13)
    }

    override fun getLayoutResource(): Int { return R.layout.generic_warning_modal }

}
