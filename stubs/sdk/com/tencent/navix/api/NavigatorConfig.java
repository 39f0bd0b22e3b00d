// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): start-up settings.
package com.tencent.navix.api;

public class NavigatorConfig {
    public final boolean useSharedMap;
    public final boolean userAgreedPrivacy;
    public final String deviceId;

    NavigatorConfig(boolean useSharedMap, boolean userAgreedPrivacy, String deviceId) {
        this.useSharedMap = useSharedMap;
        this.userAgreedPrivacy = userAgreedPrivacy;
        this.deviceId = deviceId;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private boolean useSharedMap;
        private boolean userAgreedPrivacy;
        private String deviceId;

        /** Experimental settings come next; they are the same builder here. */
        public Builder experiment() { return this; }

        public Builder setUseSharedMap(boolean use) { useSharedMap = use; return this; }

        public Builder setUserAgreedPrivacy(boolean agreed) { userAgreedPrivacy = agreed; return this; }

        public Builder setDeviceId(String id) { deviceId = id; return this; }

        public NavigatorConfig build() { return new NavigatorConfig(useSharedMap, userAgreedPrivacy, deviceId); }
    }
}
