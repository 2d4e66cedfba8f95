/*
 * Applies each torch on/off emission, but drops it whenever torchAvailable is false at that
 * moment.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.collectShouldEnableTorch() {
    viewModel.shouldEnableTorch.collect { enable ->
        if (torchAvailable) { toggleTorch(enable) }
    }
}
