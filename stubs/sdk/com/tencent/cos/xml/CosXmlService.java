// Stand-in for the Tencent COS XML SDK (not served): the object store. Objects live as files under <files dir>/cos/<bucket>/<key>; every request
// first asks the credential provider for valid credentials (as the real service signs with them).
// An object's URL is <host>/<bucket>/<key> when a host is configured, else its file:// URI.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.AppendObjectRequest;
import com.tencent.cos.xml.model.object.AppendObjectResult;
import com.tencent.cos.xml.model.object.HeadObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CosXmlService {
    private final File root;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    /**
     * In this stub every object is a local file, unlike the COS SDK's CosXmlService, which sends
     * each request over HTTP to the COS endpoint that its config describes.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.root = new File(context.getApplicationContext().getFilesDir(), "cos");
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Fails with a client exception when no valid credentials can be had. */
    public void checkCredentials() throws CosXmlClientException {
        if (credentialProvider == null) return;
        try {
            credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(-1, e.getMessage(), e);
        }
    }

    /** The local file holding an object. */
    public File objectFile(String bucket, String key) throws CosXmlClientException {
        if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty()) {
            throw new CosXmlClientException(-1, "bucket and key must not be empty", null);
        }
        String path = key.startsWith("/") ? key.substring(1) : key;
        File file = new File(new File(root, bucket), path);
        try {
            if (!file.getCanonicalPath().startsWith(new File(root, bucket).getCanonicalPath() + File.separator)) {
                throw new CosXmlClientException(-1, "invalid key " + key, null);
            }
        } catch (IOException e) {
            throw new CosXmlClientException(-1, e.getMessage(), e);
        }
        return file;
    }

    /** The URL an object is answered under. */
    public String accessUrl(String bucket, String key) throws CosXmlClientException {
        String path = key.startsWith("/") ? key.substring(1) : key;
        if (config == null || config.host.isEmpty()) {
            return objectFile(bucket, key).toURI().toString();
        }
        String host = config.host.endsWith("/") ? config.host.substring(0, config.host.length() - 1) : config.host;
        return host + "/" + bucket + "/" + path;
    }

    public boolean doesObjectExist(String bucket, String key) throws CosXmlClientException, CosXmlServiceException {
        checkCredentials();
        return objectFile(bucket, key).isFile();
    }

    public CosXmlResult headObject(HeadObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        checkCredentials();
        File file = objectFile(request.getBucket(), request.getCosPath());
        if (!file.isFile()) {
            throw new CosXmlServiceException(404, "NoSuchKey", "The specified key does not exist.");
        }
        CosXmlResult result = new CosXmlResult();
        result.httpCode = 200;
        result.httpMessage = "OK";
        result.accessUrl = accessUrl(request.getBucket(), request.getCosPath());
        result.putHeader("Content-Length", String.valueOf(file.length()));
        return result;
    }

    /**
     * Appending here writes to the local file; the COS SDK's appendObject sends the bytes to the
     * bucket over HTTP.
     */
    public synchronized AppendObjectResult appendObject(AppendObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        checkCredentials();
        File file = objectFile(request.getBucket(), request.getCosPath());
        long length = file.isFile() ? file.length() : 0;
        if (request.getPosition() != length) {
            throw new CosXmlServiceException(409, "PositionNotEqualToLength", "Position is not equal to the length of the object.");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new CosXmlClientException(-1, "cannot create " + parent, null);
        }
        byte[] data = request.getData() == null ? new byte[0] : request.getData();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        } catch (IOException e) {
            throw new CosXmlClientException(-1, e.getMessage(), e);
        }
        AppendObjectResult result = new AppendObjectResult();
        result.httpCode = 200;
        result.httpMessage = "OK";
        result.accessUrl = accessUrl(request.getBucket(), request.getCosPath());
        result.nextAppendPosition = String.valueOf(length + data.length);
        return result;
    }
}
