// Stand-in for the Tencent COS XML SDK (not served): options of a TransferManager (none are needed by the local store).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
