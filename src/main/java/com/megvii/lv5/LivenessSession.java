/*
 * Runs one face liveness session on top of LivenessEngine, from detector setup to the final
 * result. initSession reads FaceConfig, builds a FaceDetector with its models and thresholds, and
 * presets the completion flags for recorders the liveness type never uses. Preview frames enter
 * through onPreviewFrame and onPreviewFrameInternal. They are rotated and passed either to a
 * single-thread executor for raw detection or to frameQueueMain for DetectThread, whose results
 * flow through handleDetectResult and handleStepChange. Native step numbers decide when the
 * VideoRecorder instances start and stop, and when tracking events are reported. Each recorder's
 * release listener sets an AtomicBoolean under stateLock and calls checkAndFinish, which packs
 * files and calls handleFailType to build and send the delta; finishLiveness or handleFinishState
 * then release the detector and notify GlobalConfig.
 */
package com.megvii.lv5;

import com.megvii.detect.ActionState;
import com.megvii.detect.TrackingConfig;
import com.megvii.detect.ModelLoader;
import com.megvii.detect.LivenessFlags;
import com.megvii.detect.AppComponents;
import com.megvii.detect.LivenessEngine;
import com.megvii.detect.SurfaceCallback;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.evvemex.csg.lv5.lib.jni.FaceDataCache;
import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.lib.jni.FaceLiveDetector;
import com.evvemex.csg.lv5.lib.result.LivenessDetectResult;
import com.evvemex.csg.lv5.sdk.detect.IDetectStatusCallback;
import com.evvemex.csg.lv5.sdk.safe.NativeSafeDataUtil;
import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;
import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;
import com.megvii.detect.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessSession extends LivenessEngine implements CameraController.PreviewFrameCallback, CameraController.WhiteBalanceCallback, CameraController.PreviewCallback, CameraController.ResultCallback, CameraController.StateListener, IDetectStatusCallback {
    /**
     * Lower pixel threshold, loaded in initSession from the white-balance or exposure settings
     * depending on isWhiteBalanceMode, and passed to FaceDelta.checkWhite or checkExposure during
     * step 17.
     */
    public int exposureThresholdLow;
    /**
     * Upper pixel threshold, chosen the same way as exposureThresholdLow and used only in the same
     * step-17 pixel check.
     */
    public int exposureThresholdHigh;
    /**
     * Number of colors in the current flash sequence, or livenessConfig.defaultFlashLength when
     * the sequence is null or empty; set by updateFlashSequence and also caps flashColorIndex in
     * nextFlashColor.
     */
    public int flashSequenceLength;
    public DetectionConfig detectParams;
    /**
     * Created in handleFailType only after a successful detection with detectParams.type 0;
     * cancelled and cleared by markUploadFinished and cancelled again in releaseDetector.
     */
    public Timer timeoutTimer;
    /**
     * Single-thread executor for raw-frame detection; onPreviewFrame recreates it when it is null
     * or shut down, and step 16 and releaseDetector shut it down.
     */
    public ExecutorService executor;
    /**
     * Built once by buildLivenessType in initSession and handed to the start callback by
     * notifyResponse.
     */
    public Response reponseWrapper;
    public SurfaceTexture previewTexture;
    /**
     * Weak reference so the session never keeps the sink alive; onPreviewFrame writes raw preview
     * bytes to it only in mirror-detect mode.
     */
    public WeakReference<DataSink> detectCallbackRef;
    /**
     * Worker that takes frames from frameQueueMain; set to null by stopAllRecording and by the
     * thread itself when its loop ends.
     */
    public DetectThread detectThread;
    /**
     * Receives exactly one onMirrorResult, after which onPreviewFrame clears the reference.
     */
    public WeakReference<SurfaceCallback> mirrorCallbackRef;
    /**
     * Created in initSession only when the config matches and debug saving or score drawing is on;
     * it is fed face rectangles and step numbers through reflected methods, and its collected data
     * goes into the delta info.
     */
    public ReflectiveCollector faceRectTracker;
    public boolean isSupportLocalVideo;
    /**
     * Named result images (image_best, image_mirror, action images and others) handed to
     * onDetectFinished by finishLiveness.
     */
    public HashMap<String, byte[]> resultImageMap;
    public NetworkClient uploadCallback;
    /**
     * Preview rotation in degrees; 90 or 270 makes frames be rotated by (360 - rotation) % 360
     * with width and height swapped, so 90 rotates by 270.
     */
    public volatile int previewRotation;
    public VenusClient venusClient;
    /**
     * Set in initSession from the preview height (the preview is treated as rotated to portrait)
     * unless the config is flipped; every RecorderBinding is sized with videoWidth and
     * videoHeight.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Records flash frames pushed by recordFlashFrame; started by startFlashRecord, and
     * stopFlashRecord stores its file in localVideoPath.
     */
    public VideoRecorder livenessRecorder;
    /**
     * Records frames at step 17 while white balance or exposure is being calibrated; its release
     * listener uploads or flags the white-balance video.
     */
    public VideoRecorder whiteBalanceRecorder;
    public boolean isDebugMode;
    /**
     * Records every detected frame for types 5 and 7; stopFaceRecord stores its file in
     * allFramesVideoPath.
     */
    public VideoRecorder allFramesRecorder;
    public String savePath;
    public Context appContext;
    /**
     * Used instead of the action recorder for type 2 when flashMode is not 1; it is fed only while
     * the detector reports isDoActionVideoRecord.
     */
    public VideoRecorder jdRecorder;
    public String bizToken;
    public long stepStartTime;
    /**
     * Batch recorder for the face-move stage (steps 2 and 3), active only when
     * isMoveRecordEnabled.
     */
    public VideoRecorder moveRecorder;
    public FaceConfig livenessConfig;
    /**
     * Storage-mode recorders: mode 1 is restarted by startModeRecording, and each is fed by its
     * record*Frame method under its own lock.
     */
    public VideoRecorder mode1Recorder;
    public VideoRecorder mode2Recorder;
    /**
     * Total flash frames, flashSequenceBase * flashSequenceLength + flashExtraFrames; base 3, 4
     * colors and 2 extra give 14, so recordFlashFrame saves stills at frames 1, 7 and 14.
     */
    public int flashFrameCount;
    /**
     * Liveness type from FaceConfig; the code branches on 2, 3, 5 and 7 (saveVideoFiles labels
     * them active, flash, initiative_flash and distance_flash), and initSession indexes
     * DetectType.values() with it.
     */
    public int livenessType;
    /**
     * Index of the next entry to take from flashSequences; it wraps to 0 once it reaches the array
     * length.
     */
    public int flashSequenceIndex;
    /**
     * Modes 1 and 2 allow video recording (canRecordVideo), modes 1 and 3 allow saving images
     * (isLocalVideoSaveEnabled); speed action with storage mode 0 turns 1 or 2 into 3.
     */
    public int livenessVideoMode;
    public String[] flashSequence;
    public int livenessRecordMode;
    public String[][] flashSequences;
    /**
     * Frames shown per flash color; step 14 switches to the next color when flashIndex reaches
     * this value, and it also multiplies into flashFrameCount.
     */
    public int flashSequenceBase;
    /**
     * Copied into the static TrackingConfig.project before each event is built, because the event
     * builders read that shared static.
     */
    public String livenessSource;
    /**
     * White-balance and exposure calibration modes, read from settings in initSession; either one
     * adds step 17 after detection.
     */
    public boolean isWhiteBalanceMode;
    public boolean isExposureMode;
    public String failedFaceQualityInfo;
    /**
     * Frames to step through before the pixel check starts in step 17.
     */
    public int whiteBalanceFrameCount;
    public VideoRecorder actionRecorder;
    /**
     * Frame index at which step 17 counts calibration as passed regardless of the pixel check.
     */
    public int maxFrameCount;
    /**
     * Guards posting the release task to the detector's async handler in releaseDetector.
     */
    public Object syncLock = new Object();
    /**
     * Initial mirror setting, from flip or NMS for type 3 and from saveImage for type 7, copied
     * into mirrorFlag in initSession.
     */
    public boolean isPrepared = false;
    /**
     * Set from config.retryCount, or forced to 3 for type 7; canContinue treats the values 1 and 2
     * specially, and buildLivenessType uses it as an index into WhiteBalanceMode.values(), so it
     * must be a valid index there.
     */
    public int maxRetryCount = 2;
    /**
     * Highest retry count for an upload; initSession sets it from uploadRetryTimes.
     */
    public int maxUploadRetry = 3;
    /**
     * Retries made by autoUploadWhiteBalance; uploadRetryCountLive counts autoUpload retries
     * separately, so each upload has its own budget.
     */
    public int uploadRetryCount = 0;
    public int uploadRetryCountLive = 0;
    /**
     * 0 means no storage video; 1 or 2 selects which mode recorder feeds the stored video and
     * which flag checkAndFinish requires.
     */
    public int storageVideoMode = 0;
    /**
     * False until the first frame in onPreviewFrameInternal, which appends the frame property to
     * the safe config once; initSession clears it again.
     */
    public AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * Success in handleFinishState needs both isFaceDetectDone and isFinishedOk; isFinishSent
     * ensures that release and the finish notice happen once.
     */
    public boolean isFaceDetectDone = false;
    public boolean isFinishedOk = false;
    public boolean isFinishSent = false;
    /**
     * Completion flags read by checkAndFinish; each is set when its recorder is released, or
     * preset when that recorder will never run.
     */
    public AtomicBoolean isVideoWhiteBalanceOk = new AtomicBoolean(false);
    public AtomicBoolean isCaptureOk = new AtomicBoolean(false);
    public AtomicBoolean isMoveRecordOk = new AtomicBoolean(false);
    public AtomicBoolean isScreenVideoOk = new AtomicBoolean(false);
    public AtomicBoolean isVideoJdOk = new AtomicBoolean(false);
    /**
     * Last flash color handed to the sink; lastFlashValue keeps setTag from being called again for
     * the same color.
     */
    public String currentFlashValue = null;
    public String lastFlashValue = null;
    /**
     * Step reported by the detector; -1 before the first result. lastStep is updated only after
     * handleStepChange, so a change is seen exactly once.
     */
    public volatile int currentStep = -1;
    public volatile int lastStep = -1;
    public volatile int lastStepReal = -1;
    /**
     * Last quality code reported, so each fail or face-find event is sent only when the code
     * changes.
     */
    public volatile int lastQualityResult = -1;
    /**
     * -1 until a step change reports a result; 0 means success and makes getResult return
     * resultHolder.
     */
    public volatile int detectResult = -1;
    public int detectCount = 0;
    /**
     * Mirror-detection state flags, changed through the static setters and read on the camera
     * thread, hence volatile.
     */
    public volatile boolean isMirrorReady = false;
    public volatile boolean isMirrorBusy = false;
    public volatile boolean isMirrorDetect = false;
    public volatile boolean mirrorFlag = false;
    /**
     * From config isRotated() in initSession; true sends frames to native raw detection through
     * the executor, while false turns on isMirrorDetect and the DetectThread path.
     */
    public boolean isDetectFrameUsed = false;
    /**
     * Toggled in step 14; when set, the next frame is written as a flash frame.
     */
    public boolean isFlashLightOn = false;
    /**
     * Exposure value from setEvValue; infinity is stored as 0, and it is passed to each detect
     * call.
     */
    public float evValue = 0.0F;
    public boolean isFirstFrameLogged = false;
    public int whiteBalanceFrameIndex = 0;
    public boolean isWhiteBalancePassed = false;
    /**
     * Images and videos to be zipped by saveVideoFiles; cleared on resets and on re-entering steps
     * 1 and 4.
     */
    public List<RecordedFile> recordedFiles = new ArrayList<>();
    public List<RecordedFile> recordedFilesCopy = new ArrayList<>();
    /**
     * Frames shown with the current flash color; reset to 0 when it reaches flashSequenceBase.
     */
    public long flashIndex = 0L;
    public String currentFlashColor = "";
    /**
     * Position within flashSequence; nextFlashColor stops advancing it at the last color.
     */
    public int flashColorIndex = 0;
    public boolean isFirstFlashPending = true;
    /**
     * Mirrors result.isDoActionVideoRecord(); recordJdFrame writes frames only while it is true.
     */
    public boolean isActionVideoRecord = false;
    /**
     * Config frame count, passed to detector.initialize and used as the slot index in
     * recordActionFrame.
     */
    public int frameCount = 10;
    /**
     * Action type and index from the last enter event; -1 means no action has started yet, which
     * suppresses the pass event for a previous action.
     */
    public int lastActionType = -1;
    public int lastActionIndex = -1;
    /**
     * Frame counts returned by FaceDataCache.copyActionData for each finished action; they go into
     * the delta info and are cleared when no video is ready.
     */
    public List<Integer> actionFrameIndexes = new ArrayList<>();
    /**
     * Audio play time in seconds from getAudioPlayTime; above 0, screen and all-frames recording
     * start at step 6, otherwise at step 7.
     */
    public double evTime = 0.0;
    /**
     * 1 is the default flash mode; any other value for type 2 records through jdRecorder and makes
     * checkAndFinish wait for isVideoJdOk.
     */
    public int flashMode = 1;
    /**
     * True when a storage-video mode (1 or 2) is active; it turns off the all-frames recorder so
     * only the mode recorder records.
     */
    public boolean needRecordStorageVideo = false;
    public boolean isCameraMode = false;
    /**
     * moveRecordMode 1 with a positive moveFrameCount turns on move recording
     * (isMoveRecordEnabled); moveFrameCount is also the cache slot index in recordMoveFrame.
     */
    public int moveRecordMode = 0;
    public int moveFrameCount = 0;
    /**
     * Debug mode forces both on; otherwise action upload follows config and is off for speed
     * action.
     */
    public boolean isActionVideoUpload = true;
    public boolean isFlashVideoEnabled = true;
    /**
     * Counts startModeRecording calls; each call after the first stops the previous mode-1
     * recorder before starting a new one.
     */
    public AtomicInteger modeRecordingCount = new AtomicInteger(0);
    /**
     * When true, checkAndFinish fails the session with code 6 if the chosen local video file does
     * not exist.
     */
    public boolean isLocalVideoAllowed;
    /**
     * Face centers from the detector, captured at step 16 for the delta info.
     */
    public List<Point> detectPoints;
    public boolean isSpeedAction;
    public int speedActionCount;
    public long mode1FrameCount;
    /**
     * Set while DetectThread processes a frame, so the loop skips taking a new frame until the
     * current one is handled.
     */
    public volatile boolean isDetectBusy;
    /**
     * Last best-image action index seen by updateBestImage; -1 after resets.
     */
    public int currentActionIndex;
    /**
     * Best image for the current action step, cached by updateBestImage and handed to the detector
     * in checkAndFinish.
     */
    public byte[] bestImageBytes;
    /**
     * Flash frames seen since the last reset; recordFlashFrame uses it to pick which frames to
     * save as stills.
     */
    public int recordFrameCount;
    /**
     * Guards the completion flags and checkAndFinish; the listeners, onVideoFinish and the
     * start/stop helpers all synchronize on it.
     */
    public Object stateLock;
    public Object recordLock;
    /**
     * Always true after construction; when true each recorder gets a RecorderBinding, which is the
     * only place its release listener is passed.
     */
    public boolean isRecordEnabled;
    /**
     * File paths filled by the stop* methods from each recorder's videoFilePath; empty strings
     * mean nothing was recorded.
     */
    public String localVideoPath;
    public String whiteBalanceVideoPath;
    public String emptyVideoPath;
    public String jdVideoPath;
    public String actionVideoPath;
    public String moveVideoPath;
    public String allFramesVideoPath;
    public String mode1VideoPath;
    public String mode2VideoPath;
    public String screenVideoPath;
    /**
     * Completion flags for the flash, action, all-frames and storage-mode recorders, set by their
     * release listeners.
     */
    public AtomicBoolean isRecordOk;
    public AtomicBoolean isActionRecordOk;
    public AtomicBoolean isAllFramesRecordOk;
    public AtomicBoolean isMode1VideoOk;
    public AtomicBoolean isMode2VideoOk;
    /**
     * Serialize swapping a mode recorder against writing frames into it.
     */
    public Lock mode1Lock;
    public Lock mode2Lock;
    /**
     * Release listeners, each bound to one recorder kind; they are final because the constructor
     * builds them once per session.
     */
    public final FrameRecorder.Listener faceRecordListener;
    public final FrameRecorder.Listener whiteBalanceRecordListener;
    public final FrameRecorder.Listener jdRecordListener;
    public final FrameRecorder.Listener actionRecordListener;
    public final FrameRecorder.Listener moveRecordListener;
    public final FrameRecorder.Listener allFramesRecordListener;
    /**
     * Latches true in checkAndFinish, after which later calls return at once, so packing and
     * handleFailType run at most once through that path.
     */
    public volatile boolean isLocalOk;

    /**
     * Decides the last argument to detect. It returns false only when the config is not flipped,
     * the step is 4, and either maxRetryCount is 1 or it is 2 with no more than 2000 ms since
     * stepStartTime, and the sensor check then fails. For example, mode 2 after 2500 ms skips the
     * sensor check and returns true.
     */
    public static boolean canContinue(LivenessSession session) {
        boolean flipped = session.livenessConfig.flipped;
        boolean result = true;
        if (!flipped && session.currentStep == 4) {
            int mode = session.maxRetryCount;
            if (mode == 1 || mode == 2 && System.currentTimeMillis() - session.stepStartTime <= 2000L) {
                result = BatteryProvider.getInstance().checkSensor(session.appContext);
            }
        }
        return result;
    }

    /**
     * Locks the session object, which markUploadFinished also locks, so the two done flags are
     * read together; the face-detect flag is set before handleFinishState checks for success.
     */
    public static void markFinished(LivenessSession session, int resultCode, boolean success) {
        synchronized (session) {
            session.isFaceDetectDone = true;
            session.handleFinishState(success);
        }
    }

    /**
     * Pushes the liveness-stage thresholds and the current mirrorFlag into the detector; used when
     * entering steps 5 and 7, and step 14 for types other than 7. The two 0.5 values and the 0.99
     * value are fixed arguments.
     */
    public final void applyMirrorConfig() {
        FaceConfig config = this.livenessConfig;
        detectHandle.setLiveConfigExtended(0.5F, config.livenessBlurLimit, config.livenessYawLimit, config.livenessPitchLimit,
                0.5F, config.livenessRollLimit, config.livenessMouthThreshold, config.livenessEyeThreshold,
                config.livenessWidthMax, config.livenessHeightMax, config.livenessWidthMin, config.livenessHeightMin,
                config.livenessRatio, config.livenessLighting, config.livenessSharpness, config.livenessNoise, 0.99F,
                config.livenessMotion, config.livenessContrast, config.levels, config.faceMinSize, config.checkMultiFace,
                config.faceMultiMinSize, mirrorFlag, config.livenessGain, config.livenessBias, config.livenessShadow,
                config.livenessGamma);
    }

    /**
     * Same call as applyMirrorConfig with the far-mirror thresholds; initSession uses it for type
     * 7 and handleStepChange uses it on entering step 1.
     */
    public final void applyMirrorConfigAlt() {
        FaceConfig config = this.livenessConfig;
        detectHandle.setLiveConfigExtended(0.5F, config.farMirrorBlurLimit, config.farMirrorYawLimit,
                config.farMirrorPitchLimit, 0.5F, config.farMirrorRollLimit, config.farMirrorMouthThreshold,
                config.farMirrorEyeThreshold, config.farMirrorWidthMax, config.farMirrorHeightMax,
                config.farMirrorWidthMin, config.farMirrorHeightMin, config.farMirrorRatio, config.farMirrorLighting,
                config.farMirrorSharpness, config.farMirrorNoise, 0.99F, config.farMirrorMotion,
                config.farMirrorContrast, config.farMirrorLevels, config.faceMinSize, config.checkMultiFace,
                config.faceMultiMinSize, mirrorFlag, config.farMirrorGain, config.farMirrorBias,
                config.farMirrorShadow, config.farMirrorGamma);
    }

    /**
     * Same call with the base thresholds; used by initSession for types other than 7 and on
     * entering step 4.
     */
    public final void applyThresholdMirror() {
        String action = "setThresholdMirror: getFaceMinSize = " + this.livenessConfig.faceMinSize;
        String action2 = "setThresholdMirror: isCheckMultyFace = " + this.livenessConfig.checkMultiFace;
        String action3 = "setThresholdMirror: getFaceMultyMinSize = " + this.livenessConfig.faceMultiMinSize;
        FaceConfig config = this.livenessConfig;
        detectHandle.setLiveConfigExtended(0.5F, config.blurLimit, config.yawLimit, config.pitchLimit, 0.5F,
                config.rollLimit, config.mouthThreshold, config.eyeThreshold, config.widthMax, config.heightMax,
                config.widthMin, config.heightMin, config.ratio, config.lighting, config.sharpness, config.noise, 0.99F,
                config.motion, config.contrast, config.levels, config.faceMinSize, config.checkMultiFace,
                config.faceMultiMinSize, mirrorFlag, config.gain, config.bias, config.shadow, config.gamma);
    }

    /**
     * Runs under stateLock so the flag cannot be read half-updated. All-frames recording runs only
     * when video may be recorded, local video is supported and no storage-video mode is active;
     * otherwise the flag is set at once so checkAndFinish does not wait for a recorder that never
     * starts.
     */
    public final void startAllFramesRecord() {
        synchronized (stateLock) {
            if (canRecordVideo() && isSupportLocalVideo && !needRecordStorageVideo) {
                try {
                    VideoRecorder recorder = new VideoRecorder(appContext, bizToken + "all");
                    allFramesRecorder = recorder;
                    recorder.type = RecordType.AllFrames;
                    if (isRecordEnabled) {
                        // The binding is not kept; constructing it is what connects
                        // allFramesRecordListener, so the flag depends on it.
                        new RecorderBinding(recorder, allFramesRecordListener, videoWidth, videoHeight);
                    }
                    allFramesRecorder.prepare();
                    allFramesRecorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            isAllFramesRecordOk.set(true);
        }
    }

    public final void startJdRecord() {
        // Only for flash modes other than 1, and only when video recording is allowed; otherwise
        // isVideoJdOk is set right away.
        if (flashMode != 1 && canRecordVideo() && isSupportLocalVideo) {
            LogUtil2.logInfo("FlashDetect", "startJDRecording...");
            try {
                VideoRecorder recorder = new VideoRecorder(appContext, bizToken + "all");
                jdRecorder = recorder;
                recorder.type = RecordType.AllFrames;
                // The jd recorder takes its own bitrate from the config instead of the recorder
                // default.
                recorder.bitrate = livenessConfig.jdBitrate;
                if (isRecordEnabled) {
                    new RecorderBinding(recorder, jdRecordListener, videoWidth, videoHeight);
                }
                jdRecorder.prepare();
                jdRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        synchronized (isVideoJdOk) {
            isVideoJdOk.set(true);
        }
    }

    public final void startActionRecord() {
        synchronized (stateLock) {
            // With action-video upload off, no action recorder is made and its flag is preset so
            // completion does not wait on it.
            if (!isActionVideoUpload) {
                isActionRecordOk.set(true);
                return;
            }
            try {
                VideoRecorder recorder = new VideoRecorder(appContext, bizToken + "ac");
                actionRecorder = recorder;
                recorder.type = RecordType.Batch;
                if (isRecordEnabled) {
                    new RecorderBinding(recorder, actionRecordListener, videoWidth, videoHeight);
                }
                actionRecorder.prepare();
                actionRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the storage-mode recorders and the detection worker. Clearing running before interrupt
     * lets the loop end either at its next check or through the exception path if it is waiting
     * for a frame; the stop task goes to the detector's own handler thread.
     */
    public void stopAllRecording() {
        stopMode1Record();
        stopMode2Record();
        try {
            DetectThread thread = detectThread;
            if (thread != null) {
                thread.running = false;
                FaceDetector detector = this.detectHandle;
                detector.asyncThreadHandler.post(new StopDetectionRunnable(detector));
                thread.interrupt();
                detectThread = null;
            }
            // Posts a second stop for the legacy camera API when camera mode is set, then clears
            // that mode so it happens once.
            if (cameraParams.controller.getApi() == CameraController.CameraApi.A_CAMERA && isCameraMode) {
                isCameraMode = false;
                FaceDetector detector = this.detectHandle;
                detector.asyncThreadHandler.post(new StopDetectionRunnable(detector));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only for type 5. It reads the native best-image action index under the FaceDetector.class
     * lock, with -1 when the handle is 0, and fetches a new image only when the index changes. The
     * step is index % 10, so 23 gives step 3, while -1 gives -1 and nothing is fetched.
     */
    public void updateBestImage() {
        FaceDetector detector = this.detectHandle;
        if (detector != null && livenessType == 5) {
            String s = "try getBestImageActionIndex: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
            int index;
            synchronized (FaceDetector.class) {
                if (detector.nativeHandle == 0L) {
                    index = -1;
                } else {
                    String s1 = "getBestImageActionIndex: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
                    index = FaceLiveDetector.getInstance().getBestImageActionIndex(detector.nativeHandle);
                }
            }
            if (currentActionIndex != index) {
                currentActionIndex = index;
                int step = index % 10;
                if (step >= 0) {
                    bestImageBytes = FaceDataCache.getActionStepImageBest(step, 4);
                }
            }
        }
    }

    public void stopMediaProjection() {
        // Uses the same gate as startScreenRecord, so it only stops a recording that start could
        // have begun.
        if (isMediaProjectionReady() && isSupportLocalVideo && canRecordVideo()) {
            AppComponents appComponents = AppComponents.ComponentHolder.INSTANCE;
            WeakReference<MediaProjectionService> reference = appComponents.serviceRef;
            if (reference != null && reference.get() != null) {
                appComponents.serviceRef.get().stopRecording();
            }
        }
    }

    /**
     * Type 2 uses the plain action order, type 5 the flash-action order, and any other type gets
     * null.
     */
    public final int[] getActionOrder() {
        int type = this.livenessType;
        return type == 2 ? livenessConfig.actionOrder : type == 5 ? livenessConfig.flashActionOrder : null;
    }

    /**
     * Returns seconds to wait for audio. Only play mode 2 gives a value other than 0, and only
     * with at most one action. A positive detectParams.audioDuration in ms replaces the config
     * value, for example 3500 ms becomes 3 through integer division.
     */
    public final int getAudioPlayTime() {
        int duration = detectParams.audioDuration;
        FaceConfig config = this.livenessConfig;
        int durationRough = config.audioDuration;
        int mode = config.audioPlayMode;
        String action = "getAudioPlayTime: mode = " + mode;
        int playTime = 0;
        // The first two tests are implied by mode == 2, so only mode 2 enters.
        if (mode != 0 && mode != 1 && mode == 2) {
            if (duration > 0) {
                durationRough = duration / 1000;
            }
            if (getActionCount() <= 1) {
                playTime = durationRough;
            }
        }
        return playTime;
    }

    /**
     * Round-robins flashSequences when there are at least two: with three sequences and index 2 it
     * picks [2] and moves the index to 3, and the next call wraps to [0]. With one or none, the
     * current flashSequence is kept. It then recomputes flashSequenceLength and flashFrameCount.
     */
    public final void updateFlashSequence() {
        String[][] sequences = this.flashSequences;
        if (sequences != null && sequences.length > 1) {
            if (this.flashSequenceIndex >= sequences.length) {
                this.flashSequenceIndex = 0;
            }
            int index = this.flashSequenceIndex;
            this.flashSequence = sequences[index];
            this.flashSequenceIndex = index + 1;
        }
        String[] sequence = this.flashSequence;
        flashSequenceLength = sequence != null && sequence.length != 0 ? sequence.length : livenessConfig.defaultFlashLength;
        String action = "getFlashNumber: falshSequenceLength = " + flashSequenceLength;
        flashFrameCount = flashSequenceBase * flashSequenceLength + livenessConfig.flashExtraFrames;
    }

    /**
     * Type 2 takes the configured action count; type 5 takes the flash-action order length, or 1
     * when that order is null; other types give 0.
     */
    public final int getActionCount() {
        FaceConfig config = this.livenessConfig;
        int[] order = config.flashActionOrder;
        int type = this.livenessType;
        return type == 2 ? config.actionCount : type == 5 ? order == null ? 1 : order.length : 0;
    }

    /**
     * Gives back the white-balance video as bytes, or an empty array. It waits up to isFileReady's
     * limit and reports whether the file showed up; it reads and then deletes the file, so a
     * second call returns an empty array.
     */
    public final byte[] getWhiteBalanceVideoBytes() {
        boolean empty = TextUtils.isEmpty(whiteBalanceVideoPath);
        byte[] whiteBalanceVideo = null;
        File file;
        if (!empty) {
            TrackingConfig.project = livenessSource;
            TrackingConfig tracking = TrackingConfig.Holder.instance;
            ActionState.report(tracking.buildEvent("whitebalance_exposure_video_detect", bizToken, livenessType));
            if (isFileReady(whiteBalanceVideoPath)) {
                TrackingConfig.project = livenessSource;
                ActionState.report(tracking.buildEvent("whitebalance_exposure_video_detect_pass", bizToken, livenessType));
                file = new File(whiteBalanceVideoPath);
            } else {
                TrackingConfig.project = livenessSource;
                ActionState.report(tracking.buildEvent("whitebalance_exposure_video_detect_fail", bizToken, livenessType));
                file = null;
            }
        } else {
            file = null;
        }
        if (file != null) {
            whiteBalanceVideo = ModelLoader.readFile(file);
            file.delete();
        }
        return whiteBalanceVideo == null ? "".getBytes() : whiteBalanceVideo;
    }

    /**
     * Joins all recorders. It runs under stateLock, and a true isLocalOk returns at once. The
     * flags required depend on debug mode and storageVideoMode: debug always needs the
     * white-balance flag and leaves out all-frames in modes 1 and 2, while non-debug adds white
     * balance only for detectParams.type 3. A mode outside 0 to 2 leaves isLocalOk false.
     */
    public final void checkAndFinish() {
        synchronized (stateLock) {
            if (isLocalOk) {
                return;
            }
            String action = "detectFinish: isScreenVideoOK = " + isScreenVideoOk.get();
            String action2 = "detectFinish: isCaptureOK = " + isCaptureOk.get();
            String action3 = "detectFinish: isRecordOk = " + isRecordOk.get();
            String action4 = "detectFinish: isAllFramesRecordOk = " + isAllFramesRecordOk.get();
            String action5 = "detectFinish: isVideoJDOK = " + isVideoJdOk.get();
            String action6 = "detectFinish: isMoveRecordOk = " + isMoveRecordOk.get();
            String action7 = "detectFinish: isActionRecordOk = " + isActionRecordOk.get();
            String action8 = "detectFinish: isVideoWBOK = " + isVideoWhiteBalanceOk.get();
            String action9 = "detectFinish: isVideoForMode1Ok = " + isMode1VideoOk.get();
            String action10 = "detectFinish: isVideoForMode2Ok = " + isMode2VideoOk.get();
            int recordCount = 3;
            boolean separateFiles = true;
            if (isDebugMode) {
                int mode = storageVideoMode;
                if (mode == 0) {
                    isLocalOk = isScreenVideoOk.get() && isCaptureOk.get() && isRecordOk.get() && isAllFramesRecordOk.get()
                            && isVideoJdOk.get() && isMoveRecordOk.get() && isActionRecordOk.get() && isVideoWhiteBalanceOk.get();
                } else if (mode == 1) {
                    isLocalOk = isScreenVideoOk.get() && isCaptureOk.get() && isRecordOk.get() && isVideoJdOk.get()
                            && isMoveRecordOk.get() && isActionRecordOk.get() && isVideoWhiteBalanceOk.get() && isMode1VideoOk.get();
                } else if (mode == 2) {
                    isLocalOk = isScreenVideoOk.get() && isCaptureOk.get() && isRecordOk.get() && isVideoJdOk.get()
                            && isMoveRecordOk.get() && isActionRecordOk.get() && isVideoWhiteBalanceOk.get() && isMode2VideoOk.get();
                }
            } else {
                int mode = storageVideoMode;
                if (mode == 0) {
                    isLocalOk = isScreenVideoOk.get() && isCaptureOk.get() && isRecordOk.get() && isAllFramesRecordOk.get()
                            && isVideoJdOk.get() && isMoveRecordOk.get() && isActionRecordOk.get();
                } else if (mode == 1) {
                    isLocalOk = isScreenVideoOk.get() && isCaptureOk.get() && isRecordOk.get() && isAllFramesRecordOk.get()
                            && isVideoJdOk.get() && isMoveRecordOk.get() && isActionRecordOk.get() && isMode1VideoOk.get();
                } else if (mode == 2) {
                    isLocalOk = isScreenVideoOk.get() && isCaptureOk.get() && isRecordOk.get() && isAllFramesRecordOk.get()
                            && isVideoJdOk.get() && isMoveRecordOk.get() && isActionRecordOk.get() && isMode2VideoOk.get();
                }
                if (detectParams.type == 3) {
                    isLocalOk = isLocalOk && isVideoWhiteBalanceOk.get();
                }
            }
            String action11 = "detectFinish: localOk = " + isLocalOk;
            // Packing goes on only on success with a sink and a detector; failures reach
            // handleFailType from handleStepChange instead.
            if (isLocalOk && isPassingCheck() != null && this.detectHandle != null && detectResult == 0) {
                byte[] best = this.bestImageBytes;
                if (best != null && best.length > 0) {
                    this.detectHandle.setActionBestImage(best, 0, videoWidth, videoHeight, currentActionIndex);
                }
                // Files are saved only when a storage directory is configured; without one, only
                // handleFailType runs.
                if (!TextUtils.isEmpty(detectParams.storageDir)) {
                    if (isLocalVideoSaveEnabled()) {
                        FaceDetector detector = this.detectHandle;
                        byte[] farImage = null;
                        byte[] bestImage;
                        if (detector == null) {
                            bestImage = null;
                        } else {
                            bestImage = detector.getImageBest();
                        }
                        FaceDetector detector1 = this.detectHandle;
                        if (detector1 != null) {
                            farImage = detector1.getFarMirrorImage();
                        }
                        // Expected file count: type 2 uses the speed-action frame count minus one,
                        // or the action count; type 5 uses 3 plus its actions; other types keep 3.
                        int type = this.livenessType;
                        if (type == 2) {
                            if (isSpeedAction) {
                                recordCount = livenessConfig.speedActionFrames - 1;
                                // Each non-null top-speed frame is saved as bizToken + "ac_" + its
                                // index and queued as an image.
                                byte[][] images = this.detectHandle.getActionTopSpeedFrameImages();
                                for (int index = 0; index < images.length; index++) {
                                    byte[] image = images[index];
                                    String fileName = bizToken + "ac_" + index;
                                    if (image != null) {
                                        String path = this.savePath + "/" + fileName;
                                        ModelLoader.saveBytes(image, path);
                                        RecordedFile recordedFile = new RecordedFile(path, "image", "", false);
                                        this.recordedFiles.add(recordedFile);
                                    }
                                }
                            } else {
                                recordCount = livenessConfig.actionOrder.length;
                            }
                        } else if (type != 3 && type == 5) {
                            recordCount = 3 + getActionCount();
                        }
                        int fileCount = this.recordedFiles.size();
                        // Pads the list by repeating the first file up to the expected count; for
                        // example, type 5 with two actions expects 5, so 3 files get two copies of
                        // the first. An empty list is left alone.
                        if (fileCount < recordCount && fileCount > 0) {
                            int missing = recordCount - fileCount;
                            for (int i = 0; i < missing; i++) {
                                List<RecordedFile> files = this.recordedFiles;
                                files.add(files.get(0));
                            }
                        }
                        // Type 7 adds separate far and near mirror images before the best image
                        // that every type gets.
                        if (this.livenessType == 7) {
                            String farPath = this.savePath + "/" + bizToken + "far";
                            ModelLoader.saveBytes(farImage, farPath);
                            RecordedFile farFile = new RecordedFile(farPath, "image", "", false);
                            this.recordedFiles.add(farFile);
                            String nearPath = this.savePath + "/" + bizToken + "near";
                            ModelLoader.saveBytes(bestImage, nearPath);
                            RecordedFile nearFile = new RecordedFile(nearPath, "image", "", false);
                            this.recordedFiles.add(nearFile);
                        }
                        String bestPath = this.savePath + "/" + bizToken + "be";
                        ModelLoader.saveBytes(bestImage, bestPath);
                        RecordedFile bestFile = new RecordedFile(bestPath, "image", "", false);
                        this.recordedFiles.add(bestFile);
                    }
                    if (canRecordVideo() && isSupportLocalVideo) {
                        // Default is the flash video. In mode 0, type 2 uses the action or jd
                        // video depending on flashMode, and types 5 and 7 use the all-frames
                        // video. Modes 1 and 2 use their own recording when a path exists.
                        String videoPath = this.localVideoPath;
                        int mode = storageVideoMode;
                        if (mode == 0) {
                            int type = this.livenessType;
                            if (type == 2) {
                                if (flashMode == 1) {
                                    videoPath = actionVideoPath;
                                } else {
                                    videoPath = jdVideoPath;
                                }
                            } else if (type == 5 || type == 7) {
                                videoPath = allFramesVideoPath;
                            }
                        }
                        if (mode == 1 && !TextUtils.isEmpty(this.mode1VideoPath)) {
                            videoPath = this.mode1VideoPath;
                        }
                        if (storageVideoMode == 2 && !TextUtils.isEmpty(mode2VideoPath)) {
                            videoPath = mode2VideoPath;
                        }
                        try {
                            // A missing video ends the session as code 6 and returns, skipping the
                            // success handleFailType below.
                            if (isLocalVideoAllowed && !ModelLoader.fileExists(videoPath)) {
                                TrackingConfig.project = livenessSource;
                                ActionState.report(TrackingConfig.Holder.instance.buildEvent("local_video_detect_fail", bizToken, this.livenessType));
                                handleFailType(6);
                                return;
                            }
                            this.recordedFiles.add(new RecordedFile(videoPath, "video", "", false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Separate video and image archives only outside debug and only when the delta
                    // flag is set; otherwise one archive.
                    saveVideoFiles(LivenessFlags.isDebugMode || !detectParams.deltaFlag ? false : separateFiles);
                }
                String action12 = "handlelocalinfo: mDetectResult = " + detectResult;
                // detectResult is 0 here, so this sends the success delta.
                handleFailType(detectResult);
            }
        }
    }

    /**
     * Image saving needs video mode 1 or 3 and a storage directory; compare canRecordVideo, which
     * needs 1 or 2, so mode 1 allows both.
     */
    public final boolean isLocalVideoSaveEnabled() {
        int mode = this.livenessVideoMode;
        return (mode == 1 || mode == 3) && !TextUtils.isEmpty(detectParams.storageDir);
    }

    /**
     * Camera callback and entry point for each preview frame. A 90 or 270 rotation is undone here
     * before detection, with width and height swapped. Any Throwable is caught so an error never
     * reaches the camera thread.
     */
    @Override
    public void onPreviewFrame(byte[] frameData, Camera camera) {
        if (frameData == null) {
            return;
        }
        try {
            long start = System.currentTimeMillis();
            int width = getPreviewWidth();
            int height = getPreviewHeight();
            byte[] rotated;
            if (previewRotation != 90 && previewRotation != 270) {
                rotated = frameData;
            } else {
                rotated = ModelLoader.rotateNv21(frameData, getPreviewWidth(), getPreviewHeight(), (360 - previewRotation) % 360);
                width = getPreviewHeight();
                height = getPreviewWidth();
            }
            String action = "time const:" + (System.currentTimeMillis() - start);
            // In raw detection mode, frames go to the single-thread executor so native detection
            // runs one call at a time and off the camera thread; a zero handle skips the call.
            if (this.isDetectFrameUsed) {
                try {
                    ExecutorService service = executor;
                    if (service == null || service.isShutdown()) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    final byte[] finalFrameData = rotated;
                    final int finalWidth = width;
                    final int finalHeight = height;
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            FaceDetector detector = LivenessSession.this.detectHandle;
                            if (detector.nativeHandle != 0L) {
                                // detector.EngineHandleLocker is also taken by nativeReleaseRawDetect and
                                // nativeFinishCollect, so release and collection never overlap a
                                // detection call.
                                synchronized (detector.EngineHandleLocker) {
                                    FaceLiveDetector.getInstance().nativeDetectRawData(detector.nativeHandle, finalFrameData, finalWidth, finalHeight);
                                }
                            }
                            if (LivenessSession.this.venusClient != null) {
                                throw null;
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            WeakReference<DataSink> reference = detectCallbackRef;
            if (reference != null) {
                DataSink dataSink = reference.get();
                if (dataSink != null) {
                    // Mirror decision: without raw detection the config value for the type is used
                    // (flip for 3, saveImage for 7, otherwise false). In mirror-detect mode the
                    // stored mirrorFlag is kept. Otherwise the config value applies only when the
                    // mirror is ready and not busy, and the result is stored back into mirrorFlag.
                    boolean mirror = false;
                    if (!this.isDetectFrameUsed) {
                        int type = this.livenessType;
                        if (type == 3) {
                            mirror = livenessConfig.flip;
                        } else if (type == 7) {
                            mirror = livenessConfig.saveImage;
                        }
                    } else if (isMirrorDetect) {
                        mirror = mirrorFlag;
                    } else {
                        if (isMirrorReady && !this.isMirrorBusy) {
                            int type = this.livenessType;
                            if (type == 3) {
                                mirror = livenessConfig.flip;
                            } else if (type == 7) {
                                mirror = livenessConfig.saveImage;
                            }
                        } else if (!isMirrorReady) {
                            boolean mirrorBusy = this.isMirrorBusy;
                        }
                        mirrorFlag = mirror;
                    }
                    // Only mirror-detect mode reports the mirror result, once, and passes the
                    // unrotated frame with the session's preview size to the sink.
                    if (isMirrorDetect) {
                        WeakReference<SurfaceCallback> mirrorReference = mirrorCallbackRef;
                        SurfaceCallback callback;
                        if (mirrorReference != null) {
                            callback = mirrorReference.get();
                        } else {
                            callback = null;
                        }
                        if (callback != null) {
                            callback.onMirrorResult(mirror);
                            mirrorCallbackRef.clear();
                        }
                        if (this.cameraParams.controller.getApi() == CameraController.CameraApi.A_CAMERA && isCameraMode) {
                            FaceDetector detector = this.detectHandle;
                            synchronized (FaceDetector.class) {
                                if (detector.nativeHandle != 0L) {
                                    FaceLiveDetector.getInstance().nativeSetRenderReady(detector.nativeHandle, true);
                                }
                            }
                        }
                        CameraSession session = this.cameraParams;
                        dataSink.writeBytes(frameData, session.previewWidth, session.previewHeight);
                    }
                }
            }
            // Mirror-detect mode feeds DetectThread, which takes from frameQueueMain.
            if (isMirrorDetect) {
                frameQueueMain.offer(new FrameData(rotated));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Video recording needs video mode 1 or 2 and a storage directory.
     */
    public final boolean canRecordVideo() {
        String action = "isSupportSaveVideo: getLivenessVideo = " + this.livenessVideoMode;
        int mode = this.livenessVideoMode;
        return (mode == 1 || mode == 2) && !TextUtils.isEmpty(detectParams.storageDir);
    }

    /**
     * Screen record mode 0 turns screen recording off and any mode but 2 turns it on; mode 2 also
     * passes when isPassingCheck() returns null or a projection exists.
     */
    public final boolean isMediaProjectionReady() {
        int mode = livenessConfig.screenRecordMode;
        return mode != 0 && (mode != 2 || isPassingCheck() == null || AppComponents.ComponentHolder.INSTANCE.projection != null);
    }

    /**
     * Gated on detectParams.type 3, not on livenessType, and off in debug mode.
     */
    public final boolean isBestImageSaveEnabled() {
        return detectParams.type == 3 && !LivenessFlags.isDebugMode;
    }

    /**
     * Delivers the response to the start callback once, then clears the callback so it cannot fire
     * twice.
     */
    public void notifyResponse() {
        GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
        Response wrapper = reponseWrapper;
        ResultCallback2 listener = detector.startCallback;
        if (listener != null) {
            listener.onComplete(detector.bizToken, wrapper);
            detector.startCallback = null;
        }
    }

    /**
     * Returns false instead of throwing, so initSession carries on even when camera init fails.
     */
    public boolean initCamera() {
        try {
            CameraSession session = this.cameraParams;
            session.controller.init(session.frontCamera, session.contextRef.get().getApplicationContext(), session.callback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only for storage mode 1. The counter makes each restart (entering step 1, or step 4 for
     * types other than 7) stop the earlier mode-1 file first. mode1Lock is held while the recorder
     * is replaced so recordMode1Frame never writes into a recorder being swapped.
     */
    public final void startModeRecording() {
        String action = "ModeRecording-- startLookMirrorTimes:" + modeRecordingCount.get();
        if (needRecordStorageVideo && storageVideoMode == 1) {
            if (modeRecordingCount.incrementAndGet() > 1) {
                stopMode1Record();
            }
            try {
                mode1Lock.lock();
                VideoRecorder recorder = new VideoRecorder(appContext, bizToken + "md1");
                mode1Recorder = recorder;
                mode1FrameCount = 0L;
                recorder.type = RecordType.AllFrames;
                if (isRecordEnabled) {
                    new RecorderBinding(recorder, new Mode1RecordListener(), videoWidth, videoHeight);
                }
                mode1Recorder.prepare();
                mode1Recorder.start();
                mode1Lock.unlock();
            } catch (IOException e) {
                mode1Lock.unlock();
            }
        }
    }

    /**
     * Tears the session down in order: timeout timer, reflected sensor release, native release
     * posted to the detector thread, raw detector release under the engine lock (so it cannot
     * overlap nativeDetectRawData), executor shutdown, collector, monitor, recorders and camera
     * parameters, and finally onDetectFinish with the current result.
     */
    public void releaseDetector() {
        try {
            Timer timer = timeoutTimer;
            if (timer != null) {
                timer.cancel();
            }
            Class sensorClass = BatteryProvider.getInstance().sensorClass;
            if (sensorClass != null) {
                try {
                    // The sensor class is called through reflection by method name; each lookup or
                    // call failure is only printed.
                    sensorClass.getMethod("releaseSenso").invoke(null);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            synchronized (syncLock) {
                FaceDetector detector = this.detectHandle;
                if (detector != null) {
                    detector.asyncThreadHandler.post(new FaceReleaseTask(detector));
                }
            }
            synchronized (this.detectHandle.EngineHandleLocker) {
                FaceLiveDetector.getInstance().nativeReleaseRawDetect();
            }
            ExecutorService service = executor;
            if (service != null && !service.isShutdown()) {
                executor.shutdown();
                try {
                    // Waits only 10 ms for pending frame jobs before forcing shutdown; an
                    // interrupted wait also forces it and restores the interrupt flag.
                    if (!executor.awaitTermination(10L, TimeUnit.MILLISECONDS)) {
                        executor.shutdownNow();
                    }
                } catch (Throwable e) {
                    executor.shutdownNow();
                    Thread.currentThread().interrupt();
                }
            }
            ReflectiveCollector collector = faceRectTracker;
            if (collector != null) {
                collector.clearCollectedData();
            }
            if (NativeSafeDataUtil.isNativeSafeEnabled()) {
                LivenessUtils.stopMonitor(appContext);
            }
            stopJdRecord();
            stopFlashRecord();
            stopMediaProjection();
            stopWhiteBalanceRecord();
            try {
                cameraParams.controller.applyParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onDetectFinish(detectResult);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a new attempt. It reshuffles the action order (type 2 uses collectPicture as the
     * shuffle flag, type 5 uses false), clears file lists and step trackers, resets the detector's
     * actions and the flash state, and empties savePath except for the mode-2 video before
     * recreating the directory.
     */
    public void resetDetection() {
        int type = this.livenessType;
        boolean shuffleFlag;
        int[] order;
        if (type == 2) {
            FaceConfig config = this.livenessConfig;
            shuffleFlag = config.collectPicture;
            order = config.actionOrder;
        } else {
            if (type == 5) {
                order = this.livenessConfig.flashActionOrder;
            } else {
                order = null;
            }
            shuffleFlag = false;
        }
        LivenessUtils.shuffle(order, shuffleFlag);
        recordedFiles.clear();
        recordedFilesCopy.clear();
        currentActionIndex = -1;
        currentStep = -1;
        lastStep = -1;
        lastActionType = -1;
        lastActionIndex = -1;
        if (order != null) {
            this.livenessConfig.flashActionOrder = order;
            detectHandle.resetAction(order);
        }
        resetFlashState();
        File dir = new File(this.savePath);
        if (dir.exists()) {
            ArrayList<String> keepPaths = new ArrayList<>();
            keepPaths.add(mode2VideoPath);
            if (dir.exists()) {
                if (!dir.isFile()) {
                    for (File child : dir.listFiles()) {
                        // Each child whose path differs from the kept mode-2 video path is
                        // deleted.
                        for (int i = 0; i < keepPaths.size(); i++) {
                            if (!keepPaths.get(i).equals(child.getAbsolutePath())) {
                                ModelLoader.deleteFile(child);
                            }
                        }
                    }
                    // The directory is removed only if nothing was kept, and mkdir below recreates
                    // it either way.
                    if (dir.listFiles().length == 0) {
                        dir.delete();
                    }
                } else {
                    dir.delete();
                }
            }
        }
        dir.mkdir();
    }

    /**
     * Types 2 and 5 only. The block flags are copied from FaceConfig and sent under the
     * FaceDetector.class lock; a zero handle skips the call. One flag is always passed as false.
     */
    public final void setActionConfig() {
        int type = this.livenessType;
        if (type == 2 || type == 5) {
            FaceDetector detector = this.detectHandle;
            FaceConfig config = this.livenessConfig;
            int channelCount = config.channelCount;
            boolean useCache = config.useCache;
            boolean useGpu = config.useGpu;
            boolean useTracker = config.useTracker;
            boolean useLandmark = config.useLandmark;
            boolean useAlign = config.useAlign;
            boolean useQuality = config.useQuality;
            boolean useBlur = config.useBlur;
            boolean useLiveness = config.useLiveness;
            boolean useSmile = config.useSmile;
            boolean useBlink = config.useBlink;
            boolean useMask = config.useMask;
            boolean useTilt = config.useTilt;
            boolean useHeadPose = config.useHeadPose;
            boolean useExtra = config.useExtra;
            boolean useFallback = config.useFallback;
            String action = "try setActionConfig: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
            synchronized (FaceDetector.class) {
                if (detector.nativeHandle != 0L) {
                    String action2 = "setActionConfig: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
                    FaceLiveDetector.getInstance()
                            .nativeSetActionBlockConfig(detector.nativeHandle, channelCount, useCache, useGpu, useTracker,
                                    useLandmark, useAlign, useQuality, useBlur, useLiveness, useSmile, useBlink, useMask,
                                    useTilt, useHeadPose, useExtra, false, useFallback);
                }
            }
        }
    }

    /**
     * Uploads the white-balance delta. credit is -1 for a failed detection, otherwise 1 or 0 from
     * the credit_is_check preference. A response code of 0 or more other than 500 fails at once; a
     * negative code or 500 retries while uploadRetryCount (compared before it is incremented) is
     * below maxUploadRetry, so a limit of 3 allows 4 attempts.
     */
    public void autoUploadWhiteBalance(final String uploadKey, final int videoIndex, final byte[] delta, final int resultCode) {
        String action = "mfxtest autoUploadWhiteBalance: delta len =" + delta.length;
        int creditFlag = ((Boolean) PrefsHelper.get(appContext, "credit_is_check", Boolean.FALSE)).booleanValue() ? 1 : 0;
        int credit = resultCode != 0 ? -1 : creditFlag;
        String action2 = "autoUploadWhiteBalance:  start = " + System.currentTimeMillis();
        UploadManager.getInstance().upload(appContext, uploadKey, bizToken, videoIndex, delta, credit, detectParams.uploadTimeout, new HttpCallback() {
            @Override
            public void onFailure(int code, byte[] response) {
                String action = "mfxtest autoUploadWhiteBalance onFailure: response=" + new String(response);
                if (code >= 0 && code != 500) {
                    LivenessSession.markFinished(LivenessSession.this, resultCode, false);
                } else {
                    LivenessSession session = LivenessSession.this;
                    if (session.uploadRetryCount++ < session.maxUploadRetry) {
                        session.autoUploadWhiteBalance(uploadKey, videoIndex, delta, resultCode);
                    } else {
                        LivenessSession.markFinished(session, resultCode, false);
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                String action = "autoUploadWhiteBalance:  success = " + System.currentTimeMillis();
                String action2 = "mfxtest autoUploadWhiteBalance onSuccess: response=" + response;
                LivenessSession.markFinished(LivenessSession.this, resultCode, true);
            }
        });
    }

    /**
     * Reports init failure as code 1014 with the text FACE_INIT_FAIL:{code}; the callback is
     * cleared and detecting reset only when a callback was set.
     */
    public void handleInitFailure(int code) {
        GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
        String message = String.format("FACE_INIT_FAIL:{%s}", Integer.valueOf(code));
        FinishCallback callback = detector.resultCallback;
        if (callback != null) {
            callback.onFinish(detector.bizToken, 1014, message);
            detector.resultCallback = null;
            GlobalConfig.detecting = false;
        }
    }

    /**
     * Ends the main upload. The timeout timer is always cancelled; only a successful result with a
     * sink marks the upload done and may finish, so a failed resultCode stops here.
     */
    public static void markUploadFinished(LivenessSession session, int resultCode, boolean success) {
        Timer timer = session.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            session.timeoutTimer = null;
        }
        if (resultCode == 0 && session.isPassingCheck() != null) {
            synchronized (session) {
                session.isFinishedOk = true;
                session.handleFinishState(success);
            }
        }
    }

    /**
     * Writes one flash frame. The timestamp is in microseconds from nanoTime. The frame is stored
     * only between start and stop, under the recorder lock, and notifyAll wakes any thread waiting
     * on that lock. The frame counter advances even without a recorder, so stills are still saved
     * at frame 1, total / 2 and total; with a total of 2, frame 1 takes the first branch and the
     * middle still is skipped.
     */
    public final void recordFlashFrame(byte[] frameData) {
        if (frameData == null) {
            return;
        }
        VideoRecorder recorder = this.livenessRecorder;
        if (recorder != null) {
            long timestamp = System.nanoTime() / 1000L;
            FrameRecorder frameRecorder = recorder.recorder;
            if (frameRecorder != null) {
                synchronized (frameRecorder.lock) {
                    System.currentTimeMillis();
                    if (frameRecorder.started && !frameRecorder.stopped) {
                        FaceDataCache.setNV21Data(frameRecorder.recordType.ordinal(), 0, timestamp, frameData);
                        frameRecorder.frameCount++;
                        frameRecorder.lock.notifyAll();
                    }
                }
            }
        }
        int count = recordFrameCount + 1;
        recordFrameCount = count;
        if (count == 1) {
            String action = "recordVideo: recordFrame = " + recordFrameCount;
            saveImage(frameData, getPreviewWidth(), getPreviewHeight(), bizToken + "1", -1, "image_flash1");
        } else {
            int total = this.flashFrameCount;
            if (count == total / 2) {
                String action = "recordVideo: recordFrame = " + recordFrameCount;
                saveImage(frameData, getPreviewWidth(), getPreviewHeight(), bizToken + "2", -1, "image_flash2");
            } else if (count == total) {
                String action = "recordVideo: recordFrame = " + recordFrameCount;
                saveImage(frameData, getPreviewWidth(), getPreviewHeight(), bizToken + "3", -1, "image_flash3");
            }
        }
    }

    /**
     * Holds mode2Lock so stopMode2Record cannot stop or clear the recorder mid-write; the frame's
     * own timestamp is kept.
     */
    public final void recordMode2Frame(FrameData frameData) {
        mode2Lock.lock();
        VideoRecorder recorder = this.mode2Recorder;
        if (recorder != null) {
            byte[] rotated = ModelLoader.rotateNv21(frameData.data, getPreviewWidth(), getPreviewHeight(), (360 - previewRotation) % 360);
            long timestamp = frameData.timestamp;
            FrameRecorder frameRecorder = recorder.recorder;
            if (frameRecorder != null) {
                synchronized (frameRecorder.lock) {
                    System.currentTimeMillis();
                    if (frameRecorder.started && !frameRecorder.stopped) {
                        FaceDataCache.setNV21Data(frameRecorder.recordType.ordinal(), 0, timestamp, rotated);
                        frameRecorder.frameCount++;
                        frameRecorder.lock.notifyAll();
                    }
                }
            }
        }
        mode2Lock.unlock();
    }

    /**
     * Uploads the main delta. Same credit and error-code rules as autoUploadWhiteBalance, but only
     * a success upload (videoIndex 1) is retried, counted in uploadRetryCountLive; a failure
     * upload goes straight to markUploadFinished.
     */
    public void autoUpload(final String uploadKey, final int videoIndex, final byte[] delta, final int resultCode) {
        String action = "mfxtest autoUpload: delta len =" + delta.length;
        int creditFlag = ((Boolean) PrefsHelper.get(appContext, "credit_is_check", Boolean.FALSE)).booleanValue() ? 1 : 0;
        int credit = resultCode != 0 ? -1 : creditFlag;
        UploadManager.getInstance().upload(appContext, uploadKey, bizToken, videoIndex, delta, credit, detectParams.uploadTimeout, new HttpCallback() {
            @Override
            public void onFailure(int code, byte[] response) {
                String action = "mfxtest autoUpload onFailure: response=" + new String(response);
                if (code >= 0 && code != 500) {
                    LivenessSession.markUploadFinished(LivenessSession.this, resultCode, false);
                } else {
                    LivenessSession session = LivenessSession.this;
                    if (session.uploadRetryCountLive++ < session.maxUploadRetry) {
                        int index = videoIndex;
                        if (index == 1) {
                            session.autoUpload(uploadKey, index, delta, resultCode);
                            return;
                        }
                    }
                    LivenessSession.markUploadFinished(session, resultCode, false);
                }
            }

            @Override
            public void onSuccess(String response) {
                String action = "autoUpload: live success = " + System.currentTimeMillis();
                String action2 = "mfxtest autoUpload onSuccess: response=" + response;
                LivenessSession.markUploadFinished(LivenessSession.this, resultCode, true);
            }
        });
    }

    /**
     * Builds the delta and routes the result. videoIndex is 1 for success and 2 for failure.
     * Failure codes map to tracking events (1 time out, 4 user cancel, 5, 6 and 8 video problems,
     * others action failure) and to error code 3002 for 1 or 3003 otherwise.
     */
    public void handleFailType(int resultCode) {
        int videoIndex;
        if (resultCode != 0) {
            videoIndex = 2;
        } else {
            videoIndex = 1;
        }
        if (resultCode != 0) {
            if (resultCode == 1) {
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:time_out", this.bizToken, this.livenessType));
            } else if (resultCode == 5) {
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:scrn_video_generate_fail", this.bizToken, this.livenessType));
            } else if (resultCode == 6) {
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:local_video_detect_fail", this.bizToken, this.livenessType));
            } else if (resultCode == 8) {
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:scrn_video_save_fail", this.bizToken, this.livenessType));
            } else if (resultCode == 4) {
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:user_cancel", this.bizToken, this.livenessType));
            } else {
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:action_fail", this.bizToken, this.livenessType));
            }
        }
        byte[] deltaBytes;
        try {
            byte[] localVideo = "".getBytes();
            byte[] actionVideo = "".getBytes();
            byte[] moveVideo = "".getBytes();
            boolean videoReady;
            File localVideoFile;
            File actionVideoFile;
            File moveVideoFile;
            // On success it waits for the main video (the action video for type 2, otherwise the
            // flash video) unless speed action is on, and picks up any recorded files for reading.
            if (resultCode == 0) {
                TrackingConfig.project = livenessSource;
                TrackingConfig tracking = TrackingConfig.Holder.instance;
                ActionState.report(tracking.buildEvent("video_detect", this.bizToken, this.livenessType));
                String videoPath = this.livenessType == 2 ? actionVideoPath : localVideoPath;
                if (!isSpeedAction) {
                    videoReady = isFileReady(videoPath);
                } else {
                    videoReady = false;
                }
                localVideoFile = !TextUtils.isEmpty(localVideoPath) ? new File(localVideoPath) : null;
                actionVideoFile = !TextUtils.isEmpty(actionVideoPath) ? new File(actionVideoPath) : null;
                moveVideoFile = !TextUtils.isEmpty(this.moveVideoPath) ? new File(this.moveVideoPath) : null;
                if (videoReady) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(tracking.buildEvent("video_detect_pass", this.bizToken, this.livenessType));
                } else {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(tracking.buildEvent("video_detect_fail", this.bizToken, this.livenessType));
                }
            } else {
                localVideoFile = null;
                actionVideoFile = null;
                moveVideoFile = null;
                videoReady = false;
            }
            // Without a ready video the per-action frame counts are dropped, so the delta does not
            // point into a missing video.
            if (!videoReady) {
                actionFrameIndexes.clear();
            }
            int errorCode = resultCode == 0 ? 0 : resultCode == 1 ? 3002 : 3003;
            if (NativeSafeDataUtil.isNativeSafeEnabled()) {
                LivenessUtils.stopMonitor(this.appContext);
                Context context = this.appContext;
                boolean usbConnected = false;
                // The USB check class is only looked up by name at runtime.
                try {
                    // Looks up a class by name and calls its static isUsbConnected(Context); any
                    // failure counts as not connected.
                    Class<?> checkClass = Class.forName("com.bralevex.library.\u37fe");
                    usbConnected = (Boolean) checkClass.getMethod("isUsbConnected", Context.class).invoke(null, context);
                } catch (Throwable e) {
                }
                if (usbConnected) {
                    // When USB is connected and a safe config exists, adds a CHECK_USB_CONNECT
                    // entry with detail "1" to its exec list.
                    SafeConfigBean safeConfig = SafeConfigHolder.safeConfig;
                    if (safeConfig != null) {
                        List<SafeConfigBean.ExecBean> execs = safeConfig.getExec();
                        SafeConfigBean.ExecBean exec = new SafeConfigBean.ExecBean();
                        exec.setName("CHECK_USB_CONNECT");
                        ArrayList<String> detail = new ArrayList<>();
                        detail.add("1");
                        exec.setDetail(detail);
                        execs.add(exec);
                    }
                }
            }
            // Collected data is read through the reflected method, with an empty list on any
            // failure, then cleared in the collector.
            ArrayList collected = new ArrayList<>();
            ReflectiveCollector collector = faceRectTracker;
            if (collector != null) {
                List results;
                try {
                    Method method = collector.getDataMethod;
                    results = method == null ? new ArrayList<>() : (List) method.invoke(collector.collector, collector.context);
                } catch (Throwable e) {
                    results = new ArrayList<>();
                }
                collected.addAll(results);
                faceRectTracker.clearCollectedData();
            }
            byte[] emptyExtra = "".getBytes();
            if (this.isDetectFrameUsed) {
                FaceArrayResult collectResult;
                synchronized (this.detectHandle.EngineHandleLocker) {
                    collectResult = FaceLiveDetector.getInstance().nativeFinishCollect();
                }
                if (collectResult != null) {
                    throw null;
                }
            }
            int mirrorValue = this.mirrorFlag ? 1 : 0;
            String deltaInfo = LivenessDeltaAssembler.assembleDeltaInfo(resultCode, errorCode, getActionOrder(),
                    actionFrameIndexes, speedActionCount, this.evValue, this.flashSequence, this.flashSequenceIndex,
                    collected, this.isDetectFrameUsed, mirrorValue, detectPoints, 0.0F, 0, 0, 0.0F, 0.0F);
            // Each video is read into memory and its file deleted; a null read becomes an empty
            // array.
            if (localVideoFile != null) {
                byte[] bytes = ModelLoader.readFile(localVideoFile);
                localVideo = bytes == null ? "".getBytes() : bytes;
                localVideoFile.delete();
            }
            if (actionVideoFile != null) {
                byte[] bytes = ModelLoader.readFile(actionVideoFile);
                actionVideo = bytes == null ? "".getBytes() : bytes;
                actionVideoFile.delete();
            }
            if (moveVideoFile != null) {
                byte[] bytes = ModelLoader.readFile(moveVideoFile);
                moveVideo = bytes == null ? "".getBytes() : bytes;
                moveVideoFile.delete();
            }
            byte[] whiteBalanceVideo = "".getBytes();
            // The white-balance video is included only in debug or for detectParams.type 3 or 5.
            if (this.isDebugMode || detectParams.type == 3 || detectParams.type == 5) {
                whiteBalanceVideo = getWhiteBalanceVideoBytes();
            }
            String state;
            if (resultCode == 0) {
                // Success without calibration reports pass_detect before reading the state; with
                // calibration, outside debug the state stays empty because the pass is sent by the
                // white-balance upload instead.
                if (!isWhiteBalanceMode && !isExposureMode) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("pass_detect", this.bizToken, this.livenessType));
                    state = ActionState.getState();
                } else if (!this.isDebugMode) {
                    state = ActionState.EMPTY_STATE;
                } else {
                    state = ActionState.getState();
                }
            } else {
                state = ActionState.getState();
            }
            byte[] picture;
            // Takes the captured picture placed by onVideoFinish when collectPicture is on.
            if (livenessConfig.collectPicture && this.frameQueue.size() > 0) {
                byte[] image = this.frameQueue.take();
                picture = ModelLoader.getImageBytes(this.appContext, image, livenessConfig.rotation);
            } else {
                picture = null;
            }
            byte[] pictureBytes = picture == null ? "".getBytes() : picture;
            int type = this.livenessType;
            // Type 2 puts the action video first and no second video; other types put the flash
            // video first and the action video second.
            byte[] mainVideo = type == 2 ? actionVideo : localVideo;
            byte[] secondVideo = type == 2 ? "".getBytes() : actionVideo;
            CameraSession session = this.cameraParams;
            deltaBytes = this.detectHandle.getDelta(this.isDebugMode, deltaInfo, resultCode == 0, videoReady, state, "",
                    mainVideo, whiteBalanceVideo, secondVideo, moveVideo, emptyExtra, pictureBytes, session.deltaWidth,
                    session.deltaHeight);
        } catch (Exception e) {
            e.printStackTrace();
            deltaBytes = "".getBytes();
        }
        // Outside debug, detectParams.type 0 uploads the delta (with retries) in both outcomes.
        if (!this.isDebugMode) {
            DetectionConfig params = detectParams;
            if (params.type == 0) {
                autoUpload(params.uploadKey, videoIndex, deltaBytes, resultCode);
            }
            if (resultCode != 0) {
                // Base64 flag 0 is DEFAULT encoding; only type 5 sends it through the upload
                // callback before finishing with an empty delta.
                String deltaBase64 = Base64.encodeToString(deltaBytes, 0);
                if (detectParams.type == 5) {
                    NetworkClient handler = uploadCallback;
                    if (handler != null) {
                        handler.request(this.bizToken, 2, deltaBase64, new ActionListener() {});
                    }
                }
                finishLiveness(resultCode, "".getBytes());
            } else {
                DetectionConfig params1 = detectParams;
                int paramsType = params1.type;
                if (paramsType == 0) {
                    // Timeout covers every upload attempt plus 10 s: 2 retries with a 10 s timeout
                    // give (3 * 10 + 10) * 1000 = 40000 ms.
                    long delay = ((long) (livenessConfig.uploadRetryTimes + 1) * params1.uploadTimeout + 10L) * 1000L;
                    timeoutTimer = new Timer();
                    LivenessTimeoutTask task = new LivenessTimeoutTask(this);
                    timeoutTimer.schedule(task, delay);
                } else if (paramsType == 5) {
                    // Type 5 hands the delta to the callback and finishes directly, without
                    // finishLiveness.
                    uploadCallback.onData(deltaBytes);
                    releaseDetector();
                    GlobalConfig.InstanceHolder.instance.onDetectFinished(LivenessEvent.LIVENESS_FINISH, getResult(), "".getBytes(), null, null);
                    releaseDetector();
                } else {
                    finishLiveness(resultCode, deltaBytes);
                }
            }
        } else {
            // Debug mode finishes at once and keeps the delta only on success.
            finishLiveness(resultCode, resultCode != 0 ? "".getBytes() : deltaBytes);
        }
    }

    /**
     * Feeds jdRecorder only while the detector reports action video recording; frames are rotated
     * to match the recorded size.
     */
    public final void recordJdFrame(FrameData frameData) {
        try {
            VideoRecorder recorder = this.jdRecorder;
            if (recorder != null && isActionVideoRecord) {
                byte[] rotated = ModelLoader.rotateNv21(frameData.data, getPreviewWidth(), getPreviewHeight(), (360 - previewRotation) % 360);
                long timestamp = frameData.timestamp;
                FrameRecorder frameRecorder = recorder.recorder;
                if (frameRecorder != null) {
                    synchronized (frameRecorder.lock) {
                        System.currentTimeMillis();
                        if (frameRecorder.started && !frameRecorder.stopped) {
                            FaceDataCache.setNV21Data(frameRecorder.recordType.ordinal(), 0, timestamp, rotated);
                            frameRecorder.frameCount++;
                            frameRecorder.lock.notifyAll();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Success needs both upload and detection done; failure finishes at once. isFinishSent makes
     * release and notification happen only once.
     */
    public final void handleFinishState(boolean success) {
        if (success) {
            if (isFinishedOk && isFaceDetectDone && !isFinishSent) {
                isFinishSent = true;
                releaseDetector();
                GlobalConfig.InstanceHolder.instance.onDetectFinished(LivenessEvent.LIVENESS_FINISH, getResult(), "".getBytes(), null, null);
            }
        } else if (!isFinishSent) {
            isFinishSent = true;
            releaseDetector();
            GlobalConfig.InstanceHolder.instance.onDetectFinished(LivenessEvent.DATA_UPLOAD_FAIL, getResult(), "".getBytes(), null, null);
        }
    }

    /**
     * Stores the frame in cache slot 4 at index moveFrameCount; nothing happens unless move
     * recording is on.
     */
    public final void recordMoveFrame(byte[] frameData) {
        if (!isMoveRecordEnabled()) {
            return;
        }
        String action = "recordMoveVideo: moveVideoFrame = " + moveFrameCount;
        if (moveRecorder != null) {
            long timestamp = System.nanoTime() / 1000L;
            FaceDataCache.setNV21Data(4, moveFrameCount, timestamp, frameData);
        }
    }

    /**
     * Parses badImageTypes as a JSON array, so "[1,3]" gives {1, 3} and non-numbers become 0;
     * empty or invalid JSON skips the native call, as does a zero handle.
     */
    public final void setBadImageTypes(int type) {
        FaceConfig config = this.livenessConfig;
        int[] types;
        if (!TextUtils.isEmpty(config.badImageTypes)) {
            try {
                JSONArray array = new JSONArray(config.badImageTypes);
                types = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    types[i] = array.optInt(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                types = null;
            }
        } else {
            types = null;
        }
        if (types != null && types.length > 0) {
            FaceDetector detector = this.detectHandle;
            String action = "try setBadImageTypeArray: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
            synchronized (FaceDetector.class) {
                if (detector.nativeHandle != 0L) {
                    String action2 = "setBadImageTypeArray: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
                    FaceLiveDetector.getInstance().setBadImageTypeArray(detector.nativeHandle, type, types);
                }
            }
        }
    }

    /**
     * Handles each detect result. It needs a result and a sink. It updates step and quality state,
     * forwards the face rectangle, lets handleStepChange act on step changes, and then does the
     * per-frame work for the current step.
     */
    public void handleDetectResult(LivenessDetectResult result, FrameData frameData) {
        Class<FaceDetector> lockClass = FaceDetector.class;
        if (result != null && isPassingCheck() != null) {
            FaceDetector detector = this.detectHandle;
            synchronized (lockClass) {
                if (detector.nativeHandle != 0L) {
                    FaceLiveDetector.getInstance().getCurrentStep(detector.nativeHandle);
                }
            }
            currentStep = result.getCurrentSetp();
            isActionVideoRecord = result.isDoActionVideoRecord();
            failedFaceQualityInfo = result.getFailedFaceQualityInfo();
            lastStepReal = currentStep;
            ReflectiveCollector collector = faceRectTracker;
            boolean defaultFlag = false;
            if (collector != null) {
                FaceDetector detector1 = this.detectHandle;
                String action = " try getFaceRect: handle = " + detector1.nativeHandle + " tid:" + Thread.currentThread().getId();
                int[] faceRect;
                synchronized (lockClass) {
                    if (detector1.nativeHandle == 0L) {
                        // A zero handle falls back to the detector's timers array, which is still
                        // read as four rectangle values.
                        faceRect = detector1.timers;
                    } else {
                        String action2 = "getFaceRect: handle = " + detector1.nativeHandle + " tid:" + Thread.currentThread().getId();
                        faceRect = FaceLiveDetector.getInstance().getFaceRect(detector1.nativeHandle);
                    }
                }
                ReflectiveCollector collector1 = faceRectTracker;
                int left = faceRect[0];
                int top = faceRect[1];
                int right = faceRect[2];
                int bottom = faceRect[3];
                try {
                    Method method = collector1.setFaceRectMethod;
                    if (method != null) {
                        method.invoke(collector1.collector, collector1.context, left, top, right, bottom);
                    }
                } catch (Throwable e) {}
            }
            String s = "handleDetectResult:" + result.toString();
            handleStepChange(result, frameData);
            lastStep = currentStep;
            // Types 7 and 5 record every frame to the all-frames video except at steps 4, 16 and
            // 17.
            if (currentStep != 4 && currentStep != 17 && currentStep != 16) {
                int type = this.livenessType;
                if (type == 7 || type == 5) {
                    recordAllFramesFrame(frameData.data);
                }
            }
            int qualityResult = result.getQualityResult();
            if (currentStep != 4 && currentStep != 1) {
                if (currentStep == 2) {
                    recordMoveFrame(frameData.data);
                    // Face-move steps 2 and 3 report face_find only for a new quality code from 1
                    // to 18 other than 14, unless move quality is ignored.
                    if (this.livenessConfig.ignoreMoveQuality || qualityResult <= 0 || qualityResult > 18 || qualityResult == 14
                            || lastQualityResult == qualityResult) {
                        return;
                    }
                } else {
                    if (currentStep != 3) {
                        int step = currentStep;
                        JSONObject object = null;
                        String flashColor = null;
                        if (step != 5 && currentStep != 7) {
                            if (currentStep == 10) {
                                String action = "handleDetectResult: qualityErrorType = " + qualityResult;
                                // The sink gets the quality code unless it is 6 or 7 and
                                // handleQuality returns true; for example, 6 with a true return
                                // skips setMode.
                                if (qualityResult != 6 && qualityResult != 7
                                        || !handleQuality(qualityResult, this.livenessConfig.qualityUploadMode == 1 ? true : defaultFlag)) {
                                    isPassingCheck().setMode(qualityResult);
                                }
                                // Buffer-stage failure events cover codes 1 to 16 except 14, once
                                // per new code.
                                if (qualityResult > 0 && qualityResult <= 16 && qualityResult != 14
                                        && lastQualityResult != qualityResult) {
                                    lastQualityResult = qualityResult;
                                    TrackingConfig.project = livenessSource;
                                    ActionState.report(TrackingConfig.Holder.instance.buildQualityEvent("fail_buffer", this.bizToken, this.livenessType, qualityResult,
                                            UUID.randomUUID().toString(), failedFaceQualityInfo));
                                }
                                return;
                            }
                            if (currentStep == 17) {
                                // Calibration waits for the capture flag, so the HD picture is
                                // taken before the camera is adjusted.
                                if (!isCaptureOk.get()) {
                                    return;
                                }
                                VideoRecorder recorder = this.whiteBalanceRecorder;
                                if (recorder != null) {
                                    byte[] data = frameData.data;
                                    long timestamp = System.nanoTime() / 1000L;
                                    FrameRecorder frameRecorder = recorder.recorder;
                                    if (frameRecorder != null) {
                                        synchronized (frameRecorder.lock) {
                                            System.currentTimeMillis();
                                            if (frameRecorder.started && !frameRecorder.stopped) {
                                                FaceDataCache.setNV21Data(frameRecorder.recordType.ordinal(), 0, timestamp, data);
                                                frameRecorder.frameCount++;
                                                frameRecorder.lock.notifyAll();
                                            }
                                        }
                                    }
                                }
                                // Each frame applies the next index to the camera (exposure, or
                                // metering for exposure mode); from whiteBalanceFrameCount on, the
                                // frame is checked. With a count of 5 and a maximum of 10, frames
                                // 5 to 9 are checked and frame 10 is passed regardless.
                                if (isWhiteBalanceMode) {
                                    CameraSession session = this.cameraParams;
                                    int index = whiteBalanceFrameIndex++;
                                    session.controller.setExposure(index);
                                    if (whiteBalanceFrameIndex >= whiteBalanceFrameCount) {
                                        isWhiteBalancePassed = FaceDelta.checkWhite(frameData.data, getPreviewWidth(), getPreviewHeight(), exposureThresholdLow, exposureThresholdHigh);
                                    }
                                } else if (isExposureMode) {
                                    CameraSession session = this.cameraParams;
                                    int index = whiteBalanceFrameIndex++;
                                    session.controller.setMeteringMode(index);
                                    if (whiteBalanceFrameIndex >= whiteBalanceFrameCount) {
                                        isWhiteBalancePassed = FaceDelta.checkExposure(frameData.data, getPreviewWidth(), getPreviewHeight(), exposureThresholdLow, exposureThresholdHigh);
                                    }
                                }
                                if (whiteBalanceFrameIndex == this.maxFrameCount) {
                                    isWhiteBalancePassed = true;
                                }
                                if (isWhiteBalancePassed) {
                                    if (isWhiteBalanceMode) {
                                        TrackingConfig.project = livenessSource;
                                        TrackingConfig tracking = TrackingConfig.Holder.instance;
                                        ActionState.report(tracking.buildEvent("pass_whitebalance", this.bizToken, this.livenessType));
                                        TrackingConfig.project = livenessSource;
                                        ActionState.report(tracking.buildEvent("pass_whitebalance_frame:" + whiteBalanceFrameIndex, this.bizToken, this.livenessType));
                                    } else if (isExposureMode) {
                                        TrackingConfig.project = livenessSource;
                                        TrackingConfig tracking = TrackingConfig.Holder.instance;
                                        ActionState.report(tracking.buildEvent("pass_exposure", this.bizToken, this.livenessType));
                                        TrackingConfig.project = livenessSource;
                                        ActionState.report(tracking.buildEvent("pass_exposure_frame:" + whiteBalanceFrameIndex, this.bizToken, this.livenessType));
                                    }
                                    // On pass, detector white balance is turned off and the
                                    // recorder stopped; its release listener then uploads or flags
                                    // the video, and white-balance mode restores auto scene.
                                    this.detectHandle.enableWhiteBalance(false);
                                    stopWhiteBalanceRecord();
                                    if (isWhiteBalanceMode) {
                                        this.cameraParams.controller.setSceneMode("auto");
                                        return;
                                    }
                                }
                                return;
                            }
                            if (currentStep == 12) {
                                FaceConfig config = this.livenessConfig;
                                if (!config.flashEnabled) {
                                    return;
                                }
                                // Flash steps start EV detection on the camera only when both
                                // flash and EV detection are on.
                                if (config.evDetectEnabled) {
                                    this.cameraParams.controller.startEvDetect(this);
                                }
                                return;
                            }
                            if (currentStep == 14) {
                                // A frame is recorded when the flag was set by the previous frame;
                                // the increment below keeps the flag true, so from the second
                                // frame on each frame is recorded.
                                if (isFlashLightOn) {
                                    isFlashLightOn = false;
                                    recordFlashFrame(frameData.data);
                                }
                                DataSink dataSink = isPassingCheck();
                                float progress = result.getProgress();
                                int frames = this.flashFrameCount;
                                // Scales progress by frames / (frames - 2); with 14 frames, 0.5
                                // becomes about 0.583.
                                dataSink.setGain(progress * (frames * 1.0F / (frames - 2)));
                                if (isFirstFlashPending) {
                                    isFirstFlashPending = false;
                                    flashColor = nextFlashColor();
                                }
                                if ((flashIndex += 1L) > 0) {
                                    isFlashLightOn = true;
                                } else {
                                    isFlashLightOn = false;
                                }
                                String action = "doFlashLight: flashIndex = " + flashIndex;
                                // With base 3, the first color is chosen on frame 1 and the next
                                // on frames 3, 6 and so on; frames in between set a null value and
                                // do not call setTag.
                                if (flashIndex == this.flashSequenceBase + 0) {
                                    flashIndex = 0L;
                                    flashColor = nextFlashColor();
                                }
                                currentFlashValue = flashColor;
                                if (this.livenessConfig.flashEnabled && flashColor != null && !flashColor.equals(lastFlashValue)) {
                                    isPassingCheck().setTag(currentFlashValue);
                                    lastFlashValue = currentFlashValue;
                                }
                                return;
                            }
                            if (currentStep == 19) {
                                isPassingCheck().setGain(result.getProgress());
                            }
                            return;
                        }
                        // Action steps 5 and 7 buffer the frame, then act only when the action
                        // index changes.
                        recordActionFrame(frameData);
                        int tempCurrentActionIndex = result.getCurrentActionIndex();
                        int tempAction = result.getSeletedAction();
                        String action = "coolor handleDetectResult: currentActionIndex = " + tempCurrentActionIndex
                                + "      , currentAction = " + tempAction + "   lastIndex:" + lastActionIndex + "  lastAction:"
                                + lastActionType;
                        if (tempCurrentActionIndex != lastActionIndex) {
                            String action2 = "update --currentActionIndex:" + tempCurrentActionIndex;
                            // Closing the previous action: refresh the best image, flush its
                            // buffered frames to the action recorder, keep the frame count, save
                            // its image and report a pass event for it.
                            if (lastActionType != -1) {
                                String action3 = "update --lastAction:" + lastActionType;
                                updateBestImage();
                                int copyActionData = FaceDataCache.copyActionData();
                                VideoRecorder recorder = this.actionRecorder;
                                if (recorder != null) {
                                    recorder.setFrameCount(copyActionData);
                                }
                                actionFrameIndexes.add(Integer.valueOf(copyActionData));
                                saveImage(frameData.data, getPreviewWidth(), getPreviewHeight(), this.bizToken + lastActionIndex, lastActionType, "");
                                TrackingConfig.project = livenessSource;
                                int passedAction = lastActionType;
                                String token = this.bizToken;
                                JSONObject passEvent;
                                try {
                                    passEvent = new JSONObject();
                                    passEvent.put("event_id", UUID.randomUUID().toString());
                                    passEvent.put("type", "track");
                                    passEvent.put("project", TrackingConfig.project);
                                    passEvent.put("time", System.currentTimeMillis());
                                    passEvent.put("event", TrackingConfig.actionEventName("pass", passedAction));
                                    JSONObject properties = new JSONObject();
                                    properties.put("biz_token", token);
                                    properties.put("liveness", 2);
                                    properties.put("try_times", 0);
                                    properties.put("index", ++TrackingConfig.eventIndex);
                                    passEvent.put("properties", properties);
                                    TrackingConfig.lastEvent = "pass";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    passEvent = null;
                                }
                                ActionState.report(passEvent);
                            }
                            // The sink learns the new action, an enter event is sent, and the new
                            // action becomes the last one.
                            isPassingCheck().setRange(tempCurrentActionIndex, tempAction);
                            TrackingConfig.project = livenessSource;
                            String token = this.bizToken;
                            try {
                                JSONObject enterEvent = new JSONObject();
                                enterEvent.put("event_id", UUID.randomUUID().toString());
                                enterEvent.put("type", "track");
                                enterEvent.put("project", TrackingConfig.project);
                                enterEvent.put("time", System.currentTimeMillis());
                                enterEvent.put("event", TrackingConfig.actionEventName("enter", tempAction));
                                JSONObject properties = new JSONObject();
                                properties.put("biz_token", token);
                                properties.put("liveness", 2);
                                properties.put("try_times", 0);
                                properties.put("index", ++TrackingConfig.eventIndex);
                                enterEvent.put("properties", properties);
                                TrackingConfig.lastEvent = "enter";
                                object = enterEvent;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ActionState.report(object);
                            lastActionType = tempAction;
                            lastActionIndex = tempCurrentActionIndex;
                        }
                        return;
                    }
                    recordMoveFrame(frameData.data);
                    if (this.livenessConfig.ignoreMoveQuality || qualityResult <= 0 || qualityResult > 18 || qualityResult == 14
                            || lastQualityResult == qualityResult) {
                        return;
                    }
                }
                lastQualityResult = qualityResult;
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("face_move:face_find", this.bizToken, this.livenessType));
            } else {
                // Mirror steps 4 and 1: codes 6 and 7 go to handleQuality, the sink always gets
                // the code, and a fail event is sent once per new code from 1 to 18 other than 14;
                // type 7 names it far or near by step.
                if (qualityResult == 6 || qualityResult == 7) {
                    handleQuality(qualityResult, this.livenessConfig.qualityUploadMode == 1);
                }
                isPassingCheck().setMode(qualityResult);
                if (qualityResult > 0 && qualityResult <= 18 && qualityResult != 14 && lastQualityResult != qualityResult) {
                    lastQualityResult = qualityResult;
                    if (isFirstFrameLogged) {
                        System.currentTimeMillis();
                        isFirstFrameLogged = false;
                    }
                    String event = this.livenessType == 7 ? currentStep == 1 ? "fail_far_mirror" : "fail_near_mirror" : "fail_mirror";
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildMirrorEvent(event, this.bizToken, this.livenessType, qualityResult, UUID.randomUUID().toString(), failedFaceQualityInfo,
                            mirrorFlag));
                }
            }
        }
    }

    /**
     * Starts screen recording through the media projection service when allowed; otherwise it
     * marks the screen video done so completion does not wait. It starts only when the service
     * exists, is enabled, is not already recording, and the API level is at least 21.
     */
    public final void startScreenRecord() {
        if (isMediaProjectionReady() && isSupportLocalVideo && canRecordVideo()) {
            AppComponents appComponents = AppComponents.ComponentHolder.INSTANCE;
            ScreenRecordCallback callback = new LivenessSessionStep(this);
            WeakReference<MediaProjectionService> reference = appComponents.serviceRef;
            if (reference != null && reference.get() != null && Build.VERSION.SDK_INT >= 21) {
                MediaProjectionService service = appComponents.serviceRef.get();
                String action = "service startRecording: isMediaRecorderEnable = " + service.isMediaRecorderEnable;
                String action2 = "service startRecording: isMediaRecording = " + service.isMediaRecording;
                service.recordCallback = callback;
                if (service.isMediaRecorderEnable && !service.isMediaRecording) {
                    DisplayMetrics metrics = service.displayMetrics;
                    int widthPixels = metrics.widthPixels;
                    int densityDpi = metrics.densityDpi;
                    int height = ModelLoader.getFaceConfig(service.getApplicationContext()).screenRecordHeight;
                    int width;
                    // A configured height of 0 or above the default uses the default size; a
                    // smaller height scales width by the default ratio. For example, with defaults
                    // 720 by 1280, a height of 960 gives 960 / (1280 / 720) = 540.
                    if (height != 0) {
                        int defaultHeight = ScreenRecordSize.defaultHeight;
                        if (height <= defaultHeight) {
                            width = (int) (height / (defaultHeight * 1.0F / ScreenRecordSize.defaultWidth));
                        } else {
                            width = ScreenRecordSize.defaultWidth;
                            height = ScreenRecordSize.defaultHeight;
                        }
                    } else {
                        width = ScreenRecordSize.defaultWidth;
                        height = ScreenRecordSize.defaultHeight;
                    }
                    // The encoder needs an even width.
                    int evenWidth = width % 2 != 0 ? width + 1 : width;
                    int quality = RecordSettings.quality;
                    File filesDir = service.getFilesDir();
                    File dir = new File(filesDir, ".tempfiles");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String token = ModelLoader.getBizToken(service);
                    // The output file is named from bizToken, or the current time when there is
                    // none, plus "sc"; an old file of that name is deleted first.
                    String name = TextUtils.isEmpty(token) ? "" + System.currentTimeMillis() : token;
                    File outputFile = new File(dir, name + "sc");
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    service.outputFile = !dir.canWrite() ? null : outputFile;
                    boolean recordAudio = LivenessUtils.hasRecordAudioPermission(service);
                    (service.mediaRecorder = new MediaRecorder()).setVideoSource(2);
                    if (recordAudio) {
                        service.mediaRecorder.setAudioSource(1);
                    }
                    service.mediaRecorder.setOutputFormat(2);
                    if (recordAudio) {
                        service.mediaRecorder.setAudioEncoder(1);
                    }
                    service.mediaRecorder.setOutputFile(service.outputFile.getAbsolutePath());
                    service.mediaRecorder.setVideoEncoder(2);
                    service.mediaRecorder.setVideoSize(evenWidth, height);
                    service.mediaRecorder.setVideoFrameRate(30);
                    // Bitrate is five bits per pixel per second: 540 by 960 gives 2,592,000.
                    service.mediaRecorder.setVideoEncodingBitRate(evenWidth * 5 * height);
                    service.mediaRecorder.setOnErrorListener(new RecorderErrorListener(service));
                    try {
                        service.mediaRecorder.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        VirtualDisplay display = service.virtualDisplay;
                        // The first run creates a virtual display (flag 16 is AUTO_MIRROR) drawing
                        // into the recorder surface; later runs point the existing display at the
                        // new surface.
                        if (display == null) {
                            service.virtualDisplayCallback = new VirtualDisplayCallback(service);
                            service.virtualDisplay = service.mediaProjection.createVirtualDisplay("MediaRecorder", evenWidth, height, densityDpi, 16,
                                    service.mediaRecorder.getSurface(), service.virtualDisplayCallback, service.handler);
                        } else {
                            display.setSurface(service.mediaRecorder.getSurface());
                        }
                    }
                    service.mediaRecorder.start();
                    service.isMediaRecording = true;
                }
            }
            return;
        }
        synchronized (stateLock) {
            isScreenVideoOk.set(true);
        }
    }

    /**
     * Archives recordedFiles into files/livenessFile with a label for the liveness type, storing
     * the resulting paths in resultHolder. It then deletes the source images, the all-frames video
     * and, in flash mode 2, the jd video.
     */
    public final void saveVideoFiles(boolean separateFiles) {
        File filesDir = appContext.getFilesDir();
        File saveDir = new File(filesDir, "livenessFile");
        long currentTimeMillis = System.currentTimeMillis();
        int type = this.livenessType;
        String typeName;
        if (type == 2) {
            typeName = "active";
        } else if (type == 3) {
            typeName = "flash";
        } else if (type == 5) {
            typeName = "initiative_flash";
        } else if (type == 7) {
            typeName = "distance_flash";
        } else {
            typeName = "";
        }
        List<RecordedFile> files = this.recordedFiles;
        if (files != null && !files.isEmpty()) {
            // Separate mode puts entries typed "video" in one archive and everything else in
            // another; otherwise one archive holds all files.
            if (separateFiles) {
                ArrayList<RecordedFile> videoList = new ArrayList<>();
                ArrayList<RecordedFile> imageList = new ArrayList<>();
                for (RecordedFile recordedFile : this.recordedFiles) {
                    if ("video".equals(recordedFile.type)) {
                        videoList.add(recordedFile);
                        continue;
                    }
                    imageList.add(recordedFile);
                }
                if (!videoList.isEmpty()) {
                    File videoFile = ModelLoader.buildZip(typeName, videoList, saveDir.getAbsolutePath(), "liveness_video_file.face", detectParams.storageDir);
                    if (videoFile != null) {
                        resultHolder.videoPath = videoFile.getAbsolutePath();
                    }
                }
                if (!imageList.isEmpty()) {
                    File imageFile = ModelLoader.buildZip(typeName, imageList, saveDir.getAbsolutePath(), "liveness_image_file.face", detectParams.storageDir);
                    if (imageFile != null) {
                        resultHolder.imagePath = imageFile.getAbsolutePath();
                    }
                }
            } else {
                File zipFile = ModelLoader.buildZip(typeName, this.recordedFiles, saveDir.getAbsolutePath(), "liveness_file.face", detectParams.storageDir);
                if (zipFile != null) {
                    String filePath = zipFile.getAbsolutePath();
                    resultHolder.filePath = filePath;
                }
            }
            if (!this.recordedFiles.isEmpty()) {
                for (RecordedFile recordedFile : this.recordedFiles) {
                    if ("image".equals(recordedFile.type)) {
                        File imageFile = new File(recordedFile.path);
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    }
                }
                ModelLoader.deleteFile(new File(allFramesVideoPath));
                if (flashMode == 2 && !TextUtils.isEmpty(jdVideoPath)) {
                    new File(jdVideoPath).delete();
                }
                // Logs the elapsed milliseconds since the method started.
                LogUtil2.logInfo("RecordFinish",
                        "\u52a0\u5bc6\u8017\u65f6\uff1a" + (System.currentTimeMillis() - currentTimeMillis));
            }
        }
    }

    /**
     * Finds the first of the first four HttpResponseHolder values whose code equals livenessType,
     * or null. maxRetryCount must be a valid WhiteBalanceMode index, or the lookup throws and
     * initSession reports FACE_INIT_FAIL.
     */
    public final Response buildLivenessType(FaceConfig faceConfig) {
        Response rep = new Response();
        int type = this.livenessType;
        HttpResponseHolder[] values = HttpResponseHolder.values();
        int i = 0;
        HttpResponseHolder resp;
        while (true) {
            if (i >= 4) {
                resp = null;
                break;
            }
            resp = values[i];
            if (resp.code == type) {
                break;
            }
            i++;
        }
        rep.response = resp;
        float lighting = faceConfig.farMirrorLighting;
        getActionCount();
        if (getActionCount() == 1) {
            int[] order = faceConfig.actionOrder;
            if (order != null) {
                int action = order[0];
                if (action == 1) {
                    String tip = livenessConfig.blinkTip;
                } else if (action == 2) {
                    String tip = livenessConfig.mouthTip;
                } else if (action == 3) {
                    String tip = livenessConfig.shakeTip;
                } else if (action == 4) {
                    String tip = livenessConfig.nodTip;
                }
            }
        }
        WhiteBalanceMode mode = WhiteBalanceMode.values()[maxRetryCount];
        return rep;
    }

    /**
     * Acts once per step change. It records detectResult, tells the sink and the collector the
     * step, reports end-of-detection events, and then starts or stops recorders and thresholds for
     * the new step.
     */
    public void handleStepChange(LivenessDetectResult result, FrameData frameData) {
        if (currentStep != lastStep) {
            String s = "handleStepChange: currentStep = " + currentStep + "   , lastStep = " + lastStep;
            detectResult = result.getDetectResult();
            isPassingCheck().setState(currentStep);
            int qualityResult = result.getQualityResult();
            ReflectiveCollector collector = faceRectTracker;
            if (collector != null) {
                int step = currentStep;
                try {
                    Method method = collector.setCurStepMethod;
                    if (method != null) {
                        method.invoke(collector.collector, collector.context, step);
                    }
                } catch (Throwable e) {}
            }
            // End reached: step 17, step 16 without calibration, or step 16 with a failure; the
            // events are flushed after reporting.
            if (currentStep == 17 || !isWhiteBalanceMode && !isExposureMode && currentStep == 16 || detectResult != 0 && currentStep == 16) {
                if (detectResult == 0) {
                    int type = this.livenessType;
                    if (type == 2) {
                        if (isSpeedAction) {
                            TrackingConfig.project = livenessSource;
                            ActionState.report(TrackingConfig.Holder.instance.buildEvent("pass_speedaction", this.bizToken, type));
                        } else {
                            TrackingConfig.project = livenessSource;
                            int action = lastActionType;
                            String token = this.bizToken;
                            JSONObject object;
                            try {
                                object = new JSONObject();
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("type", "track");
                                object.put("project", TrackingConfig.project);
                                object.put("time", System.currentTimeMillis());
                                object.put("event", TrackingConfig.actionEventName("pass", action));
                                JSONObject properties = new JSONObject();
                                properties.put("biz_token", token);
                                properties.put("liveness", 2);
                                properties.put("try_times", 0);
                                properties.put("index", ++TrackingConfig.eventIndex);
                                object.put("properties", properties);
                                TrackingConfig.lastEvent = "pass";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                object = null;
                            }
                            ActionState.report(object);
                        }
                    } else if (type == 3) {
                        TrackingConfig.project = livenessSource;
                        ActionState.report(TrackingConfig.Holder.instance.buildEvent("pass_flash_liveness", this.bizToken, type));
                    }
                    TrackingConfig.project = livenessSource;
                    String token = this.bizToken;
                    int type1 = this.livenessType;
                    String qualityInfo = this.detectHandle.getPassLivenessQualityInfoJson();
                    JSONObject object;
                    if (!TrackingConfig.isDisabled) {
                        try {
                            object = new JSONObject();
                            object.put("type", "track");
                            object.put("project", TrackingConfig.project);
                            object.put("event_id", UUID.randomUUID().toString());
                            object.put("time", System.currentTimeMillis());
                            object.put("event", "pass_liveness");
                            JSONObject properties = new JSONObject();
                            properties.put("liveness", type1);
                            properties.put("biz_token", token);
                            properties.put("try_times", 0);
                            properties.put("index", ++TrackingConfig.eventIndex);
                            properties.put("image_quality_param", new JSONObject(qualityInfo));
                            object.put("properties", properties);
                            TrackingConfig.lastEvent = "pass_liveness";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                    } else {
                        object = null;
                    }
                    ActionState.report(object);
                } else if (this.livenessType == 2) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildFailEvent("fail", lastActionType, this.bizToken, result.getActionFailType(), detectResult));
                }
                ActionState.flush();
            }
            // Step 1 (far mirror) after an earlier step means a retry: the stage recorders are
            // stopped, the flash state is reset, a new mode-1 recording starts, and the fail
            // reason is reported from the previous step.
            if (currentStep == 1) {
                applyMirrorConfigAlt();
                if (lastStep != -1) {
                    stopFaceRecord();
                    stopMediaProjection();
                    stopMoveRecord();
                    stopFlashRecord();
                    resetFlashState();
                    ReflectiveCollector collector1 = faceRectTracker;
                    if (collector1 != null) {
                        collector1.stopCollecting();
                    }
                }
                startModeRecording();
                if (lastStep == 4) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildMirrorEvent("fail_near_mirror", this.bizToken, this.livenessType, qualityResult,
                            UUID.randomUUID().toString(), failedFaceQualityInfo, mirrorFlag));
                } else if (lastStep != 2 && lastStep != 3) {
                    if (lastStep == 14) {
                        TrackingConfig.project = livenessSource;
                        ActionState.report(TrackingConfig.Holder.instance.buildMirrorEvent("fail_liveness", this.bizToken, this.livenessType, qualityResult,
                                UUID.randomUUID().toString(), failedFaceQualityInfo, mirrorFlag));
                    }
                } else {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_face_move:face_loss", this.bizToken, this.livenessType));
                }
                if (!TrackingConfig.lastEvent.equals("enter_far_mirror") && lastStepReal != currentStep) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_far_mirror", this.bizToken, this.livenessType));
                }
                recordFrameCount = 0;
                recordedFiles.clear();
                recordedFilesCopy.clear();
            } else if (currentStep == 4) {
                isFirstFrameLogged = true;
                lastActionType = -1;
                lastActionIndex = -1;
                currentActionIndex = -1;
                if (this.livenessType == 7) {
                    FaceConfig config = this.livenessConfig;
                    this.detectHandle.setLiveConfig(0.5F, config.nearMirrorBlurLimit, config.nearMirrorYawLimit,
                            config.nearMirrorPitchLimit, 0.5F, config.nearMirrorRollLimit, config.nearMirrorMouthThreshold,
                            config.nearMirrorEyeThreshold, config.nearMirrorWidthMax, config.nearMirrorHeightMax,
                            config.nearMirrorWidthMin, config.nearMirrorHeightMin, config.nearMirrorRatio,
                            config.nearMirrorLighting, config.nearMirrorSharpness, config.nearMirrorNoise, 0.99F,
                            config.nearMirrorMotion, config.nearMirrorContrast, config.nearMirrorLevels,
                            config.faceMinSize, config.checkMultiFace, config.faceMultiMinSize);
                } else {
                    applyThresholdMirror();
                    startModeRecording();
                }
                if (lastStep != -1 && this.livenessType == 5) {
                    int[] order = this.livenessConfig.flashActionOrder;
                    if (order != null && order.length > 1) {
                        LivenessUtils.shuffle(order, false);
                        this.livenessConfig.flashActionOrder = order;
                        this.detectHandle.resetAction(order);
                    }
                }
                // Coming from face move (step 3), the last move frame is flushed, the move
                // recorder stopped and the pass reported; from any other earlier step, the stage
                // recorders are stopped for a retry.
                if (lastStep == 3) {
                    recordMoveFrame(frameData.data);
                    if (moveRecorder != null) {
                        int copyActionData = FaceDataCache.copyActionData();
                        String action = "handleStepChange: move size = " + copyActionData;
                        moveRecorder.setFrameCount(copyActionData);
                    }
                    stopMoveRecord();
                    TrackingConfig.project = livenessSource;
                    TrackingConfig tracking = TrackingConfig.Holder.instance;
                    ActionState.report(tracking.buildEvent("pass_face_move", this.bizToken, this.livenessType));
                    TrackingConfig.project = livenessSource;
                    ActionState.report(tracking.buildEvent("enter_near_mirror", this.bizToken, this.livenessType));
                } else if (lastStep != -1) {
                    stopFlashRecord();
                    if (this.livenessType != 7) {
                        stopMediaProjection();
                    }
                    stopActionRecord();
                    if (this.livenessType == 5) {
                        stopFaceRecord();
                    }
                    stopJdRecord();
                    ReflectiveCollector collector1 = faceRectTracker;
                    if (collector1 != null) {
                        collector1.stopCollecting();
                    }
                }
                if (lastStep == 12) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildMirrorEvent("fail_ev", this.bizToken, this.livenessType, qualityResult, UUID.randomUUID().toString(),
                            failedFaceQualityInfo, mirrorFlag));
                }
                if (lastStep != 14 && lastStep != 19) {
                    if (lastStep == 7) {
                        TrackingConfig.project = livenessSource;
                        ActionState.report(TrackingConfig.Holder.instance.buildFailEvent("fail", lastActionType, this.bizToken, result.getActionFailType(), detectResult));
                    }
                } else {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildMirrorEvent("fail_liveness", this.bizToken, this.livenessType, qualityResult,
                            UUID.randomUUID().toString(), failedFaceQualityInfo, mirrorFlag));
                }
                if (!TrackingConfig.lastEvent.equals("enter_mirror") && lastStepReal != currentStep) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_mirror", this.bizToken, this.livenessType));
                }
                resetFlashState();
                recordFrameCount = 0;
                recordedFiles.clear();
                recordedFilesCopy.clear();
            } else if (currentStep == 2) {
                TrackingConfig.project = livenessSource;
                TrackingConfig tracking = TrackingConfig.Holder.instance;
                ActionState.report(tracking.buildEvent("pass_far_mirror", this.bizToken, this.livenessType));
                TrackingConfig.project = livenessSource;
                ActionState.report(tracking.buildEvent("enter_face_move", this.bizToken, this.livenessType));
                startAllFramesRecord();
                startScreenRecord();
                if (!isMoveRecordEnabled()) {
                    isMoveRecordOk.set(true);
                } else {
                    LogUtil2.logInfo("FaceDetecterImpl", "==startMoveRecording...");
                    try {
                        VideoRecorder recorder = new VideoRecorder(appContext, this.bizToken + "mo");
                        moveRecorder = recorder;
                        recorder.type = RecordType.Batch;
                        if (isRecordEnabled) {
                            new RecorderBinding(recorder, moveRecordListener, videoWidth, videoHeight);
                        }
                        moveRecorder.prepare();
                        moveRecorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (currentStep == 6) {
                // With audio play time, recording starts at the hint step; without it, step 7
                // starts it instead.
                if (evTime > 0.0) {
                    startScreenRecord();
                    startAllFramesRecord();
                }
                TrackingConfig.project = livenessSource;
                TrackingConfig tracking = TrackingConfig.Holder.instance;
                ActionState.report(tracking.buildPassEvent("pass_mirror", this.bizToken, this.livenessType, this.detectHandle.getPassMirrorQualityInfoJson()));
                TrackingConfig.project = livenessSource;
                ActionState.report(tracking.buildEvent("enter_hint", this.bizToken, this.livenessType));
            } else if (currentStep == 7) {
                if (lastStep == 4) {
                    TrackingConfig.project = livenessSource;
                    String token = this.bizToken;
                    int type = this.livenessType;
                    String qualityInfo = this.detectHandle.getPassMirrorQualityInfoJson();
                    JSONObject object;
                    if (!TrackingConfig.isDisabled) {
                        try {
                            object = new JSONObject();
                            object.put("type", "track");
                            object.put("project", TrackingConfig.project);
                            object.put("event_id", UUID.randomUUID().toString());
                            object.put("time", System.currentTimeMillis());
                            object.put("event", "pass_mirror");
                            JSONObject properties = new JSONObject();
                            properties.put("liveness", type);
                            properties.put("biz_token", token);
                            properties.put("try_times", 0);
                            properties.put("index", ++TrackingConfig.eventIndex);
                            properties.put("image_quality_param", new JSONObject(qualityInfo));
                            object.put("properties", properties);
                            TrackingConfig.lastEvent = "pass_mirror";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                    } else {
                        object = null;
                    }
                    ActionState.report(object);
                } else if (lastStep == 6) {
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("pass_hint", this.bizToken, this.livenessType));
                }
                TrackingConfig.project = livenessSource;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_liveness", this.bizToken, this.livenessType));
                // Step 7 switches to liveness thresholds and starts the action recorder.
                applyMirrorConfig();
                startActionRecord();
                if (evTime == 0.0) {
                    startScreenRecord();
                    startAllFramesRecord();
                }
            } else if (currentStep != 9) {
                // Step 10 (buffer) loads buffer thresholds with 0.37 in place of one of the usual
                // 0.5 arguments; coming from an action step, it closes the last action the same
                // way handleDetectResult does.
                if (currentStep == 10) {
                    FaceConfig config = this.livenessConfig;
                    this.detectHandle.setLiveConfig(0.5F, config.bufferBlurLimit, config.bufferYawLimit,
                            config.bufferPitchLimit, 0.37F, config.bufferRollLimit, config.bufferMouthThreshold,
                            config.bufferEyeThreshold, config.bufferWidthMax, config.bufferHeightMax,
                            config.bufferWidthMin, config.bufferHeightMin, config.bufferRatio, config.bufferLighting,
                            config.bufferSharpness, config.bufferNoise, 0.99F, config.bufferMotion,
                            config.bufferContrast, config.levels, config.faceMinSize, config.checkMultiFace,
                            config.faceMultiMinSize);
                    if (lastStep != 7 && lastStep != 9) {
                        if (lastStep == 12) {
                            TrackingConfig.project = livenessSource;
                            ActionState.report(TrackingConfig.Holder.instance.buildQualityEvent("fail_ev", this.bizToken, this.livenessType, qualityResult,
                                    UUID.randomUUID().toString(), failedFaceQualityInfo));
                        }
                    } else {
                        TrackingConfig.project = livenessSource;
                        int action = lastActionType;
                        String token = this.bizToken;
                        JSONObject object;
                        try {
                            object = new JSONObject();
                            object.put("event_id", UUID.randomUUID().toString());
                            object.put("type", "track");
                            object.put("project", TrackingConfig.project);
                            object.put("time", System.currentTimeMillis());
                            object.put("event", TrackingConfig.actionEventName("pass", action));
                            JSONObject properties = new JSONObject();
                            properties.put("biz_token", token);
                            properties.put("liveness", 2);
                            properties.put("try_times", 0);
                            properties.put("index", ++TrackingConfig.eventIndex);
                            object.put("properties", properties);
                            TrackingConfig.lastEvent = "pass";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                        ActionState.report(object);
                        recordActionFrame(frameData);
                        saveImage(frameData.data, getPreviewWidth(), getPreviewHeight(), this.bizToken + "ac" + lastActionIndex, lastActionType, "");
                        updateBestImage();
                        int copyActionData = FaceDataCache.copyActionData();
                        VideoRecorder recorder = this.actionRecorder;
                        if (recorder != null) {
                            recorder.setFrameCount(copyActionData);
                        }
                        actionFrameIndexes.add(Integer.valueOf(copyActionData));
                        stopActionRecord();
                    }
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_buffer", this.bizToken, this.livenessType));
                } else if (currentStep == 17) {
                    detectResult = result.getDetectResult();
                    if (detectResult == 0) {
                        if (this.livenessType == 2) {
                            recordActionFrame(frameData);
                            saveImage(frameData.data, getPreviewWidth(), getPreviewHeight(), this.bizToken + lastActionIndex, lastActionType, "");
                            if (this.actionRecorder != null) {
                                int copyActionData = FaceDataCache.copyActionData();
                                this.actionRecorder.setFrameCount(copyActionData);
                                actionFrameIndexes.add(Integer.valueOf(copyActionData));
                            }
                        } else {
                            recordFlashFrame(frameData.data);
                            recordAllFramesFrame(frameData.data);
                        }
                        stopAllAndCheck();
                        String action = "handleStepChange: mLivenessConfig.isCollecPicture() = " + this.livenessConfig.collectPicture;
                        if (this.livenessConfig.collectPicture) {
                            TrackingConfig.project = livenessSource;
                            ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_hd_image", this.bizToken, this.livenessType));
                            cameraParams.controller.takePicture(this);
                        } else {
                            if (isWhiteBalanceMode) {
                                TrackingConfig.project = livenessSource;
                                ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_whitebalance", this.bizToken, this.livenessType));
                            } else if (isExposureMode) {
                                TrackingConfig.project = livenessSource;
                                ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_exposure", this.bizToken, this.livenessType));
                            }
                            startWhiteBalanceRecord();
                        }
                    } else {
                        this.detectHandle.enableWhiteBalance(false);
                        isFaceDetectDone = true;
                        synchronized (this.stateLock) {
                            isVideoWhiteBalanceOk.set(true);
                            isCaptureOk.set(true);
                        }
                    }
                } else if (currentStep == 5) {
                    TrackingConfig.project = livenessSource;
                    TrackingConfig tracking = TrackingConfig.Holder.instance;
                    ActionState.report(tracking.buildPassEvent("pass_mirror", this.bizToken, this.livenessType, this.detectHandle.getPassMirrorQualityInfoJson()));
                    TrackingConfig.project = livenessSource;
                    ActionState.report(tracking.buildEvent("enter_liveness", this.bizToken, this.livenessType));
                    FaceDataCache.clearNV21CacheSize(4);
                    actionFrameIndexes.clear();
                    applyMirrorConfig();
                    startJdRecord();
                    startActionRecord();
                    startScreenRecord();
                } else if (currentStep == 19) {
                    TrackingConfig.project = livenessSource;
                    TrackingConfig tracking = TrackingConfig.Holder.instance;
                    ActionState.report(tracking.buildPassEvent("pass_mirror", this.bizToken, this.livenessType, this.detectHandle.getPassMirrorQualityInfoJson()));
                    TrackingConfig.project = livenessSource;
                    ActionState.report(tracking.buildEvent("enter_liveness", this.bizToken, this.livenessType));
                    TrackingConfig.project = livenessSource;
                    ActionState.report(tracking.buildEvent("enter_speedaction", this.bizToken, this.livenessType));
                    startScreenRecord();
                } else if (currentStep == 8) {
                    if (this.livenessType == 2) {
                        TrackingConfig.project = livenessSource;
                        ActionState.report(TrackingConfig.Holder.instance.buildFailEvent("fail", lastActionType, this.bizToken, result.getActionFailType(), detectResult));
                    }
                    isPassingCheck().setSize(result.getActionFailType(), result.getCurrentActionIndex());
                } else if (currentStep == 12) {
                    int type = this.livenessType;
                    JSONObject object;
                    if (type == 3) {
                        TrackingConfig.project = livenessSource;
                        String token = this.bizToken;
                        String qualityInfo = this.detectHandle.getPassMirrorQualityInfoJson();
                        if (!TrackingConfig.isDisabled) {
                            try {
                                object = new JSONObject();
                                object.put("type", "track");
                                object.put("project", TrackingConfig.project);
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("time", System.currentTimeMillis());
                                object.put("event", "pass_mirror");
                                JSONObject properties = new JSONObject();
                                properties.put("liveness", type);
                                properties.put("biz_token", token);
                                properties.put("try_times", 0);
                                properties.put("index", ++TrackingConfig.eventIndex);
                                properties.put("image_quality_param", new JSONObject(qualityInfo));
                                object.put("properties", properties);
                                TrackingConfig.lastEvent = "pass_mirror";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                object = null;
                            }
                        } else {
                            object = null;
                        }
                        ActionState.report(object);
                    } else if (type == 5) {
                        TrackingConfig.project = livenessSource;
                        String token = this.bizToken;
                        String qualityInfo = this.detectHandle.getPassMirrorQualityInfoJson();
                        if (!TrackingConfig.isDisabled) {
                            try {
                                object = new JSONObject();
                                object.put("type", "track");
                                object.put("project", TrackingConfig.project);
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("time", System.currentTimeMillis());
                                object.put("event", "pass_buffer");
                                JSONObject properties = new JSONObject();
                                properties.put("liveness", type);
                                properties.put("biz_token", token);
                                properties.put("try_times", 0);
                                properties.put("index", ++TrackingConfig.eventIndex);
                                properties.put("image_quality_param", new JSONObject(qualityInfo));
                                object.put("properties", properties);
                                TrackingConfig.lastEvent = "pass_buffer";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                object = null;
                            }
                        } else {
                            object = null;
                        }
                        ActionState.report(object);
                    } else if (type == 7) {
                        TrackingConfig.project = livenessSource;
                        String token = this.bizToken;
                        String qualityInfo = this.detectHandle.getPassMirrorQualityInfoJson();
                        if (!TrackingConfig.isDisabled) {
                            try {
                                object = new JSONObject();
                                object.put("type", "track");
                                object.put("project", TrackingConfig.project);
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("time", System.currentTimeMillis());
                                object.put("event", "pass_near_mirror");
                                JSONObject properties = new JSONObject();
                                properties.put("liveness", type);
                                properties.put("biz_token", token);
                                properties.put("try_times", 0);
                                properties.put("index", ++TrackingConfig.eventIndex);
                                properties.put("image_quality_param", new JSONObject(qualityInfo));
                                object.put("properties", properties);
                                TrackingConfig.lastEvent = "pass_near_mirror";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                object = null;
                            }
                        } else {
                            object = null;
                        }
                        ActionState.report(object);
                    }
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_ev", this.bizToken, this.livenessType));
                    isPassingCheck().setGain(0.0F);
                } else if (currentStep == 14) {
                    if (lastStep == 12) {
                        TrackingConfig.project = livenessSource;
                        TrackingConfig tracking = TrackingConfig.Holder.instance;
                        ActionState.report(tracking.buildEvent("pass_ev", this.bizToken, this.livenessType));
                        int type = this.livenessType;
                        if (type == 3) {
                            TrackingConfig.project = livenessSource;
                            ActionState.report(tracking.buildEvent("enter_liveness", this.bizToken, type));
                        }
                        TrackingConfig.project = livenessSource;
                        ActionState.report(tracking.buildEvent("enter_flash_liveness", this.bizToken, this.livenessType));
                    }
                    if (this.livenessType == 7) {
                        FaceConfig config = this.livenessConfig;
                        this.detectHandle.setLiveConfig(0.5F, config.flashBlurLimit, config.flashYawLimit,
                                config.flashPitchLimit, 0.5F, config.flashRollLimit, config.flashMouthThreshold,
                                config.flashEyeThreshold, config.flashWidthMax, config.flashHeightMax,
                                config.flashWidthMin, config.flashHeightMin, config.flashRatio, config.flashLighting,
                                config.flashSharpness, config.flashNoise, 0.99F, config.flashMotion,
                                config.flashContrast, config.levels, config.faceMinSize, config.checkMultiFace,
                                config.faceMultiMinSize);
                    } else {
                        applyMirrorConfig();
                    }
                    startFlashRecord();
                    if (this.livenessType == 3) {
                        startScreenRecord();
                    }
                } else if (currentStep == 13) {
                    isPassingCheck().setGain(0.0F);
                    TrackingConfig.project = livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("ev_too_high", this.bizToken, this.livenessType));
                } else if (currentStep == 16) {
                    detectResult = result.getDetectResult();
                    String action = "packageDelta: detectResult=" + result;
                    detectPoints = this.detectHandle.getFaceCenterList();
                    stopAllRecording();
                    try {
                        executor.shutdown();
                        while (!executor.awaitTermination(10L, TimeUnit.MILLISECONDS)) {}
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (detectResult == 0) {
                        if (this.livenessConfig.collectPicture && !isWhiteBalanceMode && !isExposureMode) {
                            TrackingConfig.project = livenessSource;
                            ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_hd_image", this.bizToken, this.livenessType));
                            cameraParams.controller.takePicture(this);
                        }
                        // Without calibration, success completes here: the last frame is flushed
                        // and the recorders stopped; with calibration, step 17 does this instead.
                        if (!isWhiteBalanceMode && !isExposureMode) {
                            isFaceDetectDone = true;
                            synchronized (this.stateLock) {
                                isVideoWhiteBalanceOk.set(true);
                            }
                            if (detectResult != 0) {
                                synchronized (this.stateLock) {
                                    isCaptureOk.set(true);
                                }
                            }
                            if (this.livenessType == 2) {
                                recordActionFrame(frameData);
                                if (!isSpeedAction) {
                                    saveImage(frameData.data, getPreviewWidth(), getPreviewHeight(), this.bizToken + lastActionIndex, lastActionType, "");
                                }
                                if (this.actionRecorder != null) {
                                    int copyActionData = FaceDataCache.copyActionData();
                                    this.actionRecorder.setFrameCount(copyActionData);
                                    actionFrameIndexes.add(Integer.valueOf(copyActionData));
                                }
                            } else {
                                recordFlashFrame(frameData.data);
                                recordAllFramesFrame(frameData.data);
                            }
                            stopAllAndCheck();
                        }
                    }
                    String action2 = "handleStepChange: mDetectResult = " + detectResult;
                    // Failure sets the capture flag and sends the failure delta at once.
                    if (detectResult != 0) {
                        synchronized (this.stateLock) {
                            isCaptureOk.set(true);
                        }
                        String action3 = "handleStepChange: mDetectResult = " + detectResult;
                        handleFailType(detectResult);
                    }
                }
            }
        }
    }

    /**
     * Maps the result code to a finish event, with codes 2 and 10 special for type 5, collects
     * result images by type, then releases the detector and notifies GlobalConfig. getResult
     * returns null unless detectResult is 0.
     */
    public final void finishLiveness(int resultCode, byte[] delta) {
        LivenessEvent event = LivenessEvent.LIVENESS_FAILURE;
        if (resultCode == 1) {
            event = LivenessEvent.LIVENESS_TIME_OUT;
        } else if (resultCode == 0) {
            event = LivenessEvent.LIVENESS_FINISH;
        } else if (resultCode == 4) {
            event = LivenessEvent.USER_CANCEL;
        } else if (resultCode == 5) {
            event = LivenessEvent.SCRN_RECORD_FAIL;
        } else if (resultCode == 6) {
            event = LivenessEvent.VIDEO_RECORD_FAIL;
        } else if (resultCode == 8) {
            event = LivenessEvent.VIDEO_SAVE_FAIL;
        } else if (livenessType == 5) {
            if (resultCode == 2) {
                event = LivenessEvent.ACTIVE_FLASH_ACTION_ERROR;
            } else if (resultCode == 10) {
                event = LivenessEvent.ACTIVE_FLASH_ACTION_TIMEOUT;
            }
        }
        if (isBestImageSaveEnabled()) {
            FaceDetector detector = this.detectHandle;
            if (detector != null) {
                byte[] bestImage = detector.getImageBest();
                if (bestImage != null) {
                    resultImageMap.put("image_best", bestImage);
                }
            }
        }
        boolean saveBest = isBestImageSaveEnabled();
        byte[] farImage = null;
        if (saveBest && livenessType == 2) {
            FaceDetector detector = this.detectHandle;
            byte[] mirrorImage;
            if (detector == null) {
                mirrorImage = null;
            } else {
                String action = "try getActionMirrorBest: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
                synchronized (FaceDetector.class) {
                    if (detector.nativeHandle == 0L) {
                        mirrorImage = null;
                    } else {
                        String action2 = "getActionMirrorBest: handle = " + detector.nativeHandle + " tid:" + Thread.currentThread().getId();
                        mirrorImage = FaceLiveDetector.getInstance().getActionLookMirrorBest(detector.nativeHandle);
                    }
                }
            }
            if (mirrorImage != null) {
                resultImageMap.put("image_mirror", mirrorImage);
            }
        }
        if (isBestImageSaveEnabled() && livenessType == 7) {
            FaceDetector detector = this.detectHandle;
            byte[] nearImage;
            if (detector == null) {
                nearImage = null;
            } else {
                nearImage = detector.getImageBest();
            }
            FaceDetector detector1 = this.detectHandle;
            if (detector1 != null) {
                farImage = detector1.getFarMirrorImage();
            }
            if (nearImage != null) {
                resultImageMap.put("image_near_mirror", nearImage);
            }
            if (farImage != null) {
                resultImageMap.put("image_far_mirror", farImage);
            }
        }
        releaseDetector();
        GlobalConfig.InstanceHolder.instance.onDetectFinished(event, getResult(), delta, resultImageMap, null);
    }

    /**
     * Sets up the session. Order matters: detectParams and livenessConfig must be loaded before
     * getAudioPlayTime and buildLivenessType read them, and the detector must exist before
     * thresholds and action config are pushed. Any Throwable releases and reports FACE_INIT_FAIL.
     */
    @Override
    public void initSession(Context context) {
        try {
            super.initSession(context);
            this.appContext = context;
            isInitialized.set(false);
            resultImageMap = new HashMap<>();
            File filesDir = context.getFilesDir();
            File cacheDir = new File(filesDir, ".tempfiles");
            // The temp directory is wiped on each init, so files from an earlier session never
            // reach the archive.
            if (cacheDir.exists()) {
                ModelLoader.deleteFile(cacheDir);
            }
            cacheDir.mkdirs();
            // All flags start false, then the code below presets those this session will never
            // wait on.
            resetRecordFlags();
            this.isDebugMode = LivenessFlags.isDebugMode;
            detectParams = GlobalConfig.InstanceHolder.instance.privateConfig;
            this.savePath = cacheDir.getAbsolutePath();
            this.cameraParams.callback = this;
            this.bizToken = ModelLoader.getBizToken(context);
            initCamera();
            this.livenessType = (this.livenessConfig = ModelLoader.getFaceConfig(context)).livenessType;
            evTime = getAudioPlayTime();
            FaceConfig config = this.livenessConfig;
            maxRetryCount = config.retryCount;
            if (this.livenessType == 7) {
                // Type 7 always uses mode 3, whatever retryCount says.
                maxRetryCount = 3;
            }
            reponseWrapper = buildLivenessType(config);
            String action = "init: thread id = " + Thread.currentThread().getId();
            FaceConfig config1 = this.livenessConfig;
            storageVideoMode = config1.storageVideoMode;
            boolean speedAction = isSpeedAction = config1.speedAction;
            boolean debug = this.isDebugMode;
            isActionVideoUpload = debug || config1.actionVideoUpload && !speedAction;
            isFlashVideoEnabled = debug || config1.flashVideoUpload;
            int moveMode = config1.moveRecordMode;
            moveRecordMode = moveMode;
            int moveFrames = moveFrameCount = config1.moveFrameCount;
            // Only move mode 0 presets the move flag here; mode 1 with 0 frames is flagged later
            // at step 2, because isMoveRecordEnabled is false.
            if ((moveMode != 1 || moveFrames <= 0) && moveMode == 0) {
                synchronized (this.stateLock) {
                    isMoveRecordOk.set(true);
                }
            }
            int type = this.livenessType;
            if (type == 3) {
                FaceConfig config2 = this.livenessConfig;
                isPrepared = config2.flip || config2.useNms;
            } else if (type == 7) {
                isPrepared = this.livenessConfig.saveImage;
            }
            mirrorFlag = isPrepared;
            FaceConfig config2 = this.livenessConfig;
            maxUploadRetry = config2.uploadRetryTimes;
            frameCount = config2.frameCount;
            int videoMode = config2.livenessVideoMode;
            livenessVideoMode = videoMode;
            // Speed action turns video mode 1 or 2 into 3 when no storage mode is set, keeping
            // image saving but turning off canRecordVideo; no action recorder runs, so its flag is
            // preset.
            if (isSpeedAction) {
                this.livenessRecordMode = config2.speedRecordMode;
                if (storageVideoMode == 0 && (videoMode == 1 || videoMode == 2)) {
                    livenessVideoMode = 3;
                }
                isActionRecordOk.set(true);
            } else {
                this.livenessRecordMode = config2.recordMode;
            }
            FaceConfig config3 = this.livenessConfig;
            this.flashSequences = config3.flashSequences;
            this.flashSequenceBase = config3.flashSequenceBase;
            livenessSource = "liveness-sdk";
            // Runs after flashSequences is set, so with several sequences the first one is
            // selected here.
            updateFlashSequence();
            isWhiteBalanceMode = ModelLoader.isWhiteBalanceEnabled(context);
            isExposureMode = ModelLoader.isExposureEnabled(context);
            // Calibration parameters come from the white-balance settings in that mode, otherwise
            // from the exposure settings.
            whiteBalanceFrameCount = isWhiteBalanceMode ? ModelLoader.getWbFrameCount(context) : ModelLoader.getExposureFrameCount(context);
            this.maxFrameCount = isWhiteBalanceMode ? ModelLoader.getWbMaxFrames(context) : ModelLoader.getExposureMaxFrames(context);
            exposureThresholdLow = isWhiteBalanceMode ? ModelLoader.getWbLow(context) : ModelLoader.getExposureLow(context);
            exposureThresholdHigh = isWhiteBalanceMode ? ModelLoader.getWbHigh(context) : ModelLoader.getExposureHigh(context);
            isSupportLocalVideo = ModelLoader.isSupportLocalVideo(context);
            String action2 = "init: isSupportLocalVideosAndScreenRecord = " + isSupportLocalVideo;
            isLocalVideoAllowed = this.livenessConfig.localVideoCheck;
            int[] actionOrder = getActionOrder();
            int actionCount = this.livenessType == 5 ? 1 : this.livenessConfig.detectActionCount;
            FrameTimer.instance.start();
            CameraSession session = this.cameraParams;
            // Recording size swaps preview width and height unless the config is flipped.
            videoWidth = session.previewHeight;
            videoHeight = session.previewWidth;
            String action3 = "init: video witdh height = " + videoWidth + ", " + videoHeight;
            if (this.livenessConfig.flipped) {
                CameraSession session1 = this.cameraParams;
                videoHeight = session1.previewHeight;
                videoWidth = session1.previewWidth;
            }
            this.detectHandle = new FaceDetector();
            File filesDir1 = context.getFilesDir();
            File systemCache = new File(filesDir1, ".system_cache");
            FaceDetector detector = this.detectHandle;
            // Speed action uses its own detect type; otherwise livenessType indexes
            // DetectType.values().
            DetectType detectType = isSpeedAction ? DetectType.FaceliveLivenessLiveTypeTopSpeed : DetectType.values()[this.livenessType];
            double audioTime = evTime;
            double frames = frameCount;
            int timeout = this.livenessConfig.timeout;
            int actionTotal = getActionCount();
            boolean collectPicture = this.livenessConfig.collectPicture;
            byte[] rectModel = ModelLoader.loadModel(context, ResourceType.RECT);
            byte[] landmarkModel = ModelLoader.loadModel(context, ResourceType.LMK);
            byte[] actionModel = ModelLoader.loadModel(context, ResourceType.ACTION);
            String detectTag = detectParams.detectTag;
            String deviceId = ModelLoader.getDeviceId(context);
            int recordMode = this.livenessRecordMode;
            int sequenceLength = flashSequenceLength;
            int sequenceBase = this.flashSequenceBase;
            FaceConfig config4 = this.livenessConfig;
            boolean initStatus = detector.initialize(detectType, audioTime, frames, actionCount, timeout, actionTotal,
                    actionOrder, collectPicture, rectModel, landmarkModel, actionModel, detectTag, deviceId, recordMode,
                    sequenceLength, sequenceBase, config4.flashExtraFrames, config4.frameSkip,
                    config4.getScoreThreshold(), this.livenessConfig.getModelName(), this.livenessConfig.getExtra(),
                    this.livenessConfig.getBrightnessMax(), "", this.livenessConfig.getMode(),
                    !this.livenessConfig.isAutoFocus(), this.livenessConfig.isLocked(),
                    this.livenessConfig.isGrayscale(), this.livenessConfig.isAutoExposure(),
                    this.livenessConfig.getRetries(), this.livenessConfig.getRatioLimit(),
                    this.livenessConfig.isSmoothed() ? 1 : 0, this.livenessConfig.getCounter(), this.isDebugMode,
                    this.livenessConfig.isDetailedLiveness() ? 1 : 0, this.livenessConfig.getMaxTimeMs(),
                    this.livenessConfig.getWaitFrames(), this.livenessConfig.getMinHits(),
                    systemCache.getAbsolutePath());
            // A failed model init releases everything and finishes with FACE_INIT_FAIL instead of
            // throwing.
            if (!initStatus) {
                releaseDetector();
                GlobalConfig.InstanceHolder.instance.onDetectFinished(LivenessEvent.FACE_INIT_FAIL, getResult(), "".getBytes(), null, "model init failed");
                return;
            }
            if (isDetectFrameUsed = this.livenessConfig.isRotated()) {
                int poolType = this.livenessConfig.getPoolIndex();
                // Pool index 2 turns on benchmark mode, and 3 turns on benchmark mode and no
                // throttling.
                boolean enableBenchmarkMode = poolType == 2 || poolType == 3;
                boolean enableNoThrottle = poolType == 3;
                this.detectHandle.initRawDetect(this.livenessConfig.isPoolSmoothed(), enableBenchmarkMode,
                        this.livenessConfig.getSpeed(), this.livenessConfig.getFpsScaleValue(),
                        this.livenessConfig.getScale(), this.livenessConfig.getGainScale(), enableNoThrottle,
                        this.livenessConfig.getLevelCount(), this.livenessConfig.getThreadPool(),
                        this.livenessConfig.getThreadPoolSize());
            } else {
                isMirrorDetect = true;
            }
            int type1 = this.livenessType;
            boolean attrCheckStop = (type1 == 3 || type1 == 7) && this.livenessConfig.isRoi();
            this.detectHandle.setAttrCheckStop(attrCheckStop);
            DetectMethod detectMethod = this.livenessConfig.getDetectMode();
            this.detectHandle.setDetectMethod(detectMethod);
            int detectFrameInterval = this.livenessConfig.getStateCode();
            this.detectHandle.setDetectFrameInterval(detectFrameInterval);
            String action4 = "init: ret = " + initStatus;
            // Without calibration, detection counts as done and the white-balance flag is preset;
            // with it, the detector's white balance is turned on.
            if (!isWhiteBalanceMode && !isExposureMode) {
                isFaceDetectDone = true;
                synchronized (this.stateLock) {
                    isVideoWhiteBalanceOk.set(true);
                }
            } else {
                this.detectHandle.enableWhiteBalance(true);
            }
            if (!this.livenessConfig.isFaceDetected()) {
                synchronized (this.stateLock) {
                    isCaptureOk.set(true);
                }
            }
            int mode = flashMode = this.livenessConfig.getFlashMode();
            // Type 2 with flash mode 2 records through jd and drops storage video; otherwise any
            // storage mode turns on storage recording.
            if (this.livenessType == 2) {
                if (mode == 2) {
                    storageVideoMode = 0;
                    needRecordStorageVideo = false;
                } else if (storageVideoMode != 0) {
                    needRecordStorageVideo = true;
                }
            } else if (storageVideoMode != 0) {
                needRecordStorageVideo = true;
            }
            // Without local video support, storage video is always off.
            if (!isSupportLocalVideo) {
                needRecordStorageVideo = false;
                storageVideoMode = 0;
            }
            String action5 = "needRecordStorageVideo:" + needRecordStorageVideo;
            String action6 = "storageVideoMode:" + storageVideoMode;
            // Only type 2 with flash mode other than 1 waits for the jd video.
            if (flashMode == 1 || this.livenessType != 2) {
                synchronized (this.stateLock) {
                    isVideoJdOk.set(true);
                }
            }
            setActionConfig();
            if (this.livenessType == 7) {
                applyMirrorConfigAlt();
            } else {
                applyThresholdMirror();
            }
            setBadImageTypes(this.livenessConfig.getBadImageType());
            int type2 = this.livenessType;
            // Presets flags for recorders the type never starts: type 2 has no all-frames, move or
            // flash recorder, type 5 no move, type 3 no all-frames, move or action, and type 7 no
            // action recorder.
            if (type2 == 2) {
                synchronized (this.stateLock) {
                    this.isAllFramesRecordOk.set(true);
                    isMoveRecordOk.set(true);
                    isRecordOk.set(true);
                }
            } else if (type2 == 5) {
                synchronized (this.stateLock) {
                    isMoveRecordOk.set(true);
                }
            } else if (type2 == 3) {
                synchronized (this.stateLock) {
                    this.isAllFramesRecordOk.set(true);
                    isMoveRecordOk.set(true);
                    isActionRecordOk.set(true);
                }
            } else if (type2 == 7) {
                synchronized (this.stateLock) {
                    isActionRecordOk.set(true);
                }
            }
            boolean saveDebug = this.livenessConfig.isSaveDebug();
            boolean drawScores = this.livenessConfig.isDrawScores();
            if (this.livenessConfig.isMatched() && (saveDebug || drawScores)) {
                int frameId = this.livenessConfig.getFrameId();
                (faceRectTracker = new ReflectiveCollector(this.appContext)).init(drawScores, saveDebug, frameId);
                faceRectTracker.startCollecting();
            }
            if (NativeSafeDataUtil.isNativeSafeEnabled()) {
                LivenessUtils.startMonitor(this.appContext);
            }
        } catch (Throwable e) {
            releaseDetector();
            GlobalConfig.InstanceHolder.instance.onDetectFinished(LivenessEvent.FACE_INIT_FAIL, getResult(), "".getBytes(), null, "init data failed");
        }
    }

    /**
     * Records frames for the jd and storage-mode videos; the first frame of a session also adds
     * the frame property to the safe config once.
     */
    public void onPreviewFrameInternal(FrameData frameData, Camera camera) {
        if (!isInitialized.get()) {
            SafeConfigBean.PropertyBean propertyConfig = SafeConfigHolder.propertyConfig;
            if (propertyConfig != null) {
                List<String> stackInfos = BatteryProvider.getInstance().getStringList(appContext, "FRAME_STACK", propertyConfig.getDetail());
                if (stackInfos != null && !stackInfos.isEmpty()) {
                    SafeConfigBean safeConfig = SafeConfigHolder.safeConfig;
                    ArrayList<SafeConfigBean.PropertyBean> properties = new ArrayList<>();
                    properties.add(propertyConfig);
                    safeConfig.appendProperty(properties);
                }
            }
            isInitialized.set(true);
        }
        try {
            recordJdFrame(frameData);
            if (storageVideoMode == 1) {
                recordMode1Frame(frameData);
            }
            if (storageVideoMode == 2) {
                recordMode2Frame(frameData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the captured HD picture. It starts calibration recording if needed, queues the image
     * for handleFailType, then sets the capture flag and checks for completion; stateLock is
     * reentrant, so checkAndFinish can lock it again.
     */
    public void onVideoFinish(byte[] image) {
        TrackingConfig.project = livenessSource;
        TrackingConfig tracking = TrackingConfig.Holder.instance;
        ActionState.report(tracking.buildEvent("pass_hd_image", bizToken, livenessType));
        if (isWhiteBalanceMode) {
            TrackingConfig.project = livenessSource;
            ActionState.report(tracking.buildEvent("enter_whitebalance", bizToken, livenessType));
            startWhiteBalanceRecord();
        } else if (isExposureMode) {
            TrackingConfig.project = livenessSource;
            ActionState.report(tracking.buildEvent("enter_exposure", bizToken, livenessType));
            startWhiteBalanceRecord();
        }
        frameQueue.offer(image);
        synchronized (stateLock) {
            isCaptureOk.set(true);
            checkAndFinish();
        }
    }

    /**
     * Infinity is stored as 0; a negative value reports an EV failure; the value is then pushed to
     * the native detector under the FaceDetector.class lock.
     */
    public void setEvValue(double ev) {
        if ((this.evValue = (float) ev) == Float.POSITIVE_INFINITY) {
            try {
                this.evValue = 0.0F;
            } catch (Throwable e) {
                e.printStackTrace();
                this.evValue = 0.0F;
            }
        }
        if (this.evValue < 0.0F) {
            TrackingConfig.project = livenessSource;
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_ev:" + TrackingConfig.evFailReasons[1], bizToken, livenessType));
        }
        FaceDetector detector = this.detectHandle;
        float value = this.evValue;
        synchronized (FaceDetector.class) {
            if (detector.nativeHandle != 0L) {
                FaceLiveDetector.getInstance().nativeSetEV(detector.nativeHandle, value);
            }
        }
        LogUtil2.logDebug("onEVCallback", "evLight:" + this.evValue);
    }

    public final void recordActionFrame(FrameData frameData) {
        String action = "recordActionVideo... isActionVideoUpload = " + isActionVideoUpload;
        // Reads as (upload on and recorder present) or type 5, so type 5 always buffers action
        // frames into cache slot 4.
        if (isActionVideoUpload && actionRecorder != null || livenessType == 5) {
            byte[] data = frameData.data;
            long timestamp = System.nanoTime() / 1000L;
            FaceDataCache.setNV21Data(4, frameCount, timestamp, data);
        }
    }

    /**
     * Saves an NV21 frame as a JPEG in savePath, only when image saving or best-image saving is
     * on. Action types 1 to 4 override the tag and result key; other types keep the caller's key.
     * A rotated preview replaces the given size with the swapped preview size.
     */
    public final void saveImage(byte[] imageData, int width, int height, String fileName, int actionType, String imageKey) {
        String action = "update -- saveImage start --:" + fileName;
        if (!isLocalVideoSaveEnabled() && !isBestImageSaveEnabled()) {
            return;
        }
        String filePath = this.savePath + "/" + fileName;
        LogUtil2.logInfo("recordFinish", "saveImage :" + filePath);
        String fileTag;
        if (actionType == 1) {
            fileTag = "blink";
            imageKey = "image_blink";
        } else if (actionType == 2) {
            fileTag = "open_mouth";
            imageKey = "image_mouth";
        } else if (actionType == 3) {
            fileTag = "shake";
            imageKey = "image_shake";
        } else if (actionType == 4) {
            fileTag = "nod";
            imageKey = "image_nod";
        } else {
            fileTag = "";
        }
        int rotation = (360 - previewRotation) % 360;
        if (rotation == 90 || rotation == 270) {
            CameraSession session = this.cameraParams;
            width = session.previewHeight;
            height = session.previewWidth;
        }
        // Format 17 is NV21; JPEG quality is 100.
        YuvImage yuvImage = new YuvImage(imageData, 17, width, height, null);
        try {
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, new FileOutputStream(filePath));
            RecordedFile recordedFile = new RecordedFile(filePath, "image", fileTag, false);
            // Local saving keeps the file for the archive; best-image saving reads it into
            // resultImageMap, deleting it only when it is not also archived. A file that cannot be
            // opened is ignored.
            if (isLocalVideoSaveEnabled() && isBestImageSaveEnabled()) {
                recordedFiles.add(recordedFile);
                byte[] bytes = ModelLoader.readFile(new File(filePath));
                resultImageMap.put(imageKey, bytes);
            } else if (isLocalVideoSaveEnabled()) {
                recordedFiles.add(recordedFile);
            } else if (isBestImageSaveEnabled()) {
                File tempFile = new File(filePath);
                byte[] bytes = ModelLoader.readFile(tempFile);
                resultImageMap.put(imageKey, bytes);
                ModelLoader.deleteFile(tempFile);
            }
        } catch (FileNotFoundException e) {}
    }

    public final void recordAllFramesFrame(byte[] frameData) {
        if (frameData == null) {
            return;
        }
        VideoRecorder recorder = this.allFramesRecorder;
        if (recorder != null) {
            long timestamp = System.nanoTime() / 1000L;
            FrameRecorder frameRecorder = recorder.recorder;
            if (frameRecorder != null) {
                synchronized (frameRecorder.lock) {
                    System.currentTimeMillis();
                    if (frameRecorder.started && !frameRecorder.stopped) {
                        FaceDataCache.setNV21Data(frameRecorder.recordType.ordinal(), 0, timestamp, frameData);
                        frameRecorder.frameCount++;
                        frameRecorder.lock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Same write as recordMode2Frame, under mode1Lock, and also counts frames for logging.
     */
    public final void recordMode1Frame(FrameData frameData) {
        mode1Lock.lock();
        VideoRecorder recorder = this.mode1Recorder;
        if (recorder != null) {
            byte[] rotated = ModelLoader.rotateNv21(frameData.data, getPreviewWidth(), getPreviewHeight(), (360 - previewRotation) % 360);
            long timestamp = frameData.timestamp;
            FrameRecorder frameRecorder = recorder.recorder;
            if (frameRecorder != null) {
                synchronized (frameRecorder.lock) {
                    System.currentTimeMillis();
                    if (frameRecorder.started && !frameRecorder.stopped) {
                        FaceDataCache.setNV21Data(frameRecorder.recordType.ordinal(), 0, timestamp, rotated);
                        frameRecorder.frameCount++;
                        frameRecorder.lock.notifyAll();
                    }
                }
            }
            mode1FrameCount += 1L;
        }
        mode1Lock.unlock();
    }

    /**
     * Sets the defaults and builds the release listeners. Each listener acts only for a
     * RecorderBinding at the steps given, sets its flag under stateLock and calls checkAndFinish.
     */
    public LivenessSession() {
        Executors.newSingleThreadExecutor();
        isLocalVideoAllowed = false;
        detectPoints = null;
        isSpeedAction = false;
        speedActionCount = 0;
        mode1FrameCount = 0L;
        isDetectBusy = false;
        currentActionIndex = -1;
        bestImageBytes = null;
        recordFrameCount = 0;
        stateLock = new Object();
        recordLock = new Object();
        isRecordEnabled = true;
        localVideoPath = "";
        whiteBalanceVideoPath = "";
        emptyVideoPath = "";
        jdVideoPath = "";
        actionVideoPath = "";
        moveVideoPath = "";
        allFramesVideoPath = "";
        mode1VideoPath = "";
        mode2VideoPath = "";
        isRecordOk = new AtomicBoolean(false);
        isActionRecordOk = new AtomicBoolean(false);
        isAllFramesRecordOk = new AtomicBoolean(false);
        isMode1VideoOk = new AtomicBoolean(false);
        isMode2VideoOk = new AtomicBoolean(false);
        mode1Lock = new ReentrantLock();
        mode2Lock = new ReentrantLock();
        faceRecordListener = new FrameRecorder.Listener() {
            @Override
            public void onReleased(FrameRecorder recorder) {
                if (recorder instanceof RecorderBinding && (LivenessSession.this.currentStep == 16 || LivenessSession.this.currentStep == 17)) {
                    LivenessSession session = LivenessSession.this;
                    // video_generate is reported only when the final step matches the mode: step
                    // 16 without calibration, step 17 with it, and always on success.
                    if (!session.isWhiteBalanceMode && !session.isExposureMode ? session.currentStep == 16 && session.detectResult == 0 : session.currentStep == 17 && session.detectResult == 0) {
                        TrackingConfig.project = session.livenessSource;
                        ActionState.report(TrackingConfig.Holder.instance.buildEvent("video_generate", session.bizToken, session.livenessType));
                    }
                    synchronized (LivenessSession.this.stateLock) {
                        LivenessSession.this.isRecordOk.set(true);
                        LivenessSession.this.checkAndFinish();
                    }
                }
            }

            @Override
            public void onStarted(FrameRecorder recorder) {}

            @Override
            public void onError(FrameRecorder recorder) {}
        };
        whiteBalanceRecordListener = new FrameRecorder.Listener() {
            @Override
            public void onReleased(FrameRecorder recorder) {
                if (recorder instanceof RecorderBinding) {
                    String action = "onReleased: whitebalance start = " + System.currentTimeMillis();
                    LivenessSession session = LivenessSession.this;
                    TrackingConfig.project = session.livenessSource;
                    TrackingConfig tracking = TrackingConfig.Holder.instance;
                    ActionState.report(tracking.buildEvent("whitebalance_exposure_video_generate", session.bizToken, session.livenessType));
                    // Outside debug with type 0, the white-balance video is packed into its own
                    // delta and uploaded as index 1; its result finishes the session through
                    // markFinished.
                    if (!session.isDebugMode && session.detectParams.type == 0) {
                        int result = session.detectResult;
                        byte[] delta;
                        try {
                            byte[] whiteBalanceVideo = session.getWhiteBalanceVideoBytes();
                            String deltaInfo = LivenessDeltaAssembler.assembleWhiteBalanceInfo();
                            TrackingConfig.project = session.livenessSource;
                            ActionState.report(tracking.buildEvent("pass_detect", session.bizToken, session.livenessType));
                            String state = ActionState.getState();
                            FaceDetector detector = session.detectHandle;
                            boolean debug = session.isDebugMode;
                            boolean isDetectSuccess = result == 0;
                            byte[] mainVideo = "".getBytes();
                            byte[] secondVideo = "".getBytes();
                            byte[] moveVideo = "".getBytes();
                            byte[] extra = "".getBytes();
                            byte[] picture = "".getBytes();
                            CameraSession camera = session.cameraParams;
                            delta = detector.getDelta(debug, deltaInfo, isDetectSuccess, false, state, "", mainVideo,
                                    whiteBalanceVideo, secondVideo, moveVideo, extra, picture, camera.deltaWidth,
                                    camera.deltaHeight);
                        } catch (Exception e) {
                            e.printStackTrace();
                            delta = "".getBytes();
                        }
                        LivenessSession session1 = LivenessSession.this;
                        session1.autoUploadWhiteBalance(session1.detectParams.uploadKey, 1, delta, session1.detectResult);
                    }
                    LivenessSession session1 = LivenessSession.this;
                    boolean debug = session1.isDebugMode;
                    // Reduces to debug, or type 3 or 5; these wait for the video in checkAndFinish
                    // instead of uploading it.
                    if (debug || !debug && session1.detectParams.type == 3 || !debug && session1.detectParams.type == 5) {
                        synchronized (session1.stateLock) {
                            LivenessSession.this.isVideoWhiteBalanceOk.set(true);
                            LivenessSession.this.checkAndFinish();
                        }
                    }
                }
            }

            @Override
            public void onStarted(FrameRecorder recorder) {}

            @Override
            public void onError(FrameRecorder recorder) {}
        };
        jdRecordListener = new FrameRecorder.Listener() {
            @Override
            public void onReleased(FrameRecorder recorder) {
                if (recorder instanceof RecorderBinding && (LivenessSession.this.currentStep == 16 || LivenessSession.this.currentStep == 17)) {
                    synchronized (LivenessSession.this.stateLock) {
                        LivenessSession.this.isVideoJdOk.set(true);
                        LivenessSession.this.checkAndFinish();
                    }
                }
            }

            @Override
            public void onStarted(FrameRecorder recorder) {}

            @Override
            public void onError(FrameRecorder recorder) {}
        };
        actionRecordListener = new FrameRecorder.Listener() {
            @Override
            public void onReleased(FrameRecorder recorder) {
                String action = "onReleased: currentStep = " + LivenessSession.this.currentStep;
                // A release while returning to step 4 is a retry, so it does not mark the action
                // video done.
                if (recorder instanceof RecorderBinding && LivenessSession.this.currentStep != 4) {
                    synchronized (LivenessSession.this.stateLock) {
                        LivenessSession.this.isActionRecordOk.set(true);
                        LivenessSession.this.checkAndFinish();
                    }
                }
            }

            @Override
            public void onStarted(FrameRecorder recorder) {}

            @Override
            public void onError(FrameRecorder recorder) {}
        };
        moveRecordListener = new FrameRecorder.Listener() {
            @Override
            public void onReleased(FrameRecorder recorder) {
                // A release while returning to step 1 is a retry, so it does not mark the move
                // video done.
                if (recorder instanceof RecorderBinding && LivenessSession.this.currentStep != 1) {
                    synchronized (LivenessSession.this.stateLock) {
                        LivenessSession.this.isMoveRecordOk.set(true);
                        LivenessSession.this.checkAndFinish();
                    }
                }
            }

            @Override
            public void onStarted(FrameRecorder recorder) {}

            @Override
            public void onError(FrameRecorder recorder) {}
        };
        allFramesRecordListener = new FrameRecorder.Listener() {
            @Override
            public void onReleased(FrameRecorder recorder) {
                // Step 14 is included because the all-frames recorder can be released during the
                // flash stage.
                if (recorder instanceof RecorderBinding && (LivenessSession.this.currentStep == 16 || LivenessSession.this.currentStep == 17 || LivenessSession.this.currentStep == 14)) {
                    synchronized (LivenessSession.this.stateLock) {
                        LivenessSession.this.isAllFramesRecordOk.set(true);
                        LivenessSession.this.checkAndFinish();
                    }
                }
            }

            @Override
            public void onStarted(FrameRecorder recorder) {}

            @Override
            public void onError(FrameRecorder recorder) {}
        };
        isLocalOk = false;
    }

    /**
     * Static setters that return the value so callers can assign and test in one expression; the
     * fields are volatile because they are read on other threads.
     */
    public static boolean setMirrorReady(LivenessSession session, boolean ready) {
        session.isMirrorReady = ready;
        return ready;
    }

    public static boolean setMirrorBusy(LivenessSession session, boolean busy) {
        session.isMirrorBusy = busy;
        return busy;
    }

    public static boolean setMirrorDetect(LivenessSession session, boolean detect) {
        session.isMirrorDetect = detect;
        return detect;
    }

    public static boolean setMirrorFlag(LivenessSession session, boolean flag) {
        session.mirrorFlag = flag;
        return flag;
    }

    public static boolean setDetectBusy(LivenessSession session, boolean busy) {
        session.isDetectBusy = busy;
        return busy;
    }

    /**
     * With flash video off, the flag is set and nothing records; the file is named bizToken with
     * no suffix.
     */
    public final void startFlashRecord() {
        if (!isFlashVideoEnabled) {
            isRecordOk.set(true);
            return;
        }
        try {
            LogUtil2.logInfo("FlashDetect", "startRecording...");
            livenessRecorder = new VideoRecorder(appContext, bizToken);
            String action = "startRecording: 000 " + videoWidth + ", " + videoHeight;
            if (isRecordEnabled) {
                new RecorderBinding(livenessRecorder, faceRecordListener, videoWidth, videoHeight);
            }
            livenessRecorder.prepare();
            livenessRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startWhiteBalanceRecord() {
        LogUtil2.logInfo("FlashDetect", "wb startWbtRecording...");
        try {
            VideoRecorder recorder = whiteBalanceRecorder = new VideoRecorder(appContext, bizToken + "wb");
            if (isRecordEnabled) {
                new RecorderBinding(recorder, whiteBalanceRecordListener, videoWidth, videoHeight);
            }
            whiteBalanceRecorder.prepare();
            whiteBalanceRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the all-frames recorder (the same gate as its start) and keeps its path for
     * checkAndFinish and saveVideoFiles.
     */
    public final void stopFaceRecord() {
        synchronized (stateLock) {
            if (canRecordVideo() && isSupportLocalVideo && !needRecordStorageVideo) {
                try {
                    if (allFramesRecorder != null) {
                        LogUtil2.logInfo("FaceDetecterImpl", "all frames stopRecording...");
                        allFramesRecorder.stop();
                        allFramesVideoPath = allFramesRecorder.videoFilePath;
                        allFramesRecorder = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops every recorder. When video recording is off or unsupported, it checks completion here;
     * otherwise the recorders' release listeners do it.
     */
    public final void stopAllAndCheck() {
        stopJdRecord();
        stopFlashRecord();
        stopActionRecord();
        stopFaceRecord();
        stopMode1Record();
        stopMode2Record();
        stopMediaProjection();
        if (!canRecordVideo() || !isSupportLocalVideo) {
            checkAndFinish();
        }
    }

    /**
     * Returns true when the jd video does not apply and false otherwise, including after stopping;
     * the callers shown ignore it.
     */
    public final boolean stopJdRecord() {
        try {
            if (flashMode == 1 || !canRecordVideo() || !isSupportLocalVideo) {
                return true;
            }
            if (jdRecorder == null) {
                return false;
            }
            LogUtil2.logInfo("FlashDetect", "stopJDRecording...");
            jdRecorder.stop();
            jdVideoPath = jdRecorder.videoFilePath;
            jdRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the mode-1 file path and clears the recorder under mode1Lock; the lock is released on
     * both paths.
     */
    public final void stopMode1Record() {
        try {
            mode1Lock.lock();
            VideoRecorder recorder = this.mode1Recorder;
            if (recorder != null) {
                recorder.stop();
                mode1VideoPath = this.mode1Recorder.videoFilePath;
                this.mode1Recorder = null;
                String s = "ModeRecording --mode1Muxer stop --frames:" + mode1FrameCount;
            }
            mode1Lock.unlock();
        } catch (Exception e) {
            mode1Lock.unlock();
        }
    }

    public final void stopMode2Record() {
        try {
            mode2Lock.lock();
            VideoRecorder recorder = this.mode2Recorder;
            if (recorder != null) {
                recorder.stop();
                mode2VideoPath = this.mode2Recorder.videoFilePath;
                this.mode2Recorder = null;
            }
            mode2Lock.unlock();
        } catch (Exception e) {
            mode2Lock.unlock();
        }
    }

    public final void stopMoveRecord() {
        if (!isMoveRecordEnabled()) {
            return;
        }
        try {
            if (moveRecorder != null) {
                LogUtil2.logInfo("FaceDetecterImpl", "==stopMoveRecording...");
                moveRecorder.stop();
                moveVideoPath = moveRecorder.videoFilePath;
                moveRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * localVideoPath becomes the main video for types other than 2 in handleFailType.
     */
    public final void stopFlashRecord() {
        if (!isFlashVideoEnabled) {
            return;
        }
        try {
            if (livenessRecorder != null) {
                LogUtil2.logInfo("FlashDetect", "liveness stopRecording...");
                livenessRecorder.stop();
                localVideoPath = livenessRecorder.videoFilePath;
                livenessRecorder = null;
            }
        } catch (Exception e) {}
    }

    public final void stopActionRecord() {
        synchronized (stateLock) {
            if (!isActionVideoUpload) {
                return;
            }
            try {
                if (actionRecorder != null) {
                    LogUtil2.logInfo("FlashDetect", "action liveness stopRecording...");
                    actionRecorder.stop();
                    actionVideoPath = actionRecorder.videoFilePath;
                    actionRecorder = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void stopWhiteBalanceRecord() {
        try {
            if (whiteBalanceRecorder != null) {
                LogUtil2.logInfo("FlashDetect", "wb stopRecording...");
                whiteBalanceRecorder.stop();
                whiteBalanceVideoPath = whiteBalanceRecorder.videoFilePath;
                whiteBalanceRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread between checks; an exception during a check or sleep is printed
     * and the loop goes on.
     */
    public final boolean isFileReady(String path) {
        // Waits up to about two seconds for the file to appear.
        for (int i = 40; i > 0; i--) {
            try {
                if (ModelLoader.fileExists(path)) {
                    return true;
                }
                Thread.sleep(50L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getPreviewHeight() {
        CameraSession session = this.cameraParams;
        if (session != null) {
            return session.previewHeight;
        }
        return 0;
    }

    public int getPreviewWidth() {
        CameraSession session = this.cameraParams;
        if (session != null) {
            return session.previewWidth;
        }
        return 0;
    }

    /**
     * Result details are returned only on success; failures pass null to onDetectFinished.
     */
    public LivenessResult getResult() {
        if (detectResult == 0) {
            return resultHolder;
        }
        return null;
    }

    /**
     * The storage-mode flags are not reset here; their listeners set them.
     */
    public final void resetRecordFlags() {
        synchronized (stateLock) {
            isScreenVideoOk.set(false);
            isCaptureOk.set(false);
            isRecordOk.set(false);
            isAllFramesRecordOk.set(false);
            isVideoJdOk.set(false);
            isMoveRecordOk.set(false);
            isActionRecordOk.set(false);
            isVideoWhiteBalanceOk.set(false);
        }
    }

    public final boolean isMoveRecordEnabled() {
        return moveRecordMode == 1 && moveFrameCount > 0;
    }

    @Override
    public void onDetectResult(LivenessDetectResult result, byte[] source) {
        String s = "onDetectResult from native ...currentStep: " + result.getCurrentSetp() + " thread:"
                + Thread.currentThread().getName();
        // Rotates the detector's source frame the same way as preview frames before handling it.
        byte[] rotatedData = previewRotation == 90 || previewRotation == 270 ? ModelLoader.rotateNv21(source, getPreviewWidth(), getPreviewHeight(), (360 - previewRotation) % 360) : source;
        handleDetectResult(result, new FrameData(rotatedData));
    }

    /**
     * Also moves to the next flash sequence through updateFlashSequence.
     */
    public final void resetFlashState() {
        flashIndex = 0L;
        isFirstFlashPending = true;
        isFlashLightOn = false;
        flashColorIndex = 0;
        updateFlashSequence();
    }

    /**
     * Returns the current color with "0x" replaced by "#", so "0xFF0000" becomes "#FF0000"; the
     * index stops at flashSequenceLength - 1, so the last color repeats.
     */
    public final String nextFlashColor() {
        String[] sequence = this.flashSequence;
        if (sequence != null && sequence.length > 0) {
            String color = (currentFlashColor = sequence[this.flashColorIndex]).replace("0x", "#");
            int index = this.flashColorIndex;
            if (index < flashSequenceLength - 1) {
                index++;
                this.flashColorIndex = index;
            }
            return color;
        }
        return null;
    }

    /**
     * Listener for the mode-2 recorder; same step rule as faceRecordListener, setting
     * isMode2VideoOk.
     */
    public class Mode2RecordListener implements FrameRecorder.Listener {
        @Override
        public void onReleased(FrameRecorder recorder) {
            if (recorder instanceof RecorderBinding && (LivenessSession.this.currentStep == 16 || LivenessSession.this.currentStep == 17)) {
                LivenessSession session = LivenessSession.this;
                if (!session.isWhiteBalanceMode && !session.isExposureMode ? session.currentStep == 16 && session.detectResult == 0 : session.currentStep == 17 && session.detectResult == 0) {
                    TrackingConfig.project = session.livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("video_generate", session.bizToken, session.livenessType));
                }
                synchronized (LivenessSession.this.stateLock) {
                    LivenessSession.this.isMode2VideoOk.set(true);
                    String action = "Mode2Recording - result:" + LivenessSession.this.isMode1VideoOk;
                    LivenessSession.this.checkAndFinish();
                }
            }
        }

        @Override
        public void onStarted(FrameRecorder recorder) {}

        @Override
        public void onError(FrameRecorder recorder) {}
    }

    /**
     * Passed to each new mode-1 recorder in startModeRecording; it sets isMode1VideoOk at the
     * final step.
     */
    public class Mode1RecordListener implements FrameRecorder.Listener {
        @Override
        public void onReleased(FrameRecorder recorder) {
            if (recorder instanceof RecorderBinding && (LivenessSession.this.currentStep == 16 || LivenessSession.this.currentStep == 17)) {
                LivenessSession session = LivenessSession.this;
                if (!session.isWhiteBalanceMode && !session.isExposureMode ? session.currentStep == 16 && session.detectResult == 0 : session.currentStep == 17 && session.detectResult == 0) {
                    TrackingConfig.project = session.livenessSource;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("video_generate", session.bizToken, session.livenessType));
                }
                synchronized (LivenessSession.this.stateLock) {
                    LivenessSession.this.isMode1VideoOk.set(true);
                    String action = "ModeRecording - result:" + LivenessSession.this.isMode2VideoOk;
                    LivenessSession.this.checkAndFinish();
                }
            }
        }

        @Override
        public void onStarted(FrameRecorder recorder) {}

        @Override
        public void onError(FrameRecorder recorder) {}
    }

    /**
     * Mirror-detect worker. It waits for a frame, detects it with the current flash and EV state,
     * times the call, handles the result, then clears the busy flag. Any exception ends the loop,
     * and the finally block clears detectThread once running is false.
     */
    public class DetectThread extends Thread {
        public boolean running = false;

        @Override
        public void run() {
            while (running) {
                try {
                    if (!LivenessSession.this.isDetectBusy) {
                        LivenessSession.setDetectBusy(LivenessSession.this, true);
                        FrameData frameData = LivenessSession.this.frameQueueMain.take();
                        byte[] data = frameData.data;
                        // Reports entering the mirror stage before the first result, except right
                        // after a step-4 state.
                        if (LivenessSession.this.currentStep == -1 && LivenessSession.this.lastStepReal != 4) {
                            String action = "handleStepChange: 2222222     lastStepReal = " + LivenessSession.this.lastStepReal;
                            LivenessSession session = LivenessSession.this;
                            TrackingConfig.project = session.livenessSource;
                            ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_mirror", session.bizToken, session.livenessType));
                        }
                        long start = System.currentTimeMillis();
                        LivenessSession session = LivenessSession.this;
                        CameraSession camera = session.cameraParams;
                        int width = camera.previewWidth;
                        int height = camera.previewHeight;
                        // Rotated previews use swapped dimensions, matching the frames queued by
                        // onPreviewFrame.
                        int rotation = (360 - session.previewRotation) % 360;
                        if (rotation == 90 || rotation == 270) {
                            CameraSession camera1 = LivenessSession.this.cameraParams;
                            width = camera1.previewHeight;
                            height = camera1.previewWidth;
                        }
                        LivenessSession session1 = LivenessSession.this;
                        LivenessDetectResult result = session1.detectHandle.detect(data, width, height, 0, session1.isFlashLightOn, session1.evValue, false, LivenessSession.canContinue(session1));
                        long used = System.currentTimeMillis() - start;
                        FrameTimer.instance.record(used);
                        LivenessSession.this.handleDetectResult(result, frameData);
                        LivenessSession.setDetectBusy(LivenessSession.this, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    running = false;
                    break;
                } finally {
                    if (!running) {
                        LivenessSession.this.detectThread = null;
                    }
                }
            }
        }
    }
}
