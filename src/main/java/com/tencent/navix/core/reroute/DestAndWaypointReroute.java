/*
 * Wraps a JCDestAndWaypointRerouteParam as a reroute request that needs both a new destination and
 * waypoints. DestAndWaypointBuilder fills a fresh struct through dest() and waypoint(), converting
 * NavSearchPoint values with NavSearchPointConverter, and build() wraps that same struct without
 * copying it.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.NavSearchPointConverter;
import com.tencent.navix.core.common.jce.navcore.JCDestAndWaypointRerouteParam;

import java.util.List;

/**
 * 终点与途经点重新算路参数类。
 */
public class DestAndWaypointReroute extends NavRerouteReqParam {


    public JCDestAndWaypointRerouteParam param;

    public DestAndWaypointReroute(JCDestAndWaypointRerouteParam param) {
        this.param = param;
    }

    @Override
    public boolean checkValid() {
        // Needs dest_ and waypoints_ non-null and at least one waypoint; the destination itself is
        // not inspected further.
        return param.dest_ != null
                && param.waypoints_ != null
                && param.waypoints_.size() > 0;
    }

    @Override
    public JceStruct getData() {
        return param;
    }

    @Override
    public RequestReason getReasonEnum() {
        // No builder method sets reroute_reason_, so the reason reflects whatever the struct
        // carries when built.
        return NavEnum.fromOrdinal(NavRouteReqParam.RequestReason.values(), param.reroute_reason_);
    }

    /**
     * 终点与途经点重新算路参数类建造者。
     */
    public static class DestAndWaypointBuilder implements DestAndWaypointParamBuilder {

        public JCDestAndWaypointRerouteParam param;

        public DestAndWaypointBuilder() {
            this.param = new JCDestAndWaypointRerouteParam();
        }

        @Override
        public NavRerouteReqParam build() {
            // Shares this.param with the result, so later dest() or waypoint() calls also change
            // requests already built.
            return new DestAndWaypointReroute(this.param);
        }

        @Override
        public DestAndWaypointParamBuilder dest(NavSearchPoint dest) {
            param.dest_ = NavSearchPointConverter.toJce(dest);
            return this;
        }

        @Override
        public DestAndWaypointParamBuilder waypoint(List<NavSearchPoint> waypoints) {
            param.waypoints_ = NavSearchPointConverter.toJceList(waypoints, null);
            return this;
        }
    }

}
