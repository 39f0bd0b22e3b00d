// Stand-in for the Tencent COS XML SDK (not served): starts upload tasks on the service.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Uploads srcPath as bucket/key; the task starts once the calling code has set its listeners. */
    public COSXMLUploadTask upload(String bucket, String key, String srcPath, String uploadId) {
        // Ignores uploadId, which the real SDK uses to resume uploads.
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, key, srcPath);
        task.start();
        return task;
    }
}
