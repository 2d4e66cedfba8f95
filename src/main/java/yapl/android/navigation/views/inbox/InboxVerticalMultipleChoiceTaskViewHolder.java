/*
 * Renders an inbox multiple-choice task as full-width vertical rows, each with an icon looked up
 * from the option's value, a title, an optional subtitle and a checkmark. The superclass handles
 * models and clicks; this subclass supplies the row layout, size and margin, fills each row in
 * updateOption and animates selection changes in onOptionClicked. activeIndex is the shared state:
 * it is reset to -1 in updateModel before the superclass handles the model, set from the selected
 * row's tag in updateOption, and compared with the clicked index to choose which rows animate.
 */
package yapl.android.navigation.views.inbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fullstory.FS;

import java.util.HashMap;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.misc.Size;
import yapl.android.misc.YAPLUtils;

public class InboxVerticalMultipleChoiceTaskViewHolder extends InboxGenericMultipleChoiceTaskViewHolder {

    /**
     * Maps option values to drawable ids, and several values share one icon, such as "no",
     * "cancel" and "externalAccountantNo". Lookup here is case-sensitive, while the selection
     * check uses equalsIgnoreCase.
     */
    private static Map<String, Integer> optionImageMap = new HashMap<>();
    /**
     * Child index in optionsContainer of the selected row, or -1 when no row is selected.
     */
    private int activeIndex;

    static {
        optionImageMap.put("receiveExpenses", R.drawable.inbox_collect);
        optionImageMap.put("controlExpenses", R.drawable.inbox_control);
        optionImageMap.put("add", R.drawable.inbox_credit_card);
        optionImageMap.put("retry", R.drawable.inbox_update_billing);
        optionImageMap.put("update", R.drawable.inbox_add_billing);
        optionImageMap.put("accountingYes", R.drawable.inbox_accounting_sync);
        optionImageMap.put("accountingNo", R.drawable.inbox_accounting_none);
        optionImageMap.put("externalAccountantYes", R.drawable.inbox_generic_yes);
        optionImageMap.put("externalAccountantNo", R.drawable.inbox_generic_no);
        optionImageMap.put("reimburseYes", R.drawable.inbox_expense_online);
        optionImageMap.put("reimburseManual", R.drawable.inbox_expense_manual);
        optionImageMap.put("reimburseNo", R.drawable.inbox_expense_none);
        optionImageMap.put("reviewNo", R.drawable.inbox_review_none);
        optionImageMap.put("reviewSome", R.drawable.inbox_review_some);
        optionImageMap.put("reviewAll", R.drawable.inbox_review_all);
        optionImageMap.put("yes", R.drawable.inbox_generic_yes);
        optionImageMap.put("no", R.drawable.inbox_generic_no);
        optionImageMap.put("upgrade", R.drawable.inbox_upgrade);
        optionImageMap.put("resend", R.drawable.inbox_invite);
        optionImageMap.put("cancel", R.drawable.inbox_generic_no);
        optionImageMap.put("disableBillable", R.drawable.inbox_billable_disable);
        optionImageMap.put("nonBillable", R.drawable.inbox_billable_not_default);
        optionImageMap.put("billable", R.drawable.inbox_billable_default);
    }

    public InboxVerticalMultipleChoiceTaskViewHolder(InboxViewController controller, View viewRoot) {
        super(controller, viewRoot);
    }

    @Override
    public void updateModel(Map<String, Object> model) {
        // Cleared first so a model with no matching row leaves it at -1; updateOption sets it
        // again for the row that matches selectedValue.
        activeIndex = -1;

        super.updateModel(model);
    }

    @Override
    protected int getOptionLayoutId(Map<String, Object> model) {
        return R.layout.task_component_vertical_option;
    }

    @Override
    protected void updateOption(View view, Map<String, Object> model) {
        String strTitle = (String) model.get("text");
        String strSubtitle = (String) model.get("description");
        // False whenever nothing is selected yet; otherwise the option value is compared ignoring
        // case.
        boolean isSelected = null != selectedValue && selectedValue.equalsIgnoreCase((String) model.get("value"));

        ImageView viewImage = view.findViewById(R.id.taskOptionImage);
        TextView textTitle = view.findViewById(R.id.taskOptionTitle);
        TextView textSubtitle = view.findViewById(R.id.taskOptionSubtitle);

        textTitle.setText(strTitle);
        textSubtitle.setText(strSubtitle);

        // Only a missing description hides the subtitle.
        if (strSubtitle == null) {
            textSubtitle.setVisibility(View.GONE);
        }

        // A negative id means the value had no icon, so the image is hidden and the checkmark
        // moves into the second slot.
        int drawableId = getDrawableFromOptionValue((String) model.get("value"));
        if (drawableId < 0) {
            viewImage.setVisibility(View.GONE);
        } else {
            viewImage.setVisibility(View.VISIBLE);
            FS.Resources_setImageResource(viewImage, drawableId);
        }

        updateCheckMarkVisibility(view, drawableId < 0, isSelected);

        // The tag is cast to int as the row's index, so each row must carry an Integer tag before
        // this runs. Other rows are grayed only once some value is selected; with no selection
        // every row keeps its normal colors.
        if (isSelected) {
            activeIndex = (int) view.getTag();
        } else if (null != selectedValue) {
            //apply gray scale on title & subtitle
            int textDisabledColor = ContextCompat.getColor(view.getContext(), R.color.text_supporting);
            textTitle.setTextColor(textDisabledColor);
            textSubtitle.setTextColor(textDisabledColor);
            YAPLUtils.applyGrayScaleToImage(viewImage);
        }
    }

    /**
     * With no icon, the first slot is GONE and the second is INVISIBLE; otherwise the first is
     * INVISIBLE and the second GONE. INVISIBLE keeps the space reserved, and only a selected row
     * makes the chosen slot VISIBLE.
     */
    private void updateCheckMarkVisibility(View view, boolean isCheckVisible, boolean isSelected) {
        ImageView viewImageChecked = view.findViewById(R.id.taskCheckmarkImage);
        ImageView viewEmptyImage = view.findViewById(R.id.taskSecondCheckmark);

        if(isCheckVisible) {
            viewImageChecked.setVisibility(View.GONE);
            viewEmptyImage.setVisibility(View.INVISIBLE);

            viewImageChecked = viewEmptyImage;
        } else {
            viewImageChecked.setVisibility(View.INVISIBLE);
            viewEmptyImage.setVisibility(View.GONE);
        }

        if (! isSelected) {
            return;
        }

        viewImageChecked.setVisibility(View.VISIBLE);
    }

    /**
     * Logs an alert and returns -1 for any unmapped value, including null, so callers hide the
     * image.
     */
    protected int getDrawableFromOptionValue(String value) {
        if (! optionImageMap.containsKey(value)) {
            Yapl.logAlert("Unable to find icon resource for option value: " + " " + value);
            return -1;
        }

        return optionImageMap.get(value);
    }

    @Override
    protected int getOptionHorizontalMargin() {
        return 0;
    }

    @Override
    protected Size getOptionSize() {
        return new Size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the slot updateCheckMarkVisibility left in the layout: if the first checkmark is
     * GONE, the second one is in use.
     */
    private ImageView getCheckmarkToAnimate(View optionToAnimate) {
        ImageView viewImage = optionToAnimate.findViewById(R.id.taskCheckmarkImage);

        if (viewImage.getVisibility() == View.GONE) {
            return optionToAnimate.findViewById(R.id.taskSecondCheckmark);
        }

        return viewImage;
    }

    @Override
    protected void onOptionClicked(int optionIndex) {
        // Example with three rows and none selected: clicking 1 gives isReset true and toggleImage
        // false, so row 1 animates selection and rows 0 and 2 deselect. Clicking 2 next deselects
        // only row 1, and clicking 2 again sets toggleImage and skips the loop.
        int previousIndex = this.activeIndex;
        boolean noPreviousSelection = (previousIndex == -1);
        this.activeIndex = optionIndex;
        boolean toggleImage = (this.activeIndex == previousIndex);
        // A list with a single option is also treated as a reset.
        boolean isReset = (noPreviousSelection || 1 == optionsContainer.getChildCount());

        View optionActivated = optionsContainer.getChildAt(this.activeIndex);
        ImageView viewImage = getCheckmarkToAnimate(optionActivated);
        YAPLUtils.animateInboxMultipleChoiceSelection(optionActivated, viewImage, isReset, toggleImage);

        if(this.activeIndex != previousIndex) {
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                View optionToAnimate = optionsContainer.getChildAt(i);

                // With no prior selection every other row deselects; otherwise only the previously
                // active row does.
                if ((i != this.activeIndex && noPreviousSelection) || (i == previousIndex && !noPreviousSelection)) {
                    YAPLUtils.animateInboxMultipleChoiceDeselection(optionToAnimate, getCheckmarkToAnimate(optionToAnimate));
                }
            }
        }

        // Runs after the animations have started, with the new activeIndex already stored.
        super.onOptionClicked(optionIndex);
    }
}
