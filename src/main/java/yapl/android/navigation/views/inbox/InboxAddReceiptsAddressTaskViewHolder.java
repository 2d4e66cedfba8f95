/*
 * Shows an inbox image task with a banner picture and a single submit button whose label comes
 * from the model's buttonText. Pressing the button submits an empty string to the inbox controller
 * for this task's adapter position.
 */
package yapl.android.navigation.views.inbox;

import android.view.View;
import android.widget.Button;

import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

public class InboxAddReceiptsAddressTaskViewHolder extends InboxBaseImageTaskViewHolder {

    private Button button;

    public InboxAddReceiptsAddressTaskViewHolder(InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);
        initButton(itemView);
    }

    @Override
    protected int[] getContentViewLayouts() {
        return new int[] { R.layout.task_component_submit_button };
    }

    private void initButton(View itemView) {
        button = itemView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read on each click, so the submission targets the row
                // this holder currently shows.
                inboxViewController.invokeOnTaskSubmitWithValue(getAdapterPosition(), "");
            }
        });
    }

    @Override
    public void updateModel(Map<String, Object> modelUpdate) {
        super.updateModel(modelUpdate);
        // Runs after the base update, so modelData already holds the new buttonText.
        button.setText((String) modelData.get("buttonText"));
    }

    @Override
    protected int getBannerImageResourceID() {
        return R.drawable.inbox_man_walking;
    }
}
