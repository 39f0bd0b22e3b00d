/*
 * Follows an in-service order's trip recording from dispatch until the passenger cancels. The
 * Microphone shadow makes MediaRecorder.start write FIRST to the recorder's output file, so the
 * uploads can be compared with known bytes; the test later appends MORE to the same file. Reports
 * are read from the order's "tapes" array in the backend, and uploaded content from the files-dir
 * folder for the bucket name and key. setUp seeds an approved driver, one order, a current
 * location, and the location and microphone permissions; tearDown resets location and clears the
 * cached user.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Looper;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.config.EnvConfigManager;
import com.google.gson.JsonArray;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.location.LocationApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import stubs.server.Driver;
import stubs.server.OrderRoutes;

/** J64: the trip of an order in service is recorded, uploaded while it grows and at its end, reported, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TripAudioTest.Microphone.class)
public class TripAudioTest {
    private static final String PHONE = "13812345678";
    private static final String ORDER = "T20261215201";
    /**
     * Only exact byte equality after upload is checked: FIRST is written when recording starts,
     * MORE is appended later, and the final upload must be FIRST followed by MORE, 7 + 8 = 15
     * bytes.
     */
    private static final byte[] FIRST = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, 0x1F, (byte) 0xFC};
    private static final byte[] MORE = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, 0x3F, (byte) 0xFC, 0x21};

    /** Robolectric's recorder writes no bytes: this one writes the first audio frame header the microphone gives. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // super.start keeps the shadow's own state; getOutputPath names the file the recorder
            // was given before start, and FIRST is appended to it.
            super.start();
            append(new File(getOutputPath()), FIRST);
        }
    }

    private AppHost host;
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = host.addApprovedDriver(PHONE);
        OrderRoutes.newOrder(host.backend, ORDER, "人民广场", 31.2304, 121.4737, "虹桥火车站", 31.1940, 121.3200);
        LocationApi.setCurrentLocation(new TencentLocation(31.2310, 121.4740));
        AppHost.allowLocation(); // and the microphone:
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        host.stopAndResetLocation();
        UserCacheModel.Companion.getInstance().clearUser();
    }

    private static void append(File f, byte[] bytes) {
        // Opening with append set to true writes at the end, so repeated calls grow the file
        // instead of replacing it.
        try (FileOutputStream out = new FileOutputStream(f, true)) {
            out.write(bytes);
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked because the overridden start declares no
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private JsonArray tapes() {
        com.google.gson.JsonObject o = host.backend.orders.get(ORDER);
        // Reads under the order object's lock, and deepCopy returns a snapshot that later changes
        // don't reach; an order with no tapes yields an empty array of size 0.
        synchronized (o) {
            return o.has("tapes") ? o.getAsJsonArray("tapes").deepCopy() : new JsonArray();
        }
    }

    /** Settles until the stand-in holds n reports of the order's recording (the order screen's upload tick is real time). */
    private void awaitTapes(int n) throws Exception {
        // At most 30 rounds of 2 s settling, about a minute; the loop stops as soon as n reports
        // exist, and the assert then reports the count actually found.
        for (int i = 0; i < 30 && tapes().size() < n; i++) host.settle(2_000);
        assertEquals(n, tapes().size());
    }

    @Test
    public void theTripIsRecordedUploadedAsItGrowsReportedAndDeletedWhenTheOrderEnds() throws Exception {
        // From the app's start: logged in on home, the order is dispatched and its dialog opens the operation screen.
        Activity screen = host.loginToHome(PHONE);
        // The push channel must be connected for this driver before the order can be assigned over
        // it.
        assertTrue(host.push.awaitConnected(driver.uid, 15_000));
        host.settle(2_000);
        // The assignment is pushed, and the app must acknowledge it within 10 s.
        assertTrue(host.push.awaitAck(OrderRoutes.assign(host.backend, host.push, ORDER, driver), 10_000));
        host.settle(3_000);
        // Advances the main looper's clock by six seconds so that delayed steps after the dispatch
        // run before the screen is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.OrderOperationActivity", screen.getClass().getName());

        // The screen records the trip into the order's folder.
        File[] files = new File(screen.getFilesDir(), "record/" + ORDER).listFiles();
        // The screen must have created exactly one file in the order's record folder.
        assertEquals(1, files.length);
        File recording = files[0];
        assertTrue(recording.getName().endsWith(".aac"));

        // While in service the screen's timer uploads what is recorded so far and reports it; the file stays.
        awaitTapes(1);
        String key = tapes().get(0).getAsString();
        // The key is audio/, eight digits, the order number, then the recording's file name.
        assertTrue(key, key.matches("audio/\\d{8}/" + ORDER + "/" + recording.getName()));
        File stored = new File(screen.getFilesDir(), "cos/" + EnvConfigManager.INSTANCE.getOssBucketName() + "/" + key);
        // The first upload holds only the bytes written when recording started.
        assertArrayEquals(FIRST, Files.readAllBytes(stored.toPath()));
        // An upload made while in service leaves the local file in place.
        assertTrue(recording.exists());

        // More is recorded; the passenger cancels: the recording ends, is uploaded whole, reported and deleted.
        append(recording, MORE);
        OrderRoutes.passengerCancel(host.backend, host.push, ORDER, "乘客取消了订单");
        awaitTapes(2);
        // The second report repeats the first key, so the final upload replaces the stored object
        // under the same name.
        assertEquals(key, tapes().get(1).getAsString());
        byte[] whole = new byte[FIRST.length + MORE.length];
        System.arraycopy(FIRST, 0, whole, 0, FIRST.length);
        System.arraycopy(MORE, 0, whole, FIRST.length, MORE.length);
        // The expected content is FIRST then MORE, assembled by the two arraycopy calls above.
        assertArrayEquals(whole, Files.readAllBytes(stored.toPath()));
        host.settle(2_000);
        // The file is deleted after the report, so one more settle is needed before its absence is
        // checked.
        assertFalse(recording.exists());
    }
}
