/*
 * Wraps a JCRestoreRouteRerouteParam as a request to restore an earlier route, identified by a
 * route id and a web service request id, plus a destination that validation does not require.
 * RestoreBuilder writes those three fields into one struct, converting the destination with
 * NavSearchPointConverter, and build() wraps that struct without copying.
 */
package com.tencent.navix.core.reroute;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.NavSearchPointConverter;
import com.tencent.navix.core.common.jce.navcore.JCRestoreRouteRerouteParam;

/**
 * 恢复重新算路参数类。
 */
public class RestoreReroute extends NavRerouteReqParam {

    public JCRestoreRouteRerouteParam param;

    public RestoreReroute(JCRestoreRouteRerouteParam param) {
        this.param = param;
    }

    @Override
    public boolean checkValid() {
        // TextUtils.isEmpty treats null and an empty string alike, so routeId("r1") with
        // webServiceRequestId("") is invalid; dest_ is not checked.
        return !TextUtils.isEmpty(param.route_id_) && !TextUtils.isEmpty(param.ws_request_id_);
    }

    @Override
    public JceStruct getData() {
        return param;
    }

    @Override
    public RequestReason getReasonEnum() {
        return NavEnum.fromOrdinal(NavRouteReqParam.RequestReason.values(), param.reroute_reason_);
    }

    /**
     * 恢复重新算路参数类建造者。
     */
    public static class RestoreBuilder implements RestoreParamBuilder {

        public JCRestoreRouteRerouteParam param;

        public RestoreBuilder() {
            this.param = new JCRestoreRouteRerouteParam();
        }

        @Override
        public NavRerouteReqParam build() {
            // Later setter calls also alter requests already built, since they share the struct.
            return new RestoreReroute(this.param);
        }

        @Override
        public RestoreParamBuilder dest(NavSearchPoint dest) {
            param.dest_ = NavSearchPointConverter.toJce(dest);
            return this;
        }

        @Override
        public RestoreParamBuilder routeId(String routeId) {
            // Stored as given, with no trimming or validation until checkValid().
            param.route_id_ = routeId;
            return this;
        }

        @Override
        public RestoreParamBuilder webServiceRequestId(String webSvrRequestId) {
            param.ws_request_id_ = webSvrRequestId;
            return this;
        }
    }

}
