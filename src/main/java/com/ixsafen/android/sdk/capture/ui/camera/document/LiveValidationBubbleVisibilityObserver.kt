/*
 * Extension on DocumentCaptureFragment that only forwards to observeLiveValidationBubbleVisibility
 * and returns when that call returns.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.observeLiveValidationBubbleVisibilityObserver() {
    observeLiveValidationBubbleVisibility()
}
