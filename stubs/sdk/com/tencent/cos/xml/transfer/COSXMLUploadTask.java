// Stand-in for the Tencent COS XML SDK (not served): one file upload. It copies the file into the object store on a worker thread in chunks,
// reporting progress and state, and ends with the result listener (the URL in result.accessUrl).
// It is handed to the worker through the main looper, so listeners set right after upload() are
// in place. pause() stops it after the current chunk, resume() starts it again, cancel() ends it.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSXMLUploadTask {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "cos-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private volatile TransferState taskState = TransferState.WAITING;
    private volatile TransferStateListener stateListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String key, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, key);
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    public TransferState getTaskState() {
        return taskState;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> WORKER.execute(this::run));
    }

    public void pause() {
        if (taskState == TransferState.WAITING || taskState == TransferState.IN_PROGRESS) {
            setState(TransferState.PAUSED);
        }
    }

    public void resume() {
        if (taskState == TransferState.PAUSED) {
            setState(TransferState.WAITING);
            start();
        }
    }

    public void cancel() {
        if (taskState != TransferState.COMPLETED && taskState != TransferState.FAILED) {
            setState(TransferState.CANCELED);
        }
    }

    private void setState(TransferState state) {
        taskState = state;
        TransferStateListener listener = stateListener;
        if (listener != null) listener.onStateChanged(state);
    }

    private boolean stopped() {
        return taskState == TransferState.PAUSED || taskState == TransferState.CANCELED;
    }

    private void run() {
        if (stopped()) return;
        setState(TransferState.IN_PROGRESS);
        File part = null;
        try {
            service.checkCredentials();
            File src = new File(srcPath);
            if (!src.isFile()) {
                throw new CosXmlClientException(-1, "source file not found: " + srcPath, null);
            }
            File target = service.objectFile(request.getBucket(), request.getCosPath());
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new CosXmlClientException(-1, "cannot create " + parent, null);
            }
            part = new File(target.getPath() + ".part");
            long total = src.length();
            long done = 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    if (stopped()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    CosXmlProgressListener progress = progressListener;
                    if (progress != null) progress.onProgress(done, total);
                }
            }
            if (stopped()) return;
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new CosXmlClientException(-1, "cannot store " + target, null);
            }
            part = null;
            CosXmlResult result = new CosXmlResult();
            result.httpCode = 200;
            result.httpMessage = "OK";
            result.accessUrl = service.accessUrl(request.getBucket(), request.getCosPath());
            result.putHeader("Content-Length", String.valueOf(total));
            setState(TransferState.COMPLETED);
            CosXmlResultListener listener = resultListener;
            if (listener != null) listener.onSuccess(request, result);
        } catch (CosXmlClientException e) {
            fail(e);
        } catch (IOException e) {
            fail(new CosXmlClientException(-1, e.getMessage(), e));
        } finally {
            // A pause also ends up here, so the partial copy is deleted and resume() copies the
            // file again from its first byte, unlike the real SDK, which continues a multipart
            // upload from the parts already sent.
            if (part != null && part.exists()) part.delete();
        }
    }

    /**
     * Failures always arrive as a client exception with code -1 and a null service exception,
     * whereas the real SDK reports errors answered by the storage service through the service
     * exception.
     */
    private void fail(CosXmlClientException e) {
        setState(TransferState.FAILED);
        CosXmlResultListener listener = resultListener;
        if (listener != null) listener.onFail(request, e, null);
    }
}
