/*
 * Row outside the card rows that tells the user what happens next, or which violation still
 * stands: a small title and a message built from styled text fragments. In violation mode the
 * title is red.
 */
package yapl.android.navigation.views.expensepage.viewholders;

import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.navigation.views.expensepage.ExpensePagesStyler;

public class NextStepsViewHolder extends ListBaseViewHolder {
    private final TextView titleText;
    private final TextView messageText;
    private boolean displayingViolation;

    public NextStepsViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title_text);
        messageText = itemView.findViewById(R.id.message_text);

        ExpensePagesStyler.INSTANCE.styleNextStepsRow(this);
        ExpensePagesStyler.INSTANCE.applyNoShadow(getShadowContainer());
        ExpensePagesStyler.INSTANCE.styleNextStepsTitleLabel(titleText);
        ExpensePagesStyler.INSTANCE.styleStateMessage(messageText);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public boolean getDisplayingViolation() {
        return displayingViolation;
    }

    public void setDisplayingViolation(boolean displayingViolation) {
        this.displayingViolation = displayingViolation;
        ExpensePagesStyler.INSTANCE.styleNextStepsTitleLabel(titleText);
        if (displayingViolation) {
            ExpensePagesStyler.INSTANCE.styleViolationSpecificMessage(titleText);
        }
    }

    /**
     * Each fragment is a map with "text" and an optional "type" ("normal", "emphasized" or
     * "strong").
     */
    public void updateNextSteps(List<Map<String, String>> nextSteps) {
        ExpensePagesStyler.INSTANCE.formatTextViewWithTypes(messageText, nextSteps);
    }
}
