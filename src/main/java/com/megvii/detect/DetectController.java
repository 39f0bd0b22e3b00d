/*
 * Starts and stops a liveness detection run over the session held in GlobalConfig's livenessTask.
 * startPreview needs a detect listener and a SurfaceTexture. It wires both into the session and
 * camera controller, restarts the all-frames recorder in storage mode 2, resets state on repeat
 * starts, starts the camera preview and then the detection worker. stopDetection stops recording,
 * releases the detector and maps the ResultCode to a LivenessEvent. In some modes it uploads a
 * delta without video, and it always reports the end through onDetectFinished.
 */
package com.megvii.detect;

import android.graphics.SurfaceTexture;
import android.util.Base64;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.megvii.lv5.GlobalConfig;
import com.megvii.lv5.LivenessSession;
import com.megvii.lv5.RecordType;
import com.megvii.lv5.RecorderBinding;
import com.megvii.lv5.VideoRecorder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DetectController {

    /**
     * Holder-class singleton: INSTANCE is built once, when Holder is first used, and class
     * initialisation guarantees it is built only once.
     */
    public static final class Holder {
        public final static DetectController INSTANCE = new DetectController();
    }


    /**
     * 启动人脸检测
     * 开启摄像头
     *
     * @param surfaceTexture 摄像头预览用的SurfaceTexture
     */
    public void startPreview(SurfaceTexture surfaceTexture) {

        boolean detecting = GlobalConfig.detecting;

        GlobalConfig config = GlobalConfig.InstanceHolder.instance;
        // Without a listener nothing is set up and no failure is reported.
        if (config.detectListener == null)
            return;

        if (surfaceTexture == null) {

            String error_info = "surfaceTexture is null";
            // A null texture is reported as FACE_INIT_FAIL with an empty extra map, and no camera
            // work is done.
            config.onDetectFinished(LivenessEvent.FACE_INIT_FAIL, null, null, new HashMap<>(), error_info);
            return;
        }

        LivenessSession session = config.livenessTask;
        session.previewTexture = surfaceTexture;
        DataSink dataSink = config.getDetectListener();
        // Both callback references share one weak reference to the listener, so the session does
        // not keep the listener reachable.
        session.dataSinkRef = new WeakReference<>(dataSink);
        session.detectCallbackRef = session.dataSinkRef;
        SurfaceCallback sessionListener;
        // configHolder is read while holding the config's monitor.
        synchronized (config) {
            sessionListener = config.configHolder;
        }
        session.mirrorCallbackRef = new WeakReference<>(sessionListener);
        // The session receives frames and the controller gets the texture before the preview is
        // started further down.
        session.cameraParams.controller.setFrameCallback(session);
        CameraSession cameraSession = session.cameraParams;
        SurfaceTexture previewTexture = session.previewTexture;
        cameraSession.controller.setPreviewTexture(previewTexture);

        // 录制模式下重新创建视频录制器
        if (session.storageVideoMode == 2) {
            try {
                session.mode2Lock.lock();
                if (session.mode2Recorder != null) {
                    session.stopMode2Record();
                }
                VideoRecorder recorder = new VideoRecorder(session.appContext, session.bizToken + "md2");
                session.mode2Recorder = recorder;
                recorder.type = RecordType.AllFrames;
                if (session.isRecordEnabled) {
                    LivenessSession.Mode2RecordListener encoderListener = session.new Mode2RecordListener();
                    // No reference to the binding is kept here; with recording disabled, the
                    // recorder runs without this listener.
                    new RecorderBinding(recorder, encoderListener, session.videoWidth, session.videoHeight);
                }
                session.mode2Recorder.prepare();
                session.mode2Recorder.start();
                session.mode2Lock.unlock();
            } catch (IOException e) {
                // An IOException from prepare or start leaves mode-2 recording off, and detection
                // still starts below.
                session.mode2Lock.unlock();
            }
        }

        LivenessSession detectSession = config.livenessTask;
        try {
            // Every start after the first resets detection state; detectCount counts starts.
            if (detectSession.detectCount > 0) {
                detectSession.resetDetection();
            }
            detectSession.detectCount++;
            System.currentTimeMillis();
            detectSession.stepStartTime = System.currentTimeMillis();
            detectSession.cameraParams.controller.setPreviewCallback(detectSession);
            detectSession.cameraParams.controller.startPreview();
            // The camera angle is also stored globally for CameraRenderer's mirroring; for a front
            // camera it drops by 180, so 270 gives 90 and 90 gives -90.
            detectSession.previewRotation = DisplayRotation.rotation = detectSession.cameraParams.getCameraAngle();
            if (detectSession.cameraParams.frontCamera) {
                detectSession.previewRotation -= 180;
            }
            String log = "startDetect: mImageBufferAngle = " + detectSession.previewRotation;
            // Worker setup runs under syncLock. A_CAMERA posts a native task with the camera
            // handle to the worker handler; other types use a DetectThread, created only when
            // absent.
            synchronized (detectSession.syncLock) {
                // The worker is reset before either branch, so both paths begin from the same
                // call.
                detectSession.detectHandle.reset();
                if (detectSession.cameraParams.controller.getApi() == CameraController.CameraApi.A_CAMERA) {
                    detectSession.isCameraMode = true;
                    FaceDetector worker = detectSession.detectHandle;
                    long handle = detectSession.cameraParams.controller.getHandle();
                    int angle = detectSession.previewRotation;
                    worker.asyncThreadHandler.post(new NativeDetectTask(worker, handle, angle, detectSession));
                } else {
                    if (detectSession.detectThread == null) {
                        detectSession.detectThread = detectSession.new DetectThread();
                    }
                    detectSession.detectHandle.startDetect();
                    LivenessSession.DetectThread detectThread = detectSession.detectThread;
                    detectThread.running = true;
                    detectThread.start();
                }
            }
        } catch (Throwable e) {
            // A failure while starting is printed and reported to the listener as FACE_INIT_FAIL.
            e.printStackTrace();
            config.onDetectFinished(LivenessEvent.FACE_INIT_FAIL, null, null, new HashMap<>(), String.valueOf(e));
        }
    }


    /**
     * 停止检测
     *
     * @param resultCode 验证的结果码
     */
    public void stopDetection(ResultCode resultCode) {
        boolean detecting = GlobalConfig.detecting;

        GlobalConfig config = GlobalConfig.InstanceHolder.instance;

        LivenessSession livenessSession = config.livenessTask;
        livenessSession.stopAllRecording();
        livenessSession.releaseDetector();

        // USER_CANCEL is the fallback for any code not matched below, null included.
        LivenessEvent errorCode = LivenessEvent.USER_CANCEL;
        if (resultCode == ResultCode.TYPE_GO_TO_BACKGROUND) {
            errorCode = LivenessEvent.GO_TO_BACKGROUND;
        } else if (resultCode == ResultCode.TYPE_NO_AUDIO_RECORD_PERMISSION) {
            errorCode = LivenessEvent.NO_AUDIO_RECORD_PERMISSION;
        } else if (resultCode ==
                ResultCode.TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL) {
            errorCode = LivenessEvent.SCRN_AUTHORIZATION_FAIL;
        } else if (resultCode == ResultCode.TYPE_NOT_SUPPORT_SCREEN_RECORD) {
            errorCode = LivenessEvent.MOBILE_PHONE_NOT_SUPPORT_SCRN;
        } else if (resultCode == ResultCode.DEVICE_NOT_SUPPORT) {
            errorCode = LivenessEvent.DEVICE_NOT_SUPPORT;
        } else if (resultCode == ResultCode.TYPE_HALF_EXPAND) {
            errorCode = LivenessEvent.CAMERA_NOT_SUPPORT;
        }

        // 非调试模式下上传不含视频的 delta
        if (!livenessSession.isDebugMode && livenessSession.livenessConfig.getMode() == 1) {
            if (livenessSession.detectParams.type != 3) {

                String actionDeltaInfo = LivenessDeltaAssembler.assembleDeltaInfoSimple(4,
                        3003, null, null, 0, 0.0F, null, 0);

                String actionInfo = ActionState.getState();
                String tmp = "";

                byte[] faceDelta = FaceDelta.getDeltaWithoutVideo(livenessSession.isDebugMode,
                        actionInfo, actionDeltaInfo, tmp);

                // Type 5 hands a Base64 copy of the delta to uploadCallback, if one is set, with a
                // PassiveListener on the config; other types upload the raw bytes through
                // autoUpload with uploadKey.
                if (livenessSession.detectParams.type == 5) {

                    if (livenessSession.uploadCallback != null) {
                        String base64delta = Base64.encodeToString(faceDelta, Base64.DEFAULT);
                        livenessSession.uploadCallback.request(livenessSession.bizToken, 2, base64delta, new PassiveListener(config));
                    }
                } else {
                    livenessSession.autoUpload(livenessSession.detectParams.uploadKey, 2, faceDelta, 4);
                }
            }
        }

        // The finish report carries the mapped event and an empty byte array, and is sent whether
        // or not an upload was started.
        config.onDetectFinished(errorCode, null, "".getBytes(),
                null, null);
    }
}
