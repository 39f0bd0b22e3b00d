/*
 * Plays the part of the Android system and the app's servers so tests can drive the app as a user
 * would. The constructor starts the backend and push servers, and launch starts the launcher
 * activity. Every later action, such as a click, typed text or a delivered result, ends in settle,
 * which idles the main looper and starts each activity the app asked for. Each started activity's
 * controller is appended to controllers, the shared state that top, back, moveToBackground and
 * stop walk. Login helpers chain as enterPhone, typeCode and allowBatteryExemption, and a test
 * ends with stop or stopAndResetLocation.
 */
package com.talrivan.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.bralevex.library.baselibrary.entity.UserEntity;

import stubs.server.BackendServer;
import stubs.server.Driver;
import stubs.server.PushServer;

/**
 * The host's part of a run under Robolectric: what Android's system would do for the app. It starts the backend
 * stand-in on the address the app's settings point at, launches the launcher activity, lets the main looper run,
 * starts each activity the app asks for, and reads what the screen shows.
 */
public final class AppHost {
    /**
     * The backend port the app's settings point at: 8089 by default (res/values/strings_init.xml, read by EnvConfig),
     * or the port of the env.host_url system property a run may give (EnvConfig reads the same property).
     */
    public static final int BACKEND_PORT = java.net.URI.create(System.getProperty("env.host_url", "http://127.0.0.1:8089/")).getPort();

    /**
     * settle reads backend.lastServed to keep waiting while an answer is still fresh, and
     * loginToHome reads the SMS code from it.
     */
    public final BackendServer backend;
    /** The dispatch push stand-in, on the port after the backend's; it accepts the tokens the backend issued. */
    public final PushServer push;
    /**
     * Holds controllers in start order. Entries are never removed, finished activities included,
     * so top and back skip finishing ones instead.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppHost() throws Exception {
        backend = new BackendServer(BACKEND_PORT);
        backend.start();
        // With BACKEND_PORT 8089, the push server listens on 8090.
        push = new PushServer(BACKEND_PORT + 1).start();
        // Maps a push token to the uid of the driver the backend issued it to, or to null when no
        // driver holds that token.
        push.setTokenOwner(token -> {
            Driver d = backend.driverByToken(token);
            return d == null ? null : d.uid;
        });
    }

    public void stop() {
        // Tears down newest first. A controller whose lifecycle can no longer be stepped throws,
        // and that exception is swallowed so the servers below are still stopped.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that already finished
            }
        }
        backend.stop();
        push.stop();
    }

    /** Stops the host, then clears the stand-in's device location and stops the app's locating (statics outlive the app). */
    public void stopAndResetLocation() {
        // stop runs first, so no activity is still running when the static location state below is
        // cleared.
        stop();
        com.tencent.navix.api.location.LocationApi.setCurrentLocation(null);
        com.bralevex.library.LocationHelper.Companion.getInstance().destroy();
        try { // the location manager keeps the first context it was given, here one of an application now gone
            java.lang.reflect.Field first = com.bralevex.library.location.tencent.TLocationManager.class.getDeclaredField("INSTANCE");
            first.setAccessible(true);
            first.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed INSTANCE field fails the run here, instead of leaving the old
            // context in place.
            throw new IllegalStateException(e);
        }
    }

    /** The device's location is on and the driver has let the app use it. */
    public static void allowLocation() {
        // Both precision levels are granted and then the location switch is set, so a check of
        // either permission or of the GPS provider passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        enableDeviceLocation();
    }

    /** The device's location is switched on, GPS provider included. */
    public static void enableDeviceLocation() {
        android.location.LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        Shadows.shadowOf(lm).setLocationEnabled(true);
        Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    /** Launches the activity that the manifest marks as the launcher, as the home screen would. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A connected device's active network offers internet; Robolectric's default one lacks the capability.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Robolectric makes a new Application per test while statics live on, and ARouter.init runs once per JVM:
        // point ARouter's context at this test's application, as a fresh process would have it.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        // The private static field is set through reflection, so a change to that name throws
        // ReflectiveOperationException out of launch.
        routerContext.set(null, app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the package manager knows no launcher
        // activity. The fallback intent has no component, so the class below is then taken by
        // name.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // The action and category are forced either way, so the launcher receives the intent a
        // home screen would send.
        intent.addCategory(Intent.CATEGORY_LAUNCHER).setAction(Intent.ACTION_MAIN);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent() != null
                ? intent.getComponent().getClassName()
                : "com.torsavio.module.business.ui.activity.SplashActivity").asSubclass(Activity.class);
        start(launcher, intent);
        return settle(10_000);
    }

    /**
     * Lets the main looper and the app's background work run, starting every activity the app asks for, until the
     * screen stays the same for a while or the time runs out. Returns the activity on top.
     */
    public Activity settle(long timeoutMillis) throws Exception {
        // end is fixed up front but can move later. quietSince marks the last moment something
        // happened, either an activity start or a backend answer.
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper tasks due now before looking for new activities, so intents
            // posted by those tasks are seen in the same pass.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            // Intents started through the application come first. Only when there are none are the
            // activities' own queues checked, and only one intent is taken per pass.
            if (next == null) {
                for (ActivityController<? extends Activity> c : controllers) {
                    Intent fromActivity = Shadows.shadowOf(c.get()).getNextStartedActivity();
                    if (fromActivity != null) {
                        next = fromActivity;
                        break;
                    }
                }
            }
            // An intent without a component, such as an implicit request for content, is never
            // started here, so the test must answer it itself.
            if (next != null && next.getComponent() != null) {
                start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                quietSince = System.currentTimeMillis();
                // For example, settle(5_000) called at t with an activity started at t+4.5 s moves
                // end to t+6.5 s. The continue skips the sleep, so a chain of starts runs at once.
                end = Math.max(end, quietSince + 2_000); // a screen started late still gets its first idle pass
                continue;
            }
            // lastServed must be on the System.currentTimeMillis clock for this max to hold. An
            // answer served at time s keeps the loop going until at least s+1.5 s, within end.
            quietSince = Math.max(quietSince, backend.lastServed); // an answer just sent is still being handled
            // With no start and no backend answer for 1.5 s the screen counts as settled, even
            // when much of the timeout is left. Reaching the timeout is not an error either.
            if (System.currentTimeMillis() - quietSince > 1500) {
                break;
            }
            Thread.sleep(50);
        }
        return top();
    }

    private void start(Class<? extends Activity> type, Intent intent) {
        // The controller is listed before setup, so it stays in the list even if setup throws.
        // setup takes the activity through create, start, post-create and resume and makes it
        // visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        controllers.add(c);
        c.setup();
    }

    /** From the app's start: agree to the protocol if asked, type the phone, tick consent, press next. */
    public Activity enterPhone(String phone) throws Exception {
        Activity screen = launch();
        // Only showing dialogs that hold an agree button are pressed. With no such dialog, the
        // flow goes straight on to the phone screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_agree) != null) d.findViewById(R.id.tv_agree).performClick();
        }
        // This settle lets the agree press take effect before the phone field is looked up on the
        // screen then on top.
        screen = settle(5_000);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(phone);
        ((CheckBox) screen.findViewById(R.id.cb_protocol_stuff)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        return settle(10_000);
    }

    /** Types the code box by box, as the keyboard would; the last box sends login/byCode. */
    public Activity typeCode(Activity screen, String code) throws Exception {
        ViewGroup boxes = screen.findViewById(R.id.verificationCodeInput);
        // Child i receives the code's i-th character, so "1234" fills four boxes with 1, 2, 3 and
        // 4. A code longer than the box count makes getChildAt return null, and this line throws
        // NullPointerException.
        for (int i = 0; i < code.length(); i++) ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        return settle(10_000);
    }

    /** Home asks the system to leave the app out of battery optimisation; the user allows it. */
    public Activity allowBatteryExemption(Activity screen) throws Exception {
        if (!screen.getClass().getSimpleName().equals("CheckIgnoreBatteryActivity")) return screen;
        // The exemption is recorded in the power manager before the result arrives, so both the
        // result and any later query of the power manager say it is allowed.
        Shadows.shadowOf(screen.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(screen.getPackageName(), true);
        Shadows.shadowOf(screen).receiveResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                .setData(Uri.parse("package:" + screen.getPackageName())), Activity.RESULT_OK, null);
        return settle(5_000);
    }

    /** From the app's start to home: phone entry, the stand-in's SMS code, battery exemption. */
    public Activity loginToHome(String phone) throws Exception {
        // Java evaluates enterPhone first and only then backend.lastCode(phone), once the request
        // that sends the code has been served.
        return allowBatteryExemption(typeCode(enterPhone(phone), backend.lastCode(phone)));
    }

    /** With location on and allowed, logs in to home; the order is dispatched to the driver over the push channel, whose dialog opens the order screen. */
    public Activity dispatchedOrderScreen(String phone, Driver driver, String orderNo) throws Exception {
        allowLocation();
        loginToHome(phone);
        // Waits up to 15 s for the driver's push connection, which the assignment below needs.
        // Without it, the test fails here with a clear message.
        if (!push.awaitConnected(driver.uid, 15_000)) throw new AssertionError("push channel not connected");
        settle(2_000);
        // The value OrderRoutes.assign returns is what awaitAck waits up to 10 s to see
        // acknowledged.
        if (!push.awaitAck(stubs.server.OrderRoutes.assign(backend, push, orderNo, driver), 10_000)) throw new AssertionError("dispatch not acknowledged");
        settle(3_000);
        // Moves the main looper's clock 6 s forward, so tasks the app posted with a delay of up to
        // that long run before the last settle.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        return settle(5_000);
    }

    /** Adds to the backend stand-in a driver whose account is approved and in normal standing. */
    public Driver addApprovedDriver(String phone) {
        return backend.addDriver(phone, "张师傅", UserEntity.AuthStatus.AUTH_SUCCESS.getState(), UserEntity.DriverStatus.NORMAL.getState());
    }

    /** From the app's start to the personal centre: logs in to home and presses the toolbar's account icon. */
    public Activity loginToPersonalCentre(String phone) throws Exception {
        return click(loginToHome(phone), R.id.iv_navigation_icon);
    }

    /** Presses the view (or the recycler row) showing text, as the user would, and lets the app run. */
    public Activity clickText(Activity screen, String text) throws Exception {
        // findByText skips hidden views and returns the nearest clickable ancestor of the match,
        // stopping below a RecyclerView. The failure message lists the texts shown.
        View v = findByText(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + visibleTexts(screen));
        v.performClick();
        return settle(5_000);
    }

    /** Presses the entry showing text in the dialog shown last (bottom sheets: its clickable row) and lets the app run. */
    public Activity pressInLatestDialog(String text) throws Exception {
        // The text must be in the latest dialog, or v is null and the loop below throws
        // NullPointerException. The loop climbs to the first ancestor with a click listener, which
        // a bottom sheet's row has and its text view may lack.
        View v = rowWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return settle(5_000);
    }

    /** As the system picker does: answers the screen's request for a result with a small PNG written to picture. */
    public Activity answerWithPicture(Activity screen, File picture) throws Exception {
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen must already have asked for a result, or the helper fails naming it. The
        // request's own intent is echoed back with RESULT_OK and the file's URI as data.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        if (asked == null) throw new AssertionError(screen.getClass().getSimpleName() + " asked for no result");
        Shadows.shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return settle(5_000);
    }

    /**
     * Leaves the screen as back does: it finishes and is destroyed, and a result it set goes to the screen that
     * started it for one. Returns the screen then on top.
     */
    public Activity back(Activity screen) throws Exception {
        screen.finish();
        Activity caller = null;
        // For example, if A started B and B started C, then back(C) destroys C, takes B as the
        // caller and offers it C's result code and intent.
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == screen) {
                c.pause().stop().destroy();
                break;
            }
            // Only controllers before screen are considered, and finishing ones are skipped, so
            // the caller is the latest live activity started earlier.
            if (!c.get().isFinishing()) caller = c.get();
        }
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(screen);
        if (caller != null) {
            try {
                // Robolectric throws when the caller never started this intent for a result.
                // Catching that lets back also work for screens opened by a plain start.
                Shadows.shadowOf(caller).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // the caller did not ask for a result from this screen
            }
        }
        return settle(3_000);
    }

    /** Lets the display draw a frame (the main looper's clock moves on 100 ms), so lists filled since are laid out. */
    public Activity frame() throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return settle(2_000);
    }

    /** Presses the view with the given id on the screen and lets the app run. */
    public Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return settle(5_000);
    }

    private static View findByText(View view, String text) {
        // A hidden view hides its whole subtree, so text inside an invisible or gone container is
        // never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            // Climbs until a view has click listeners, its parent is a RecyclerView, or its parent
            // is no longer a View, as with the decor view.
            while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                    && !v.hasOnClickListeners()) v = (View) v.getParent();
            // When the climb reached the decor view without finding a clickable ancestor, the text
            // view itself is returned rather than the whole window.
            return v.getParent() instanceof View ? v : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view showing text, or the recycler row that holds it, as a finger would press it. */
    public static View rowWithText(View view, String text) {
        // Unlike findByText, this checks no visibility and ignores click listeners. The text must
        // match exactly, with no trimming.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
            // Returns the direct child of the nearest RecyclerView ancestor, which is the row.
            // With no RecyclerView above, it returns the text view itself.
            return v.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? v : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (or view) showing text on the screen; fails, naming the texts shown, where none does. */
    public static View rowWithText(Activity screen, String text) {
        View v = rowWithText(screen.getWindow().getDecorView(), text);
        // Where the View overload returns null this one throws, listing the screen's visible texts
        // in the failure message.
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + visibleTexts(screen));
        return v;
    }

    /** The non-empty texts of the shown views in the rows the screen's recycler with this id has laid out. */
    public static List<String> rowTexts(Activity screen, int recyclerId) {
        return rowTexts(screen.getWindow().getDecorView(), recyclerId);
    }

    /** The non-empty texts of the shown views in the rows a recycler (found under root by id) has laid out. */
    public static List<String> rowTexts(View root, int recyclerId) {
        List<String> out = new ArrayList<>();
        // The recycler must be under root, or findViewById gives null and the loop throws. Only
        // rows laid out now are read, so rows scrolled out of view are missing.
        ViewGroup recycler = root.findViewById(recyclerId);
        for (int i = 0; i < recycler.getChildCount(); i++) collectRowTexts(recycler.getChildAt(i), out);
        return out;
    }

    private static void collectRowTexts(View v, List<String> out) {
        // Hidden views and their subtrees are skipped, and empty texts are left out. Unlike
        // collect, hints are not read.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRowTexts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The user leaves the app (home key): every activity still shown is paused and stopped. */
    public void moveToBackground() {
        // Every listed controller is stepped, finished ones included. Those already stopped or
        // destroyed throw and are skipped, and the looper then runs what the pause and stop calls
        // posted.
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                c.pause().stop();
            } catch (RuntimeException ignored) {
                // already stopped or destroyed
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the system does when a screen started for a result finishes: hands its result to the screen that started it. */
    public Activity deliverResult(Activity finished, Activity caller) throws Exception {
        // Unlike back, finished is not destroyed and the caller is given explicitly. Robolectric
        // throws if caller never started finished's intent for a result.
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        return settle(3_000);
    }

    /** The activity on top: the last started one that has not finished. */
    public Activity top() {
        // Scans newest first. When every listed activity is finishing it still returns the last
        // one started, and it returns null only before anything was started.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** The texts of the shown text views (and their hints where empty), top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint. Both are trimmed, and a blank result is left
            // out.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has size 0, so a 1080 by 1920 canvas is used instead and the
        // draw still produces a picture.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Parent folders are created first. The PNG is written at quality 100, a hint that PNG
        // ignores because the format is lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
