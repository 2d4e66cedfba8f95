/*
 * Gives the list code a text row's type, controller and flags through BaseListItem, plus the
 * title, separator flag and title-tap callback used for display.
 */
package yapl.android.navigation.views.expensepage.models;

import java.util.Map;

import yapl.android.navigation.views.listpages.models.BaseListItem;
import yapl.js.jscnative.JSCFunction;

/**
 * A row of one line of text. Every getter re-reads the map; the BaseListItem fields come from the
 * top level and the rest from "data".
 */
@SuppressWarnings("unchecked")
public class GenericSingleTextFieldListItem implements BaseListItem {
    /**
     * Kept by reference, not copied, so changes to the map after construction show on the next
     * getter call.
     */
    private final Map<String, Object> model;

    public GenericSingleTextFieldListItem(Map<String, Object> model) {
        this.model = model;
    }

    @Override
    public String getType() {
        return (String) model.get("type");
    }

    @Override
    public String getControllerID() {
        return (String) model.get("controllerID");
    }

    @Override
    public boolean isSelectable() {
        // Unboxing cast: a missing key throws NullPointerException and a non-Boolean value
        // ClassCastException; isDeletable and isReadonly behave the same.
        return (Boolean) model.get("isSelectable");
    }

    @Override
    public boolean isDeletable() {
        return (Boolean) model.get("isDeletable");
    }

    @Override
    public boolean isReadonly() {
        return (Boolean) model.get("isReadonly");
    }

    @Override
    public Map<String, Object> getData() {
        return (Map<String, Object>) model.get("data");
    }

    @Override
    public boolean getShouldAnimate() {
        // Fixed at false; the map is not consulted.
        return false;
    }

    public String getTitle() {
        return (String) getData().get("title");
    }

    /**
     * Absent means no separator.
     */
    public boolean getShouldShowSeparator() {
        // Unlike the flags above, this never throws: a null, a string or any other non-Boolean
        // value also gives false.
        return Boolean.TRUE.equals(getData().get("shouldShowSeparator"));
    }

    public JSCFunction getTitleTapCallback() {
        return (JSCFunction) getData().get("titleTapCallback");
    }
}
