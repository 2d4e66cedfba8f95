/*
 * Mirrors each shouldHideOverlay emission onto both the capture and accessibility overlays, so the
 * two are hidden or shown together.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.collectShouldHideOverlay() {
    viewModel.shouldHideOverlay.collect { shouldHide ->
        binding.documentOverlayCapture.isHidden = shouldHide
        binding.documentOverlayAccessibility.isHidden = shouldHide
    }
}
