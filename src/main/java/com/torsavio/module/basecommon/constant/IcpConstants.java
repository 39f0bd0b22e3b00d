/*
 * Exposes a fixed table of ICP filing numbers keyed by application package name. The interface's
 * Companion field points at the single IcpRegistry instance.
 */
package com.torsavio.module.basecommon.constant;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * ICP 备案相关常量。
 */
public interface IcpConstants {

    IcpRegistry Companion = IcpRegistry.INSTANCE;

    /**
     * ICP 备案号，按应用包名索引。
     */
    final class IcpRegistry {
        static final IcpRegistry INSTANCE = new IcpRegistry();

        /**
         * Built once when the class loads; getRecords returns this same map, and looking up a
         * package with no entry yields null.
         */
        private static final Map<String, String> records = MapsKt.mapOf(
                TuplesKt.to("com.lx.ayw.driver", "闽ICP备19019036号-3A"),
                TuplesKt.to("com.wanglu.didi", "津ICP备16009276号-3A"),
                TuplesKt.to("com.lx.ldcx.driver", "浙ICP备18044955号-4A"),
                TuplesKt.to("com.lx.fdcx.driver", "京ICP备11010561号-6A"),
                TuplesKt.to("com.mtjxbsjd.traveltools", "滇ICP备18000785号-6A")
        );

        private IcpRegistry() { }

        public Map<String, String> getRecords() { return records; }
    }
}
