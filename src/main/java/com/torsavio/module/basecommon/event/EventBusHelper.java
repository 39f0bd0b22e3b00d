/*
 * Registers an object with the default greenrobot EventBus only when at least one of its public
 * methods, inherited ones included, carries the EventBus Subscribe annotation, skipping null and
 * objects whose AutoRegister asks for custom registration.
 */
package com.torsavio.module.basecommon.event;

import java.lang.reflect.Method;

/**
 * Description 主要是为了使用注解降低运行成本编此类
 */
public class EventBusHelper {

    public static void register(Object object) {
        if (object == null) return;

        AutoRegister register = object.getClass().getAnnotation(AutoRegister.class);
        if (register != null) {
            // custom defaults to true, so a bare AutoRegister annotation also skips registration
            // here.
            if (register.custom()) return;//自定义注册
        }

        Method[] methods = object.getClass().getMethods();
        for (Method method : methods) {
            org.greenrobot.eventbus.Subscribe subscribe = method.getAnnotation(org.greenrobot.eventbus.Subscribe.class);
            if (subscribe != null) {//存在订阅标签
                if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(object)) {
                    org.greenrobot.eventbus.EventBus.getDefault().register(object);
                    break;
                }
            }
        }
    }
}
