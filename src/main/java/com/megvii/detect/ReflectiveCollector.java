/*
 * Wraps a class loaded by name through reflection: the constructor resolves its methods, and each
 * wrapper invokes one with the stored Context as first argument. Every wrapper skips the call when
 * its Method is null and swallows any Throwable, so if the class cannot be loaded all calls do
 * nothing.
 */
package com.megvii.detect;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveCollector {
    public Object collector;
    public Context context;
    public Method initMethod;
    public Method startMethod;
    public Method stopMethod;
    public Method getDataMethod;
    public Method clearDataMethod;
    public Method setFaceRectMethod;
    public Method setCurStepMethod;

    /**
     * Forwards the context, then both flags and the int, in that order, to the resolved init
     * method.
     */
    public void init(boolean firstOption, boolean secondOption, int value) {
        try {
            if (this.initMethod != null) {
                this.initMethod.invoke(this.collector, this.context, firstOption, secondOption, value);
            }
        } catch (Throwable e) {}
    }

    public void startCollecting() {
        try {
            if (this.startMethod != null) {
                this.startMethod.invoke(this.collector, this.context);
            }
        } catch (Throwable e) {
        }
    }

    public void stopCollecting() {
        try {
            if (this.stopMethod != null) {
                this.stopMethod.invoke(this.collector, this.context);
            }
        } catch (Throwable e) {
        }
    }

    public void clearCollectedData() {
        try {
            if (this.clearDataMethod != null) {
                this.clearDataMethod.invoke(this.collector, this.context);
            }
        } catch (Throwable e) {}
    }


    public ReflectiveCollector(Context context) {
        try {
            this.context = context;
            Class<?> c = Class.forName("com.bralevex.library.\u3d90");
            // The Class object itself is the receiver; Method.invoke ignores the receiver for
            // static methods, so the calls act as static calls.
            this.collector = c;
            this.initMethod = c.getMethod("init", Context.class, boolean.class, boolean.class, int.class);
            this.startMethod = c.getMethod("startCollecting", Context.class);
            this.stopMethod = c.getMethod("stopCollecting", Context.class);
            this.getDataMethod = c.getMethod("getCollectedData", Context.class);
            this.clearDataMethod = c.getMethod("clearCollectedData", Context.class);
            this.setFaceRectMethod = c.getMethod("setFaceRect", Context.class, int.class, int.class, int.class, int.class);
            this.setCurStepMethod = c.getMethod("setCurStep", Context.class, int.class);
        } catch (Throwable e) {
        }

    }
}
