// Stand-in for the liveness SDK's face-detection config (vendor SDK, not served): the project's LivenessConfig
// plus what the detection screens and LivenessSession read besides: the threshold set of each phase (liveness,
// far and near mirror, buffer, flash; each starts as the base set), the action and flash plans, the recording
// and upload modes and the tips. ModelLoader fills it.
package com.megvii.detect;

import com.megvii.lv5.LivenessConfig;

public class FaceConfig extends LivenessConfig {
    public float livenessBlurLimit = blurLimit;
    public float livenessYawLimit = yawLimit;
    public float livenessPitchLimit = pitchLimit;
    public float livenessRollLimit = rollLimit;
    public float livenessMouthThreshold = mouthThreshold;
    public float livenessEyeThreshold = eyeThreshold;
    public float livenessWidthMax = widthMax;
    public float livenessHeightMax = heightMax;
    public float livenessWidthMin = widthMin;
    public float livenessHeightMin = heightMin;
    public float livenessRatio = ratio;
    public float livenessLighting = lighting;
    public float livenessSharpness = sharpness;
    public float livenessNoise = noise;
    public float livenessMotion = motion;
    public float livenessContrast = contrast;
    public float livenessGain = gain;
    public float livenessBias = bias;
    public float livenessShadow = shadow;
    public float livenessGamma = gamma;
    public float farMirrorBlurLimit = blurLimit;
    public float farMirrorYawLimit = yawLimit;
    public float farMirrorPitchLimit = pitchLimit;
    public float farMirrorRollLimit = rollLimit;
    public float farMirrorMouthThreshold = mouthThreshold;
    public float farMirrorEyeThreshold = eyeThreshold;
    public float farMirrorWidthMax = widthMax;
    public float farMirrorHeightMax = heightMax;
    public float farMirrorWidthMin = widthMin;
    public float farMirrorHeightMin = heightMin;
    public float farMirrorRatio = ratio;
    public float farMirrorLighting = lighting;
    public float farMirrorSharpness = sharpness;
    public float farMirrorNoise = noise;
    public float farMirrorMotion = motion;
    public float farMirrorContrast = contrast;
    public float farMirrorGain = gain;
    public float farMirrorBias = bias;
    public float farMirrorShadow = shadow;
    public float farMirrorGamma = gamma;
    public int farMirrorLevels = levels;
    public float nearMirrorBlurLimit = blurLimit;
    public float nearMirrorYawLimit = yawLimit;
    public float nearMirrorPitchLimit = pitchLimit;
    public float nearMirrorRollLimit = rollLimit;
    public float nearMirrorMouthThreshold = mouthThreshold;
    public float nearMirrorEyeThreshold = eyeThreshold;
    public float nearMirrorWidthMax = widthMax;
    public float nearMirrorHeightMax = heightMax;
    public float nearMirrorWidthMin = widthMin;
    public float nearMirrorHeightMin = heightMin;
    public float nearMirrorRatio = ratio;
    public float nearMirrorLighting = lighting;
    public float nearMirrorSharpness = sharpness;
    public float nearMirrorNoise = noise;
    public float nearMirrorMotion = motion;
    public float nearMirrorContrast = contrast;
    public int nearMirrorLevels = levels;
    public float bufferBlurLimit = blurLimit;
    public float bufferYawLimit = yawLimit;
    public float bufferPitchLimit = pitchLimit;
    public float bufferRollLimit = rollLimit;
    public float bufferMouthThreshold = mouthThreshold;
    public float bufferEyeThreshold = eyeThreshold;
    public float bufferWidthMax = widthMax;
    public float bufferHeightMax = heightMax;
    public float bufferWidthMin = widthMin;
    public float bufferHeightMin = heightMin;
    public float bufferRatio = ratio;
    public float bufferLighting = lighting;
    public float bufferSharpness = sharpness;
    public float bufferNoise = noise;
    public float bufferMotion = motion;
    public float bufferContrast = contrast;
    public float flashBlurLimit = blurLimit;
    public float flashYawLimit = yawLimit;
    public float flashPitchLimit = pitchLimit;
    public float flashRollLimit = rollLimit;
    public float flashMouthThreshold = mouthThreshold;
    public float flashEyeThreshold = eyeThreshold;
    public float flashWidthMax = widthMax;
    public float flashHeightMax = heightMax;
    public float flashWidthMin = widthMin;
    public float flashHeightMin = heightMin;
    public float flashRatio = ratio;
    public float flashLighting = lighting;
    public float flashSharpness = sharpness;
    public float flashNoise = noise;
    public float flashMotion = motion;
    public float flashContrast = contrast;
    public int faceMinSize;
    public boolean checkMultiFace;
    public float faceMultiMinSize;
    public int livenessVideoMode;
    public int recordMode;
    public int speedRecordMode;
    public int storageVideoMode;
    public int screenRecordMode;
    public int screenRecordHeight;
    public int moveRecordMode;
    public int moveFrameCount;
    public int frameCount;
    public int jdBitrate;
    public int uploadRetryTimes;
    public int qualityUploadMode;
    public int audioDuration;
    public int audioPlayMode;
    public int actionCount;
    public int detectActionCount;
    public int[] actionOrder;
    public int[] flashActionOrder;
    public boolean speedAction;
    public int speedActionFrames;
    public boolean flashEnabled;
    public boolean evDetectEnabled;
    public String[][] flashSequences;
    public int flashSequenceBase;
    public int defaultFlashLength;
    public int flashExtraFrames;
    public boolean actionVideoUpload;
    public boolean flashVideoUpload;
    public boolean localVideoCheck;
    public boolean collectPicture;
    public boolean ignoreMoveQuality;
    public boolean useExtra;
    public String badImageTypes;
    public boolean frontCameraFlipped;
    public boolean convertResult;
    public boolean destroyedFlag;
    public boolean promptEnabled;
    public boolean expandEnabled;
    public String blinkTip;
    public String mouthTip;
    public String shakeTip;
    public String nodTip;
    public int badImageType;
    public int flashMode;
    public float fpsScaleValue;
    public int threadPoolSize;
    public boolean poolSmoothed;
    public boolean detailedLiveness;
    public float extraScore;

    public int getBadImageType() {
        return badImageType;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public float getFpsScaleValue() {
        return fpsScaleValue;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public boolean isPoolSmoothed() {
        return poolSmoothed;
    }

    public boolean isDetailedLiveness() {
        return detailedLiveness;
    }

    public float getExtra() {
        return extraScore;
    }

    /**
     * A region of interest is set when roi has any entry.
     */
    public boolean isRoi() {
        return roi != null && roi.length > 0;
    }
}
