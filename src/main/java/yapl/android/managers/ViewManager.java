/*
 * Builds page view controllers from JavaScript-supplied property and callback maps, and keeps
 * every controller it creates in a registry keyed by unique id. createView picks the controller
 * type from viewName. A generic list or an expense view gets a delegate whose class is found by
 * reflection from the page name. Any other view is instantiated from a name-to-class map that the
 * constructor builds once from ViewControllers.VIEW_CONTROLLERS. The registry also serves name
 * lookups for the sliding menu and the tablet root. The static theme values set by setTitleModel
 * are pushed to every registered controller.
 */
package yapl.android.managers;

import java.util.HashMap;
import java.util.Map;

import org.me.mobiexpensifyg.ViewControllers;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.misc.ColorUtils;
import yapl.android.misc.ReflectionUtils;
import yapl.android.navigation.TabRootFragment;
import yapl.android.navigation.views.BaseViewController;
import yapl.android.navigation.views.SlidingMenuViewController;
import yapl.android.navigation.views.expensepage.ExpenseViewController;
import yapl.android.navigation.views.listpages.ListViewController;
import yapl.android.navigation.views.listpages.delegates.ExpenseListViewControllerDelegate;
import yapl.android.navigation.views.listpages.delegates.GPSListViewControllerDelegate;
import yapl.android.navigation.views.listpages.delegates.ListViewControllerDelegate;
import yapl.js.jscnative.JSCFunction;

/**
 * LD only types the delegate class cache, so cached delegate classes are stored as Class of a
 * ListViewControllerDelegate subtype.
 */
public class ViewManager<LD extends ListViewControllerDelegate> {

    /**
     * Created on the first getInstance call. The constructor is also public, so any other instance
     * it makes has its own separate registry and caches.
     */
    private static ViewManager instance;

    /*
     * Keeps track of all the views created in the app, so the views can be found easily.
     * Key: the unique id of the ViewController.
     * Value: the actual ViewController instance
     */
    private Map<Integer, BaseViewController> viewIdToViewControllerMap;
    /**
     * Filled once in the constructor and keyed by simple class name, which createView matches
     * against viewName plus "Controller".
     */
    private Map<String, Class<BaseViewController>> viewControllerNameToClassMap;
    /**
     * Starts empty and is filled one delegate class at a time by
     * instantiateListViewControllerDelegate, keyed by simple class name.
     */
    private final Map<String, Class<LD>> listDelegateNameToListDelegateMap;

    /**
     * Static, so it is shared by every instance. setGradientColors overwrites it, and it keeps the
     * base gradient until then.
     */
    public static int themeGradientDrawableRes = R.drawable.base_gradient_background; //defaults
    public static ViewManager getInstance() {
        if(instance == null) instance = new ViewManager();
        return  instance;
    }

    public ViewManager() {
        this.viewIdToViewControllerMap = new HashMap<>();
        this.viewControllerNameToClassMap = buildViewControllerNameToClassMap();
        this.listDelegateNameToListDelegateMap = new HashMap<>();
    }

    /**
     * Creates a BaseViewController instance for the view at viewName
     */
    public BaseViewController createView(Map<String, Object> pageProperties, Map<String, JSCFunction> pageCallbacks) {
        // viewName chooses the kind of controller; name chooses which delegate class a list or
        // expense view gets.
        final String viewName = (String) pageProperties.get("viewName");
        final String name = (String) pageProperties.get("name");

        BaseViewController viewController;

        // The GPS case must be tested before the plain ExpenseView case, otherwise a GPSController
        // expense page would get an expense delegate.
        if (isGenericList(viewName)) {
            viewController = new ListViewController(instantiateListViewControllerDelegate(pageProperties));

        } else if ("ExpenseView".equalsIgnoreCase(viewName) && "GPSController".equalsIgnoreCase(name)) {
            viewController = new ExpenseViewController(instantiateGPSListViewControllerDelegate(pageProperties));
        } else if ("ExpenseView".equalsIgnoreCase(viewName)) {
            viewController = new ExpenseViewController(instantiateExpenseListViewControllerDelegate(pageProperties));
        } else {
            // For example, viewName "ReportView" is looked up as "ReportViewController" among the
            // simple class names built from VIEW_CONTROLLERS.
            viewController = ReflectionUtils.instantiateClassOrThrow(viewControllerNameToClassMap, viewName + "Controller");
        }
        // Every branch gets the same properties and callbacks and is then registered, so getView
        // and the name-based lookups below can find it.
        viewController.setProperties(pageProperties);
        viewController.setCallbacks(pageCallbacks);

        addView(viewController);

        return viewController;
    }



    /* View and Activity Lifecycle */

    /**
     * Registers a View instance to the ViewManager so we can keep track of all the views
     */
    public int addView(BaseViewController viewController) {
        // A null controller is logged and reported with the sentinel -1 instead of an id.
        if (viewController == null) {
            Yapl.logAlert("addView called with null value");
            return  -1;
        } else {
            // A second controller with the same unique id replaces the earlier entry.
            viewIdToViewControllerMap.put(viewController.getUniqueId(), viewController);
            return viewController.getUniqueId();
        }
    }

    /**
     * Removes the View instance
     */
    private boolean removeView(Integer viewId) {
        // An id that is not registered is logged and gives false, so a double removal is reported
        // but does no harm.
        if (!viewIdToViewControllerMap.containsKey(viewId)) {
            Yapl.logAlert("removeView unable to find view with id = " + viewId);
            return false;
        } else {
            viewIdToViewControllerMap.remove(viewId);
            return true;
        }
    }

    /**
     * Removes the View instance
     */
    public boolean removeView(BaseViewController viewController) {
        if (viewController == null) {
            Yapl.logAlert("removeView called with null value");
            return  false;
        } else {
            return removeView(viewController.getUniqueId());
        }
    }

    /**
     * Returns the corresponding View instance
     */
    public BaseViewController getView(Integer viewId) {
        // Gives null for an id that was never added or has already been removed.
        return viewIdToViewControllerMap.get(viewId);
    }

    /**
     * Static and shared. It stays 0 until a title model with textColor arrives.
     */
    private static int titleTextColor;
    /**
     * Sets the title model for all the views
     */
    public void setTitleModel(Map<String, Object> properties) {
        // Only keys that are present change the theme; an absent key keeps the previous value.
        if (properties.containsKey("gradientTheme")) {
            String gradientTheme = (String) properties.get("gradientTheme");
            setGradientColors(gradientTheme);
        }

        if (properties.containsKey("textColor")) {
            // textColor arrives as a base-10 Integer and ColorUtils converts it to a color int.
            titleTextColor = ColorUtils.colorFromBase10Number((Integer) properties.get("textColor"));
        }

        // Runs after both static values are updated, so each refreshed toolbar reads the new
        // gradient and color.
        for (BaseViewController viewController : viewIdToViewControllerMap.values()) {
            viewController.refreshToolbarStyle();
        }

        // Each call rescans the whole registry by name, so the sliding menu is looked up twice
        // here.
        if (getSlidingMenuViewController() != null){
            getSlidingMenuViewController().updateBackgroundGradient();
        }
    }

    /**
     * Linear, case-insensitive scan. If several controllers share a name, which one is returned
     * depends on HashMap iteration order. Gives null when none match.
     */
    private BaseViewController getViewControllerWithName(String viewName){
        for (BaseViewController viewController : viewIdToViewControllerMap.values()) {
            if (viewController.getName().equalsIgnoreCase(viewName)){
                return viewController;
            }
        }
        return null;
    }

    public SlidingMenuViewController getSlidingMenuViewController(){
        BaseViewController slidingMenuViewController = getViewControllerWithName("SlidingMenuView");
        if (slidingMenuViewController == null) return null;
        // The cast throws ClassCastException if a controller named SlidingMenuView is of some
        // other class.
        return (SlidingMenuViewController) slidingMenuViewController;
    }

    public TabRootFragment getTabRootFragment(){
        BaseViewController tabRootFragment = getViewControllerWithName("TabletRoot");
        if (tabRootFragment == null) return null;
        // Same as above: a controller named TabletRoot that is not a TabRootFragment makes this
        // cast throw.
        return (TabRootFragment) tabRootFragment;
    }

    public void setGradientColors(String gradientTheme) {
        // Only "copilot_theme" selects the alternate drawable; any other name resets to the base
        // gradient. A null name throws NullPointerException in the switch.
        switch (gradientTheme) {
            case "copilot_theme":
                themeGradientDrawableRes = R.drawable.copilot_gradient_background;
                break;
            default:
                themeGradientDrawableRes = R.drawable.base_gradient_background;
                break;
        }
    }

    public static int getTitleTextColor() {
        return titleTextColor;
    }

    // Delegate instantiation

    @SuppressWarnings("unchecked")
    private ListViewControllerDelegate instantiateListViewControllerDelegate(Map<String, Object> properties) {
        //the Key in this mapping is the java simple class name, the full java name is needed to create the java class
        final String key = getListViewControllerDelegateFromControllerName((String) properties.get("name"));
        // Delegate classes are resolved only in the same package as ListViewControllerDelegate, by
        // simple name.
        final String basePackage = ListViewControllerDelegate.class.getPackage().
                getName();
        // Each class is resolved by reflection at most once per key; later pages with the same
        // name reuse the cached class.
        if (!listDelegateNameToListDelegateMap.containsKey(key)) {
            final String fullyQualifiedClassName = basePackage + "." + key;
            final Class delegateClass = ReflectionUtils.getClassOrThrow(fullyQualifiedClassName);
            // The simple name of the resolved class equals key, so the lookup on the next line
            // finds this entry.
            listDelegateNameToListDelegateMap.put(delegateClass.getSimpleName(), delegateClass);
        }
        return ReflectionUtils.instantiateClassOrThrow(listDelegateNameToListDelegateMap, key);
    }

    /**
     * Throws ClassCastException if the name resolves to a delegate that is not an
     * ExpenseListViewControllerDelegate.
     */
    private ExpenseListViewControllerDelegate instantiateExpenseListViewControllerDelegate(Map<String, Object> properties) {
        //hack to cast it here if we have an Expense and only an Expense
        return (ExpenseListViewControllerDelegate) instantiateListViewControllerDelegate(properties);
    }

    private GPSListViewControllerDelegate instantiateGPSListViewControllerDelegate(Map<String, Object> properties) {
        // Same pattern for GPS pages: a delegate of another type makes this cast throw.
        return (GPSListViewControllerDelegate) instantiateListViewControllerDelegate(properties);
    }

    /**
     * Strips the last 10 characters without checking that they are "Controller". For example,
     * "ReportsController" becomes "Reports" and then "ReportsListViewControllerDelegate". A name
     * shorter than 10 characters throws StringIndexOutOfBoundsException.
     */
    private static String getListViewControllerDelegateFromControllerName(String controllerViewName) {
        int controllerViewNameLength = controllerViewName.length();
        // length of the "Controller" suffix
        int viewControllerLength = 10;
        return controllerViewName.substring(0, controllerViewNameLength - viewControllerLength) + "ListViewControllerDelegate";
    }

    private static boolean isGenericList(String viewName) {
        // Case-insensitive; a null viewName gives false rather than throwing.
        return "ListView".equalsIgnoreCase(viewName);
    }

    // END Delegate instantiation


    // VIEW CONTROLLER MAPPING :

    @SuppressWarnings("unchecked")
    private static <T extends BaseViewController> Map<String, Class<T>> buildViewControllerNameToClassMap() {
        // Each entry in VIEW_CONTROLLERS is a fully qualified class name, stored under its simple
        // name. Two classes with the same simple name overwrite each other, and the later one
        // wins.
        final Map<String, Class<T>> map = new HashMap<>();
        for (final String viewControllerName: ViewControllers.VIEW_CONTROLLERS) {
            final Class viewControllerClass = ReflectionUtils.getClassOrThrow(viewControllerName);
            map.put(viewControllerClass.getSimpleName(), viewControllerClass);
        }
        return map;
    }
}
