package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Driver;
import stubs.server.WalletRoutes;

/** Issue 12, J38–J44: the wallet, reached from home through the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String PHONE = "13812345678";
    private AppHost host;
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = host.backend.addDriver(PHONE, "张师傅", UserEntity.AuthStatus.AUTH_SUCCESS.getState(), UserEntity.DriverStatus.NORMAL.getState());
    }

    @After
    public void tearDown() {
        host.stop();
        UserCacheModel.Companion.getInstance().clearUser();
    }

    /** Logs in, opens the personal centre from home and presses its wallet item. */
    private Activity openWallet() throws Exception {
        Activity screen = host.enterPhone(PHONE);
        screen = host.allowBatteryExemption(host.typeCode(screen, host.backend.lastCode(PHONE)));
        screen.findViewById(R.id.iv_navigation_icon).performClick();
        screen = host.settle(5_000);
        findByText(screen.getWindow().getDecorView(), screen.getString(R.string.str_wallet)).performClick();
        return host.settle(5_000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The clickable item (a recycler row or the view itself) that holds the given text. */
    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v.getParent() instanceof RecyclerView ? v : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void walletHomeShowsTheBalanceInYuan() throws Exception {
        WalletRoutes.addWithdrawable(host.backend, driver, 12_050);
        WalletRoutes.settleOrder(host.backend, driver, "O1", 3_000, System.currentTimeMillis(), true);
        Activity wallet = openWallet();
        assertEquals("com.dorrenor.module.personmodule.WalletHomeActivity", wallet.getClass().getName());
        assertEquals("150.50", text(wallet, R.id.tv_amount));
        assertEquals("30.00", text(wallet, R.id.tv_frozen_cash));
        assertEquals("120.50", text(wallet, R.id.tv_withdraw_cash));
        assertEquals(wallet.getString(R.string.not_linked), text(wallet, R.id.tv_alipay_account));
    }
}
