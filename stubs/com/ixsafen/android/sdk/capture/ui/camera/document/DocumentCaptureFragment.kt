// A plain stand-in for the capture SDK's document-capture screen: a plain view (progress, the two
// document overlays, a validation bubble, an error text) and a view model whose flows the
// screen's ten observers collect from when its view is created until it is destroyed. It keeps
// what the observers hand it (submitted events, reported errors, validations run, announcements)
// so that they can be read back.
package com.ixsafen.android.sdk.capture.ui.camera.document

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DocumentOverlayView(context: Context) : View(context) {
    var isHidden: Boolean
        get() = visibility != VISIBLE
        set(value) { visibility = if (value) GONE else VISIBLE }
}

class DocumentCaptureBinding(context: Context) {
    val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val progress = ProgressBar(context)
    val documentOverlayCapture = DocumentOverlayView(context)
    val documentOverlayAccessibility = DocumentOverlayView(context)
    val validationBubble = TextView(context).apply { visibility = View.GONE }
    val errorText = TextView(context).apply { visibility = View.GONE }

    init {
        listOf(progress, documentOverlayCapture, documentOverlayAccessibility, validationBubble, errorText).forEach { root.addView(it) }
    }
}

class DocumentCaptureFragment : Fragment() {
    val viewModel = DocumentCaptureViewModel()
    lateinit var binding: DocumentCaptureBinding
    private var scope: CoroutineScope? = null

    var torchAvailable = true
    var isTorchOn = false
        private set
    var lastValidCaptureData: ByteArray? = null
    val submittedEvents = mutableListOf<InternalEvent>()
    val presentedErrors = mutableListOf<ErrorPresentation>()
    val reportedErrors = mutableListOf<Exception>()
    val liveValidationResults = mutableListOf<LiveValidationResult>()
    var postCaptureValidationRuns = 0
        private set
    val announcements = mutableListOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DocumentCaptureBinding(inflater.context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        this.scope = scope
        scope.launch { collectCaptureResult() }
        scope.launch { collectErrorDescriptor() }
        scope.launch { collectApplyValidations() }
        scope.launch { collectHidePostCaptureValidationBubble() }
        scope.launch { collectShouldEnableTorch() }
        scope.launch { collectShouldHideOverlay() }
        scope.launch { collectValidCapture() }
        scope.launch { observeAccessibilityCaptureResultObserver() }
        scope.launch { observeAccessibilityRectangleDetectionObserver() }
        scope.launch { observeLiveValidationBubbleVisibilityObserver() }
    }

    override fun onDestroyView() {
        scope?.cancel()
        scope = null
        super.onDestroyView()
    }

    fun hideProgress() {
        binding.progress.visibility = View.GONE
    }

    fun submitEvent(event: InternalEvent) {
        submittedEvents.add(event)
    }

    fun errorDataToErrorPresentation(data: ErrorData) = ErrorPresentation(data.title, data.message)

    fun presentError(presentation: ErrorPresentation) {
        presentedErrors.add(presentation)
        binding.errorText.text = presentation.title + "\n" + presentation.message
        binding.errorText.visibility = View.VISIBLE
    }

    fun onError(exception: Exception) {
        reportedErrors.add(exception)
    }

    fun processLiveFrameValidations(result: LiveValidationResult) {
        liveValidationResults.add(result)
        binding.validationBubble.text = result.message
    }

    fun processPostCaptureValidations() {
        postCaptureValidationRuns++
    }

    fun hideValidationBubble() {
        binding.validationBubble.visibility = View.GONE
    }

    fun toggleTorch(enable: Boolean) {
        isTorchOn = enable
    }

    suspend fun observeAccessibilityCaptureResult() {
        viewModel.accessibilityCaptureResultFlow.collect { announce(it) }
    }

    suspend fun observeAccessibilityRectangleDetection() {
        viewModel.accessibilityRectangleDetectionFlow.collect { announce(it) }
    }

    suspend fun observeLiveValidationBubbleVisibility() {
        viewModel.liveValidationBubbleVisibilityFlow.collect { visible ->
            binding.validationBubble.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun announce(text: String) {
        announcements.add(text)
        binding.root.announceForAccessibility(text)
    }
}
