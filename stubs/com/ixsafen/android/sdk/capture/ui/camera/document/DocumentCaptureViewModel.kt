// A plain stand-in for the capture SDK's document-capture view model: only the flows that the
// document-capture observers collect, each one open for anyone to emit on (tryEmit or emit).
package com.ixsafen.android.sdk.capture.ui.camera.document

import kotlinx.coroutines.flow.MutableSharedFlow

class DocumentCaptureViewModel {
    val captureResult = flow<CaptureResult>()
    val errorDescriptorFlow = flow<ErrorDescriptor>()
    val applyValidationsFlow = flow<LiveValidationApplication?>()
    val hidePostCaptureValidationBubbleFlow = flow<Unit>()
    val shouldEnableTorch = flow<Boolean>()
    val shouldHideOverlay = flow<Boolean>()
    val validCaptureFlow = flow<ByteArray>()
    val accessibilityCaptureResultFlow = flow<String>()
    val accessibilityRectangleDetectionFlow = flow<String>()
    val liveValidationBubbleVisibilityFlow = flow<Boolean>()

    // Room for values emitted before a collector takes them; values emitted while no collector
    // runs are dropped, as on the SDK's event flows.
    private fun <T> flow() = MutableSharedFlow<T>(extraBufferCapacity = 16)
}
