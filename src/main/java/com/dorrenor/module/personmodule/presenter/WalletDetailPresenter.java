/*
 * Fetches one bill's details and hands the result to WalletDetailActivity.showBill. A flag chooses
 * between the unpaid-bill and the regular detail request. Both branches share the same three
 * callbacks, and failures become a toast through showError.
 */
package com.dorrenor.module.personmodule.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.basecommon.response.wallet.Bill;
import com.dorrenor.module.personmodule.WalletDetailActivity;
import com.dorrenor.widget.toast.ToastUtil;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.http.entity.VenusApiException;
import com.bralevex.library.http.entity.VenusHttpError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WalletDetailPresenter {
    private LxApi api;

    public WalletDetailPresenter(LxApi api) {
        this.api = api;
    }

    /**
     * A null or empty server message is replaced by a fixed network-failure text, so the toast is
     * never blank.
     */
    private void showError(Context context, String msg) {
        ToastUtil.show(context, TextUtils.isEmpty(msg) ? "连接失败，请检查网络连接" : msg);
    }

    /**
     * The activity serves both as the request's context and as the target of the success callback.
     */
    public void loadBillDetail(String billId, boolean notPay, WalletDetailActivity activity) {
        Function1 success = new Function1<Bill, Unit>() {
            @Override
            public Unit invoke(Bill bill) {
                activity.showBill(bill);
                return null;
            }
        };

        Function1 httpError = new Function1<VenusHttpError, Unit>() {
            @Override
            public Unit invoke(VenusHttpError venusHttpError) {
                showError(activity, venusHttpError.getMsg());
                return null;
            }
        };

        Function1 applicationError = new Function1<VenusApiException, Unit>() {
            @Override
            public Unit invoke(VenusApiException venusApiException) {
                showError(activity, venusApiException.getMsg());
                return null;
            }
        };
        // Only the request differs between branches: true selects transNoUnPayDetail and false
        // selects transNoDetail, each with the same billId and callbacks.
        if (notPay) {
            LxHttpUtil.exec(api.transNoUnPayDetail(billId), activity, true, success, httpError, applicationError);
        } else {
            LxHttpUtil.exec(api.transNoDetail(billId), activity, true, success, httpError, applicationError);
        }

    }
}
