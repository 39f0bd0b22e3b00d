// Stand-in for the Tencent COS XML SDK (not served): the region and the base URL the stored objects are answered under (the file stand-in).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;
    final String host;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.host = builder.host;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region = "";
        private String host = "";

        public Builder setRegion(String region) {
            this.region = region == null ? "" : region;
            return this;
        }

        /** Base URL that access URLs are built from, e.g. http://127.0.0.1:8080/files */
        public Builder setHost(String host) {
            this.host = host == null ? "" : host;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
