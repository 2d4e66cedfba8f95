/*
 * Base screen whose content is a container element made by Yapl's element manager and driven by
 * JavaScript callbacks. onViewCreated creates that container and sizes it from the screen,
 * toolbar, status bar and navigation bar, then adds its view to the fragment layout. Sizing runs
 * once right away and again on the first global layout, when real heights are known. Behaviour
 * follows the properties map keys name, shouldScroll and hasFloatingTitle. invokeOnCreate hands
 * the container's element ID to the JavaScript onCreate callback, then reports the container
 * layout through onContainerResize.
 */
package yapl.android.navigation;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import org.me.mobiexpensifyg.adhoc.R;

import java.util.Map;

import yapl.android.Yapl;
import yapl.android.YaplActivityBase;
import yapl.android.gui.YaplContainer;
import yapl.android.managers.ViewManager;
import yapl.android.misc.KeyboardUtils;
import yapl.android.misc.Size;
import yapl.android.misc.YAPLUtils;
import yapl.android.navigation.views.BaseViewController;

public class YaplFragment extends BaseViewController {

    /**
     * Null until onViewCreated; getInternalWebView checks for this, while the sizing and onCreate
     * paths assume it is set.
     */
    private YaplContainer internalContainer;

    // The onContainerLayoutReady listener is bound to the
    // YaplFragment's fragment_container layout. Listener 
    // will execute when the fragment_container's height
    // and width values are correctly set.
    private ViewTreeObserver.OnGlobalLayoutListener onContainerLayoutReady = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getView() != null) {
                // The listener removes itself, so the resize runs only on the first layout pass
                // after the view is created.
                YAPLUtils.removeOnGlobalLayoutListener(getView(), onContainerLayoutReady);
            }
            updateInternalContainerSize();
        }
    };

    public static final String ON_BACK = "onBack";
    public static final String ON_CONTAINER_RESIZE = "onContainerResize";

    public YaplFragment() {
        // Every instance, subclasses included, registers itself with ViewManager at construction,
        // before any view exists.
        ViewManager.getInstance().addView(this);
    }

    public static YaplFragment newInstance() {
        return new YaplFragment();
    }

    @Override
    public Object invokeViewMethod(String name, Map<String, Object> properties) {
        throw new RuntimeException("Unimplemented method YaplFragment#invokeViewMethod");
    }

    @Override
    protected void findAndInitToolbar(View v) {
        // Find toolbar and inflate left icon view (if needed)
        toolbar = v.findViewById(R.id.toolbar);
        inflateToolbarLeftIconView(toolbar);

        // Set toolbar style
        refreshToolbarStyle();

        if (!hasToolbar()) {
            // If there is no toolbar, hide it
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Width is always the screen width; height comes from the activity's content view. For
     * example, content 1100 with a visible 700 keyboard gives 1800.
     */
    private Size getContentSize() {

        YaplActivityBase yaplActivityBase = Yapl.getActivity();
        Point layoutSize = yaplActivityBase.getScreenSize();

        int contentHeight = 0;

        View contentView = yaplActivityBase.findViewById(android.R.id.content);
        if (contentView != null) {

            contentHeight = contentView.getHeight();

            if (KeyboardUtils.isKeyboardVisible()) {
                // The content view shrinks while the keyboard is visible,
                // so add the keyboard height back to use the whole screen.
                contentHeight += KeyboardUtils.getKeyboardHeight();
            }
        }

        // The content height might not have been computed yet.
        // If it is 0, use the screen height instead.
        if (contentHeight == 0) {
            contentHeight = layoutSize.y;
        }

        return new Size(layoutSize.x, contentHeight);
    }


    /**
     * Worked example with content height 1800: a non-floating toolbar of 112 leaves 1688, no light
     * status bar adds 48 for 1736, and a shown navigation bar of 96 gives 1832.
     */
    protected Size getSizeForInternalContainer(Context context)
    {
        Size contentViewSize = getContentSize();
        int height = contentViewSize.getHeight();

        // Remove toolbar height, if required
        if (hasToolbar() && (!hasFloatingToolbar())) {
            // If this YaplFragment has a toolbar and it is not a floating
            // toolbar, remove the toolbar height from the container's height.
            height -= YAPLUtils.getToolbarHeight(context);
        }

        // Add status bar height if required
        if (!hasLightStatusBar()) {
            height += YAPLUtils.getStatusBarHeight(context);
        }
        
        // Set container's final height
        if (YAPLUtils.hasDeviceNavigationBar(context) && (hasNavigationBar() || KeyboardUtils.isKeyboardVisible())) {
            // If the device has a navigation bar and it is visible (or the keyboard
            // is visible), add the navigation bar height to the container's height.
            height += YAPLUtils.getNavigationBarHeight(context);
        }
        return new Size(contentViewSize.getWidth(), height);
    }

    private void updateInternalContainerSize()
    {
        int posX = 0, posY = 0;

        // Keeps the origin in step with the height deduction in getSizeForInternalContainer, so
        // the container starts directly below a fixed toolbar.
        if (hasToolbar() && (!hasFloatingToolbar())) {
            // If this YaplFragment has a toolbar and if the toolbar is not
            // a floating toolbar, offset the container's origin position.
            posY = YAPLUtils.getToolbarHeight(getContext());
        }

        Size sizeForContainer = getSizeForInternalContainer(getContext());
        internalContainer.setLayout(posX, posY, sizeForContainer.getWidth(), sizeForContainer.getHeight());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Requests a scrolling container when shouldScroll is true, otherwise passes an empty
        // type.
        internalContainer = (YaplContainer) Yapl.getInstance().getElementManager().createElement("container",
                shouldScroll() ? "scroll" : "");

        // This first sizing may fall back to the screen height if the content view has not been
        // laid out yet; onContainerLayoutReady sizes it again.
        updateInternalContainerSize();

        // A scrolling container adds its scroll view, which holds the content view; otherwise the
        // content view is added directly.
        ViewGroup containerView = shouldScroll() ?
                internalContainer.getScrollView() : internalContainer.getContentView();

        // The inflated root must be a ViewGroup, or this cast fails.
        ViewGroup fragmentContainer = (ViewGroup) view;
        fragmentContainer.addView(containerView);

        super.onViewCreated(view, savedInstanceState);

        if (hasToolbar() && hasFloatingToolbar()) {

            // If this YaplFragment has a toolbar and it is a floating toolbar,
            // show toolbar on top of the fragment container.
            toolbar.bringToFront();
            view.invalidate();
        }

        // Listen for onContainerLayoutReady event to
        // execute fragment's logic the first time that
        // the toolbar and container layouts are ready.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onContainerLayoutReady);
    }

    public boolean shouldScroll() {
        // A missing key means no scrolling; a value that is not a Boolean fails the cast.
        if (properties.containsKey("shouldScroll")) {
            return (boolean) properties.get("shouldScroll");
        }
        return false;
    }

    @Override
    public String getName() {
        if (properties.containsKey("name")) {
            return (String) properties.get("name");
        }
        return "unknown";
    }

    public void onBack() {
        invokeCallback(ON_BACK);
    }

    @Override
    protected void invokeOnCreate() {
        // hasOnCreateBeenInvoked takes the result of invokeCallback, so a call that returns false
        // leaves the guard open and a later call tries again.
        if (hasOnCreateBeenInvoked) {
            return;
        }
        hasOnCreateBeenInvoked = invokeCallback("onCreate",
                                                Yapl.getInstance().getElementManager().getIDFromElement(internalContainer),
                                                getUniqueId());
        // Sent on every call that gets past the guard, including retries whose onCreate returned
        // false.
        invokeCallback(YaplFragment.ON_CONTAINER_RESIZE,
                internalContainer.getLayout().toString());
    }

    public boolean hasFloatingToolbar() {
        // The property is named hasFloatingTitle; when true, the toolbar overlays the container
        // instead of taking space from it.
        if (properties.containsKey("hasFloatingTitle")) {
            return (boolean) properties.get("hasFloatingTitle");
        }
        return false;
    }

    public YaplContainer getContainer() {
        return internalContainer;
    }

    public WebView getInternalWebView() {
        if (getContainer() == null) {
            return null;
        }
        // Searches the container's content view for a WebView and returns whatever
        // YAPLUtils.findUIElement finds.
        return YAPLUtils.findUIElement(getContainer().getContentView(), WebView.class);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_container;
    }

    @Override
    public boolean isJavascriptUI() {
        return true;
    }
}
