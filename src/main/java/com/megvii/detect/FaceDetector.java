/*
 * Wraps one native liveness-detection engine handle behind Java methods. initialize creates the
 * handle from many tuning parameters and loads the model buffers. After that, startDetect, the
 * per-frame detect calls, the configuration setters and the result getters all forward to
 * FaceLiveDetector with the stored handle. nativeHandle is the shared state: 0 means no engine,
 * and nearly every method checks it and then does nothing or returns null, an empty string or an
 * empty array. Almost every method locks FaceDetector.class, so calls from all instances and
 * threads run one at a time; initRawDetect is the exception.
 */
package com.megvii.detect;

import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.evvemex.csg.lv5.lib.jni.FaceLiveDetector;
import com.evvemex.csg.lv5.lib.result.LivenessDetectResult;

import java.util.List;

/*
 * 该类封装了活体检测SDK引擎的所有方法，可以直接使用本类的方法进行人脸活体检测
 * */
public class FaceDetector {

    /**
     * Created in initialize just before the handle, so it is non-null whenever nativeHandle is
     * nonzero. Each detect call fills it and returns it again.
     */
    public LivenessDetectResult result;
    /**
     * Native engine handle, where 0 means not created. initialize refuses to run while it is
     * nonzero, and the forwarding methods skip their native call while it is 0.
     */
    public long nativeHandle = 0;
    /**
     * Posts to the main looper; workThread and asyncThreadHandler give each instance its own
     * background looper.
     */
    public Handler mainThreadHandler;
    public HandlerThread workThread;
    public Handler asyncThreadHandler;
    /**
     * Lock used only by initRawDetect; every other synchronized block in this class locks
     * FaceDetector.class instead.
     */
    public Object EngineHandleLocker;

    public int[] timers = new int[4];

    /**
     * HandlerThread.getLooper waits until the started thread has prepared its looper, so
     * asyncThreadHandler is valid when the constructor returns.
     */
    public FaceDetector() {
        EngineHandleLocker = new Object();
        synchronized (FaceDetector.class) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
            workThread = new HandlerThread("async-thread");
            workThread.start();
            asyncThreadHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * Returns true only if handle creation gives a nonzero handle and nativeLoadModel then
     * succeeds. An existing handle makes it return false without doing anything. If creation gives
     * 0, a later call may try again. If creation succeeds but loading fails, the nonzero handle
     * stays, so every later initialize call returns false at once.
     */
    public boolean initialize(DetectType type, double minFaceRatio, double maxFaceRatio, int minFacePixel, final int maxLiveCheckTime,
                              int clientOrientation, int[] detectionArea, boolean enableWhiteBalance, byte[] model, byte[] modelPlus,
                              byte[] modelBlink, String licenseKey, String licensePath, int licenseId, long baseLivenesstimeout,
                              long baseLivenessPerActiontimeout, long downLoadTimeout, long maxFramesTimeout, float blurThreshold, String hackPath,
                              float hackScore, float actionConfigScore, String actionDataPath, int callMaxFrames, boolean returnTopFar, boolean returnTopNear, boolean returnBestAttr,
                              boolean returnBestAtt, int maxFarActionMaxFrame, float minFaceRatioFar, int recordType, int modelMode, boolean enableDistTrigger, int distMin, double distRatio,
                              int distAngleX, int distAngleY, String distExtraConfig) {
        String tag = "try init: handle = " + nativeHandle;

        synchronized (FaceDetector.class) {
            if (nativeHandle != 0) {
                return false;
            }

            // When BuildFlags.running is set, the caller's licenseKey is replaced by a fixed
            // literal before it reaches the engine.
            if (BuildFlags.running) {
                licenseKey = "apiKey";
            }

            // 模型资源初始化
            result = new LivenessDetectResult();
            // The detect type is sent as its enum ordinal, so reordering the DetectType constants
            // changes what the engine receives. Arguments are positional and must stay in step
            // with nativeCreateHandle's parameter order.
            nativeHandle = FaceLiveDetector.getInstance().nativeCreateHandle(type.ordinal(), minFaceRatio, maxFaceRatio, minFacePixel, false,
                    maxLiveCheckTime, clientOrientation, detectionArea, enableWhiteBalance, licenseKey, licensePath, licenseId, baseLivenesstimeout,
                    baseLivenessPerActiontimeout, downLoadTimeout, maxFramesTimeout, blurThreshold, hackPath,
                    hackScore, actionConfigScore, actionDataPath, callMaxFrames, returnTopFar,
                    returnBestAtt, maxFarActionMaxFrame, minFaceRatioFar, recordType, modelMode, enableDistTrigger, distMin, distRatio,
                    distAngleX, distAngleY, distExtraConfig);


            // Only a created handle gets the model buffers. returnTopNear and returnBestAttr go to
            // the loader here, not to handle creation.
            if (nativeHandle != 0) {
                String s = "init: handle = " + nativeHandle;
                return FaceLiveDetector.getInstance().nativeLoadModel(nativeHandle, model, modelPlus, modelBlink, returnTopNear, returnBestAttr);
            }
        }
        return false;
    }

    /**
     * Feeds one frame to the engine, then copies engine state into the shared result object and
     * returns that same object, or null when no handle exists. A caller keeping the returned
     * reference sees it change on the next frame.
     */
    public LivenessDetectResult detect(
            byte[] data,
            int width,
            int height,
            int orientation,
            boolean detectAge,
            float localThreshold,
            boolean recordImageForFail,
            boolean limitInRect) {

        String tag = "try detect: handle = " + nativeHandle;

        synchronized (FaceDetector.class) {
            if (nativeHandle != 0) {
                String s = "detect: handle = " + nativeHandle;

                // The frame must be processed first, because every getter below reads state that
                // this call leaves in the engine.
                FaceLiveDetector.getInstance().nativeLiveDetect(nativeHandle, data, width, height, orientation, detectAge, localThreshold, recordImageForFail, limitInRect);

                // The step decides which detail is refreshed. Steps 1, 3, 4, 6, 10, 12, 13 and 15
                // read the quality error type, step 2 the move progress, steps 5 and 7 the action
                // index and type, steps 14 and 19 the live progress, and steps 16 and 17 the
                // failure type. Any other step, such as 8, refreshes only the four common fields,
                // so quality and progress keep the values from earlier frames.
                int currentStep = FaceLiveDetector.getInstance().getCurrentStep(nativeHandle);
                result.setCurrentSetp(currentStep);
                result.setDoActionVideoRecord(FaceLiveDetector.getInstance().doActionVideoRecord(nativeHandle));
                result.setActionFailType(FaceLiveDetector.getInstance().getActionFailedType(nativeHandle));
                result.setFailedFaceQualityInfo(FaceLiveDetector.getInstance().getFailedFaceQualityInfo(nativeHandle));

                // 根据当前步骤读取对应的检测信息
                if (currentStep == 1) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 2) {
                    result.setMoveProgress(FaceLiveDetector.getInstance().getMoveProgress(nativeHandle));
                } else if (currentStep == 3) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 4) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 6) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 7 || currentStep == 5) {
                    result.setCurrentActionIndex(FaceLiveDetector.getInstance().getActionCurrentIndex(nativeHandle));
                    result.setSeletedAction(FaceLiveDetector.getInstance().getActionCurrentType(nativeHandle));
                } else if (currentStep == 19) {
                    result.setProgress(FaceLiveDetector.getInstance().getLiveProgress(nativeHandle));
                } else if (currentStep == 10) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 12) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 14) {
                    result.setProgress(FaceLiveDetector.getInstance().getLiveProgress(nativeHandle));
                } else if (currentStep == 15) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 16) {
                    result.setDetectResult(FaceLiveDetector.getInstance().getLiveFailedType(nativeHandle));
                } else if (currentStep == 13) {
                    result.setQualityResult(FaceLiveDetector.getInstance().getQualityErrorType(nativeHandle));
                } else if (currentStep == 17) {
                    result.setDetectResult(FaceLiveDetector.getInstance().getLiveFailedType(nativeHandle));
                }

                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * Starts a detection run on the engine. Without a handle it silently does nothing.
     */
    public void startDetect() {
        synchronized (FaceDetector.class) {
            String tag = "try startDetect: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();

            if (nativeHandle != 0) {
                String s = "startDetect: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                FaceLiveDetector.getInstance().nativeStartLiveDetect(nativeHandle);
            }
        }
    }

    /**
     * Resets the engine's detection state through the existing handle; nativeHandle and the result
     * object stay as they are.
     */
    public void reset() {
        synchronized (FaceDetector.class) {
            String tag = "try reset: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
            if (nativeHandle != 0) {
                String s = "reset: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();

                FaceLiveDetector.getInstance().nativeResetLiveDetect(nativeHandle);
            }
        }
    }

    /**
     * Returns null when no handle exists, so callers must check before iterating.
     */
    public List<Point> getFaceCenterList() {
        synchronized (FaceDetector.class) {
            List<Point> result = null;
            if (nativeHandle != 0) {
                result = FaceLiveDetector.getInstance().getFaceCenterList(nativeHandle);
            }
            return result;
        }
    }

    /**
     * Sends the image with its source and resize dimensions to the engine; skipped without a
     * handle.
     */
    public void setActionBestImage(byte[] data, int dataWidth, int dataHeight, int resizeWidth, int resizeHeight) {
        synchronized (FaceDetector.class) {
            String tag = "try setActionBestImage: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();

            if (nativeHandle != 0) {
                String s = "setActionBestImage: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                FaceLiveDetector.getInstance().setActionBestImage(nativeHandle, data, dataWidth, dataHeight, resizeWidth, resizeHeight);
            }
        }
    }

    /**
     * Changes white balance after initialize, which already received an initial setting.
     */
    public void enableWhiteBalance(boolean enable) {
        synchronized (FaceDetector.class) {
            String tag = "try enableWhiteBalance: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();

            if (nativeHandle != 0) {
                String s = "enableWhiteBalance: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                FaceLiveDetector.getInstance().enableWhiteBalance(nativeHandle, enable);
            }
        }
    }

    /**
     * Returns the engine's best image bytes, or null without a handle.
     */
    public byte[] getImageBest() {
        synchronized (FaceDetector.class) {
            byte[] result = null;
            String tag = "try getImageBest: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
            if (nativeHandle != 0) {
                String s = "getImageBest: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                result = FaceLiveDetector.getInstance().getImageBest(nativeHandle);

            }
            return result;
        }
    }

    /**
     * Like getImageBest, this returns null without a handle, while the JSON getters return an
     * empty string.
     */
    public byte[] getFarMirrorImage() {
        synchronized (FaceDetector.class) {
            byte[] result = null;
            String str = "try getFarMirrorImage: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
            if (nativeHandle != 0) {
                String str2 = "getFarMirrorImage: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                result = FaceLiveDetector.getInstance().getFarMirrorImage(nativeHandle);
            }
            return result;
        }
    }

    /**
     * The engine's string goes through trimToJson, which locks FaceDetector.class again while this
     * method still holds it; Java monitors are reentrant, so this does not block. Without a handle
     * the result is an empty string.
     */
    public String getPassLivenessQualityInfoJson() {
        synchronized (FaceDetector.class) {
            String result = "";
            String str = "try getPassLivenessQualityInfoJson: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
            if (nativeHandle != 0) {
                String str2 = "getPassLivenessQualityInfoJson: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                result = trimToJson(FaceLiveDetector.getInstance().getPassLivenessQualityInfoJson(nativeHandle));
            }
            return result;
        }
    }

    /**
     * Sends mIsChecking to the engine's attribute-check stop setting; ignored without a handle.
     */
    public void setAttrCheckStop(boolean mIsChecking) {
        synchronized (FaceDetector.class) {
            String str = "try setAttrCheckStop: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
            if (nativeHandle != 0) {
                String str2 = "setAttrCheckStop: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                FaceLiveDetector.getInstance().setAttrCheckStop(nativeHandle, mIsChecking);
            }
        }
    }

    /**
     * Uses the same trimming and empty-string fallback as getPassLivenessQualityInfoJson.
     */
    public String getPassMirrorQualityInfoJson() {
        synchronized (FaceDetector.class) {
            String result = "";
            String str = "try getPassMirrorQualityInfoJson: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
            if (nativeHandle != 0) {
                String str2 = "getPassMirrorQualityInfoJson: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                result = trimToJson(FaceLiveDetector.getInstance().getPassMirrorQualityInfoJson(nativeHandle));
            }
            return result;
        }
    }

    /**
     * Sends mode to the engine's frame interval setting; ignored without a handle.
     */
    public void setDetectFrameInterval(int mode) {
        synchronized (FaceDetector.class) {
            String str = " try setDetectFrameInterval: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();

            if (nativeHandle != 0) {
                String str2 = "setDetectFrameInterval: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                FaceLiveDetector.getInstance().setDetectFrameInterval(nativeHandle, mode);
            }

        }
    }

    /**
     * Sends the actions array to nativeResetAction; ignored without a handle.
     */
    public void resetAction(int[] actions) {
        synchronized (FaceDetector.class) {
            String tag = "try resetAction: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
            if (nativeHandle != 0) {
                String s = "resetAction: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                FaceLiveDetector.getInstance().nativeResetAction(nativeHandle, actions);
            }
        }
    }

    /**
     * Sends every value to nativeSetLiveConfig in one positional call. Nothing is kept on the Java
     * side, so values given while no handle exists are dropped and must be sent again after
     * initialize succeeds.
     */
    public void setLiveConfigExtended(float fallbackActionReuseScore,
                                      float fallbackActionIouStep1,
                                      float fallbackActionIouStep2,
                                      float fallbackActionIouStep3,
                                      float fallbackActionScoreRatio2,
                                      float fallbackActionScoreRatio3,
                                      float fallbackActionConfirmCountStep1,
                                      float fallbackActionConfirmCountStep2,
                                      float fallbackActionConfirmCountStep3,
                                      float tiltEyeAlignDy,
                                      float tiltEyeAlignMaxDy,
                                      float tiltYawMax,
                                      float tiltEyeAngleMax,
                                      float tiltMouthAngleMin,
                                      float fallbackActionScoreMinRatio,
                                      float tiltMouthAngleTolerance,
                                      float tiltScoreRatioMax,
                                      float tiltScoreRatioMin,
                                      float representativeMargin,
                                      int representativeCandidate,
                                      int livePolicyVersion,
                                      boolean enableCoolingPolicy,
                                      float coolingPolicyFrameNum,
                                      boolean enableQualityGateByTarget,
                                      float failedQualityEyeDistLimit,
                                      float failedQualityCoreLightLimit,
                                      float failedQualityBlurLimit,
                                      float failedQualityHighLightLimit) {
        String tag = "try setLiveConfig: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
        synchronized (FaceDetector.class) {
            if (nativeHandle != 0) {
                String s = "setLiveConfig: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                // The core-light limit is sent negated, so a caller value of 0.2 reaches the
                // engine as -0.2. Every other argument passes unchanged.
                FaceLiveDetector.getInstance().nativeSetLiveConfig(nativeHandle,
                                                    fallbackActionReuseScore,
                                                    fallbackActionIouStep1,
                                                    fallbackActionIouStep2,
                                                    fallbackActionIouStep3,
                                                    fallbackActionScoreRatio2,
                                                    fallbackActionScoreRatio3,
                                                    fallbackActionConfirmCountStep1,
                                                    fallbackActionConfirmCountStep2,
                                                    fallbackActionConfirmCountStep3,
                                                    tiltEyeAlignDy,
                                                    tiltEyeAlignMaxDy,
                                                    tiltYawMax,
                                                    tiltEyeAngleMax,
                                                    tiltMouthAngleMin,
                                                    fallbackActionScoreMinRatio,
                                                    tiltMouthAngleTolerance,
                                                    tiltScoreRatioMax,
                                                    tiltScoreRatioMin,
                                                    representativeMargin,
                                                    representativeCandidate,
                                                    livePolicyVersion,
                                                    enableCoolingPolicy,
                                                    coolingPolicyFrameNum,
                                                    enableQualityGateByTarget,
                                                    failedQualityEyeDistLimit,
                                                    -failedQualityCoreLightLimit,
                                                    failedQualityBlurLimit,
                                                    failedQualityHighLightLimit);

            }
        }
    }

    /**
     * Delegates to setLiveConfigExtended with the quality gate off and fixed failed-quality
     * limits: eye distance 0, core light 0 (sent as -0.0 after negation), blur 0.57 and highlight
     * 0.3.
     */
    public void setLiveConfig(float fallbackActionReuseScore,
                              float fallbackActionIouStep1,
                              float fallbackActionIouStep2,
                              float fallbackActionIouStep3,
                              float fallbackActionScoreRatio2,
                              float fallbackActionScoreRatio3,
                              float fallbackActionConfirmCountStep1,
                              float fallbackActionConfirmCountStep2,
                              float fallbackActionConfirmCountStep3,
                              float tiltEyeAlignDy,
                              float tiltEyeAlignMaxDy,
                              float tiltYawMax,
                              float tiltEyeAngleMax,
                              float tiltMouthAngleMin,
                              float fallbackActionScoreMinRatio,
                              float tiltMouthAngleTolerance,
                              float tiltScoreRatioMax,
                              float tiltScoreRatioMin,
                              float representativeMargin,
                              int representativeCandidate,
                              int livePolicyVersion,
                              boolean enableCoolingPolicy,
                              float coolingPolicyFrameNum) {
        setLiveConfigExtended(fallbackActionReuseScore,
                              fallbackActionIouStep1,
                              fallbackActionIouStep2,
                              fallbackActionIouStep3,
                              fallbackActionScoreRatio2,
                              fallbackActionScoreRatio3,
                              fallbackActionConfirmCountStep1,
                              fallbackActionConfirmCountStep2,
                              fallbackActionConfirmCountStep3,
                              tiltEyeAlignDy,
                              tiltEyeAlignMaxDy,
                              tiltYawMax,
                              tiltEyeAngleMax,
                              tiltMouthAngleMin,
                              fallbackActionScoreMinRatio,
                              tiltMouthAngleTolerance,
                              tiltScoreRatioMax,
                              tiltScoreRatioMin,
                              representativeMargin,
                              representativeCandidate,
                              livePolicyVersion,
                              enableCoolingPolicy,
                              coolingPolicyFrameNum,
                              false,
                              0.0f,
                              0.0f,
                              0.57f,
                              0.3f);
    }

    /**
     * The engine receives true only for DetectMethod.Tracker. Any other value, null included, maps
     * to false without an exception, because == is used.
     */
    public void setDetectMethod(DetectMethod detectMethod) {
        String tag = "try setDetectMethod: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
        synchronized (FaceDetector.class) {
            if (nativeHandle != 0) {
                String s = "setDetectMethod: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                FaceLiveDetector.getInstance().setDetectMethod(nativeHandle, detectMethod == DetectMethod.Tracker);
            }
        }
    }

    /**
     * Does not read nativeHandle and locks EngineHandleLocker rather than FaceDetector.class, so
     * it is not serialized with the handle-based calls.
     */
    public void initRawDetect(boolean enableColorCheck, boolean enableClarityCheck,
                                float colorCheckThresh, float colorCheckConfidence, float coefficientC,
                                float coefficientA, boolean correctExposure,
                                float coefficientK, int specsCornersThresh, int eyeBrowCornersThresh) {
        synchronized (EngineHandleLocker) {
            FaceLiveDetector.getInstance().nativeInitRawDetect(enableColorCheck, enableClarityCheck,  colorCheckThresh,  colorCheckConfidence,  coefficientC,  coefficientA, correctExposure,  coefficientK, specsCornersThresh, eyeBrowCornersThresh);
        }
    }

    /**
     * Returns the engine's delta output, or a zero-length array when no handle exists. xorBuffer
     * and modelBuffer pass through exactly as the caller gives them, null included.
     */
    public byte[] getDelta(boolean isDeltaOpen, String deltaModelPath, boolean isXorOpen, boolean isColorDeltaOpen, String xorModelPath,
                           String colorDeltaModelPath, byte[] baseBuffer, byte[] deltaBuffer, byte[] deltaColorBuffer, byte[] xorBuffer,
                           byte[] xorColorBuffer, byte[] modelBuffer, int xorBufferLength, int colorXorBufferLength) {
        String str = "try getDelta: handle = " + nativeHandle;
        synchronized (FaceDetector.class) {
            byte[] result = "".getBytes();
            if (nativeHandle != 0) {
                String str2 = "getDelta: handle = " + nativeHandle;
                // base图像只在xor与彩色delta同时开启时传入
                if (!(isXorOpen && isColorDeltaOpen)) {
                    baseBuffer = null;
                }
                // Null base, delta, color-delta and color-xor buffers become zero-length arrays,
                // so the engine always gets an array for these four. For example, isXorOpen true
                // with isColorDeltaOpen false sends an empty base even when the caller supplied
                // one.
                if (baseBuffer == null) {
                    baseBuffer = "".getBytes();
                }
                if (deltaBuffer == null) {
                    deltaBuffer = "".getBytes();
                }
                if (deltaColorBuffer == null) {
                    deltaColorBuffer = "".getBytes();
                }
                if (xorColorBuffer == null) {
                    xorColorBuffer = "".getBytes();
                }

                result = FaceLiveDetector.getInstance().getDelta(nativeHandle, isDeltaOpen, deltaModelPath, isXorOpen, isColorDeltaOpen, xorModelPath, colorDeltaModelPath, baseBuffer, deltaBuffer, deltaColorBuffer, xorBuffer, xorColorBuffer, modelBuffer, xorBufferLength, colorXorBufferLength);
            } else {
                return result;
            }

            return result;
        }
    }

    /**
     * Returns the engine's top-speed frame images as an array of byte arrays, or null without a
     * handle.
     */
    public byte[][] getActionTopSpeedFrameImages() {
        String str = "try getActionTopspeedFrameImages: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
        synchronized (FaceDetector.class) {
            byte[][] result = null;
            if (nativeHandle != 0) {
                String str2 = "getActionTopspeedFrameImages: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
                result = FaceLiveDetector.getInstance().getActionTopSpeedFrameImages(nativeHandle);
            }
            return result;

        }
    }

    /**
     * Drops any prefix before the first '{' and returns the rest, trailing text included. It
     * returns an empty string for null or empty input, for input with no '{', and for input of 3
     * characters or fewer. For example, 'ab{"k":1}' gives '{"k":1}', while 'a{}' gives '' because
     * its length is 3.
     */
    public final String trimToJson(String qualityJson) {
        String str2 = "try getImageQualitySubString: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();
        synchronized (FaceDetector.class) {
            String str = "getImageQualitySubString: handle = " + nativeHandle + " tid:" + Thread.currentThread().getId();

            if (TextUtils.isEmpty(qualityJson)) return "";

            // indexOf finds the first brace only, so any later braces stay inside the returned
            // text.
            int jsonstart = qualityJson.indexOf("{");
            int length = qualityJson.length();
            if (jsonstart < 0 || length <= 3) {
                return "";
            } else {
                return qualityJson.substring(jsonstart, length);
            }
        }
    }

}
