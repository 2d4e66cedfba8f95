/*
 * Renders a task's "choices" as a vertical stack of inflated option views and submits the index of
 * the tapped option. updateModel calls getOptions and then updateOptions. Layout id, size,
 * margins, option content and click handling are protected hooks, so subclasses can change the
 * look without touching the loop. getOptions reads modelData rather than its argument, so
 * super.updateModel must run before it.
 */
package yapl.android.navigation.views.inbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.misc.Size;
import yapl.android.misc.TypefaceUtils;
import yapl.android.misc.YAPLUtils;

public class InboxGenericMultipleChoiceTaskViewHolder extends InboxBaseTaskViewHolder {
    protected LinearLayout optionsContainer;

    public InboxGenericMultipleChoiceTaskViewHolder(final InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);

        optionsContainer = itemView.findViewById(R.id.taskOptions);
    }

    @Override
    protected int[] getContentViewLayouts() {
        return new int[] { R.layout.task_component_multiple_choice };
    }

    protected List<Map<String, Object>> getOptions(Map<String, Object> model) {
        return (List<Map<String, Object>>) modelData.get("choices");
    }

    @Override
    public void updateModel(Map<String, Object> model) {
        super.updateModel(model);

        updateOptions(getOptions(model));
    }

    private void updateOptions(List<Map<String, Object>> options) {
        // Old option views are removed first so that a recycled card does not stack the previous
        // task's options.
        optionsContainer.removeAllViews();
        LayoutInflater li = LayoutInflater.from(inboxViewController.getContext());

        View optionView;

        for (int i = 0; i < options.size(); i++) {
            optionView = li.inflate(getOptionLayoutId(options.get(i)), optionsContainer, false);
            optionsContainer.addView(optionView);

            // The view was inflated against optionsContainer but not attached by inflate itself,
            // so its params are LinearLayout params. The cast relies on that.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)optionView.getLayoutParams();
            Size optionSize = getOptionSize();
            params.width = optionSize.getWidth();
            params.height = optionSize.getHeight();

            params.leftMargin = params.rightMargin = getOptionHorizontalMargin();

            // Only the gaps between options get the vertical space. For example, with 3 options,
            // options 0 and 1 get a bottom margin and option 2 gets none.
            if (i < options.size() - 1) {
                params.bottomMargin = getVerticalOptionsSpace();
            }

            // The index is stored in the tag, so the shared click logic reads the option's
            // position in the choices list from the view itself.
            optionView.setTag(i);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClicked((int) v.getTag());
                }
            });
            updateOption(optionView, options.get(i));
        }
    }

    protected int getVerticalOptionsSpace() {
        return Math.round(YAPLUtils.convertDpToPixel(5));
    }

    protected int getOptionHorizontalMargin() {
        return Math.round(YAPLUtils.convertDpToPixel(35));
    }

    protected Size getOptionSize()
    {
        return new Size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void updateOption(View optionView, Map<String, Object> modelData) {
        TextView button = optionView.findViewById(R.id.button);
        button.setText((String) modelData.get("text"));
        button.setTypeface(TypefaceUtils.Companion.getTypefaceRegular());
    }

    /**
     * Submits the option index together with this card's position in the inbox list.
     */
    protected void onOptionClicked(int optionIndex) {
        inboxViewController.invokeOnTaskSubmitWithValue(getAdapterPosition(), optionIndex);
    }

    protected int getOptionLayoutId(Map<String, Object> modelData) {
        return R.layout.task_component_submit_button;
    }
}
