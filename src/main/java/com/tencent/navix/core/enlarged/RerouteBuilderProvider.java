/*
 * Fetches the reroute builder component from ComponentLocator on each call; the class holds no
 * state.
 */
package com.tencent.navix.core.enlarged;

import com.tencent.navix.core.common.ComponentLocator;

public final class RerouteBuilderProvider {

    public static EnlargedApi.Components.RerouteBuilder getRerouteBuilder() {
        return ComponentLocator.obtain(EnlargedApi.Components.RerouteBuilder.class);
    }

}
