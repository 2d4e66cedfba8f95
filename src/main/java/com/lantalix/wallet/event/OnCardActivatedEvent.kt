package com.lantalix.wallet.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * Native Event emitted when a card is activated
 */
class OnCardActivatedEvent(
  private val status: String,
  private val tokenId: String?
) {
  /**
   * Convert Android event to WritableMap for React Native emission
   */
  fun toMap(): WritableMap {
    return Arguments.createMap().apply {
      putString("status", status)
      // tokenId may be null, so this key can carry a null value.
      putString("tokenId", tokenId)
    }
  }

  companion object
}
