/*
 * Wraps a JCSearchPreferenceRerouteParam as a reroute request with changed route preferences.
 * SearchPreferenceBuilder sets six flags on one struct, each as an int. build() wraps that same
 * struct, so preference calls made after build() also reach requests already built.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.core.common.jce.navcore.JCSearchPreferenceRerouteParam;

/**
 * 算路偏好重新算路参数类。
 */
public class SearchPreferenceReroute extends NavRerouteReqParam {

    public JCSearchPreferenceRerouteParam param;

    public SearchPreferenceReroute(JCSearchPreferenceRerouteParam param) {
        this.param = param;
    }

    @Override
    public JceStruct getData() {
        return param;
    }

    @Override
    public RequestReason getReasonEnum() {
        // The reason comes from reroute_reason_, which the flag setters leave alone.
        return NavEnum.fromOrdinal(NavRouteReqParam.RequestReason.values(), param.reroute_reason_);
    }

    @Override
    public boolean checkValid() {
        // Any combination of flags passes, including none set or conflicting ones such as
        // avoidHighway and preferHighway both true.
        return true;
    }

    /**
     * 算路偏好重新算路参数类建造者。
     */
    public static class SearchPreferenceBuilder implements SearchPreferenceParamBuilder {

        public JCSearchPreferenceRerouteParam param;

        public SearchPreferenceBuilder() {
            this.param = new JCSearchPreferenceRerouteParam();
        }

        @Override
        public NavRerouteReqParam build() {
            return new SearchPreferenceReroute(this.param);
        }

        @Override
        public SearchPreferenceParamBuilder avoidHighway(boolean value) {
            // Booleans become ints: true stores 1 and false stores 0, so avoidHighway(true) sets
            // no_highway_ to 1.
            param.no_highway_ = value ? 1 : 0;
            return this;
        }

        @Override
        public SearchPreferenceParamBuilder avoidToll(boolean value) {
            param.no_toll_ = value ? 1 : 0;
            return this;
        }

        @Override
        public SearchPreferenceParamBuilder avoidTraffic(boolean value) {
            // avoidTraffic writes the traffic_ field, again 1 for true.
            param.traffic_ = value ? 1 : 0;
            return this;
        }

        @Override
        public SearchPreferenceParamBuilder preferBigRoad(boolean value) {
            param.big_road_ = value ? 1 : 0;
            return this;
        }

        @Override
        public SearchPreferenceParamBuilder preferHighway(boolean value) {
            // preferHighway sets highway_, a field separate from the no_highway_ field that
            // avoidHighway writes.
            param.highway_ = value ? 1 : 0;
            return this;
        }

        @Override
        public SearchPreferenceParamBuilder preferShortTime(boolean value) {
            param.short_time_ = value ? 1 : 0;
            return this;
        }
    }

}
