/*
 * Base for slider tasks. On each bind it reads "choices", builds a parallel list of icon ids
 * through getImageFromKey, and passes both, along with the optional "selected" value, to the
 * slider view. When an option is chosen, the slider's active index is submitted with this card's
 * position. Subclasses must override getImageFromKey, because the base version throws an Error on
 * the first bind.
 */
package yapl.android.navigation.views.inbox;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.navigation.views.custom.InboxHorizontalSliderView;

public class InboxHorizontalSliderTaskViewHolder extends InboxBaseTaskViewHolder {

    private InboxHorizontalSliderView inboxHorizontalSliderView;
    private List<Map<String, Object>> sliderData;

    public InboxHorizontalSliderTaskViewHolder(InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);
        inboxHorizontalSliderView = itemView.findViewById(R.id.slider);
    }

    @Override
    protected int[] getContentViewLayouts() {
        return new int[] { R.layout.task_component_slider };
    }

    @Override
    public void updateModel(Map<String, Object> model) {
        super.updateModel(model);
        
        sliderData = (List<Map<String, Object>>)modelData.get("choices");

        List<Integer> imageData = new ArrayList<>();

        for (int index= 0; index < sliderData.size(); index++) {
            // Icon ids line up with choices by index. The "value" is read through toString, so a
            // numeric value works, but a missing one throws.
            imageData.add(getImageFromKey(sliderData.get(index).get("value").toString()));
        }

        // Stays null when there is no "selected" entry, which is what gets passed to the slider in
        // that case.
        String selectedVal = null;
        if (modelData.get("selected") != null) {
            selectedVal = modelData.get("selected").toString();
        }

        // A new callback replaces the previous one on every bind. Both the active index and the
        // card position are read when the selection happens, not at bind time.
        inboxHorizontalSliderView.setOnOptionSelection(new Runnable() {
            @Override
            public void run() {
                inboxViewController.invokeOnTaskSubmitWithValue(getAdapterPosition(), inboxHorizontalSliderView.getActiveIndex());
            }
        });

        inboxHorizontalSliderView.setupOptions(sliderData, imageData, selectedVal);
    }

    protected int getImageFromKey(String key) {
        throw new Error("getImageFromKey is not implemented");
    }
}
