/*
 * Registers RNAddToWalletButtonView with React Native under the name RNAddToWalletButton. Each
 * instance gets the themed context, and the buttonType prop is passed straight to the view.
 */
package com.lantalix.wallet.components

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * Native view manager for the Add to Google Wallet button.
 */
class RNAddToWalletButtonManager : SimpleViewManager<RNAddToWalletButtonView>() {

  override fun getName(): String = "RNAddToWalletButton"

  override fun createViewInstance(reactContext: ThemedReactContext): RNAddToWalletButtonView {
    return RNAddToWalletButtonView(reactContext)
  }

  /**
   * The view rebuilds its layout only when the new value differs from the current one.
   */
  @ReactProp(name = "buttonType")
  fun setButtonType(view: RNAddToWalletButtonView, type: String) {
    view.setButtonType(type)
  }
}
