package com.lantalix.wallet.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lantalix.wallet.R

/**
 * Native Android view for the Add to Google Wallet button.
 * Inflates one of two layouts:
 * - badge: add_to_googlewallet_badge
 * - anything else: add_to_googlewallet_button
 *
 * The inflated button fills this view in both directions.
 */
class RNAddToWalletButtonView(context: Context) : FrameLayout(context) {

  private var buttonView: View? = null
  /**
   * Because the default is "basic", init inflates the plain button layout before any prop arrives.
   */
  private var buttonType: String = "basic"

  init {
    setupButton()
  }

  fun setButtonType(type: String) {
    // Re-inflating only on a real change keeps repeated prop updates from rebuilding the child.
    if (buttonType != type) {
      buttonType = type
      setupButton()
    }
  }

  private fun setupButton() {
    // Remove existing button if any
    removeAllViews()

    val inflater = LayoutInflater.from(context)

    // Matching ignores case, so "Badge" also picks the badge; any other value, including an empty
    // one, falls back to the button.
    val layoutRes = when (buttonType.lowercase()) {
      "badge" -> R.layout.add_to_googlewallet_badge
      else -> R.layout.add_to_googlewallet_button
    }

    // The view is not attached here so its layout params can be replaced before the single addView
    // below.
    val buttonView = inflater.inflate(layoutRes, this, false)

    buttonView.layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      LayoutParams.MATCH_PARENT
    )

    this.buttonView = buttonView
    addView(buttonView)
  }
}
