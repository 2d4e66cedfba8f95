/*
 * Titled row with an on/off switch. When the user flips the switch, onToggleChangedCallback gets
 * the new state; setting toggleState from a bind reports nothing. Tapping the row outside the
 * switch calls onRowSelectedCallback.
 */
package yapl.android.navigation.views.expensepage.viewholders;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.navigation.views.expensepage.ExpensePagesStyler;
import yapl.js.jscnative.JSCFunction;

public class GenericToggleViewHolder extends ListBaseViewHolder {
    private final TextView titleTextView;
    private final Switch toggleSwitch;

    private JSCFunction onToggleChangedCallback;
    private JSCFunction onRowSelectedCallback;
    private boolean hasViolation;
    private boolean readonly;

    /**
     * One listener object is kept in a field so that setToggleState can remove and reattach that
     * same object. It reads onToggleChangedCallback at each flip, so the callback set most
     * recently is the one called.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            (buttonView, isChecked) -> Yapl.callJSFunction(onToggleChangedCallback, isChecked);

    public GenericToggleViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.title_text_view);
        toggleSwitch = itemView.findViewById(R.id.toggle_switch);

        toggleSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        // The click listener sits on the main container from ListBaseViewHolder and reads
        // onRowSelectedCallback at tap time, so a later setOnRowSelectedCallback takes effect
        // without registering again.
        getMainContainer().setOnClickListener(view -> Yapl.callJSFunction(onRowSelectedCallback));

        // The starting title style is the same one that setHasViolation(false) applies.
        ExpensePagesStyler.INSTANCE.styleFieldText(titleTextView);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public JSCFunction getOnToggleChangedCallback() {
        return onToggleChangedCallback;
    }

    public void setOnToggleChangedCallback(JSCFunction onToggleChangedCallback) {
        this.onToggleChangedCallback = onToggleChangedCallback;
    }

    public JSCFunction getOnRowSelectedCallback() {
        return onRowSelectedCallback;
    }

    public void setOnRowSelectedCallback(JSCFunction onRowSelectedCallback) {
        this.onRowSelectedCallback = onRowSelectedCallback;
    }

    /**
     * Reads the switch itself, so the result reflects the user's flips as well as values set
     * through setToggleState.
     */
    public boolean getToggleState() {
        return toggleSwitch.isChecked();
    }

    /**
     * The listener is taken off while the state is set, so only the user's flips reach the
     * script.
     */
    public void setToggleState(boolean toggleState) {
        toggleSwitch.setOnCheckedChangeListener(null);
        toggleSwitch.setChecked(toggleState);
        // Reattaching here brings back reporting. Without this line, the user's later flips would
        // not reach the script either.
        toggleSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public boolean getHasViolation() {
        return hasViolation;
    }

    /**
     * A violation turns the title red.
     */
    public void setHasViolation(boolean hasViolation) {
        this.hasViolation = hasViolation;
        // Both branches restyle the title, so the most recent call decides its look whatever the
        // previous state was. The stored flag only feeds getHasViolation.
        if (hasViolation) {
            ExpensePagesStyler.INSTANCE.styleViolationSpecificMessage(titleTextView);
        } else {
            ExpensePagesStyler.INSTANCE.styleFieldText(titleTextView);
        }
    }

    public boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        // Only the switch is disabled. The row's tap listener stays active, so
        // onRowSelectedCallback still fires on a readonly row.
        toggleSwitch.setEnabled(!readonly);
    }
}
