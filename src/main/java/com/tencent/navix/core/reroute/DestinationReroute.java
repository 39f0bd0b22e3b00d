/*
 * Wraps a JCDestinationRerouteParam as a reroute request toward a new destination.
 * DestinationBuilder converts the NavSearchPoint into that struct with
 * NavSearchPointConverter.toJce, and build() wraps the struct itself rather than a copy.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.NavSearchPointConverter;
import com.tencent.navix.core.common.jce.navcore.JCDestinationRerouteParam;

/**
 * 终点重新算路参数类。
 */
public class DestinationReroute extends NavRerouteReqParam {

    public JCDestinationRerouteParam param;

    public DestinationReroute(JCDestinationRerouteParam param) {
        this.param = param;
    }

    @Override
    public boolean checkValid() {
        // The only check is a non-null converted destination.
        return param.dest_ != null;
    }

    @Override
    public JceStruct getData() {
        return param;
    }

    @Override
    public RequestReason getReasonEnum() {
        // Reads reroute_reason_, which no builder method here assigns, through
        // NavEnum.fromOrdinal.
        return NavEnum.fromOrdinal(NavRouteReqParam.RequestReason.values(), param.reroute_reason_);
    }

    /**
     * 终点重新算路参数类建造者。
     */
    public static class DestinationBuilder implements DestinationParamBuilder {

        public JCDestinationRerouteParam param;

        public DestinationBuilder() {
            this.param = new JCDestinationRerouteParam();
        }

        @Override
        public NavRerouteReqParam build() {
            // Every build() shares one struct, so a later dest() call also changes earlier
            // results.
            return new DestinationReroute(this.param);
        }

        @Override
        public DestinationParamBuilder dest(NavSearchPoint dest) {
            this.param.dest_ = NavSearchPointConverter.toJce(dest);
            return this;
        }
    }

}
