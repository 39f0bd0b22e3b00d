// Stand-in for the liveness SDK's device-risk config (vendor SDK, not served): the checks to run (exec) and the
// device properties to collect, as NativeSafeDataUtil decodes them.
package com.evvemex.csg.lv5.sdk.safe;

import java.util.ArrayList;
import java.util.List;

public class SafeConfigBean {
    private final List<ExecBean> exec = new ArrayList<>();
    private final List<PropertyBean> property = new ArrayList<>();

    public List<ExecBean> getExec() {
        return exec;
    }

    public void appendProperty(List<PropertyBean> properties) {
        property.addAll(properties);
    }

    public static class ExecBean {
        private String name;
        private List<String> detail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDetail(List<String> detail) {
            this.detail = detail;
        }
    }

    public static class PropertyBean {
        private List<String> detail = new ArrayList<>();

        public List<String> getDetail() {
            return detail;
        }
    }
}
