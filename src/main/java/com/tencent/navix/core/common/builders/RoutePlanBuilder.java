/*
 * Gathers start, end, waypoints and options for a route request into a plan chosen by travel mode.
 * The constructor reads the mode from a Bundle, makes a RoutePlanRequesterImpl for it and keeps
 * the plan that requester created. Each setter writes into that shared plan, and build() returns
 * the requester, so obtainRoutePlan() sees values set both before and after build().
 */
package com.tencent.navix.core.common.builders;

import android.os.Bundle;

import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.plan.RoutePlanOptions;
import com.tencent.navix.api.plan.RoutePlanRequester;

import java.util.List;

public class RoutePlanBuilder implements RoutePlanRequester.Builder {

    /**
     * The very object that travelMode.obtainRoutePlan() returns, not a copy.
     */
    private final NavRoutePlan<?> routePlan;

    public RoutePlanBuilder(Bundle bundle) {
        // 默认驾车
        NavRouteReqParam.TravelMode mode = NavRouteReqParam.TravelMode.TravelModeDriving;
        if (bundle != null) {
            // Without the travel_mode key, ordinal 0 goes through fromOrdinal; a null bundle keeps
            // the driving default.
            int ordinal = bundle.getInt("travel_mode", 0);
            mode = NavEnum.fromOrdinal(NavRouteReqParam.TravelMode.values(), ordinal);
        }
        RoutePlanRequesterImpl milestoneBuil = new RoutePlanRequesterImpl(mode);
        this.travelMode = milestoneBuil;
        // Needs travelMode assigned first, because the plan comes from that requester.
        this.routePlan = travelMode.obtainRoutePlan();
    }

    private final RoutePlanRequesterImpl travelMode;

    @Override
    public RoutePlanBuilder end(NavSearchPoint end) {
        routePlan.setEndPoi(end);
        return this;
    }

    @Override
    public RoutePlanBuilder start(NavSearchPoint start) {
        routePlan.setStartPoi(start);
        return this;
    }

    @Override
    public RoutePlanBuilder options(RoutePlanOptions options) {
        routePlan.setOptions(options);
        return this;
    }

    /**
     * Returns the same requester on every call, so repeated builds share one plan.
     */
    @Override
    public RoutePlanRequester build() {
        return travelMode;
    }

    @Override
    public RoutePlanBuilder wayPoints(List<NavSearchPoint> wps) {
        routePlan.setWayPoints(wps);
        return this;
    }

    public static final class RoutePlanRequesterImpl implements RoutePlanRequester {
        public final NavRoutePlan<?> routePlan;
        public final NavRouteReqParam.TravelMode travelMode;

        public RoutePlanRequesterImpl(NavRouteReqParam.TravelMode travelMode) {
            this.travelMode = travelMode;
            NavRoutePlan<?> routePlan;
            // Walking and riding share NavNonMotorRoutePlan and are told apart by the mode passed
            // in; driving gets NavDriveRoutePlan; other modes leave the plan null.
            switch (travelMode) {
                case TravelModeWalking:
                    routePlan =
                            new NavNonMotorRoutePlan(NavRouteReqParam.TravelMode.TravelModeWalking);
                    break;
                case TravelModeRiding:
                    routePlan = new NavNonMotorRoutePlan(NavRouteReqParam.TravelMode.TravelModeRiding);
                    break;
                case TravelModeDriving:
                    routePlan = new NavDriveRoutePlan();
                    break;
                default:
                    routePlan = null;
                    break;
            }
            this.routePlan = routePlan;
        }

        /**
         * Returns the plan made in the constructor, which RoutePlanBuilder's setters fill in.
         */
        @Override
        public NavRoutePlan<?> obtainRoutePlan() {
            return routePlan;
        }
    }


}
