/*
 * Holds toolbar state (title, ordered item list, and visible and enabled flags) and fills it from
 * string-keyed maps. updateFromModel and ItemModel.fromModel both use up each key they recognize
 * by removing it from the map they are given. Anything left over is reported through
 * Yapl.logAlert, so callers' maps are changed by these calls. Keys that are absent leave the
 * current values as they are.
 */
package yapl.android.navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yapl.android.Yapl;
import yapl.js.jscnative.JSCFunction;

public class ToolbarModel {

    public static final String FIELD_TEXT = "text";
    public static final String FIELD_BUTTONS = "buttons";
    public static final String FIELD_VISIBLE = "visible";
    public static final String FIELD_ENABLED = "enabled";
    public static final String FIELD_FONT_COLOR = "fontColor";
    public static final String FIELD_FONT_SIZE = "fontSize";
    public static final String FIELD_ONCLICK = "onClick";
    public static final String FIELD_ICON = "icon";
 
    private String mTitle;
    private List<ItemModel> mItems = new ArrayList<>(1);
    private boolean mVisible = true;
    private boolean mEnabled = true;

    public ToolbarModel() {}

    public void setTitle(String title) {
        mTitle = title;
    }

    public void addItem(ItemModel item) {
        mItems.add(item);
    }

    public void removeItems() {
        mItems.clear();
    }

    public String getTitle() {
        return mTitle;
    }

    public List<ItemModel> getItems() {
        // Returns the live list, not a copy; changes made by callers change this model.
        return mItems;
    }

    /**
     * Compares against getID, which is the item's identity hash code; the first match in list
     * order wins, and null means no item matched.
     */
    public ItemModel getItem(int itemId) {
        List<ItemModel> items = getItems();
        for (ItemModel item : items) {
            if (item.getID() == itemId) {
                return item;
            }
        }
        return null;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * For example, {text:"Reports", visible:false, foo:1} sets the title and hides the toolbar but
     * keeps the items. It removes the two handled keys and logs an alert listing [foo]. A value of
     * the wrong type fails its cast with ClassCastException.
     */
    public void updateFromModel(Map<String, Object> model) {

        if (model.containsKey(FIELD_TEXT)) {
            setTitle((String) model.get(FIELD_TEXT));
            model.remove(FIELD_TEXT);
        }

        if (model.containsKey(FIELD_BUTTONS)) {
            // A buttons entry replaces all existing items; an empty list leaves the toolbar with
            // none.
            removeItems();
            List<Map> buttonsProperties = (List<Map>) model.get(FIELD_BUTTONS);
            for (Map buttonProperties : buttonsProperties) {
                ItemModel item = ItemModel.fromModel(buttonProperties);
                addItem(item);
            }
            model.remove(FIELD_BUTTONS);
        }

        if (model.containsKey(FIELD_VISIBLE)) {
            setVisible((Boolean) model.get(FIELD_VISIBLE));
            model.remove(FIELD_VISIBLE);
        }

        if (model.containsKey(FIELD_ENABLED)) {
            setEnabled((Boolean) model.get(FIELD_ENABLED));
            model.remove(FIELD_ENABLED);
        }

        if (!model.keySet().isEmpty()) {
            Yapl.logAlert("There are some properties that have not been handled: " + model.keySet());
        }
    }


    public static class ItemModel {

        private String mText;
        private JSCFunction mOnClick;
        private String mIcon;

        /**
         * Takes a raw map from the buttons list. fontColor and fontSize are accepted but only
         * logged and dropped, so they never affect the item.
         */
        public static ItemModel fromModel(Map<String, Object> model) {

            ItemModel btn = new ItemModel();

            if (model.containsKey(FIELD_TEXT)) {
                btn.setText((String) model.get(FIELD_TEXT));
                model.remove(FIELD_TEXT);
            }

            if (model.containsKey(FIELD_ONCLICK)) {
                btn.setOnClick((JSCFunction) model.get(FIELD_ONCLICK));
                model.remove(FIELD_ONCLICK);
            }

            if (model.containsKey(FIELD_FONT_COLOR)) {
                Yapl.logAlert("The field '"+FIELD_FONT_COLOR+"' is not supported yet.");
                model.remove(FIELD_FONT_COLOR);
            }

            if (model.containsKey(FIELD_FONT_SIZE)) {
                Yapl.logAlert("The field '"+FIELD_FONT_SIZE+"' is not supported yet.");
                model.remove(FIELD_FONT_SIZE);
            }

            if (model.containsKey(FIELD_ICON)) {
                btn.setIcon((String) model.get(FIELD_ICON));
                model.remove(FIELD_ICON);
            }

            if (!model.keySet().isEmpty()) {
                Yapl.logAlert("There are some properties that have not been handled: " + model.keySet());
            }

            return btn;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public String getIcon() {
            return mIcon;
        }
        
        /**
         * Returns a boxed Boolean, which can never be null here.
         */
        public Boolean hasIcon() {
            return mIcon != null;
        }

        public void setOnClick(JSCFunction onClick) {
            mOnClick = onClick;
        }

        public String getText() {
            return mText;
        }

        public JSCFunction getOnClick() {
            return mOnClick;
        }

        /**
         * An item without an onClick callback, such as a text-only label, does not count as a
         * button.
         */
        public boolean isButton() {
            return getOnClick() != null;
        }

        /**
         * The ID is the object's hash code, tied to this instance and not to its content; two
         * items with the same text and icon get different IDs, and an item rebuilt by
         * updateFromModel gets a new one.
         */
        public int getID() {
            return hashCode();
        }
    }
}
