// A plain stand-in for the StateProgressBar view library (com.kofigyan.stateprogressbar), with only
// the members the project calls: it shows one label per state and marks the current one.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StateProgressBar extends LinearLayout {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int maxStateNumber = 5;
    private int currentStateNumber = 1;
    private String[] stateDescriptionData = new String[0];

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMaxStateNumber(StateNumber maximumState) {
        maxStateNumber = maximumState.getValue();
        refresh();
    }

    public void setCurrentStateNumber(StateNumber currentStateNumber) {
        this.currentStateNumber = currentStateNumber.getValue();
        refresh();
    }

    public void setStateDescriptionData(String[] stateDescriptionData) {
        this.stateDescriptionData = stateDescriptionData;
        refresh();
    }

    /** Takes the path of a font asset; this stand-in keeps the default font. */
    public void setStateDescriptionTypeface(String pathToFont) {
    }

    /** Takes the path of a font asset; this stand-in keeps the default font. */
    public void setStateNumberTypeface(String pathToFont) {
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < maxStateNumber; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setText(i < stateDescriptionData.length ? stateDescriptionData[i] : String.valueOf(i + 1));
            label.setTypeface(null, i + 1 == currentStateNumber ? Typeface.BOLD : Typeface.NORMAL);
            label.setTextColor(i + 1 <= currentStateNumber ? 0xff03d47c : 0xff8a8a8a);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
