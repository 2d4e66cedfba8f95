/*
 * Collects error descriptors: known errors become a presentation shown via presentError, and
 * unspecified ones are passed to onError.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document

internal suspend fun DocumentCaptureFragment.collectErrorDescriptor() {
    viewModel.errorDescriptorFlow.collect { descriptor ->
        when (descriptor.interpret()) {
            is Descriptor.Known -> {
                // interpret() is called a second time here, so this cast relies on it returning
                // Known again for the same descriptor.
                val error = descriptor.interpret() as Descriptor.Known
                presentError(errorDataToErrorPresentation(error.data))
            }
            // An unspecified result is expected only from a CameraErrorDescriptor, whose exception
            // is wrapped in CameraException.
            Descriptor.Unspecified -> onError(CameraException((descriptor as CameraErrorDescriptor).exception))
        }
    }
}
