/*
 * For each capture result, hides the progress indicator first and then submits the result
 * converted to a captured event.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.collectCaptureResult() {
    viewModel.captureResult.collect { captureResult ->
        hideProgress()
        submitEvent(captureResult.toInternalEventCaptured())
    }
}
