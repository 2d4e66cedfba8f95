/*
 * Base of every inbox task card. The card layout (inbox_task_card) holds a top title, a content
 * title, a message, a body container and a dismiss button. The constructor inflates the layouts
 * from getContentViewLayouts into the body container, in that order, so subclasses find their
 * views right after super(). updateModel keeps the task model in modelData and fills the titles
 * and message; subclasses read their own keys from modelData afterwards. A card reports back to
 * the script only through the InboxViewController, with its adapter position.
 */
package yapl.android.navigation.views.inbox;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.misc.YAPLUtils;

public abstract class InboxBaseTaskViewHolder extends RecyclerView.ViewHolder {

    /**
     * Width in pixels of the shadow on each side of a card (the card's outer padding).
     */
    protected static final int SHADOW_WIDTH = Math.round(YAPLUtils.convertDpToPixel(4));

    protected InboxViewController inboxViewController;
    /**
     * The task model of the last updateModel call; empty until the first one.
     */
    protected Map<String, Object> modelData = new HashMap<>();
    /**
     * The "selected" value of the task, as text, or null when the task has none.
     */
    protected String selectedValue;

    protected ViewGroup shadowLayout;
    protected LinearLayout taskContent;
    protected LinearLayout bodyContainer;
    protected TextView topTitle;
    protected TextView contentTitle;
    protected TextView message;
    protected Button dismissButton;

    public InboxBaseTaskViewHolder(InboxViewController inboxViewController, View itemView) {
        super(itemView);
        this.inboxViewController = inboxViewController;

        taskContent = itemView.findViewById(R.id.bodyView);
        bodyContainer = itemView.findViewById(R.id.bodyContainer);
        topTitle = itemView.findViewById(R.id.topTitleTextView);
        contentTitle = itemView.findViewById(R.id.contentTitle);
        message = itemView.findViewById(R.id.message);
        dismissButton = itemView.findViewById(R.id.dismissButton);

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (int layout : getContentViewLayouts()) {
            inflater.inflate(layout, bodyContainer, true);
        }

        initShadowLayout(itemView);

        // A combined card shows the title inside the message, so its own title view is hidden.
        contentTitle.setVisibility(shouldCombineTitleAndMessage() ? View.GONE : View.VISIBLE);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InboxBaseTaskViewHolder.this.inboxViewController.invokeOnTaskDismiss(getAdapterPosition());
            }
        });
    }

    /**
     * Layouts stacked in the card's body container, in order.
     */
    protected abstract int[] getContentViewLayouts();

    protected void initShadowLayout(View view) {
        shadowLayout = view.findViewById(R.id.shadow_layout);
    }

    /**
     * When true, the title is shown in bold at the start of the message text.
     */
    protected Boolean shouldCombineTitleAndMessage() {
        return true;
    }

    /**
     * When true, a task without a message shows its title in the message view.
     */
    protected Boolean shouldSetEmptyMessageToTitle() {
        return false;
    }

    public void updateModel(Map<String, Object> model) {
        modelData = model;

        Object selected = model.get("selected");
        selectedValue = selected == null ? null : selected.toString();

        String topTitleText = (String) model.get("topTitle");
        topTitle.setText(topTitleText);
        topTitle.setVisibility(TextUtils.isEmpty(topTitleText) ? View.GONE : View.VISIBLE);

        String title = (String) model.get("title");
        String messageText = (String) model.get("message");

        contentTitle.setText(title);
        if (shouldCombineTitleAndMessage() && !TextUtils.isEmpty(title)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(messageText)) {
                builder.append("\n").append(messageText);
            }
            message.setText(builder);
        } else if (shouldSetEmptyMessageToTitle() && TextUtils.isEmpty(messageText)) {
            message.setText(title);
        } else {
            message.setText(messageText);
        }
    }

    /**
     * Runs after every updateModel, once the model is in place, to adjust sizes that depend on it.
     */
    public void updateConstraints() {
        itemView.requestLayout();
    }

    /**
     * The task's type, which the generic cards use to pick their variant.
     */
    protected String getGenericType() {
        return (String) modelData.get("type");
    }

    /**
     * The value the user has entered so far, or null for cards that hold none.
     */
    public Map<String, Object> getValue() {
        return null;
    }

    /**
     * Puts a value from the script into the card; returns false when the card does not take it.
     */
    public boolean setValue(Map<String, Object> value) {
        return false;
    }
}
