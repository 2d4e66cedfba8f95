/*
 * Creates native views for the element type names used by the JS side, wraps each in a YaplElement
 * and keeps them in a static concurrent map. The map key is an id that is also set as the view's
 * id. createElement is the only method here that adds to the map. Lookups go by id, by view
 * identity or by element identity, and destroyElement unregisters an element after recursively
 * destroying the elements whose parent it is. Each constructor call replaces the static map, so
 * elements registered before a new manager is built are no longer found.
 */
package yapl.android;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.api.Ruler;
import yapl.android.compat.YSwitch;
import yapl.android.gui.DialogView;
import yapl.android.gui.SelectorView;
import yapl.android.gui.YaplContainer;
import yapl.android.gui.YaplContainer.ContainerType;
import yapl.android.gui.YaplDate;
import yapl.android.gui.YaplElement;
import yapl.android.gui.YaplTable;

public class YaplElementManager {
    /**
     * Static and concurrent: entries can be removed while destroyAllElementsInContainer iterates,
     * because ConcurrentHashMap iterators do not throw ConcurrentModificationException.
     */
    public static Map<Integer, YaplElement> elements;

    public YaplElementManager() {
        elements = new ConcurrentHashMap<>();
    }

    // keyboardType sets the input type of "input" and "textview" elements and the scrolling of "container" elements
    public YaplElement createElement(String type, String keyboardType) {
        // An unknown type string leaves el null and falls through to the alert below. Only 'input'
        // and 'textview' inflate through the active activity; every other type uses the
        // application context. keyboardType must be non-null for 'input', 'textview' and
        // 'container', since it is switched on or compared for those types.
        YaplElement el = null;
        Yapl app = Yapl.getInstance();
        if (type.equals("label")) {
            TextView text = new TextView(app);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            el = new YaplElement(text, type);
            el.setFontColor(Color.BLACK);
        } else if (type.equals("back")) {
            TextView backIcon = new TextView(app);
            backIcon.setTextColor(0xff5d96b7);
            backIcon.setGravity(Gravity.CENTER_HORIZONTAL);
            el = new YaplElement(backIcon, type);
        } else if (type.equals("group")) {
            RadioGroup rg = new RadioGroup(app);
            rg.setOrientation(LinearLayout.HORIZONTAL);
            rg.setGravity(Gravity.CENTER);
            el = new YaplElement(rg, type);
        } else if (type.equals("ruler")) {
            Ruler ruler = new Ruler(app);
            el = new YaplElement(ruler, type);
        } else if (type.equals("checkbox")) {
            // The switch fills a horizontal LinearLayout that becomes the element's view. The
            // element itself listens for checked changes, so it must be created before the
            // listener is set.
            LinearLayout parentSwitch = new LinearLayout(app);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            YSwitch switchElement = new YSwitch(app);
            switchElement.instance.setLayoutParams(layoutParams);
            parentSwitch.addView(switchElement.instance);
            parentSwitch.setOrientation(LinearLayout.HORIZONTAL);
            switchElement.instance.setTextColor(Color.BLACK);
            parentSwitch.setPadding(5, 0, 20, 0);
            el = new YaplElement(parentSwitch, type);
            ((CompoundButton) switchElement.instance).setOnCheckedChangeListener(el);
        } else if (type.equals("button")) {
            Button button = new Button(app);
            el = new YaplElement(button, type);
            el.setFontColor(Color.BLACK);
            // Not focusable, so the button never takes input focus.
            button.setFocusable(false);
            button.setGravity(Gravity.CENTER);
            button.setAllCaps(false);
        } else if (type.equals("input") || type.equals("textview")) {
            LayoutInflater inflater = Yapl.getActivity().getLayoutInflater();
            EditText inputText = (EditText) inflater.inflate(R.layout.edit_text_style, null);

            // Plain text unless keyboardType names another kind; e.g. 'number' allows signed
            // decimals, and any unmatched value keeps TYPE_CLASS_TEXT.
            int inputType = InputType.TYPE_CLASS_TEXT;
            switch (keyboardType) {
                case "number":
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                    break;
                case "email":
                    inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT;
                    break;
                case "password":
                    inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                    // Password fields keep the default typeface and mask their characters with
                    // PasswordTransformationMethod.
                    inputText.setTypeface(Typeface.DEFAULT);
                    inputText.setTransformationMethod(new PasswordTransformationMethod());
                    break;
            }

            if (type.equals("textview")) {
                // Multi-line is ORed onto the keyboard flags, so 'email' with 'textview' gives
                // TEXT | EMAIL_ADDRESS | MULTI_LINE with unlimited lines.
                inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                inputText.setSingleLine(false);
                inputText.setMaxLines(Integer.MAX_VALUE);
                inputText.setPadding(0, 0, 0, 0);
            } else {
                inputText.setSingleLine();
            }
            inputText.setInputType(inputType);

            // No fullscreen extract UI
            inputText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            inputText.setTextColor(Color.BLACK);

            // Text starts at the top left corner
            inputText.setGravity(Gravity.TOP | Gravity.LEFT);
            inputText.setSelectAllOnFocus(true);
            // The element handles editor actions and focus changes, so it must exist before both
            // listeners are attached.
            el = new YaplElement(inputText, type);
            inputText.setOnEditorActionListener(el);
            inputText.setOnFocusChangeListener(el);
        } else if (type.equals("image")) {
            ImageView imageView = new ImageView(app);
            el = new YaplElement(imageView, type);
        } else if (type.equals("circleimage")) {
            CircleImageView imageView = new CircleImageView(app);
            el = new YaplElement(imageView, type);
        } else if (type.equals("date")) {
            // 'date' and 'container' use YaplElement subclasses instead of wrapping a view built
            // here.
            el = new YaplDate();
        } else if (type.equals("select")) {
            SelectorView selectorView = new SelectorView(app);
            el = new YaplElement(selectorView, type);
        } else if (type.equals("dialog")) {
            DialogView dialogView = new DialogView(app);
            el = new YaplElement(dialogView, type);
        } else if (type.equals("table")) {
            YaplTable table = new YaplTable(app);
            el = new YaplElement(table, type);
        } else if (type.equals("webview")) {
            WebView webView = new WebView(app);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            el = new YaplElement(webView, type);
        } else if (type.equals("container")) {
            ContainerType ctype = ContainerType.NO_SCROLL;

            // Any keyboardType other than 'scroll' gives a non-scrolling container.
            if( keyboardType.equals("scroll")) {
                ctype = ContainerType.SCROLL;
            }

            el = new YaplContainer(ctype);
        }

        if (null == el) {
            Yapl.logAlert("Unsupported element type '" + type + "'");
            return null;
        }

        // Set it's unique ID
        int uid = el.hashCode();
        el.id = uid;

        // Assign it
        el.view.setId(uid);

        // Add it to the list..
        elements.put(uid, el);

        return el;
    }

    public YaplElement getElement(int id) {
        return elements.get(id);
    }

    /**
     * Ignores null. Dialogs only have the activity's generic dialog removed and return early, so
     * they are neither destroyed nor removed from the map. Images first have pending Glide loads
     * cleared from their view. Containers have their children destroyed before the container
     * itself is destroyed and unregistered.
     */
    public void destroyElement(YaplElement el) {
        if (el == null) return;

        if (el.type.equals("dialog")) {
            Yapl.getActivity().removeDialog(Yapl.DIALOG_GENERIC_ID);
            return;
        }
        if (el.type.equals("image") || el.type.equals("circleimage")) {
            Glide.with(Yapl.getInstance()).clear(el.view);
        }

        // Recursively release the elements in their container
        if (el instanceof YaplContainer) {
            YaplContainer container = ((YaplContainer) el);
            destroyAllElementsInContainer(container);
        }

        el.destroy();
        elements.remove(el.id);
    }

    /**
     * Scans all registered elements and destroys each non-dialog whose parent element is this
     * container; nested containers are emptied through destroyElement's own recursion.
     */
    public void destroyAllElementsInContainer(YaplContainer container) {
        // recursive
        for(Map.Entry<Integer, YaplElement> entry : elements.entrySet()) {
            YaplElement element = entry.getValue();
            if(!element.type.equals("dialog")) {
                // Recursively release the elements in their container
                if (element.getParentElement() == container) {
                    destroyElement(element);
                }
            }
        }
    }

    /**
     * Linear scan by reference equality over all elements; returns null when no element wraps the
     * view.
     */
    public YaplElement getElementFromView(View v) {
        Collection<YaplElement> values = elements.values();

        for (YaplElement el : values) {
            // '==' Comparison of object reference (Same Object?)
            if (el.view == v) {
                return el;
            }
        }
        return null;
    }

    /**
     * Searches by element identity instead of reading el.id, and returns -1 when the element is
     * not registered.
     */
    public Integer getIDFromElement(YaplElement element) {
        for (Map.Entry ent: elements.entrySet()) {
            if ( element == ent.getValue() ) {
                return (Integer) ent.getKey();
            }
        }
        return -1;
    }
}
