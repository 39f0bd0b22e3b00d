// Stand-in for the liveness SDK's safe-config holder (vendor SDK, not served): keeps the decoded safe config that
// every delta carries, and its FRAME_STACK property, which LivenessSession appends only once the frames show one.
package com.megvii.lv5;

import android.content.Context;

import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;

import java.util.Iterator;

public class SafeConfigHolder {
    public static SafeConfigBean safeConfig;
    public static SafeConfigBean.PropertyBean propertyConfig;

    /**
     * Takes the FRAME_STACK property out of the bean into propertyConfig and returns the bean.
     */
    public static SafeConfigBean build(Context context, SafeConfigBean bean) {
        propertyConfig = null;
        if (bean != null && bean.getProperty() != null) {
            for (Iterator<SafeConfigBean.PropertyBean> it = bean.getProperty().iterator(); it.hasNext(); ) {
                SafeConfigBean.PropertyBean property = it.next();
                if ("FRAME_STACK".equals(property.getName())) {
                    propertyConfig = property;
                    it.remove();
                }
            }
        }
        return bean;
    }
}
