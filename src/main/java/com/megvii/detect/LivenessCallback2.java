/*
 * Final step of a liveness session. onComplete and notifyEvent hand results and errors to the
 * SessionManager held by listenerHolder and reset the shared detecting and requesting flags.
 * onFailure goes through onComplete, so both paths share one cleanup. The single INSTANCE keeps
 * listenerHolder and pendingRequest between calls. onComplete clears listenerHolder, so a later
 * onComplete reaches no session.
 */
package com.megvii.detect;

import android.content.Context;
import android.text.TextUtils;

import com.megvii.detect.ResultCallback3;
import com.megvii.lv5.sdk.manager.SessionManager;
import com.megvii.lv5.GlobalConfig;

import java.util.HashMap;

public class LivenessCallback2 extends BaseNetCallback {

  public Context context;

  public ErrorListener2 session;

  public Marker2 listenerHolder;

  public CaptureConfig sessionHandle;

  public String sessionId;

  public CallbackMarker pendingRequest;

  /**
   * The holder class creates the single instance lazily on first access.
   */
  public static final class SingletonHolder {
    public static final LivenessCallback2 INSTANCE = new LivenessCallback2();
  }

  @Override
  public void onFailure(LivenessEvent event, String bizToken, ResponseInfo responseInfo, byte[] verify,
                        HashMap<String, byte[]> map) {
    // The event message fills the bizToken parameter and the biz token fills the verify parameter.
    // With no response info, the token and file-info callbacks are skipped.
    onComplete(event.code, event.message, bizToken, null, verify, null);
  }

  @Override
  public void onComplete(int code, String bizToken, String verify,
                         ResponseInfo responseInfo, byte[] verifyBytes, HashMap<String, byte[]> imageMap) {

    ActionState.current = null;

    // The image map and verify bytes go to the pending callback only for liveness type 3 with code
    // 1000; otherwise pendingRequest stays set. pendingRequest must be a CallbackHolder and
    // listenerHolder a LivenessEntry, or the casts throw.
    if (null != pendingRequest) {
      if(GlobalConfig.getInstance().livenessType == 3 && code == 1000) {
        CallbackMarker callbackHolder = pendingRequest;
        ResultCallback3 listener = ((CallbackHolder) callbackHolder).resultCallback;
        if (null != listener) {
          listener.onResult(imageMap, verifyBytes);
        }
        pendingRequest = null;
      }
    }

    GlobalConfig.detecting = false;
    BaseNetCallback.requesting = false;

    if (null != listenerHolder) {

      // Clears the global detect listener before the session callbacks run. listenerHolder is
      // cleared after them.
      GlobalConfig.InstanceHolder.instance.detectListener = null;

      // The liveness file (token) is passed on only when non-empty; the local file info whenever
      // response info exists.
      if (null != responseInfo) {
        String token = responseInfo.token;
        if (!TextUtils.isEmpty(token)) {
          SessionManager sessionManager = ((LivenessEntry) listenerHolder).sessionManager;
          if (null != sessionManager) {
            sessionManager.onLivenessFile(token);
          }
        }
        SessionManager sessionManager = ((LivenessEntry) listenerHolder).sessionManager;
        if (null != sessionManager) {
          sessionManager.onLocalFileInfo(NetUtils.extractBody(responseInfo));
        }
      }

      SessionManager sessionManager = ((LivenessEntry) listenerHolder).sessionManager;
      if (null != sessionManager) {
        sessionManager.onComplete(code, bizToken, verify);
      }

      listenerHolder = null;
    }

  }

  public void notifyEvent(int code, String msg) {
    // Code 1006 reports the error but keeps listenerHolder and the requesting flag, so a later
    // completion still reaches the session.
    if(code == 1006) {
      Marker2 holder = listenerHolder;
      if (null != holder) {
        SessionManager sessionManager = ((LivenessEntry) holder).sessionManager;
        if (null != sessionManager) {
          sessionManager.onError(code, msg);
        }
      }
    } else {
      Marker2 listenerHolder = this.listenerHolder;
      if (null != listenerHolder) {
        SessionManager sessionManager = ((LivenessEntry) listenerHolder).sessionManager;
        if (null != sessionManager) {
          sessionManager.onError(code, msg);
        }
        // Code 1000 also keeps the session registered; any other code drops it and clears
        // requesting.
        if (code != 1000) {
          this.listenerHolder = null;
          BaseNetCallback.requesting = false;
        }
      }
    }
  }

}
