/*
 * Starts the Play in-app review flow in two asynchronous steps. It first requests a ReviewInfo,
 * and on success launches the flow on the current activity with it. Each outcome is only logged.
 * The method returns true at once, so true means the request was started, not that a prompt
 * appeared.
 */
package yapl.android.api.calls;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Objects;

import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;

public class yaplRequestReviewPrompt extends YAPLCommandHandler {
    /**
     * A new manager is created on every call. The field lets the completion lambda use it for the
     * second step.
     */
    private ReviewManager reviewManager;
    public Object handleCommand(Object[] args){
        reviewManager = ReviewManagerFactory.create(Yapl.getInstance());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // The activity is read when the first task completes, not when handleCommand ran.
                Task<Void> flow = reviewManager.launchReviewFlow(Yapl.getActivity(), reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (task2.isSuccessful()) {
                        Yapl.logInfo("In-App Review flow task success");
                    }
                    else {
                        Yapl.logHmmm("In-App Review flow task failed: " + Objects.requireNonNull(task2.getException()).getMessage());
                    }
                });
            }
            else {
                // A failed request stops here, so the review flow is never launched.
                Yapl.logWarning("In-App Review failed to load app review request: " +  Objects.requireNonNull(task.getException()).getMessage());
            }
        });
        return true;
    }
}
