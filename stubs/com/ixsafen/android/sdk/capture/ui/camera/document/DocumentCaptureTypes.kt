// A plain stand-in for the capture SDK's types that the document-capture screen and its
// observers use: capture results and the event submitted for them, error descriptors and their
// interpretation, error data and presentation, the camera exception, and live validations.
package com.ixsafen.android.sdk.capture.ui.camera.document

class CaptureResult(val imageData: ByteArray) {
    fun toInternalEventCaptured(): InternalEvent = InternalEvent.Captured(this)
}

sealed class InternalEvent {
    class Captured(val result: CaptureResult) : InternalEvent()
}

data class ErrorData(val title: String, val message: String)

data class ErrorPresentation(val title: String, val message: String)

/**
 * What an error descriptor means: known errors carry the data to show, others are unspecified.
 */
sealed class Descriptor {
    data class Known(val data: ErrorData) : Descriptor()
    object Unspecified : Descriptor()
}

interface ErrorDescriptor {
    fun interpret(): Descriptor
}

/**
 * A camera failure; it is known when it comes with the error data to show.
 */
class CameraErrorDescriptor(val exception: Exception, private val data: ErrorData? = null) : ErrorDescriptor {
    override fun interpret(): Descriptor = if (data != null) Descriptor.Known(data) else Descriptor.Unspecified
}

class CameraException(cause: Exception) : Exception(cause.message, cause)

data class LiveValidationResult(val passed: Boolean, val message: String)

/**
 * Live validation results to apply to the current camera frame.
 */
class LiveValidationApplication(val result: LiveValidationResult)
