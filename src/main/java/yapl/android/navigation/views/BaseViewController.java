/*
 * The fragment every screen extends. A screen is built from the page properties and callbacks a
 * script sends (viewName, name, isAnimated, toolbar, ...) and is then driven by view models
 * (setViewModel) and named methods (invokeViewMethod). Each instance gets a unique id, which the
 * "onCreate" callback hands back to the script so it can address this screen later. The toolbar
 * is found in the layout (id toolbar, with a title TextView toolbar_title), styled from the
 * ViewManager theme and filled from the ToolbarModel through YaplActivityBase.updateActionBar.
 */
package yapl.android.navigation.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.YaplActivityBase;
import yapl.android.managers.ViewManager;
import yapl.android.managers.navigation.NavigationManager;
import yapl.android.navigation.ToolbarModel;
import yapl.js.jscnative.JSCFunction;

public class BaseViewController extends Fragment implements BaseViewInterface {

    public static final String ON_CREATE = "onCreate";
    public static final String ON_ENTER = "onEnter";
    public static final String ON_EXIT = "onExit";

    /**
     * View model key whose value (a map of ToolbarModel fields) updates the toolbar.
     */
    public static final String SET_TOOLBAR = "setToolbar";

    private static int lastUniqueId = 0;

    private final int uniqueId;

    protected Map<String, Object> properties = new HashMap<>();
    protected Map<String, JSCFunction> callbacks = new HashMap<>();

    protected Toolbar toolbar;
    private View toolbarLeftIconView;
    private ToolbarModel toolbarModel;

    protected boolean hasOnCreateBeenInvoked = false;
    private boolean isModal = false;
    private boolean hasToolbarLeftButton = true;

    public BaseViewController() {
        super();
        uniqueId = ++lastUniqueId;
    }

    /* Identity */

    @Override
    public int getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        if (properties.containsKey("name")) {
            return (String) properties.get("name");
        }
        return getClass().getSimpleName();
    }

    public boolean isEqualToPage(String page) {
        return page.equalsIgnoreCase(getName());
    }

    /* Properties and callbacks */

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties != null ? properties : new HashMap<>();
        // The toolbar model is rebuilt from the new properties the next time it is read.
        toolbarModel = null;
        if (getView() != null) {
            updateToolbar();
        }
    }

    public void setCallbacks(Map<String, JSCFunction> callbacks) {
        this.callbacks = callbacks != null ? callbacks : new HashMap<>();
    }

    /**
     * Calls the script callback registered under callbackName; false when there is none.
     */
    protected boolean invokeCallback(String callbackName, Object... args) {
        JSCFunction callback = callbacks.get(callbackName);
        if (callback == null) {
            return false;
        }
        Yapl.callJSFunction(callback, args);
        return true;
    }

    private boolean getBooleanProperty(String key, boolean defaultValue) {
        Object value = properties.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return defaultValue;
    }

    /* Presentation flags */

    public boolean isModal() {
        return isModal;
    }

    public void setIsModal(boolean isModal) {
        this.isModal = isModal;
    }

    public boolean isAnimated() {
        return getBooleanProperty("isAnimated", true);
    }

    public boolean shouldFadeIn() {
        return getBooleanProperty("shouldFadeIn", false);
    }

    public boolean canBeDismissedWhenPresentedModally() {
        return getBooleanProperty("canBeDismissedWhenPresentedModally", true);
    }

    public boolean isJavascriptUI() {
        return false;
    }

    public boolean hasToolbar() {
        return getBooleanProperty("hasToolbar", true);
    }

    public boolean hasLightStatusBar() {
        return getBooleanProperty("hasLightStatusBar", false);
    }

    public boolean hasNavigationBar() {
        return getBooleanProperty("hasNavigationBar", false);
    }

    public boolean hasToolbarLeftButton() {
        return hasToolbarLeftButton;
    }

    public void setHasToolbarLeftButton(boolean hasToolbarLeftButton) {
        this.hasToolbarLeftButton = hasToolbarLeftButton;
    }

    /* View */

    public int getLayoutResource() {
        return R.layout.fragment_container;
    }

    /**
     * Inflates getLayoutResource. A layout without a toolbar of its own is shown under the shared
     * toolbar layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutResource(), container, false);
        if (content.findViewById(R.id.toolbar) != null) {
            return content;
        }
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(inflater.inflate(R.layout.view_controller_toolbar, page, false));
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages are stacked in one container, so a page keeps the touches from the pages under it.
        view.setClickable(true);
        findAndInitToolbar(view);
        tryToInvokeOnCreate();
    }

    /**
     * A removed page leaves ViewManager, so its id no longer reaches it and a new main screen can
     * be opened once the old one is gone. Pages built outside ViewManager were never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ViewManager.getInstance().getView(getUniqueId()) == this) {
            ViewManager.getInstance().removeView(this);
        }
    }

    /* Lifecycle seen by scripts */

    /**
     * Hands the unique id to the script's onCreate once the view exists; a screen whose view is
     * not there yet gets it from onViewCreated.
     */
    public void tryToInvokeOnCreate() {
        if (getView() != null) {
            invokeOnCreate();
        }
    }

    protected void invokeOnCreate() {
        if (hasOnCreateBeenInvoked) {
            return;
        }
        hasOnCreateBeenInvoked = invokeCallback(ON_CREATE, getUniqueId());
    }

    @Override
    public void onEnter() {
        tryToInvokeOnCreate();
        updateToolbar();
        invokeCallback(ON_ENTER);
    }

    @Override
    public void onExit() {
        invokeCallback(ON_EXIT);
    }

    /* Scripts driving the screen */

    /**
     * Handles the view model keys every screen knows. Subclasses try this first and handle their
     * own keys when it returns false.
     */
    @Override
    public boolean setViewModel(Map<String, Object> viewModel) {
        if (viewModel.containsKey(SET_TOOLBAR)) {
            getToolbarModel().updateFromModel(new HashMap<>((Map<String, Object>) viewModel.get(SET_TOOLBAR)));
            updateToolbar();
            return true;
        }
        return false;
    }

    @Override
    public Object invokeViewMethod(String methodName, Map<String, Object> args) {
        Yapl.logAlert("Unable to invoke method named: " + methodName);
        return false;
    }

    /* Toolbar */

    public ToolbarModel getToolbarModel() {
        if (toolbarModel == null) {
            toolbarModel = new ToolbarModel();
            Object model = properties.get("toolbar");
            if (model instanceof Map) {
                // updateFromModel uses up the keys of the map it gets, so it gets a copy.
                toolbarModel.updateFromModel(new HashMap<>((Map<String, Object>) model));
            }
        }
        return toolbarModel;
    }

    protected void findAndInitToolbar(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        inflateToolbarLeftIconView(toolbar);
        refreshToolbarStyle();
        if (!hasToolbar()) {
            toolbar.setVisibility(View.GONE);
        }
    }

    protected int getToolbarLeftIconViewResource() {
        return R.layout.toolbar_rounded_left_icon;
    }

    /**
     * The left icon starts hidden; it closes the page when it is a modal (see
     * YaplActivityBase.updateActionBar).
     */
    protected void inflateToolbarLeftIconView(Toolbar toolbar) {
        int resource = getToolbarLeftIconViewResource();
        if (toolbar == null || resource == 0) {
            return;
        }
        toolbarLeftIconView = LayoutInflater.from(toolbar.getContext()).inflate(resource, toolbar, false);
        toolbarLeftIconView.setVisibility(View.GONE);
        toolbarLeftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isModal() && canBeDismissedWhenPresentedModally()) {
                    NavigationManager.getInstance().dismissModal();
                }
            }
        });
        toolbar.addView(toolbarLeftIconView, 0);
    }

    public void setToolbarLeftIconVisible(boolean visible) {
        if (toolbarLeftIconView != null) {
            toolbarLeftIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies the theme gradient and title colour that ViewManager.setTitleModel sets; white
     * until a title colour arrives.
     */
    public void refreshToolbarStyle() {
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundResource(ViewManager.themeGradientDrawableRes);
        int titleTextColor = ViewManager.getTitleTextColor() != 0 ? ViewManager.getTitleTextColor() : Color.WHITE;
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setTextColor(titleTextColor);
        }
    }

    public void updateToolbar() {
        YaplActivityBase activity = Yapl.getActivity();
        if (toolbar == null || !hasToolbar() || activity == null) {
            return;
        }
        activity.updateActionBar(this, toolbar, getToolbarModel());
    }
}
