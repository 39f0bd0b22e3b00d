/*
 * Wraps a JCRefreshRerouteParam as a refresh reroute request; RefreshBuilder creates one struct
 * and build() wraps it, with no fields set here.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.core.common.jce.navcore.JCRefreshRerouteParam;

/**
 * 刷新重新算路参数类。<br/>
 */
public class RefreshReroute extends NavRerouteReqParam {

    public JCRefreshRerouteParam param;

    public RefreshReroute(JCRefreshRerouteParam param) {
        this.param = param;
    }

    @Override
    public JceStruct getData() {
        return param;
    }

    @Override
    public RequestReason getReasonEnum() {
        // Maps reroute_reason_ to a RequestReason with fromOrdinal; no code here writes that
        // field.
        return NavEnum.fromOrdinal(NavRouteReqParam.RequestReason.values(), param.reroute_reason_);
    }

    @Override
    public boolean checkValid() {
        // Always passes validation, since no field of the struct is inspected.
        return true;
    }

    /**
     * 刷新重新算路参数类建造者。
     */
    public static class RefreshBuilder implements RefreshParamBuilder {

        public JCRefreshRerouteParam param;

        public RefreshBuilder() {
            this.param = new JCRefreshRerouteParam();
        }

        @Override
        public NavRerouteReqParam build() {
            // All requests from one builder point at the same struct.
            return new RefreshReroute(this.param);
        }
    }

}
