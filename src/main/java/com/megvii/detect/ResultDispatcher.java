/*
 * Routes network results to the ResultHandler of the current callback, used as a single instance
 * held by InstanceHolder. onComplete clears shared detection state, passes any redirect URL and
 * headers, then the completion, and drops the callback so it receives at most one completion.
 * handleError reports errors and may also drop the callback.
 */
package com.megvii.detect;

import android.text.TextUtils;

import com.megvii.lv5.sdk.manager.ResultHandler;
import com.megvii.lv5.GlobalConfig;

import java.util.HashMap;

public class ResultDispatcher extends BaseNetCallback {
    public DispatchCallback callback;

    /**
     * Class initialization creates INSTANCE once, on first use of the holder.
     */
    public static final class InstanceHolder {
        public static final ResultDispatcher INSTANCE = new ResultDispatcher();
    }

    @Override
    public void onFailure(LivenessEvent result, String traceId, ResponseInfo pbError,
                          byte[] data, HashMap<String, byte[]> headers) {
        // A failure passes null for pbError, so no redirect or headers reach the handler.
        onComplete(result.code, result.message, traceId, null, data, null);
    }

    /**
     * Unlike the five-argument overload, this one reports an error rather than a completion.
     */
    public void onFailure(LivenessEvent result) {
        handleError(result.code, result.message);
    }

    /**
     * Codes 1006 and 1000 report the error but keep the callback and the requesting flag. Any other code
     * also clears both, so later results for this callback are dropped.
     */
    public void handleError(int code, String jsonMessage) {
        int i = code;
        String str = jsonMessage;
        if (i == 1006) {
            if (callback != null) {
                // The callback is cast to HandlerCallback, so any other DispatchCallback type
                // throws ClassCastException.
                ResultHandler presenter = ((HandlerCallback) callback).resultHandler;
                if (presenter != null) {
                    presenter.onError(i, str);
                    return;
                }
                return;
            }
            return;
        }
        if (callback != null) {
            ResultHandler presenter = ((HandlerCallback) callback).resultHandler;
            if (presenter != null) {
                presenter.onError(i, str);
            }
            if (i != 1000) {
                callback = null;
                BaseNetCallback.requesting = false;
            }
        }
    }

    @Override
    public void onComplete(int code, String jsonMessage, String traceId, ResponseInfo pbError, byte[] data, HashMap<String, byte[]> headers) {
        // Shared state is reset even when no callback is set.
        ActionState.current = null;
        GlobalConfig.detecting = false;
        BaseNetCallback.requesting = false;
        if (callback != null) {
            // With pbError null both redirect and headers are skipped; with an empty URL only the
            // redirect is skipped and headers are still delivered.
            if (pbError != null) {
                String url = pbError.url;
                if (!TextUtils.isEmpty(url)) {
                    ResultHandler presenter = ((HandlerCallback) callback).resultHandler;
                    if (presenter != null) {
                        presenter.onRedirect(url);
                    }
                }
                ResultHandler presenter = ((HandlerCallback) callback).resultHandler;
                if (presenter != null) {
                    presenter.onHeaders(PrefsHelper.toMap(pbError));
                }
            }
            ResultHandler presenter = ((HandlerCallback) callback).resultHandler;
            if (presenter != null) {
                presenter.onComplete(code, jsonMessage, traceId, data);
            }
            callback = null;
        }
    }
}
