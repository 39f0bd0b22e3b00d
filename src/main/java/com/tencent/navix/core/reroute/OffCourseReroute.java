/*
 * Wraps a JCOffCourseRerouteParam as an off-course reroute request; OffCourseBuilder has no
 * setters and only wraps a freshly created struct.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.core.common.jce.navcore.JCOffCourseRerouteParam;

/**
 * 偏航重新算路参数类。
 */
public class OffCourseReroute extends NavRerouteReqParam {

    public JCOffCourseRerouteParam param;

    public OffCourseReroute(JCOffCourseRerouteParam param) {
        this.param = param;
    }

    @Override
    public JceStruct getData() {
        return param;
    }

    @Override
    public RequestReason getReasonEnum() {
        // The reason comes from the struct's reroute_reason_ through NavEnum.fromOrdinal; nothing
        // here sets it.
        return NavEnum.fromOrdinal(NavRouteReqParam.RequestReason.values(), param.reroute_reason_);
    }

    @Override
    public boolean checkValid() {
        // No fields are checked, so every off-course request passes validation.
        return true;
    }

    /**
     * 偏航重新算路参数类建造者。
     */
    public static class OffCourseBuilder implements OffCourseParamBuilder {

        public JCOffCourseRerouteParam param;

        public OffCourseBuilder() {
            this.param = new JCOffCourseRerouteParam();
        }

        @Override
        public NavRerouteReqParam build() {
            // Repeated builds share the builder's single struct.
            return new OffCourseReroute(this.param);
        }

    }

}
