package yapl.android.navigation.views.expensepage.models;

import java.util.List;
import java.util.Map;

import yapl.android.navigation.views.listpages.models.BaseListItem;

/**
 * A next-steps (or non-field violation) row: a title and a message made of text fragments, each a
 * map with "text" and an optional "type" of "normal", "emphasized" or "strong".
 */
@SuppressWarnings("unchecked")
public class NextStepsListItem implements BaseListItem {
    private final Map<String, Object> model;

    public NextStepsListItem(Map<String, Object> model) {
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
        return false;
    }

    public String getNextStepsTitle() {
        return (String) getData().get("nextStepsTitle");
    }

    public List<Map<String, String>> getNextSteps() {
        return (List<Map<String, String>>) getData().get("nextSteps");
    }
}
