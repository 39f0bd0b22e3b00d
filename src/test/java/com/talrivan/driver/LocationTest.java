/*
 * Covers the driver's location uploads over the push channel, the location-permission and
 * location-service gates on the work button, and the home-address place search. setUp gives each
 * test an approved driver and an enabled device location. tearDown undoes the static state those
 * tests touch: location, registered places and the cached user. Tests set a fix through
 * LocationApi.setCurrentLocation, log in through the host, and wait with awaitUpload. awaitUpload
 * advances the main looper's clock until an upload of the wanted type carries the wanted latitude.
 * The permission tests skip grantLocation so that pressing the work button reaches the permission
 * or settings path.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.bralevex.library.DriverStateCache;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.entity.UserEntity;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.location.LocationApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.Driver;
import stubs.server.OrderRoutes;
import stubs.server.PushServer;

/** Issue 21 (J68, J69, J71): the driver's location sent over the push channel, the location permission, POI search. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Used both to register the approved driver and to log in.
     */
    private static final String PHONE = "13812345678";
    /**
     * Compared with the class name of the activity in front.
     */
    private static final String MAIN = "com.torsavio.module.business.ui.activity.MainActivity";
    private AppHost host;
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = host.addApprovedDriver(PHONE);
        // This device-wide setting is undone in tearDown by stopAndResetLocation.
        AppHost.enableDeviceLocation();
    }

    @After
    public void tearDown() throws Exception {
        // Static state outlives the test instance, so places and the cached user are cleared here
        // for the next test.
        host.stopAndResetLocation();
        TencentSearch.clearPois();
        UserCacheModel.Companion.getInstance().clearUser();
    }

    private static void grantLocation() {
        // Grants fine, coarse and background location together. Tests that must reach the
        // permission screen or the settings redirect do not call this.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** A fix of the Shanghai city area, made secondsLater after the base time. */
    private static TencentLocation fix(double lat, double lon, long base, int secondsLater) {
        TencentLocation f = new TencentLocation(lat, lon);
        // Fix time is in milliseconds from base; the 1000L keeps the product a long. For example,
        // secondsLater 3 gives base + 3000.
        f.time = base + secondsLater * 1000L;
        // The city code is what the online upload later carries in field 11.
        f.city = "上海市";
        f.cityCode = "310100";
        return f;
    }

    /** Lets the location clock run until the push stand-in has a location upload of this type at this latitude. */
    private PushServer.Received awaitUpload(int type, double lat) throws Exception {
        // Up to 12 rounds, each advancing the main looper 3 seconds and settling 500 ms, about 36
        // seconds of location clock in all. The latitude must appear as a whole comma-separated
        // field; for example, ",31.2304," matches an upload with that latitude.
        for (int i = 0; i < 12; i++) {
            for (PushServer.Received r : host.push.received(type)) if (r.body.contains("," + lat + ",")) return r;
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            host.settle(500);
        }
        // Lists every location upload received, to show what went out instead.
        throw new AssertionError("no upload " + type + " at " + lat + ": " + host.push.locationUploads());
    }

    /** J68: fixes go out as basic uploads while offline; online, scored full uploads carry the mark and city. */
    @Test
    public void goingOnlineSendsScoredFixesOverThePushChannel() throws Exception {
        // Captured once so both fixes share a time base; the second fix is then 3 seconds after
        // the first.
        long base = System.currentTimeMillis();
        grantLocation();
        LocationApi.setCurrentLocation(fix(31.2304, 121.4737, base, 0));
        Activity home = host.loginToHome(PHONE);
        assertTrue(host.push.awaitConnected(driver.uid, 15_000));
        // Before the driver goes online, only offline-type uploads are expected, as the next line
        // confirms.
        awaitUpload(PushServer.LOCATION_OFFLINE, 31.2304);
        assertTrue(host.push.received(PushServer.LOCATION_ONLINE).isEmpty());

        home.findViewById(R.id.fl_work_operate).performClick();
        // Polls up to 10 seconds, stopping early once the start-work POST is recorded; the status
        // check that follows is the actual assertion.
        for (int i = 0; i < 10 && host.backend.lastRequest("POST", "app-bff/v1/cars/start") == null; i++) host.settle(1_000);
        assertEquals(UserEntity.WorkStatus.ONLINE, DriverStateCache.getInstance().getWorkStatus2());
        // Three seconds later the fix is 10 km north: 3.3 km/s is no car's speed, the fix scores 10.
        LocationApi.setCurrentLocation(fix(31.3204, 121.4737, base, 3));
        // Fields of the comma-separated upload are checked by position: 4 is longitude, 11 the
        // city code, 12 the mark. The same mark of 10 must also be stored in DriverStateCache.
        String[] sent = awaitUpload(PushServer.LOCATION_ONLINE, 31.3204).body.split(",");
        assertEquals("121.4737", sent[4]);
        assertEquals("310100", sent[11]);
        assertEquals("10", sent[12]);
        assertEquals(10, DriverStateCache.getInstance().getLocation().getMark());
    }

    /** J68 in an order: the app starts with an order in service; its fixes go out as in-order uploads naming the order. */
    @Test
    public void fixesInAnOrderAreSentWithTheOrder() throws Exception {
        OrderRoutes.newOrder(host.backend, "T20261215301", "人民广场", 31.2304, 121.4737, "虹桥火车站", 31.1940, 121.3200);
        // Assigning the order to this driver and setting its status before login is what makes
        // login find it and report ON_SERVICE.
        host.backend.orders.get("T20261215301").addProperty("driverNo", driver.uid);
        host.backend.orders.get("T20261215301").addProperty("orderStatus", 2);
        grantLocation();
        // The fix is close to the order's pickup; its latitude 31.2310 is what awaitUpload matches
        // on.
        LocationApi.setCurrentLocation(fix(31.2310, 121.4740, System.currentTimeMillis(), 0));
        host.loginToHome(PHONE);
        assertEquals(UserEntity.WorkStatus.ON_SERVICE, DriverStateCache.getInstance().getWorkStatus2());
        String[] sent = awaitUpload(PushServer.LOCATION_ORDER, 31.2310).body.split(",");
        // In order uploads, field 1 is the driver's uid and field 2 the order number.
        assertEquals(driver.uid, sent[1]);
        assertEquals("T20261215301", sent[2]);
        // While in service, no online or offline uploads are sent, only in-order ones.
        assertTrue(host.push.received(PushServer.LOCATION_ONLINE).isEmpty() && host.push.received(PushServer.LOCATION_OFFLINE).isEmpty());
    }

    /** On home, the driver presses the work button; the location permission screen asks the system. */
    private Activity askedForLocation() throws Exception {
        // No grantLocation here, so the work button opens PermissionActivity instead of starting
        // work.
        Activity home = host.loginToHome(PHONE);
        assertTrue(host.push.awaitConnected(driver.uid, 15_000));
        Activity screen = host.click(home, R.id.fl_work_operate);
        assertEquals("com.bralevex.library.location.common.PermissionActivity", screen.getClass().getName());
        return screen;
    }

    /** J69: the driver refuses the location permission; the refusal's code keeps the driver offline with a hint. */
    @Test
    public void refusedLocationPermissionKeepsTheDriverOffline() throws Exception {
        Activity screen = askedForLocation();
        // The refusal array is built to match the permissions actually requested, one denied entry
        // for each.
        String[] asked = Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // With a rationale available, the denial is one the system could ask again, not a
        // permanent refusal.
        Shadows.shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Delivers the refusal straight to the screen, as the system would after its dialog.
        screen.onRequestPermissionsResult(1, asked, refused);
        // After settling, the home screen is back in front, the permission screen is finishing,
        // and the hint toast is shown. No start-work request was made and the backend driver's
        // work status is still 0.
        assertEquals(MAIN, host.settle(3_000).getClass().getName());
        assertTrue(screen.isFinishing());
        assertEquals("请开启定位权限，否则无法接单", ShadowToast.getTextOfLatestToast());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/cars/start"));
        assertEquals(0, driver.workStatus);
    }

    /** J69, code -1: with the location service off no permission is asked; the driver is sent to the location settings. */
    @Test
    public void locationServiceOffOpensTheLocationSettings() throws Exception {
        Activity home = host.loginToHome(PHONE);
        assertTrue(host.push.awaitConnected(driver.uid, 15_000));
        org.robolectric.shadows.ShadowLocationManager lm = Shadows.shadowOf(home.getSystemService(LocationManager.class));
        // With both GPS and network providers off, the location service counts as off, so the
        // press goes to the settings redirect rather than a permission request.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        home.findViewById(R.id.fl_work_operate).performClick();
        // Runs the work the click posted, so the toast and the started intent exist when checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开手机定位服务", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(home).getNextStartedActivity().getAction());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/cars/start"));
    }

    /** J71: the home-address search lists the places matching the typed words in the driver's city only. */
    @Test
    public void addressSearchListsTheMatchingPlacesOfTheDriversCity() throws Exception {
        // Of these four places, three contain "人民", but 人民大会堂 is in Beijing; 外滩 matches neither.
        // So only 人民广场地铁站 and 人民公园 should be listed, with their addresses.
        TencentSearch.addPoi("上海市", "人民广场地铁站", "黄浦区人民大道", 31.2335, 121.4757);
        TencentSearch.addPoi("上海市", "人民公园", "黄浦区南京西路231号", 31.2330, 121.4700);
        TencentSearch.addPoi("北京市", "人民大会堂", "西城区西长安街", 39.9031, 116.3876);
        TencentSearch.addPoi("上海市", "外滩", "黄浦区中山东一路", 31.2400, 121.4900);
        Activity home = host.loginToPersonalCentre(PHONE);
        Activity settings = host.clickText(home, home.getString(R.string.str_setting));
        // Settings, then account security, then the home-address screen, whose update button opens
        // the search.
        Activity periods = host.click(host.click(settings, R.id.ll_account_security), R.id.ll_home_address);
        Activity search = host.click(periods, R.id.update_tv);
        assertEquals("com.dorrenor.module.personmodule.DriverAddressSetActivity", search.getClass().getName());
        // The search screen shows the driver's city before anything is typed.
        assertTrue(AppHost.visibleTexts(search).contains("上海市"));
        ((EditText) search.findViewById(R.id.address_tv)).setText("人民");
        // Gives the search that the text change triggers time to return and draw its list.
        host.settle(3_000);
        // Results are read from host.frame(), the window now in front, rather than from the search
        // activity captured earlier.
        List<String> texts = AppHost.visibleTexts(host.frame());
        assertTrue(texts.toString(), texts.containsAll(List.of("人民广场地铁站", "黄浦区人民大道", "人民公园")));
        assertFalse(texts.toString(), texts.contains("人民大会堂") || texts.contains("外滩"));
    }
}
