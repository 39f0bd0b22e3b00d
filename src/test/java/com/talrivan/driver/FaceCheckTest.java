/*
 * Drives the face check on two paths, going online and binding Alipay, up to the point where the
 * liveness code gives up. It then checks that nothing that should follow a passed check is sent.
 * FaceRoutes, built from the backend in setUp, records the tokens it issues and the uids that
 * still owe the agreement. HomeRoutes makes the backend demand a face check or report a penalty.
 * Each test asserts on the screen reached, on requests absent from host.backend.lastRequest, and
 * on the driver's workStatus.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.torsavio.module.basecommon.event.MainAction;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.FaceRoutes;
import stubs.server.WalletRoutes;
import stubs.server.HomeRoutes;

/** J65, J66: the face check before going online and before binding Alipay, through the project's liveness code. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest extends ApprovedDriverTestBase {
    /**
     * Screens are compared by class name string, as elsewhere in these tests.
     */
    private static final String FACE_ACT = "com.torsavio.module.business.ui.activity.FaceVerifyAct";
    private FaceRoutes face;

    @Before
    public void setUp() throws Exception {
        // JUnit runs the base class's @Before first, so host already holds this test's backend
        // when FaceRoutes is bound to it.
        face = FaceRoutes.of(host.backend);
    }

    private Activity home() throws Exception {
        // Checking for MainActivity here makes a failed login show up at once, not as a later
        // screen mismatch.
        Activity screen = host.loginToHome(PHONE);
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
        return screen;
    }

    /** Home is asked to go online as the floating window and the order screens ask it (MainAction ACTION_START). */
    private Activity askToGoOnline() throws Exception {
        // Posting on the default EventBus starts the same go-online handling that the floating
        // window and order screens trigger.
        EventBus.getDefault().post(new MainAction(MainAction.Action.ACTION_START));
        return host.settle(5_000);
    }


    /** What the face screen's liveness listener was told before detection (it logs the pre-detect failure). The
     *  liveness code stops at its model check: the model's sections must match the vendor's digests, and the
     *  placeholder model here can't, so the licence request that would follow is never sent. */
    private void assertLivenessRefusedTheModel() {
        // Exactly one token means the check was started once and got as far as asking the backend.
        assertEquals(1, face.tokens.size());
        // Only the last log line under the liveness tag is compared, so earlier lines from the
        // same run do not matter.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("faceidv5");
        assertEquals("onPreDetectFinish : errorCode=1002,errorMessage=ILLEGAL_PARAMETER:{FaceLivenessConfig:modelPath}", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void faceCheckBeforeGoingOnlineFailsInTheLivenessCodeAndTheDriverStaysOffline() throws Exception {
        // The driver is put in agreementPending, so the screen shows the agreement box and keeps
        // the button disabled until it is ticked.
        HomeRoutes.requireFaceCheck(host.backend, driver.uid, true);
        face.agreementPending.add(driver.uid);
        home();
        Activity screen = askToGoOnline();
        assertEquals(FACE_ACT, screen.getClass().getName());

        // The agreement must be ticked before the check can start.
        assertFalse(screen.findViewById(R.id.btn_verify).isEnabled());
        ((CheckBox) screen.findViewById(R.id.cb_protocol_stuff)).setChecked(true);
        assertTrue(screen.findViewById(R.id.btn_verify).isEnabled());
        screen.findViewById(R.id.btn_verify).performClick();
        screen = host.settle(5_000);

        // A token came from the backend, the liveness code ran with it and ended in its failure: no result is
        // verified, the verify panel stays, and the driver is not put online.
        assertNotNull(host.backend.lastRequest("GET", "app-bff/v1/faceId/token"));
        assertLivenessRefusedTheModel();
        assertEquals(FACE_ACT, screen.getClass().getName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verify_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.res_layout).getVisibility());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/faceId/verify/account"));
        // No start-of-work request and workStatus still 0 show the driver did not go online.
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/cars/start"));
        assertEquals(0, driver.workStatus);
    }

    @Test
    public void faceCheckWhenBindingAlipayFailsInTheLivenessCodeAndNothingIsBound() throws Exception {
        // Setting needFaceVerify on the wallet data sends the binding through a face check.
        WalletRoutes.wallet(host.backend, driver).addProperty("needFaceVerify", true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = home();
        // Home's account icon opens the personal centre; its wallet item opens the wallet.
        screen = host.click(screen, R.id.iv_navigation_icon);
        AppHost.rowWithText(screen.getWindow().getDecorView(), screen.getString(R.string.str_wallet)).performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.module.personmodule.WalletHomeActivity", screen.getClass().getName());
        screen.findViewById(R.id.ll_alipay_account).performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.module.personmodule.BindAliPayActivity", screen.getClass().getName());
        // The hint shown on the bind screen is str_bind_ali_pay_trip2, asserted here while
        // needFaceVerify is set.
        assertEquals(screen.getString(R.string.str_bind_ali_pay_trip2), ((TextView) screen.findViewById(R.id.trip_tv)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_alipay_account)).setText("13912345678");
        ((EditText) screen.findViewById(R.id.et_new_alipay_account)).setText("张师傅");
        // Submitting opens the face screen instead of sending the binding.
        screen.findViewById(R.id.btn_submit).performClick();
        screen = host.settle(5_000);

        assertEquals("com.dorrenor.module.personmodule.FaceVerifyActNormal", screen.getClass().getName());
        assertLivenessRefusedTheModel();
        // Neither a verify result nor a binding request reached the backend.
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/faceId/verify"));
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/accounts/alipay/binding"));
    }

    @Test
    public void aDriverInPenaltyIsToldWhyAndNoFaceCheckOpens() throws Exception {
        HomeRoutes.requireFaceCheck(host.backend, driver.uid, true);
        // With a penalty set, the backend's message is shown as a toast and home stays in front,
        // although a face check is also required.
        HomeRoutes.setPenalty(host.backend, driver.uid, "您处于处罚期，暂不能出车");
        home();
        Activity screen = askToGoOnline();
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
        assertEquals("您处于处罚期，暂不能出车", ShadowToast.getTextOfLatestToast());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/cars/start"));
    }

    @Test
    public void aDriverWhoAlreadyAgreedStartsTheCheckWithoutTheAgreementBox() throws Exception {
        // The driver is left out of agreementPending, so the agreement box is hidden and the
        // button starts enabled.
        HomeRoutes.requireFaceCheck(host.backend, driver.uid, true);
        home();
        Activity screen = askToGoOnline();
        assertEquals(FACE_ACT, screen.getClass().getName());
        assertTrue(screen.findViewById(R.id.btn_verify).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.cb_protocol_stuff).getVisibility());
    }
}
