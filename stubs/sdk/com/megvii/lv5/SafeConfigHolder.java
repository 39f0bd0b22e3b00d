// Stand-in for the liveness SDK's safe-config holder (vendor SDK, not served): keeps the decoded safe config that
// every delta carries, and the FRAME_STACK property, which LivenessSession appends to it only once the live thread
// stacks show a frame its detail names.
package com.megvii.lv5;

import android.content.Context;

import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;

public class SafeConfigHolder {
    public static SafeConfigBean safeConfig;
    public static SafeConfigBean.PropertyBean propertyConfig;

    /**
     * Returns the bean, with a fresh FRAME_STACK property for it (no frame named yet); none without a bean.
     */
    public static SafeConfigBean build(Context context, SafeConfigBean bean) {
        propertyConfig = bean == null ? null : new SafeConfigBean.PropertyBean();
        return bean;
    }
}
