/*
 * Checks that a refused licence request in the face-liveness code ends as one internal error given
 * to the app's listener. It starts liveness through FaceIDManager, which stops at the model-path
 * check. It then puts back the GlobalConfig fields and callback chain that a passed check would
 * leave, and calls requestLicenseAndConfig directly. Next it pumps the main looper until the
 * listener hears something. Finally it checks the backend's recorded POSTs and the single error
 * the listener received.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.bralevex.library.face.FaceIDManager;
import com.megvii.detect.ErrorHandler;
import com.megvii.detect.LivenessCallback2;
import com.megvii.detect.LivenessEntry;
import com.megvii.lv5.GlobalConfig;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.RecordedRequest;

/** The liveness code's licence request: posted to the face host, refused there, told to the face listener. */
@RunWith(RobolectricTestRunner.class)
public class LivenessLicenceTest {
    /**
     * Passed to startDetect as the business token and later looked for in the POST body as
     * biz_token.
     */
    private static final String TOKEN = "biz-token-0001";

    @Test
    public void theRefusedLicenceRequestEndsInAnInternalErrorToldToTheListenerOnTheMainThread() throws Exception {
        // Created outside the try so the finally block can always stop it, whatever the assertions
        // do.
        AppHost host = new AppHost();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // An installed package is signed; the request data carries its certificate's digest.
            Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
            // A copy-on-write list, because the listener may be called from a thread other than
            // the test thread that reads and removes entries.
            List<String> told = new CopyOnWriteArrayList<>();
            SessionManager listener = new SessionManager() {
                @Override public void onLocalFileInfo(MegliveLocalFileInfo info) { told.add("files"); }
                @Override public void onError(int code, String message) {
                    // The suffix is empty only on the main looper, so the exact string expected at
                    // the end also proves the error was delivered on the main thread.
                    told.add(code + " " + message + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (off the main thread)"));
                }
                @Override public void onComplete(int code, String message, String bizToken) { told.add("complete " + code); }
                @Override public void onLivenessFile(String path) { told.add("file"); }
            };

            // The app's own start sets GlobalConfig's context, request (face host, token) and callbacks, then stops
            // at the model check (FaceCheckTest); put back what that failure cleared, as a passed check leaves it.
            FaceIDManager.INSTANCE.startDetect(app, TOKEN, listener);
            // Removing the model-path failure leaves the list empty, so the wait loop below waits
            // for the licence request's own outcome.
            assertEquals("1002 ILLEGAL_PARAMETER:{FaceLivenessConfig:modelPath}", told.remove(0));
            GlobalConfig config = GlobalConfig.getInstance();
            // Copies the token from the request config to the top-level field.
            config.bizToken = config.config.bizToken;
            // Together with the next line, this rebuilds the chain from resultCallback through
            // LivenessCallback2 to LivenessEntry; the final assertion relies on errors reaching
            // the listener through it.
            config.resultCallback = new ErrorHandler(LivenessCallback2.SingletonHolder.INSTANCE);
            LivenessCallback2.SingletonHolder.INSTANCE.listenerHolder = LivenessEntry.SingletonHolder.INSTANCE;

            config.requestLicenseAndConfig();
            // Gives the request and its retries up to 20 seconds. Each round runs posted
            // main-looper work, then sleeps 20 ms so background work can progress. If the deadline
            // passes with nothing heard, the final assertion fails on an empty list.
            long end = System.currentTimeMillis() + 20_000;
            while (told.isEmpty() && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            // Refused each time: asked once and retried up to the options' three attempts, then given up.
            String licence = "faceid/v5/sdk/internal/get_license_and_config";
            // Three POSTs means the first request plus two retries, all refused.
            assertEquals(3, host.backend.requests("POST", licence).size());
            RecordedRequest post = host.backend.lastRequest("POST", licence);
            assertNotNull(post);
            // The body is the failure message, so a mismatch shows what was actually posted.
            assertTrue(post.body, post.body.contains("biz_token=" + TOKEN));
            assertTrue(post.body, post.body.contains("data="));
            // Exactly one event, with no file or completion callbacks alongside the error.
            assertEquals(List.of("1008 INTERNAL_ERROR"), told);
        } finally {
            host.stop();
        }
    }
}
