/*
 * Keeps the bytes of the latest valid capture in lastValidCaptureData, replacing any earlier
 * value.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.collectValidCapture() {
    viewModel.validCaptureFlow.collect { byteArray ->
        lastValidCaptureData = byteArray
    }
}
