/*
 * Exercises location tracking in two ways under Robolectric's shadow location manager: tracking
 * started by the script behind the GPS button, and the mobile SDK service's location capability,
 * which sends fixes in packets. The helper fix builds every simulated location. Each test grants
 * the fine-location permission before starting anything, except the case that checks what happens
 * without it. The SDK tests set the location config on the shared SdkConfig before they create the
 * service, change its state with onStateChanged, and use waitFor until location requests or
 * packets show up.
 */
package yapl.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.adhoc.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import yapl.android.navigation.TabRootFragment;

import com.lormero.sdk.MobileSdkService;
import com.lormero.sdk.SdkConfig;
import com.lormero.sdk.capability.location.api.LocationAccuracy;
import com.lormero.sdk.capability.location.api.LocationConfig;

/** The app's GPS tracking command and the lormero location capability. */
public class LocationTest extends AppTestCase {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Shadow of the application's LocationManager, used both to feed fixes and to see which
     * providers have live location requests.
     */
    private ShadowLocationManager locations() {
        return shadowOf(app().getSystemService(android.location.LocationManager.class));
    }

    /**
     * Builds a fix for the given provider and latitude, with a longitude of 2.0 and an accuracy of
     * 5 m, stamped with the current wall-clock and elapsed-realtime times.
     */
    private static Location fix(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(2.0);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void gpsButtonStartsTrackingThatHandsLocationsToTheScriptUntilStopped() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers the 'gps' global callback that the GPS button fires. It counts presses and
        // starts tracking, pushing the latitude of each fix into locs and each error message into
        // errs.
        js("var gpsPressed = 0, locs = [], errs = [];"
                + "yapl.call('yaplSetGlobalCallback', 'gps', function () { gpsPressed++;"
                + "  yapl.call('yaplLocationManagerBridge', 'startTrackingLocation',"
                + "    function (j) { locs.push(JSON.parse(j).latitude); }, function (m) { errs.push(m); }); });");
        activity.findViewById(R.id.gps_fab).performClick();
        idle();
        assertEquals("1", json("gpsPressed"));
        assertEquals("true", json("yapl.call('yaplLocationManagerBridge', 'isTrackingLocation')"));
        // Fixes at 40 + i for i = 1..3 give the latitudes 41, 42 and 43, and the looper idles
        // after each one so it is handed over before the next.
        for (int i = 1; i <= 3; i++) {
            locations().simulateLocation(fix("gps", 40 + i));
            idle();
        }
        assertEquals("[41,42,43]", json("locs"));
        // while tracking, the keyboard's closing shows the GPS button again
        TabRootFragment root = ViewManager.getInstance().getTabRootFragment();
        root.hideGPSFloatingActionButton();
        // After a second of looper time the hide has taken effect and the button is no longer
        // visible.
        advance(1000);
        assertTrue(activity.findViewById(R.id.gps_fab).getVisibility() != View.VISIBLE);
        root.showGPSFloatingActionButtonDelayed();
        advance(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gps_fab).getVisibility());
        // turning the phone to landscape is no keyboard opening: the button stays
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        advance(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gps_fab).getVisibility());

        js("yapl.call('yaplLocationManagerBridge', 'stopTrackingLocation')");
        // A fix sent after stopTrackingLocation must leave locs unchanged at three entries.
        locations().simulateLocation(fix("gps", 50));
        idle();
        assertEquals("[41,42,43]", json("locs"));
        assertEquals("false", json("yapl.call('yaplLocationManagerBridge', 'isTrackingLocation')"));
        assertEquals("[]", json("errs"));
    }

    @Test
    public void capabilityStartsWithPermissionBatchesLocationsAndStops() throws InterruptedException {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With HIGH accuracy and 2 as the last config value, four fixes come out as two packets of
        // two: 48.00 and 48.01, then 48.02 and 48.03. The latitudes arrive unmoved, which the
        // exact checks below rely on.
        SdkConfig.INSTANCE.setLocationConfig(new LocationConfig(60000L, LocationAccuracy.HIGH, 2));
        MobileSdkService service = new MobileSdkService(app());
        service.onStateChanged(16);
        // Tracking has started once the shadow manager holds a request for the gps provider.
        waitFor(() -> !locations().getLocationRequests("gps").isEmpty());
        for (int i = 0; i < 4; i++) {
            // past the observers' thresholds: 60 s and 500 m between fixes
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 61000);
            advance(61000);
            locations().simulateLocation(fix("gps", 48.0 + i * 0.01));
            // The pause lets each fix be taken before both clocks move on for the next one.
            Thread.sleep(200);
        }
        waitFor(() -> service.sentPackets().size() >= 2);
        List<List<Map<String, Object>>> packets = service.sentPackets();
        assertEquals(2, packets.size());
        assertEquals(2, packets.get(0).size());
        assertEquals(48.0, (Double) packets.get(0).get(0).get("lat"), 1e-9);
        // packets.get(1).get(1) is the fourth fix, at 48.0 + 3 * 0.01 = 48.03.
        assertEquals(48.03, (Double) packets.get(1).get(1).get("lat"), 1e-9);

        service.onStateChanged(32);
        // After onStateChanged(32) the test waits for the gps request to be removed.
        waitFor(() -> locations().getLocationRequests("gps").isEmpty());
        assertTrue(locations().getLocationRequests("gps").isEmpty());
    }

    @Test
    public void trackedLocationsAreMovedWithinTheConfiguredAccuracy() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With LOW accuracy and 1 as the last value, the single fix below is enough to produce a
        // packet.
        SdkConfig.INSTANCE.setLocationConfig(new LocationConfig(60000L, LocationAccuracy.LOW, 1));
        MobileSdkService service = new MobileSdkService(app());
        service.onStateChanged(16);
        waitFor(() -> !locations().getLocationRequests("gps").isEmpty());
        locations().simulateLocation(fix("gps", 48.0));
        waitFor(() -> !service.sentPackets().isEmpty());
        double latitude = (Double) service.sentPackets().get(0).get(0).get("lat");
        // LOW moves it up to 500 m, about 0.0045 degrees of latitude
        assertTrue(String.valueOf(latitude), latitude != 48.0 && Math.abs(latitude - 48.0) < 0.0045);
        // The same state change that ended tracking in the batching test.
        service.onStateChanged(32);
    }

    @Test
    public void capabilityWithoutPermissionDoesNotStartAndRefreshFetchesOneLocation() throws InterruptedException {
        MobileSdkService service = new MobileSdkService(app());
        service.onStateChanged(16);
        // Without the fine-location permission, neither onStateChanged(16) nor
        // onStateChanged(16384) leaves a gps request; the sleep gives them time to have made one.
        service.onStateChanged(16384);
        Thread.sleep(300);
        assertTrue(locations().getLocationRequests("gps").isEmpty());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix below is simulated on the fused provider, so that provider is enabled first.
        locations().setProviderEnabled("fused", true);
        service.onStateChanged(16384);
        Thread.sleep(500);
        locations().simulateLocation(fix("fused", 10.0));
        waitFor(() -> !service.sentPackets().isEmpty());
        // One packet holding one location: the refresh hands over a single fix.
        assertEquals(1, service.sentPackets().size());
        assertEquals(1, service.sentPackets().get(0).size());
        assertEquals(10.0, (Double) service.sentPackets().get(0).get(0).get("lat"), 1e-9);
    }
}
