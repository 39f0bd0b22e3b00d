/*
 * Fills in the driver number for LxApi calls when the caller leaves it out, then forwards the call
 * to the given lxApi. Each helper takes a bit mask: when the value 4 is set in it, the passed
 * driver number is replaced by the current user's number from DriverStateCache. A non-null
 * trailing object is rejected with UnsupportedOperationException before any lookup.
 */
package com.torsavio.module.basecommon;

import com.bralevex.library.DriverStateCache;
import com.bralevex.library.activity.view.item.bean.ActivityItemBean;
import com.bralevex.library.baselibrary.http.HttpResult;
import com.torsavio.module.basecommon.response.wallet.WithdrawListResponse;

import io.reactivex.Observable;

public final class LxApiDefaults {
    // The driver number left out: the current driver's number is used.
    public static Observable<HttpResult<ActivityItemBean>> getActivityDetail(LxApi lxApi, String str, String str2) {
        // Mask 4 forces the lookup, so the null str3 here is never sent.
        return getActivityDetail(lxApi, str, str2, null, 4, null);
    }

    // Bit 2 of the mask marks the driver number as omitted; the current driver's number is used then.
    public static Observable<HttpResult<ActivityItemBean>> getActivityDetail(LxApi lxApi, String str, String str2, String str3, int i, Object object) {
        if (object != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getActivityDetail");
        } else {
            if ((i & 4) != 0) {
                str3 = DriverStateCache.getInstance().getUser2().getDriverNo();
            }
            return lxApi.getActivityDetail(str, str2, str3);
        }
    }

    /**
     * Same scheme, with the mask in i3: for i3 = 4, str is overwritten by the current driver
     * number. For i3 = 0, str passes through as given. i and i2 always reach withdrawlist
     * unchanged.
     */
    public static Observable<HttpResult<WithdrawListResponse>> withdrawlist(LxApi lxApi, int i, int i2, String str, int i3, Object object) {
        if (object != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: withdrawlist");
        } else {
            if ((i3 & 4) != 0) {
                str = DriverStateCache.getInstance().getUser2().getDriverNo();
            }
            return lxApi.withdrawlist(i, i2, str);
        }
    }
}
