/*
 * Drives the app under Robolectric from phone login to the web page that the registration gate
 * opens, then checks that page's WebView: the URL it loads, the hidden toolbar, back presses,
 * links and its JavaScript bridge. setUp gives each test a fresh AppHost whose backend marks new
 * drivers NO_AUTH, and tearDown stops the host and clears the cached user, so no login carries
 * into the next test. Links go through tapLink, which asks the page's WebViewClient as the engine
 * would. Bridge calls go through callBridge, which invokes the registered interface by reflection
 * and then returns whichever screen is in front after the host settles.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** J61: the in-app web page with its JS bridge, opened by the registration gate of a driver not yet registered. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String PHONE = "13912340000";
    private static final String WEB_ACT = "com.torsavio.module.business.webview.WebViewActivity";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // This must be set before any login, because registrationPage depends on the status a new
        // driver gets back to land on the web page.
        host.backend.newDriverAuditStatus = UserEntity.AuthStatus.NO_AUTH.getState();
    }

    @After
    public void tearDown() {
        host.stop();
        // The user cache is a process-wide singleton, so a user logged in here would otherwise
        // still be logged in for the next test.
        UserCacheModel.Companion.getInstance().clearUser();
    }

    /** A new phone logs in; the registration gate opens the registration page of the web stand-in. */
    private Activity registrationPage() throws Exception {
        Activity screen = host.enterPhone(PHONE);
        // The code is the last one the backend issued for this phone, so enterPhone must already
        // have requested it.
        screen = host.typeCode(screen, host.backend.lastCode(PHONE));
        assertEquals(WEB_ACT, screen.getClass().getName());
        return screen;
    }

    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    /** Answers the page's link as the web engine does: it asks the page's client whether the app takes it. */
    private static boolean tapLink(WebView web, String url) {
        // True means the client took the link itself, for example by starting another activity.
        // False leaves the loading to the WebView.
        return Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Calls window.<bridge>.callHandler(name, params) as the page's script would. */
    private Activity callBridge(Activity screen, String bridgeName, String name, String params) throws Exception {
        Object bridge = Shadows.shadowOf(webView(screen)).getJavascriptInterface(bridgeName);
        // The method is looked up by name with two String parameters, so a renamed or retyped
        // bridge method fails here with NoSuchMethodException instead of passing silently.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class);
        // From API 17 on, page script can reach only methods marked @JavascriptInterface, so the
        // call proves nothing unless the annotation is present.
        assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        call.invoke(bridge, name, params);
        // The handler may finish the page or start another activity, so the front screen is read
        // again after settling rather than reusing the screen passed in.
        return host.settle(3_000);
    }

    @Test
    public void registrationPageLoadsWithoutHeaderDialsAndClosesThroughTheBridge() throws Exception {
        Activity screen = registrationPage();
        WebView web = webView(screen);
        ShadowWebView shadow = Shadows.shadowOf(web);

        // The page of the web stand-in (webUrl setting), with ldh=0: the app's own header is hidden.
        String url = shadow.getLastLoadedUrl();
        // When env.host_url is unset, the base falls back to a local address. The prefix check
        // leaves the value of appName open.
        assertTrue(url, url.startsWith(System.getProperty("env.host_url", "http://127.0.0.1:8089/") + "web/register?ldh=0&appName="));
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());

        // Back is ignored on the registration page (r_page_from_type 2).
        screen.onBackPressed();
        assertEquals(WEB_ACT, host.settle(2_000).getClass().getName());

        // A phone link starts the dialer instead of loading.
        assertTrue(tapLink(web, "tel:4000000000"));
        // Because tapLink returned true, the client must have started the dialer itself.
        // getNextStartedActivity takes that intent off Robolectric's record of started activities.
        Intent dial = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());

        // The page asks the app through its bridge to close: the web page finishes and the gate shows.
        screen = callBridge(screen, "skioBridge", "close", "{}");
        assertEquals("com.bralevex.library.login.RegisterActivity", screen.getClass().getName());
    }

    @Test
    public void intentLinksLoseTheirComponentAndOnlyTheBridgeInterfaceIsCallable() throws Exception {
        Activity screen = registrationPage();
        WebView web = webView(screen);

        // An intent: link naming a component of another app is started by action/data alone, as a browsable link.
        assertTrue(tapLink(web, "intent://pay/#Intent;scheme=wallet;component=com.other/.Secret;end"));
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertNull(started.getComponent());
        assertNull(started.getSelector());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The bridge runs methods of its page interface only: a public method outside it does nothing.
        screen = callBridge(screen, "skioBridge", "exeCallHandler", "{}");
        // The web page is still in front, which shows that the call neither closed it nor opened
        // another screen.
        assertEquals(WEB_ACT, screen.getClass().getName());
        // An http link is left to the web view.
        assertEquals(false, tapLink(web, System.getProperty("env.web_url", "http://127.0.0.1:8089/web") + "/help"));
    }
}
