/*
 * Collects applyValidationsFlow and routes each emission to either the live-frame or the
 * post-capture validation handler.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.collectApplyValidations() {
    viewModel.applyValidationsFlow.collect { application ->
        when (application) {
            is LiveValidationApplication -> processLiveFrameValidations(application.result)
            // A null emission, rather than a dedicated type, is what triggers the post-capture
            // validations.
            null -> processPostCaptureValidations()
        }
    }
}
