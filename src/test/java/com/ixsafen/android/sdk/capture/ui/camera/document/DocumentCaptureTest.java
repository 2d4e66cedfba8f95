/*
 * Attaches the document-capture fragment, pushes one value into each of its view model's flows,
 * and checks the effects the fragment records. A second round checks that the validation bubble
 * can be hidden and that torch requests are ignored once no torch is available.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import kotlin.Unit;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;

/** The ten document-capture observers, started by the stand-in screen. */
public class DocumentCaptureTest extends AppTestCase {

    @Test
    public void everyObserverReactsToOneValueOnItsFlow() {
        DocumentCaptureFragment fragment = new DocumentCaptureFragment();
        // commitNow attaches the fragment synchronously, and the idle that follows lets its
        // observers start collecting before anything is emitted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        DocumentCaptureViewModel vm = fragment.getViewModel();
        CaptureResult capture = new CaptureResult(new byte[]{1, 2});
        Exception unspecified = new Exception("y");
        vm.getCaptureResult().tryEmit(capture);
        // Of the two errors, the one with ErrorData is expected to be presented; the one without
        // it is expected to be reported as a CameraException that wraps its exception.
        vm.getErrorDescriptorFlow().tryEmit(new CameraErrorDescriptor(new Exception("x"), new ErrorData("Camera", "Try again")));
        vm.getErrorDescriptorFlow().tryEmit(new CameraErrorDescriptor(unspecified, null));
        vm.getApplyValidationsFlow().tryEmit(new LiveValidationApplication(new LiveValidationResult(false, "Too dark")));
        // The assertions expect this null to add no live result, while the fragment counts exactly
        // one post-capture validation run.
        vm.getApplyValidationsFlow().tryEmit(null);
        vm.getShouldEnableTorch().tryEmit(true);
        vm.getShouldHideOverlay().tryEmit(true);
        vm.getValidCaptureFlow().tryEmit(new byte[]{3});
        vm.getAccessibilityCaptureResultFlow().tryEmit("Captured");
        vm.getAccessibilityRectangleDetectionFlow().tryEmit("Document found");
        vm.getLiveValidationBubbleVisibilityFlow().tryEmit(true);
        // Runs the main looper so every emission reaches its observer before the checks.
        idle();

        assertEquals(View.GONE, fragment.getBinding().getProgress().getVisibility());
        assertEquals(1, fragment.getSubmittedEvents().size());
        assertSame(capture, ((InternalEvent.Captured) fragment.getSubmittedEvents().get(0)).getResult());
        assertEquals(Arrays.asList(new ErrorPresentation("Camera", "Try again")), fragment.getPresentedErrors());
        assertEquals(1, fragment.getReportedErrors().size());
        assertTrue(fragment.getReportedErrors().get(0) instanceof CameraException);
        assertSame(unspecified, fragment.getReportedErrors().get(0).getCause());
        assertEquals(Arrays.asList(new LiveValidationResult(false, "Too dark")), fragment.getLiveValidationResults());
        assertEquals(1, fragment.getPostCaptureValidationRuns());
        assertTrue(fragment.isTorchOn());
        assertTrue(fragment.getBinding().getDocumentOverlayCapture().isHidden());
        assertTrue(fragment.getBinding().getDocumentOverlayAccessibility().isHidden());
        // Expects the byte from the valid-capture emission.
        assertEquals(3, fragment.getLastValidCaptureData()[0]);
        assertEquals(Arrays.asList("Captured", "Document found"), fragment.getAnnouncements());
        assertEquals(View.VISIBLE, fragment.getBinding().getValidationBubble().getVisibility());

        vm.getHidePostCaptureValidationBubbleFlow().tryEmit(Unit.INSTANCE);
        // With the torch unavailable, the false request that follows is dropped, so the torch
        // stays on.
        fragment.setTorchAvailable(false);
        vm.getShouldEnableTorch().tryEmit(false);
        idle();
        assertEquals(View.GONE, fragment.getBinding().getValidationBubble().getVisibility());
        assertTrue("torch requests are dropped without a torch", fragment.isTorchOn());
    }
}
