/*
 * Base activity that hosts the app's view tree, drives the lifecycle into the Yapl runtime, and
 * turns incoming intents into runtime callbacks. onCreate builds an edge-to-edge root layout,
 * registers the activity with the navigation, keyboard and event-bus helpers, and starts the
 * camera provider and security-provider checks; onDestroy undoes that registration. On each
 * resume, the current intent goes through a chain of handlers (push, sign-in, share, shortcut,
 * custom tab), and the usual resume routines run only when none of them claims it. It also maps
 * activity results, dialogs, context menus, the toolbar and keyboard insets onto Yapl elements,
 * and it relays back presses and permission results to React Native.
 */
package yapl.android;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.view.WindowCompat;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.fullstory.FS;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.me.mobiexpensifyg.Lantalix;
import org.me.mobiexpensifyg.ReactNativeManager;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.api.PlatformChooseContact;
import yapl.android.api.calls.yaplWalletManagerBridge;
import yapl.android.gui.DialogView;
import yapl.android.gui.YaplContainer;
import yapl.android.gui.YaplDate;
import yapl.android.gui.YaplElement;
import yapl.android.gui.YaplTable;
import yapl.android.http.YaplNetworkRequestManager;
import yapl.android.image.ImageUtils;
import yapl.android.managers.AppleIdentityManager;
import yapl.android.managers.ChromeCustomTabsManager;
import yapl.android.managers.GoogleIdentityManager;
import yapl.android.managers.PushNotificationManager;
import yapl.android.managers.ViewManager;
import yapl.android.managers.intenthandler.IntentHandlerFactory;
import yapl.android.managers.intenthandler.ShareIntentHandler;
import yapl.android.managers.navigation.NavigationManager;
import yapl.android.misc.InternalStorageUtils;
import yapl.android.misc.KeyboardUtils;
import yapl.android.misc.ServiceLocator;
import yapl.android.misc.YAPLUtils;
import yapl.android.misc.pubsub.EnableUserTappedActivityInterception;
import yapl.android.misc.pubsub.Event;
import yapl.android.misc.pubsub.PubSub;
import yapl.android.misc.pubsub.ShareActivityFinished;
import yapl.android.misc.pubsub.UserTappedActivity;
import yapl.android.navigation.ToolbarModel;
import yapl.android.navigation.views.BaseViewController;
import yapl.android.navigation.views.SlidingMenuViewController;

/**
 * The YaplActivityBase class is the base activity for the YAPL
 * android applications. Each yapl app extends this class,
 * overriding and adding app specific methods.
 * */
public abstract class YaplActivityBase extends AppCompatActivity implements KeyboardUtils.KeyboardListener, DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    //region Fields
    // Each yapl app will have a static dialog.
    private static Dialog outDialog = null;

    /**
     * Stays true from construction until the first onStart, so the activity registers itself as
     * Yapl's active activity once per instance and not on every restart.
     */
    protected boolean activityWasJustCreated = true;
    /**
     * Toggled only by EnableUserTappedActivityInterception events; while true, dispatchTouchEvent
     * publishes a UserTappedActivity for each finished or cancelled touch.
     */
    private boolean shouldPublishUserTappedActivityEvent = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static and replaced on every onCreate, so it always belongs to the most recently created
     * activity instance.
     */
    private static ServiceLocator serviceLocator;
    private YaplContainer mRootContainer;
    /**
     * The up-indicator drawable shown while the sliding menu is active; setHamburgerResource can
     * replace it before updateActionBar runs.
     */
    private int hamburgerIconResource = R.drawable.nav_hamburger;
    /**
     * Set to true only by onNewIntent, when the activity is re-entered through a launcher MAIN
     * intent; nothing in this class resets it to false.
     */
    private boolean wasRelaunchedFromIcon = false;
    public static final String PUSHER_APP_KEY = "YOUR_PUSHER_APP_KEY";
    public static final String PUSHER_APP_KEY_DEV = "YOUR_PUSHER_APP_KEY_DEV";
    private static final String MANUALLY_CREATE_SHORTCUT_ACTION = "android.intent.action.MANUALLYCREATE";
    public static final String STARTGPS_SHORTCUT_ACTION = "android.intent.action.STARTGPS";
    public static final String STOPGPS_SHORTCUT_ACTION = "android.intent.action.STOPGPS";
    private static final String SMARTSCAN_SHORTCUT_ACTION = "android.intent.action.SMARTSCAN";
    /**
     * Holds the React Native listener from the most recent requestPermissions call until that
     * listener reports it has handled a result.
     */
    private PermissionListener permissionListener;
    private static final int ERROR_DIALOG_REQUEST_CODE = 28;
    /**
     * Static, so it is shared across activity instances; it becomes true only after
     * ProviderInstaller succeeds.
     */
    private static boolean hasUpdateGooglePlayServices = false;
    private boolean mRetryProviderInstall;

    /**
     * Started in onCreate and exposed so camera code can wait for the ProcessCameraProvider
     * without requesting it again.
     */
    private ListenableFuture cameraProviderFuture;
    //endregion

    //region Methods
    public static Dialog getDialog() {

        // Holds whatever onCreateDialog last produced, which may be null for an unknown dialog ID.
        return outDialog;
    }

    public FirebaseAnalytics getFirebaseInstance() {

        return mFirebaseAnalytics;
    }

    public ListenableFuture getCameraProviderFuture() {

        return cameraProviderFuture;
    }

    public static ServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    public boolean getWasRelaunchedFromIcon() {
        return wasRelaunchedFromIcon;
    }

    public void setWasRelaunchedFromIcon(boolean val) {
        this.wasRelaunchedFromIcon = val;
    }

    /**
     * Assumes the app is in the background and returns false only when some process at
     * IMPORTANCE_FOREGROUND lists this package in its pkgList; processes with any other importance
     * are ignored.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * The outer layout takes R.id.content, which is the ID that onKeyboardVisibilityChanged looks
     * up when it applies keyboard padding. The Yapl root container is given ID 0 and starts
     * hidden, and its view fills the layout.
     */
    private RelativeLayout createRootContainer() {

        RelativeLayout rootContainer = new RelativeLayout(this);
        rootContainer.setId(R.id.content);
        rootContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRootContainer = new YaplContainer(YaplContainer.ContainerType.NO_SCROLL, this);
        mRootContainer.id = 0;
        mRootContainer.setVisibility(false);
        rootContainer.addView(mRootContainer.getContentView());
        return rootContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Yapl.logInfo(getLocalClassName() + ": onCreate");

        // Passing an empty bundle instead of savedInstanceState means the framework restores no
        // saved fragment or view state. The activity therefore always starts from a fresh view
        // tree.
        super.onCreate(Bundle.EMPTY);

        // Check for a huge font scale if bigger than allowed, set default font to prevent views from breaking up
        adjustFontScale(getResources().getConfiguration());

        // The navigation and custom-tab managers need the activity before any view controller or
        // intent handling runs.
        NavigationManager.getInstance().setActivity(YaplActivityBase.this);
        ChromeCustomTabsManager.getInstance().setActivity(YaplActivityBase.this);
        // Disable auto-rotation for phones
        if (!isTablet()) {
            // Devices with a diagonal under 7 inches, as isTablet measures it, are locked to
            // portrait; tablets keep the system rotation behaviour.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int separatorColor = getColor(R.color.separator);
        this.getWindow().getDecorView().setBackgroundColor(separatorColor);
        // With decor fitting turned off and EdgeToEdge enabled, content is laid out under the
        // system bars. Keyboard padding is then computed from window insets in
        // onKeyboardVisibilityChanged.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        EdgeToEdge.enable(this);


        // disabling separated bar at bottom in Android 29+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // These calls exist only from API 29, which is why they are guarded by the version
            // check.
            getWindow().setNavigationBarContrastEnforced(false);
            getWindow().setStatusBarContrastEnforced(false);
        }

        RelativeLayout rootContainer = createRootContainer();

        // KeyboardUtils is given the same root view that becomes the content view, so the keyboard
        // listener measures the same layout that later receives the padding.
        setContentView(rootContainer);

        KeyboardUtils.setMainContainer(rootContainer);
        KeyboardUtils.addKeyboardListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Only the future is kept here; the provider is resolved later by whoever calls
        // getCameraProviderFuture.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        customizeTaskDescription();

        updateGooglePlayServicesIfNeeded();

        PubSub.register(this);

        // Created last, after the activity has registered with PubSub.
        serviceLocator = new ServiceLocator();
    }

    /**
     * The provider install is attempted when the TLS 1.2 probe fails or push notifications are
     * enabled, and skipped otherwise. The install runs on the UI thread with a delay argument of
     * 2000.
     */
    private void updateGooglePlayServicesIfNeeded() {
        Boolean pass = YaplNetworkRequestManager.canRunTLS12Request();
        boolean doPushNotifications = PushNotificationManager.getInstance().pushNotificationsAreEnabled();

        if (!pass || doPushNotifications) {
            Yapl.logInfo("Google Play Services needs to update");

            YAPLUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Success is the only path that sets the shared flag. A repairable failure
                        // shows the Play services resolution dialog, and any other failure shows a
                        // toast and leaves the flag unchanged.
                        ProviderInstaller.installIfNeeded(getApplicationContext());
                        setHasUpdateGooglePlayServices(true);
                        Yapl.logInfo("Google Play Services is up to date");

                    } catch (GooglePlayServicesRepairableException e) {
                        // Indicates that Google Play services is out of date, disabled, etc.
                        GoogleApiAvailability.getInstance().showErrorDialogFragment(
                                YaplActivityBase.this,
                                e.getConnectionStatusCode(),
                                ERROR_DIALOG_REQUEST_CODE);
                        Yapl.logInfo("Asking user to update Google Play Services");
                        // The dialog started above uses ERROR_DIALOG_REQUEST_CODE, which matches
                        // no branch in onActivityResult, so its result falls through to the React
                        // Native fragment.
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Indicates a non-recoverable error; the ProviderInstaller is not able
                        // to install an up-to-date Provider.
                        Yapl.getInstance().showToast(Yapl.getActivity().getString(R.string.error_no_google_play_services));
                        Yapl.logHmmm("Google Play Services is not available");
                        e.printStackTrace();
                    } catch (Exception e) {
                        // This catch-all also covers runtime errors from the installer, so a
                        // failure here never crashes the delayed task.
                        Yapl.getInstance().showToast(Yapl.getActivity().getString(R.string.error_no_google_play_services));
                        Yapl.logHmmm("General exception thrown when trying to update Google Play Services");
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }

    public static boolean hasUpdateGooglePlayServices() {
        return hasUpdateGooglePlayServices;
    }

    /**
     * Despite being an instance method, it writes the static flag, so the value is seen by every
     * instance.
     */
    public void setHasUpdateGooglePlayServices(boolean value) {
        hasUpdateGooglePlayServices = value;
    }

    private void customizeTaskDescription() {
        // Sets the label, icon and colour that the system shows for this task in the recent-apps
        // screen.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.receipts_address_book_image);
        int color = getResources().getColor(R.color.brand_dark_green);
        String label = "Lantalix";

        setTaskDescription(new ActivityManager.TaskDescription(label, icon, color));
    }

    @Override
    public void onDestroy() {

        Yapl.logInfo(getLocalClassName() + ": onDestroy");

        super.onDestroy();

        // Dismiss the dialog so we don't get any window leaks
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
            outDialog = null;
        }

        if (mRootContainer != null) {
            // Removes the Yapl views from the root and swaps in an empty view built on the Yapl
            // instance's context, so the old view tree is detached from the destroyed activity.
            mRootContainer.getContentView().removeAllViewsInLayout();
            setContentView(new View(Yapl.getInstance()));
        }

        // Unregistering from PubSub here pairs with the register call in onCreate; afterwards
        // onEvent no longer receives interception toggles.
        PubSub.unregister(this);

        // Deregister to YAPL
        Yapl.getInstance().setActiveActivity(null);

        KeyboardUtils.removeKeyboardListener(this);
        KeyboardUtils.setMainContainer(null);
    }

    /**
     * Method to handle share intents by delegating to specific handlers
     */
    private void handleShareIntent(Intent intent) {
        // Share intents without a MIME type are ignored, because the handler factory selects a
        // handler by that type.
        if (intent == null || intent.getType() == null) {
            return;
        }

        ShareIntentHandler handler = IntentHandlerFactory.getIntentHandler(this, intent.getType());
        if (handler != null) {
            handler.handle(intent);
        } else {
            // An unknown type is only logged; handleSingleFileIntent still goes on to copy any
            // attached stream.
            SentryLogcatAdapter.w("SmartScan", "No handler found for type: " + intent.getType());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Yapl.logInfo("Received a new intent");
        super.onNewIntent(intent);

        // Only a MAIN plus LAUNCHER intent counts as a relaunch from the icon; shortcut and share
        // intents do not set the flag.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
            setWasRelaunchedFromIcon(true);
        }
        // onResume reads getIntent(), so the new intent must be stored here for it to be handled
        // there, a share included.
        setIntent(intent);
    }


    @Override
    public void onResume() {
        Yapl.logInfo(getLocalClassName() + ": onResume");

        super.onResume();
        // The intent is read into a local before markIntentAsConsumed replaces it, so the handlers
        // below still see the real one. A later resume with no new intent then finds an empty
        // intent and handles nothing twice.
        Intent intent = getIntent();

        markIntentAsConsumed();

        // The || chain short-circuits, so the first handler that claims the intent stops the rest.
        // For example, an ACTION_SEND share makes handleShareFileIntent return true, so shortcut
        // and custom-tab handling are skipped, and so are universal links, APP_RESUMED and the
        // become-active callback.
        boolean shouldSkipExecutionOfUsualRoutines = PushNotificationManager
                        .getInstance().handleOnActivityResume(intent)
                        || AppleIdentityManager.Companion.getInstance().handleIntent(intent)
                        || handleShareFileIntent(intent)
                        || handleShortcutActionIntent(intent)
                        || ChromeCustomTabsManager.getInstance().handleIntent(intent);

        if (shouldSkipExecutionOfUsualRoutines) {
            return;
        }

        checkForUniversalLink(intent);

        PubSub.publish(Event.APP_RESUMED);

        Yapl.getInstance().performBecomeActiveCallback();
    }

    /**
     * An empty Intent has no action, data or type, so every handler in the onResume chain declines
     * it.
     */
    private void markIntentAsConsumed() {
        setIntent(new Intent());
    }

    @Override
    protected void onStart() {

        Yapl.logInfo(getLocalClassName() + ": onStart");

        // The permission manager is pointed at this activity before super.onStart, on every start
        // and not only the first.
        YaplPermissionManager.setActivity(this);

        super.onStart();

        if (activityWasJustCreated) {
            // The matching reset to null happens in onDestroy.
            Yapl.getInstance().setActiveActivity(this);
            activityWasJustCreated = false;
        }
    }

    private void checkForUniversalLink(Intent intent) {
        Uri data = intent.getData();
        // Only hierarchical URIs, those with a scheme followed by "//" and a path, reach
        // DeepLinkManager; opaque URIs and intents without data are ignored.
        if (data != null && data.isHierarchical()) {
            DeepLinkManager.handleUniversalLink(intent);
        }
    }

    @Override
    public void onStop() {

        Yapl.logInfo(getLocalClassName() + ": onStop");

        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // As in onCreate, an empty bundle is passed, so no saved view state is restored onto the
        // freshly built tree.
        super.onRestoreInstanceState(Bundle.EMPTY);
    }

    @Override
    public void onBackPressed() {
        // While a React Native fragment is open, back presses go only to the React host and never
        // to NavigationManager. The early return happens even when the application object is null,
        // so the press is then dropped.
        if (ReactNativeManager.isReactNativeFragmentOpened()) {
            if (Yapl.getActivity().getApplication() != null) {
                ((Lantalix)Yapl.getActivity().getApplication()).getReactHost().onBackPressed();
            }
            return;
        }
        NavigationManager.getInstance().onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // contactInfoJsonString starts as an empty string, so a cancelled contact pick still calls
        // contact_response, with "" as the answer.
        String fileAbsPath = null, contactInfoJsonString = "";
        boolean sharingWasSuccessful;

        Yapl.logInfo("onActivityResult requestCode: " + requestCode);

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Yapl.REQUEST_CREATE_WALLET && resultCode == RESULT_OK) {
            // Only a successful wallet creation triggers the wallet-ID fetch; any other result for
            // that request code is ignored.
            yaplWalletManagerBridge.Companion.getWalletID();
        } else if (requestCode == Yapl.CONTACT_PICKER_RESULT) {
            if (resultCode == RESULT_OK) {
                contactInfoJsonString = PlatformChooseContact.getEmailAddress(getContentResolver(), data);
            }

            Yapl.getInstance().contact_response(contactInfoJsonString);
        } else if (requestCode == Yapl.SELECT_PICTURE_RESULT) {
            // The picture callback separates three outcomes: "" for a user cancel, null for a
            // failed pick or missing URI, and a JSON message for a non-image type.
            if (resultCode == RESULT_CANCELED) {
                Yapl.logAlert("User canceled pick from gallery. Result code: " + resultCode);
                Yapl.getInstance().cam_response("");
                return;
            } else if (resultCode != RESULT_OK) {
                Yapl.logAlert("Couldn't pick from gallery. result code: " + resultCode);
                Yapl.getInstance().cam_response(null);
                return;
            }

            String type = data.getType();

            // A null MIME type passes this check, so the pick is treated as an image and the URI
            // is copied.
            if(type != null && !type.startsWith("image/")){
                Yapl.logAlert("Provided file type not supported: " + type);
                Yapl.getInstance().cam_response("{\"message\": \"The file you chose is not a valid image\"}");
                return;
            }

            Uri pickedImageUri = data.getData();

            if (pickedImageUri == null) {
                Yapl.logAlert("Provided image URI is null");
                Yapl.getInstance().cam_response(null);
                return;
            }

            Yapl.logInfo("User picked image at path " + pickedImageUri.getPath() + ", copying...");

            // The picked content is copied into a new file created by ImageUtils. If the copy
            // throws, fileAbsPath stays null, and cam_response receives null just as for a failed
            // pick.
            try {
                File imageFile = ImageUtils.createImageFile();
                ImageUtils.saveImageFromMediaProviderUri(pickedImageUri, imageFile);
                fileAbsPath = imageFile.getAbsolutePath();
            } catch (IOException e) {
                Yapl.logAlert("Couldn't save image from gallery to YAPL's storage: " + e.getMessage());
            }

            Yapl.getInstance().cam_response(fileAbsPath);
        } else if (requestCode == Yapl.SHARE_ACTIVITY_RESULT) {
            sharingWasSuccessful = (resultCode == RESULT_OK);
            // Only RESULT_OK counts as a successful share; a cancel or any other code publishes
            // false.
            PubSub.publish(new ShareActivityFinished(sharingWasSuccessful));
        } else if (requestCode == Yapl.GOOGLE_SIGN_IN_RESULT) {
            GoogleIdentityManager.INSTANCE.onActivityResult(data);
        } else {
            // Request codes not listed above, including ones started by React Native code, are
            // forwarded to the React Native fragment.
            ReactNativeManager.sendActivityResultToFragment(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Assumes the long-pressed view sits directly inside a YaplTable and the menu info comes
        // from an AdapterView. The delete entry is added only when the table allows deleting that
        // row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        YaplTable table = (YaplTable) v.getParent();

        if (table.canDeleteRow(info.position)) {
            super.onCreateContextMenu(menu, v, menuInfo);
            // The menu item takes the pressed view's ID, and its title is the table's delete
            // label.
            menu.add(Menu.NONE, v.getId(), Menu.NONE, table.getDeleteButtonTitle());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The table is found two parents above the row view, one level higher than in
        // onCreateContextMenu, because the menu info's target view is the row inside the list.
        YaplTable table = (YaplTable) info.targetView.getParent().getParent();
        table.notifyDeleteRow(info.position);
        return true;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        Yapl.logInfo("Preparing dialog for elementID " + id);

        // Dialog IDs are Yapl element IDs, so the element manager resolves which element owns the
        // dialog; only date elements need preparing before display.
        YaplElement yaplElement = Yapl.getInstance().getElementManager().getElement(id);
        if (yaplElement instanceof YaplDate) {
            ((YaplDate) yaplElement).prepareDialog();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Handle for all dialogs. Our different dialog boxes will need to be registered like this. First few are for date picker

        YaplElement yaplElement = Yapl.getInstance().getElementManager().getElement(id);
        // Date elements supply their own dialog, and Yapl.DIALOG_GENERIC_ID maps to the shared
        // DialogView. Any other ID logs an alert and returns null, and the result is also stored
        // in the static field that onDestroy dismisses.
        if (yaplElement instanceof YaplDate) {
            outDialog = ((YaplDate) yaplElement).getDialog();
        } else if (id == Yapl.DIALOG_GENERIC_ID) {
            outDialog = DialogView.getDialog();
        } else {
            Yapl.logAlert("Unknown dialog for elementID: " + id);
            outDialog = null;
        }

        return outDialog;
    }

    /**
     * Method to choose a contact.
     */
    public void chooseContact() {
        PlatformChooseContact.chooseContact();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Unlike onResume, which can skip APP_RESUMED when an intent handler claims the intent,
        // every pause publishes APP_PAUSED and runs the background callback.
        PubSub.publish(Event.APP_PAUSED);
        Yapl.getInstance().performEnteringBackgroundStateCallback();
    }

    public YaplContainer getRootContainer() {
        return mRootContainer;
    }

    /**
     * Get the screen size without the status bar height.
     * @return Point containing the usable width and height in pixels
     */
    public Point getScreenSize() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Subtracts the status bar from the full display height. For example, a 1080 by 2400 pixel
        // display with an 84-pixel status bar yields Point(1080, 2316).
        int displayHeight = metrics.heightPixels - YAPLUtils.getStatusBarHeight(this);
        return new Point(metrics.widthPixels, displayHeight);
    }

    public void setHamburgerResource(int resourceId) {

        this.hamburgerIconResource = resourceId;
    }

    /**
     * Only ACTION_SEND is treated as a share here; returning true makes onResume skip its usual
     * routines even when no file is copied.
     */
    private boolean handleShareFileIntent(Intent intent) {

        if (intent == null) {
            return false;
        }

        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            handleSingleFileIntent(intent);
            return true;
        }

        return false;
    }

    private boolean handleShortcutActionIntent(Intent intent) {

        String path = "";

        if (intent == null || intent.getAction() == null) {
            return false;
        }

        // Each known shortcut action becomes a short path string passed to the JS shortcut
        // callback. An unknown action is logged and returns false, so onResume goes on to its
        // later checks.
        switch (intent.getAction()) {
            case MANUALLY_CREATE_SHORTCUT_ACTION:
                path = "ManuallyCreate";
                break;
            case STARTGPS_SHORTCUT_ACTION:
                path = "StartGPS";
                break;
            case STOPGPS_SHORTCUT_ACTION:
                path = "StopGPS";
                break;
            case SMARTSCAN_SHORTCUT_ACTION:
                path = "SmartScan";
                break;
            default:
                Yapl.logAlert("Shortcut path not found for " + intent.getAction());
                return false;
        }

        final String shortcutArgument = path;
        // The JS callback runs on the UI thread, and the method reports the intent as handled
        // before that callback has run.
        YAPLUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Yapl.callJSFunction(Yapl.getInstance().getAppShortcutCallback(),shortcutArgument);

            }
        });

        return true;
    }

    private void handleSingleFileIntent(Intent intent) {
        handleShareIntent(intent);

        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        ArrayList<String> fileAbsPaths = new ArrayList<>();

        // For text/ types the callback first gets an empty list with its second argument true. If
        // a stream is also attached, the callback fires a second time with the copied path and
        // false.
        if (intent.getType() != null && intent.getType().startsWith("text/")) {
            Yapl.getInstance().callIntentCallback(fileAbsPaths, true);
        }

        // Nothing more to do when no stream is attached
        if (uri == null) {
            return;
        }

        // The shared content is copied into app storage; a null path means the copy failed, which
        // is logged and never reported to the callback.
        String path = InternalStorageUtils.saveUriToStorage(uri, this);

        if (path != null) {
            fileAbsPaths.add(path);
            Yapl.getInstance().callIntentCallback(fileAbsPaths, false);
        } else {
            SentryLogcatAdapter.e("SmartScan", "Failed to copy file");
        }
    }

    public boolean isTablet() {
        Point screenSize = getRealDeviceSizeInPixels();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The diagonal is the pixel size divided by the physical dpi on each axis. For example, a
        // 1080 by 2400 screen at 400 dpi gives 2.7 and 6.0 inches, a diagonal of about 6.58, so
        // the result is false. If both reflective size lookups fail, the size is 0 by 0 and the
        // result is false.
        double diagonalInInches = Math.sqrt(Math.pow(screenSize.x/dm.xdpi, 2) + Math.pow(screenSize.y/dm.ydpi, 2));
        return diagonalInInches >= 7;
    }

    public boolean isLargeScreen() {
        Point screenSize = getRealDeviceSizeInPixels();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the same diagonal calculation with a 5-inch threshold, so the 6.58-inch example
        // above counts as a large screen but not as a tablet.
        double diagonalInInches = Math.sqrt(Math.pow(screenSize.x/dm.xdpi, 2) + Math.pow(screenSize.y/dm.ydpi, 2));
        return diagonalInInches >= 5;
    }

    /**
     * @return Point containing device size in pixels
     */
    private Point getRealDeviceSizeInPixels() {
        // The screen size is read through reflection. getRawWidth and getRawHeight are tried
        // first, and getRealSize then overwrites both values when it exists. Failures are
        // swallowed, so the Point can stay at 0 by 0.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        Point displaySize = new Point();

        try {
            Method getRawWidth = Display.class.getMethod("getRawWidth");
            Method getRawHeight = Display.class.getMethod("getRawHeight");

            displaySize.x =  (Integer) getRawWidth.invoke(defaultDisplay);
            displaySize.y =  (Integer) getRawHeight.invoke(defaultDisplay);
        } catch (Exception ignore) {}

        try {
            Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
            getRealSize.invoke(defaultDisplay, displaySize);
        } catch (Exception ignore) {}

        return displaySize;
    }

    //region [React Native Methods]
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The React Native listener is cleared only when it reports that it consumed the result.
        // YaplPermissionManager is notified every time, whether or not the listener was present or
        // handled the result.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
        YaplPermissionManager.onRequestPermissionsResult(requestCode, grantResults);
    }
    //endregion

    /**
     * Adds/removes extra bottom padding in order to make space for the keyboard.
     * If an editable element is focused, resizes the element it has set for that by the height of the keyboard,
     * or scrolls its scrollable parent by the element's margin from the keyboard.
     * @param visible whether or not the keyboard is visible
     */
    @Override
    public void onKeyboardVisibilityChanged(final boolean visible) {
        if (ReactNativeManager.isReactNativeFragmentOpened()) {
            // The react native fragment may provide its own keyboard management implementation.
            // If it does then react native will complain that the view has been modified
            // unexpectedly by other components, so we return early.
           return;
        }

        View mainContainer = findViewById(R.id.content);
        // The keyboard height comes from the IME inset on API 30 and up, and from the
        // system-window bottom inset on older versions.
        WindowInsets insets = mainContainer.getRootWindowInsets();
        int navigationBarHeight = YAPLUtils.getNavigationBarHeight(YaplActivityBase.this);
        int keyboardBottomInset;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            keyboardBottomInset = insets.getInsets(WindowInsets.Type.ime()).bottom;
        }
        else {
            keyboardBottomInset = insets.getSystemWindowInsetBottom();
        }
        // The navigation-bar height is subtracted because the inset already includes it. For
        // example, a 900-pixel inset with a 126-pixel navigation bar gives 774 pixels of bottom
        // padding, and hiding the keyboard resets the padding to 0.
        mainContainer.setPaddingRelative(0, 0, 0, visible ? keyboardBottomInset - navigationBarHeight : 0);

        if (getCurrentFocus() != null) {
            final YaplElement focusedElement = Yapl.getInstance().getElementManager().getElementFromView(getCurrentFocus());

            if (focusedElement == null) {
                Yapl.logWarning("Unable to find a YaplElement from the focused view.");
                return;
            }

            // Elements that aren't text are ignored by the layout adjustments below
            if (!focusedElement.isEditableText()) {
                Yapl.logInfo("The focusedElement is not an editable text, ignoring the keyboard event.");
                return;
            }

            // An element registered for resizing gets the keyboard height as bottom padding while
            // the keyboard is up. On hide it gets back its saved padding, which takes precedence
            // over scrolling.
            if (focusedElement.elementToResizeOnKeyboardOpen != null) {
                YaplElement toResizeElement = Yapl.getInstance().getElementManager().getElementFromView(focusedElement.elementToResizeOnKeyboardOpen.view);
                toResizeElement.setPaddingBottom(visible ? KeyboardUtils.getKeyboardHeight() : toResizeElement.getPaddingBottomBackup());
            }
            // Handle the case where the text input needs to scroll the view to not be hidden behind the keyboard
            else if (focusedElement.marginFromKeyboard > 0 && visible) {

                YaplElement parentElement = focusedElement.getParentElement();

                // Scrolling only works when the direct parent is scrollable, and its view is cast
                // to a ScrollView. The scroll is posted with a delay argument of 80 and moves by
                // the element's marginFromKeyboard pixels.
                if (parentElement.isScrollable()) {
                    // Scroll the container so that the element stays above the keyboard, delayed until the keyboard animation is finished
                    final ScrollView scrollableParent = (ScrollView) parentElement.view;
                    YAPLUtils.runOnUiThread(() -> scrollableParent.smoothScrollBy(0, focusedElement.marginFromKeyboard), 80);
                }
            }
        }
    }

    private boolean needToDisplayBackButton(BaseViewController baseController) {

        // A back arrow needs a left toolbar button, a non-modal controller and more than one page
        // on the navigation stack. needToDisplayCloseModalButton applies the same test to modal
        // controllers.
        return baseController.hasToolbarLeftButton() && !baseController.isModal() && NavigationManager.getInstance().getPagesCount() > 1;
    }

    private boolean needToDisplayCloseModalButton(BaseViewController baseController) {

        return baseController.hasToolbarLeftButton() && baseController.isModal() && NavigationManager.getInstance().getPagesCount() > 1;
    }

    public void updateActionBar(BaseViewController baseController, Toolbar toolbarView, ToolbarModel model) {

        // Controllers that are not on top cannot change the shared action bar, so a background
        // page updating its model does not overwrite the visible toolbar.
        if (!NavigationManager.getInstance().isTheActiveViewController(baseController) ) {
            return;
        }

        setSupportActionBar(toolbarView);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayShowTitleEnabled(false);

        // The model is stored before the visibility check, so onPrepareOptionsMenu and
        // onOptionsItemSelected use it even while the bar is hidden.
        mToolbarModel = model;

        if (!mToolbarModel.isVisible()) {
            actionBar.hide();
            return;
        }

        actionBar.show();
        ((TextView)toolbarView.findViewById(R.id.toolbar_title)).setText(mToolbarModel.getTitle());

        // Triggers onPrepareOptionsMenu, which rebuilds the toolbar items from the model just
        // stored.
        invalidateOptionsMenu();

        // When the sliding menu is active it always shows the hamburger icon and skips the back
        // and close rules below.
        if (NavigationManager.getInstance().isSlidingMenuActive()) {

            actionBar.setHomeAsUpIndicator(hamburgerIconResource);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(needToDisplayBackButton(baseController));
        actionBar.setHomeAsUpIndicator(R.drawable.nav_back_arrow);

        if (needToDisplayCloseModalButton(baseController)) {
            // Modal controllers do not use the action bar's up arrow; they show their own left
            // icon instead.
            baseController.setToolbarLeftIconVisible(true);
        }
    }

    private ToolbarModel mToolbarModel;

    private void handleHomeNavigationItemSelected() {
        // When the user taps on the 'up-hierarchy' button on the top left side of the main toolbar:
        // opens the Sliding Menu drawer when the Sliding Menu is active, otherwise navigates back

        if (NavigationManager.getInstance().isSlidingMenuActive()) {
            // A missing sliding-menu controller makes the tap do nothing instead of falling back
            // to back navigation.
            SlidingMenuViewController slidingMenuViewController = ViewManager.getInstance().getSlidingMenuViewController();

            if (slidingMenuViewController == null) {
                return;
            }

            slidingMenuViewController.onDrawerIconSelected();
        } else {
            onBackPressed();
        }
    }

    public void adjustFontScale(Configuration configuration) {

        // Only enlarged fonts are capped; a scale at or below 1 is left alone. For example, a font
        // scale of 1.3 becomes 1.0, and with a density of 2.75 scaledDensity becomes 2.75, so
        // scaled text renders at its base size.
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up or hamburger button, which is handled here and never reaches
        // the toolbar model lookup.
        if (item.getItemId() == android.R.id.home) {
            // This is called when the Home (Up) button is pressed
            // in the Action Bar. Let our main activity handle the navigation instead.
            handleHomeNavigationItemSelected();
            return true;
        }

        // Other item IDs come from the toolbar model, and only button items run their JS onClick.
        // Non-button items fall through to the default handling.
        ToolbarModel.ItemModel itemModel = mToolbarModel.getItem(item.getItemId());
        if (itemModel != null && itemModel.isButton()) {
            Yapl.callJSFunction(itemModel.getOnClick());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {

        // The menu is cleared and rebuilt on every prepare, so items removed from the model
        // disappear.
        menu.clear();

        if (mToolbarModel == null) {
            return super.onPrepareOptionsMenu(menu);
        }

        for (ToolbarModel.ItemModel item : mToolbarModel.getItems()) {
            int id = item.getID();
            String text = item.getText();
            MenuItem menuItem = menu.add(Menu.NONE, id, Menu.NONE, text);

            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            if (item.hasIcon()) {
                String nameOfIcon = item.getIcon();
                // "add" and "refresh" map to bundled nav drawables, while any other icon name is
                // used as a drawable name unchanged. The title keeps the original name from the
                // model, not the mapped one.
                if (nameOfIcon.equals("add")) {
                    nameOfIcon = "nav_plus_sign";
                } else if (nameOfIcon.equals("refresh")) {
                    nameOfIcon = "nav_refresh";
                }

                String icon = "drawable/"+nameOfIcon;
                // getIdentifier returns 0 when no drawable has that name.
                int resourceId = getResources().getIdentifier(icon, null, getPackageName());
                menuItem.setIcon(FS.Resources_getDrawable(getResources(), resourceId));
                menuItem.setTitle(item.getIcon());
            }

            // An item is enabled only when the whole toolbar model is enabled and the item is a
            // button.
            menuItem.setEnabled(mToolbarModel.isEnabled() && item.isButton());
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Subscribe
    public void onEvent(EnableUserTappedActivityInterception value) {
        shouldPublishUserTappedActivityEvent = value.shouldIntercept();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP and ACTION_CANCEL publish, so each gesture produces at most one event.
        // The touch is always passed on to super regardless.
        if (shouldPublishUserTappedActivityEvent && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            PubSub.publish(new UserTappedActivity((int) ev.getX(), (int) ev.getY()));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when it does not consume a back press. The activity then sends
        // the user to the home screen instead of finishing itself, and a failure to start that
        // intent is ignored.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        }
        catch (Exception ex) {
            // Nothing we can do here
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        // The listener is stored before the platform request, so it is in place when
        // onRequestPermissionsResult arrives. A second request overwrites any earlier listener
        // still waiting.
        this.permissionListener = listener;
        this.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the React Native manager is told about configuration changes; the font-scale cap
        // from onCreate is not applied again here.
        ReactNativeManager.onConfigurationChanged();
    }
    //endregion
}
