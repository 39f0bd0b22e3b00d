/*
 * Wraps a JCSwitchParallelRoadRerouteParam as a reroute request for switching to a parallel road.
 * SwitchParallelRoadBuilder records a user hint type in one struct, and build() wraps that struct
 * without copying.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.core.common.jce.navcore.JCSwitchParallelRoadRerouteParam;

/**
 * 平行路切换重新算路参数类。
 */
public class SwitchParallelRoadReroute extends NavRerouteReqParam {

    public JCSwitchParallelRoadRerouteParam param;

    public SwitchParallelRoadReroute(JCSwitchParallelRoadRerouteParam param) {
        this.param = param;
    }

    @Override
    public JceStruct getData() {
        return param;
    }

    @Override
    public RequestReason getReasonEnum() {
        // Read through fromOrdinal from reroute_reason_, which the builder never sets.
        return NavEnum.fromOrdinal(NavRouteReqParam.RequestReason.values(), param.reroute_reason_);
    }

    @Override
    public boolean checkValid() {
        // Every request is valid; user_hint_type_ is not checked.
        return true;
    }

    /**
     * 平行路切换重新算路参数类建造者。
     */
    public static class SwitchParallelRoadBuilder implements SwitchParallelRoadParamBuilder {

        public JCSwitchParallelRoadRerouteParam param;

        public SwitchParallelRoadBuilder() {
            this.param = new JCSwitchParallelRoadRerouteParam();
        }

        @Override
        public NavRerouteReqParam build() {
            // Builds share the builder's struct, so calling userHintType() after build() changes
            // the earlier result too.
            return new SwitchParallelRoadReroute(this.param);
        }

        @Override
        public SwitchParallelRoadParamBuilder userHintType(int type) {
            // Stored as given, with no range check.
            param.user_hint_type_ = type;
            return this;
        }
    }

}
