package yapl.android.navigation.views;

import java.util.Map;

/**
 * What navigation needs from a screen: its name and unique id, the lifecycle calls made when it
 * becomes or stops being the visible page, and the two entry points scripts use to drive it.
 */
public interface BaseViewInterface {

    String getName();

    int getUniqueId();

    void onEnter();

    void onExit();

    boolean setViewModel(Map<String, Object> viewModel);

    Object invokeViewMethod(String methodName, Map<String, Object> args);
}
