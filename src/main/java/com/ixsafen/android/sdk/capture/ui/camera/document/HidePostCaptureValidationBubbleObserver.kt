/*
 * Hides the validation bubble on every emission of hidePostCaptureValidationBubbleFlow and ignores
 * the emitted value.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.collectHidePostCaptureValidationBubble() {
    viewModel.hidePostCaptureValidationBubbleFlow
        .collect { hideValidationBubble() }
}
