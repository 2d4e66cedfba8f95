package yapl.android.misc;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.regex.Pattern;

import yapl.android.Yapl;
import yapl.android.image.ImageUtils;

public class YAPLUtils {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final Pattern URL_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    private static final long CHOICE_ANIMATION_DURATION = 200;
    private static final float DESELECTED_ALPHA = 0.5f;

    /**
     * An AnimationListener with empty methods, so a caller overrides only the ones it needs.
     */
    public static class AnimationListenerAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}
    }

    /**
     * Posts the runnable to the main thread; it runs after the current task, even when called there.
     */
    public static void runOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    private static Resources getResources() {
        return Yapl.getInstance() != null ? Yapl.getInstance().getResources() : Resources.getSystem();
    }

    public static float convertDpToPixel(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private static int getAndroidDimension(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getAndroidDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getAndroidDimension(context, "navigation_bar_height");
    }

    public static boolean hasDeviceNavigationBar(Context context) {
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return resourceId > 0 && context.getResources().getBoolean(resourceId);
    }

    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * True for text that starts with a scheme and "://" (http, https, file, content...).
     */
    public static boolean isUrl(String text) {
        return text != null && URL_PATTERN.matcher(text).matches();
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * The first view of the given class in the tree under root, root included, depth first.
     */
    public static <T extends View> T findUIElement(View root, Class<T> viewClass) {
        if (root == null) {
            return null;
        }
        if (viewClass.isInstance(root)) {
            return viewClass.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findUIElement(group.getChildAt(i), viewClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Disables the view and enables it again after the given time.
     */
    public static void temporaryDisableView(final View view, long millis) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), millis);
    }

    public static void setLeftMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    /**
     * The height the view takes when laid out at the given width.
     */
    public static int calculateHeightForView(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void applyGrayScaleToImage(ImageView imageView) {
        ImageUtils.greyScale(imageView);
    }

    /**
     * Marks the option selected and pops its checkmark in. When nothing was selected before
     * (skipStateChange) the option keeps its look, otherwise it fades back from the deselected
     * look. Selecting the selected option again toggles its checkmark.
     */
    public static void animateInboxMultipleChoiceSelection(View element, ImageView checkmark, boolean skipStateChange, boolean isSelectingSameElement) {
        if (element == null) {
            return;
        }
        if (isSelectingSameElement && checkmark != null && checkmark.getVisibility() == View.VISIBLE) {
            animateInboxMultipleChoiceDeselection(element, checkmark);
            return;
        }
        element.setSelected(true);
        if (!skipStateChange) {
            element.animate().alpha(1f).setDuration(CHOICE_ANIMATION_DURATION).start();
        }
        if (checkmark != null) {
            checkmark.setVisibility(View.VISIBLE);
            checkmark.setScaleX(0f);
            checkmark.setScaleY(0f);
            checkmark.animate().scaleX(1f).scaleY(1f).setDuration(CHOICE_ANIMATION_DURATION).start();
        }
    }

    /**
     * Marks the option not selected, fades it and shrinks its checkmark away (INVISIBLE, so a
     * checkmark that a layout made GONE stays GONE).
     */
    public static void animateInboxMultipleChoiceDeselection(View element, final ImageView checkmark) {
        if (element == null) {
            return;
        }
        element.setSelected(false);
        element.animate().alpha(DESELECTED_ALPHA).setDuration(CHOICE_ANIMATION_DURATION).start();
        if (checkmark != null && checkmark.getVisibility() == View.VISIBLE) {
            checkmark.animate().scaleX(0f).scaleY(0f).setDuration(CHOICE_ANIMATION_DURATION)
                    .withEndAction(() -> checkmark.setVisibility(View.INVISIBLE)).start();
        }
    }
}
