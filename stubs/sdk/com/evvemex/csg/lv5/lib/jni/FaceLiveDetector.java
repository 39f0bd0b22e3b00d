// Stand-in for the liveness SDK's native detection engine (JNI, not available here): without the
// engine no detector handle can be made, so nativeCreateHandle answers 0, which the callers read as
// "no engine"; the per-handle calls find no detector and answer nothing (0, false, null, "").
package com.evvemex.csg.lv5.lib.jni;

import android.graphics.Point;

import com.megvii.lv5.FaceArrayResult;

import java.util.List;

public final class FaceLiveDetector {

    private static final FaceLiveDetector INSTANCE = new FaceLiveDetector();

    private FaceLiveDetector() {
    }

    public static FaceLiveDetector getInstance() {
        return INSTANCE;
    }

    /** The handle of a new detector; 0, as there is no engine to create one. */
    public long nativeCreateHandle(int type, double minFaceRatio, double maxFaceRatio, int minFacePixel,
            boolean flag, int maxLiveCheckTime, int clientOrientation, int[] detectionArea,
            boolean enableWhiteBalance, String licenseKey, String licensePath, int licenseId,
            long baseTimeout, long perActionTimeout, long downLoadTimeout, long maxFramesTimeout,
            float blurThreshold, String hackPath, float hackScore, float actionConfigScore,
            String actionDataPath, int callMaxFrames, boolean returnTopFar, boolean returnBestAtt,
            int maxFarActionMaxFrame, float minFaceRatioFar, int recordType, int modelMode,
            boolean enableDistTrigger, int distMin, double distRatio, int distAngleX, int distAngleY,
            String distExtraConfig) {
        return 0L;
    }

    public boolean nativeLoadModel(long handle, byte[] model, byte[] modelPlus, byte[] modelBlink,
            boolean returnTopNear, boolean returnBestAttr) {
        return false;
    }

    public void nativeLiveDetect(long handle, byte[] data, int width, int height, int orientation,
            boolean detectAge, float localThreshold, boolean recordImageForFail, boolean limitInRect) {
    }

    public void nativeStartLiveDetect(long handle) {
    }

    public void nativeResetLiveDetect(long handle) {
    }

    public void nativeResetAction(long handle, int[] actions) {
    }

    public void nativeRelease(long handle) {
    }

    public void nativeSetLiveConfig(long handle, float f1, float f2, float f3, float f4, float f5,
            float f6, float f7, float f8, float f9, float f10, float f11, float f12, float f13,
            float f14, float f15, float f16, float f17, float f18, float f19, int i1, int i2,
            boolean b1, float f20, boolean b2, float f21, float f22, float f23, float f24) {
    }

    public void nativeSetActionBlockConfig(long handle, int channelCount, boolean... flags) {
    }

    public void nativeInitRawDetect(boolean enableColorCheck, boolean enableClarityCheck,
            float colorCheckThresh, float colorCheckConfidence, float coefficientC, float coefficientA,
            boolean correctExposure, float coefficientK, int specsCornersThresh, int eyeBrowCornersThresh) {
    }

    public void nativeDetectRawData(long handle, byte[] data, int width, int height) {
    }

    /** What the raw detection collected; null, as nothing was. */
    public FaceArrayResult nativeFinishCollect() {
        return null;
    }

    public void nativeReleaseRawDetect() {
    }

    public void nativeSetRenderReady(long handle, boolean ready) {
    }

    public void nativeSetEV(long handle, float value) {
    }

    public void enableWhiteBalance(long handle, boolean enable) {
    }

    public void setActionBestImage(long handle, byte[] data, int dataWidth, int dataHeight,
            int resizeWidth, int resizeHeight) {
    }

    public void setAttrCheckStop(long handle, boolean checking) {
    }

    public void setBadImageTypeArray(long handle, int type, int[] types) {
    }

    public void setDetectFrameInterval(long handle, int mode) {
    }

    public void setDetectMethod(long handle, boolean tracker) {
    }

    public int getCurrentStep(long handle) {
        return 0;
    }

    public boolean doActionVideoRecord(long handle) {
        return false;
    }

    public int getActionFailedType(long handle) {
        return 0;
    }

    public String getFailedFaceQualityInfo(long handle) {
        return "";
    }

    public int getQualityErrorType(long handle) {
        return 0;
    }

    public float getMoveProgress(long handle) {
        return 0f;
    }

    public int getActionCurrentIndex(long handle) {
        return 0;
    }

    public int getActionCurrentType(long handle) {
        return 0;
    }

    public float getLiveProgress(long handle) {
        return 0f;
    }

    public int getLiveFailedType(long handle) {
        return 0;
    }

    public int getBestImageActionIndex(long handle) {
        return -1;
    }

    public int[] getFaceRect(long handle) {
        return null;
    }

    public List<Point> getFaceCenterList(long handle) {
        return null;
    }

    public byte[] getImageBest(long handle) {
        return null;
    }

    public byte[] getFarMirrorImage(long handle) {
        return null;
    }

    public byte[] getActionLookMirrorBest(long handle) {
        return null;
    }

    public byte[][] getActionTopSpeedFrameImages(long handle) {
        return null;
    }

    public String getPassLivenessQualityInfoJson(long handle) {
        return "";
    }

    public String getPassMirrorQualityInfoJson(long handle) {
        return "";
    }

    public byte[] getDelta(long handle, boolean isDeltaOpen, String deltaModelPath, boolean isXorOpen,
            boolean isColorDeltaOpen, String xorModelPath, String colorDeltaModelPath, byte[] baseBuffer,
            byte[] deltaBuffer, byte[] deltaColorBuffer, byte[] xorBuffer, byte[] xorColorBuffer,
            byte[] modelBuffer, int xorBufferLength, int colorXorBufferLength) {
        return new byte[0];
    }
}
