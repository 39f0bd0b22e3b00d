/*
 * Keeps one mutable set of detection, tracking, liveness and display settings as public fields
 * with starting values, plus get, is and set accessors for many of them. Most accessors are a
 * single return or assignment, so reading or writing the field directly has the same effect. The
 * exceptions are setPercent and setConfidence, which bound or replace out-of-range input, and
 * setCounter, which returns the instance. Because the fields are public, a direct write skips
 * those bounds. No field is volatile and no method synchronizes, so one instance shared between
 * threads needs outside locking for its writes to be reliably seen.
 */
package com.megvii.lv5;

import com.megvii.detect.*;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and every new instance
 * starts from the field initializers below.
 */
public class LivenessConfig {
    /**
     * No initializer, so it starts at 0 until setCameraId runs. There is no getter, so other code
     * reads the field directly.
     */
    public int cameraId;
    public int scanStep = 4;
    public int maxFaces = 3;
    public int fps = 10;
    public int timeout = 60;
    /**
     * A separate flag from verbose, saveDebug and saveImage further down. setDebugMode writes only
     * this one, and it has no getter.
     */
    public boolean debugMode = false;
    public int interval = 120;
    /**
     * Separate from retries further down, which starts at 3 rather than 4. getRetryCount and
     * setRetryCount touch only this field, and getRetries and setRetries touch only the other, so
     * changing one count leaves the other as it was.
     */
    public int retryCount = 4;
    public int windowSize = 4;
    /**
     * Distinct from levels and levelCount below. setLevel, setLevels and setLevelCount each write
     * only their own field, and of the three only levelCount has a getter.
     */
    public int level = 2;
    /**
     * Held as text, not a number. setModelName stores whatever string it is given, including null,
     * and getModelName returns exactly that reference.
     */
    public String modelName = "521";
    public float scoreThreshold = 0.8f;
    public float brightnessMin = 11.0f;
    public float brightnessMax = 8.0f;
    /**
     * Among this class's methods only setQuality writes this int; setPyramidStep writes the float
     * pyramidStepValue instead. It has no getter.
     */
    public int pyramidStep = 120;
    /**
     * setMode accepts any int with no range check, and getMode returns the stored value unchanged.
     */
    public int mode = 1;
    public int flags = 0;
    /**
     * Starts as an empty string rather than null, so it can be read before setTag runs.
     * setTag(null) replaces it with null.
     */
    public String tag = "";
    public int stage = 0;
    public int delay = 120;
    public float margin = 40.0f;
    public boolean enabled = false;
    public float blurLimit = 0.15f;
    public float yawLimit = 0.1f;
    public float pitchLimit = 0.5f;
    public float rollLimit = 0.3f;
    public float eyeThreshold = 0.2f;
    public float mouthThreshold = 0.3f;
    public float widthMax = 200.0f;
    public float heightMax = 70.0f;
    /**
     * Starts equal to widthMax and heightMax above (200 and 70). setWidthMin and setHeightMin
     * write only these minimums and the max setters only the maximums, so the pairs can drift
     * apart freely.
     */
    public float widthMin = 200.0f;
    public float heightMin = 70.0f;
    public float ratio = 0.45f;
    public float lighting = 0.8f;
    public float sharpness = 0.2f;
    public float noise = 0.15f;
    public float motion = 0.5f;
    public float contrast = 0.4f;
    public float gain = 0.0f;
    public float bias = 0.0f;
    public float gamma = 0.57f;
    public float shadow = 0.3f;
    /**
     * Separate from the flipped field further down. setFlip writes this one, while setFlipped and
     * isFlipped use flipped, so isFlipped does not report a value set through setFlip.
     */
    public boolean flip = false;
    public float exposure = 0.2f;
    /**
     * zoomMin and zoomMax both start at 1.0 and are written by separate setters with no check that
     * the minimum stays at or below the maximum.
     */
    public float zoomMin = 1.0f;
    public float zoomMax = 1.0f;
    public float zoomStep = 0.4f;
    public float offsetX = 0.25f;
    public float offsetY = 0.4f;
    public float cropW = 220.0f;
    public float cropH = 30.0f;
    public float padX = 240.0f;
    public float padY = 10.0f;
    public float smoothing = 0.35f;
    public float rotateMin = 0.8f;
    public float rotateMax = 0.2f;
    public float tiltLimit = 0.15f;
    public float sizeRatio = 0.5f;
    public float edgeRatio = 0.4f;
    public float biasX = 0.0f;
    public float biasY = 0.0f;
    public float clipValue = 0.57f;
    public float overlap = 0.3f;
    public boolean useNms = false;
    public float nmsThreshold = 0.2f;
    public float scaleFactor = 1.0f;
    public float minScale = 1.0f;
    public float maxScale = 0.4f;
    public float blockSize = 0.25f;
    public float stride = 0.4f;
    public float windowW = 220.0f;
    public float windowH = 30.0f;
    public float windowMax = 240.0f;
    public float kernel = 10.0f;
    public float sigma = 0.35f;
    public float decay = 0.8f;
    public float learnRate = 0.37f;
    public float momentum = 0.15f;
    public float dropRate = 0.5f;
    public float clampMax = 0.5f;
    /**
     * An int distinct from level and levelCount, starting at 2 like level. Only setLevels writes
     * it, and no getter reads it.
     */
    public int levels = 2;
    public int index = 0;
    /**
     * Written by setCounter, which returns the instance, and read back by getCounter. Nothing in
     * this class increments it on its own.
     */
    public int counter = 0;
    /**
     * One of three separate time settings: timeout and maxTimeMs are ints and this one is a float.
     * setTimeout, setTimeoutMs and setMaxTimeMs each write only their own field, and only
     * maxTimeMs has a getter.
     */
    public float timeoutMs = 30.0f;
    public float delayMs = 220.0f;
    public float warmup = 10.0f;
    public float cooldown = 240.0f;
    public float hitRate = 0.5f;
    public float missRate = 0.5f;
    public float trackRate = 0.2f;
    public float expandRatio = 0.5f;
    public float shrinkRatio = 0.4f;
    public float jitter = 0.4f;
    public float sampleRatio = 0.4f;
    public float tolerance = 0.25f;
    public float alignLimit = 0.9f;
    public float coverage = 0.8f;
    /**
     * gainMax and gainMin start at the same value, 0.37. setGainMax and setGainMin each write only
     * their own field and do not compare them, while gainScale is a third, unrelated field with
     * its own getter.
     */
    public float gainMax = 0.37f;
    public float gainMin = 0.37f;
    public int paddingMode = 2;
    public float smoothIn = 0.0f;
    public float smoothOut = 0.0f;
    public float dampen = 0.57f;
    public float reserve = 0.3f;
    public boolean saveImage = false;
    public boolean autoExposure = true;
    /**
     * Its pair of accessors, getRetries and setRetries, is independent of getRetryCount and
     * setRetryCount near the top. A value set through one pair is never seen through the other.
     */
    public int retries = 3;
    public int limit = 60;
    public int startIndex = 0;
    public int maxCount = 10;
    public float lowTh = 30.0f;
    public float highTh = 220.0f;
    public float minCount = 10.0f;
    public float outputLen = 240.0f;
    public float mirrorX = 0.5f;
    public float mirrorY = 0.5f;
    public float spanX = 0.2f;
    public float spanY = 0.8f;
    public float ratioLimit = 0.7f;
    public float densityX = 0.4f;
    public float densityY = 0.4f;
    public float anchorX = 0.25f;
    public float anchorY = 0.9f;
    public float faceGain = 0.8f;
    public float eyeGain = 0.37f;
    public float mouthGain = 0.37f;
    public int regionCount = 2;
    public float smoothWindow = 0.2f;
    public float pyramidScale = 1.0f;
    /**
     * Float field written by setPyramidStep, despite that setter's name. The int pyramidStep near
     * the top is a different field, reached through setQuality.
     */
    public float pyramidStepValue = 1.0f;
    public float iouLimit = 0.4f;
    public float maskThreshold = 0.25f;
    public float maskAlpha = 0.4f;
    public float lineWidth = 220.0f;
    public float lineHeight = 30.0f;
    public float lineSpacing = 240.0f;
    public float textSize = 10.0f;
    public float textAlpha = 0.35f;
    public float textRatio = 0.85f;
    public float textBias = 0.37f;
    public float textScale = 0.37f;
    public float fillRatio = 0.5f;
    public float strokeRatio = 0.5f;
    /**
     * Starts at 100, the top of the 0 to 100 range that setPercent enforces. A direct field write
     * is not clamped, and there is no getter.
     */
    public int percent = 100;
    /**
     * channelCount and channels (further down) both start at 3 but are separate. setChannelCount
     * and setChannels each write only their own, and neither has a getter.
     */
    public int channelCount = 3;
    public boolean useCache = true;
    public boolean useGpu = true;
    public boolean useTracker = true;
    public boolean useLandmark = true;
    public boolean useAlign = true;
    public boolean useQuality = true;
    public boolean useBlur = true;
    public boolean useLiveness = true;
    public boolean useSmile = false;
    public boolean useBlink = false;
    public boolean useMask = false;
    public boolean useTilt = false;
    public boolean useHeadPose = false;
    public boolean useRetry = false;
    public boolean useFallback = false;
    public int rotation = 0;
    public boolean autoFocus = true;
    /**
     * No initializer, so it starts false. setRunning writes it but no getter reads it. Since it is
     * not volatile, a change made on one thread is not guaranteed visible to another without
     * outside synchronization.
     */
    public boolean running;
    public float aspect = 1.0f;
    public boolean faceDetected = false;
    /**
     * The initializer builds a new two-element array for each instance, so instances do not share
     * it. getInputSize returns this array object itself, so writing into the returned array
     * changes the config. setInputSize stores the caller's array reference as given, null
     * included.
     */
    public int[] inputSize = {640, 480};
    /**
     * Behaves like inputSize: its own array per instance, returned as the same object by
     * getOutputSize, and replaced by reference in setOutputSize.
     */
    public int[] outputSize = {640, 480};
    public int channels = 3;
    public boolean invert = false;
    public boolean localize = false;
    /**
     * enableCustomizedBg, mainPageStyle and actionAnimType have no setter or getter. They keep
     * false, 0 and 0 unless code assigns the fields directly.
     */
    public boolean enableCustomizedBg = false;
    public int mainPageStyle = 0;
    public int actionAnimType = 0;
    public String prefix = "";
    public String suffix = "";
    public boolean verbose = false;
    public int seed = 0;
    public String logDir = "";
    public boolean overlay = false;
    /**
     * userId, engineTag, profile, sessionId, modelPath and dataPath start as empty strings, not
     * null. Each has only a setter, which stores its argument as given, null included, so they are
     * read as fields.
     */
    public String userId = "";
    public String engineTag = "";
    public String profile = "";
    public String sessionId = "";
    public String modelPath = "";
    public String dataPath = "";
    public int batchSize = 2;
    /**
     * threadCount, threadPool and workers are three separate ints starting at 1, 8 and 8. Each
     * setter writes only its own field. getThreadCount and getThreadPool exist, but there is no
     * getter for workers.
     */
    public int threadCount = 1;
    public int offset = 0;
    public int sortMode = 0;
    public boolean locked = false;
    public boolean grayscale = false;
    public boolean flipped = false;
    public int precision = 1;
    public boolean reuse = false;
    public boolean strict = false;
    public int lengthMs = 50;
    public int nmsRadius = 3;
    public boolean paused = false;
    public boolean ready = false;
    public boolean drawBoxes = false;
    public boolean drawLandmarks = false;
    public boolean drawScores = false;
    public boolean saveDebug = false;
    /**
     * Starts at 0 and changes only through setFrameId or a direct write. Nothing in this class
     * advances it per frame.
     */
    public int frameId = 0;
    /**
     * Starts true, unlike most of the boolean flags around it. setActive writes it and there is no
     * getter.
     */
    public boolean active = true;
    public boolean enabledCrop = true;
    /**
     * Starts at the Detect constant. setDetectMode accepts null without a check, after which
     * getDetectMode returns null.
     */
    public DetectMethod detectMode = DetectMethod.Detect;
    public int stateCode = 0;
    /**
     * Starts false, with setCancelled as its only accessor. As with running, a write from another
     * thread needs outside synchronization to be reliably seen.
     */
    public boolean cancelled = false;
    public int maxTimeMs = 1500;
    public int waitFrames = 10;
    public int minHits = 3;
    /**
     * matched, like faceDetected, ready and locked, starts false and has its own is/set pair that
     * reads and writes only that field.
     */
    public boolean matched = false;
    public float sensitivity = 0.53f;
    public boolean rotated = false;
    public boolean smoothed = false;
    public int levelCount = 7;
    public int maxResults = 100;
    /** Read by the detection screens: liveness type, voice prompts off, the action countdown in seconds, prompt texts. */
    public int livenessType;
    /**
     * As with livenessType above it, there is no initializer, so it starts false. None of the
     * fields named in that comment has a setter or getter: livenessType starts at 0, actionTimeout
     * at 10, and the prompt texts as empty strings.
     */
    public boolean voiceDisabled;
    public int actionTimeout = 10;
    public String actionPromptText = "";
    public String hintTrack = "";
    public String topPromptText = "";
    public int threadPool = 8;
    public int poolIndex = 1;
    public float speed = 1.0f;
    public float fpsScale = 1.0f;
    public float scale = 1.0f;
    public float gainScale = 1.0f;
    public int minWin = 7;
    public int capacity = 100;
    public int bufferSize = 8;
    public int groupSize = 7;
    public int queueLen = 100;
    public int workers = 8;
    /**
     * roi, bounds and labels have no initializer and stay null until setRoi, setBounds or
     * setLabels runs. Those setters store the caller's array reference, so later writes into that
     * array show through here.
     */
    public int[] roi;
    public int[] bounds;
    public String[][] labels;
    /**
     * The only writer in this class is setConfidence, and there is no getter. Its starting 0.0 is
     * also a value the setter can store, so 0.0 alone does not show whether the setter ran.
     */
    public float confidence2;
    /**
     * Set explicitly to null, which matches the default for a String field. No accessor reads or
     * writes it.
     */
    public String extra = null;
    /**
     * frameSkip and faceCount have no initializer, so they start at 0. Each has a setter but no
     * getter.
     */
    public int frameSkip;
    public int faceCount;
    public int extraIndex = 0;

    public void setRunning(boolean z) {
        this.running = z;
    }

    public void setCameraId(int i) {
        this.cameraId = i;
    }


    public int getMode() {
        return this.mode;
    }

    public void setNmsThreshold(float f) {
        this.nmsThreshold = f;
    }

    public void setMissRate(float f) {
        this.missRate = f;
    }

    public void setActive(boolean z) {
        this.active = z;
    }

    public void setUseBlur(boolean z) {
        this.useBlur = z;
    }

    public void setWindowW(float f) {
        this.windowW = f;
    }

    public int getStage() {
        return this.stage;
    }

    public void setHeightMax(float f) {
        this.heightMax = f;
    }

    public void setWorkers(int i) {
        this.workers = i;
    }

    public void setTolerance(float f) {
        this.tolerance = f;
    }

    public void setMargin(float f) {
        this.margin = f;
    }

    public void setSpanY(float f) {
        this.spanY = f;
    }

    public void setTextAlpha(float f) {
        this.textAlpha = f;
    }

    public float getRatioLimit() {
        return this.ratioLimit;
    }


    public void setAutoExposure(boolean z) {
        this.autoExposure = z;
    }

    public void setZoomMin(float f) {
        this.zoomMin = f;
    }

    public void setTextSize(float f) {
        this.textSize = f;
    }

    /**
     * Stores the reference, not a copy: changing elements of the passed array afterwards changes
     * roi too, and null is accepted.
     */
    public void setRoi(int[] iArr) {
        this.roi = iArr;
    }

    public boolean isMatched() {
        return this.matched;
    }





    public void setUseHeadPose(boolean z) {
        this.useHeadPose = z;
    }

    public void setWidthMax(float f) {
        this.widthMax = f;
    }

    public void setLineSpacing(float f) {
        this.lineSpacing = f;
    }

    public float getBrightnessMin() {
        return this.brightnessMin;
    }

    public void setWindowSize(int i) {
        this.windowSize = i;
    }

    public void setSpeed(float f) {
        this.speed = f;
    }

    public void setRegionCount(int i) {
        this.regionCount = i;
    }

    public void setInterval(int i) {
        this.interval = i;
    }

    public void setGroupSize(int i) {
        this.groupSize = i;
    }

    public void setFaceGain(float f) {
        this.faceGain = f;
    }

    public void setPaddingMode(int i) {
        this.paddingMode = i;
    }

    public void setFlipped(boolean z) {
        this.flipped = z;
    }

    public void setGainMin(float f) {
        this.gainMin = f;
    }

    public void setAnchorX(float f) {
        this.anchorX = f;
    }

    public void setModelPath(String str) {
        this.modelPath = str;
    }

    public void setUseFallback(boolean z) {
        this.useFallback = z;
    }

    public void setLineWidth(float f) {
        this.lineWidth = f;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setMouthGain(float f) {
        this.mouthGain = f;
    }

    public void setGain(float f) {
        this.gain = f;
    }

    public void setDrawLandmarks(boolean z) {
        this.drawLandmarks = z;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    /**
     * Returns the stored array itself. A caller that writes into it edits this config's input size
     * directly.
     */
    public int[] getInputSize() {
        return this.inputSize;
    }

    public void setUseBlink(boolean z) {
        this.useBlink = z;
    }

    public void setLogDir(String str) {
        this.logDir = str;
    }

    public void setQueueLen(int i) {
        this.queueLen = i;
    }

    public void setScale(float f) {
        this.scale = f;
    }



    /**
     * No range check, so any int becomes the mode, including values that getMode then reports
     * unchanged.
     */
    public void setMode(int i) {
        this.mode = i;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setLineHeight(float f) {
        this.lineHeight = f;
    }

    public void setMatched(boolean z) {
        this.matched = z;
    }

    public void setBias(float f) {
        this.bias = f;
    }

    public void setUseLiveness(boolean z) {
        this.useLiveness = z;
    }

    public void setDelayMs(float f) {
        this.delayMs = f;
    }

    public void setFpsScale(float f) {
        this.fpsScale = f;
    }

    public int getRetries() {
        return this.retries;
    }

    public void setMinWin(int i) {
        this.minWin = i;
    }



    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setModelName(String str) {
        this.modelName = str;
    }

    public void setEnabledCrop(boolean z) {
        this.enabledCrop = z;
    }

    public void setFlags(int i) {
        this.flags = i;
    }

    public void setRotation(int i) {
        this.rotation = i;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setUseNms(boolean z) {
        this.useNms = z;
    }

    public void setEyeThreshold(float f) {
        this.eyeThreshold = f;
    }

    public void setOverlay(boolean z) {
        this.overlay = z;
    }

    public boolean isFaceDetected() {
        return this.faceDetected;
    }

    public void setMaxResults(int i) {
        this.maxResults = i;
    }

    public void setWidthMin(float f) {
        this.widthMin = f;
    }

    public void setUseLandmark(boolean z) {
        this.useLandmark = z;
    }

    public void setRotated(boolean z) {
        this.rotated = z;
    }

    public void setMaxCount(int i) {
        this.maxCount = i;
    }

    public void setReserve(float f) {
        this.reserve = f;
    }

    public void setWindowMax(float f) {
        this.windowMax = f;
    }

    public void setStrict(boolean z) {
        this.strict = z;
    }

    public void setUseSmile(boolean z) {
        this.useSmile = z;
    }

    public void setScoreThreshold(float f) {
        this.scoreThreshold = f;
    }

    public void setSortMode(int i) {
        this.sortMode = i;
    }

    public DetectMethod getDetectMode() {
        return this.detectMode;
    }

    public void setSharpness(float f) {
        this.sharpness = f;
    }

    public void setSpanX(float f) {
        this.spanX = f;
    }

    public void setDensityX(float f) {
        this.densityX = f;
    }

    public void setZoomMax(float f) {
        this.zoomMax = f;
    }

    public void setCooldown(float f) {
        this.cooldown = f;
    }

    public void setDelay(int i) {
        this.delay = i;
    }

    public void setLevels(int i) {
        this.levels = i;
    }

    public void setRetries(int i) {
        this.retries = i;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    public void setRatioLimit(float f) {
        this.ratioLimit = f;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setBlockSize(float f) {
        this.blockSize = f;
    }

    public void setMotion(float f) {
        this.motion = f;
    }

    public void setMaskThreshold(float f) {
        this.maskThreshold = f;
    }

    public void setTiltLimit(float f) {
        this.tiltLimit = f;
    }

    public int getFrameId() {
        return this.frameId;
    }

    public void setLowTh(float f) {
        this.lowTh = f;
    }

    public void setBrightnessMax(float f) {
        this.brightnessMax = f;
    }

    public void setFrameId(int i) {
        this.frameId = i;
    }

    public void setPyramidScale(float f) {
        this.pyramidScale = f;
    }

    public float getScale() {
        return this.scale;
    }

    public void setMaskAlpha(float f) {
        this.maskAlpha = f;
    }

    public void setSmoothIn(float f) {
        this.smoothIn = f;
    }

    public void setPaused(boolean z) {
        this.paused = z;
    }

    public void setUseCache(boolean z) {
        this.useCache = z;
    }

    public void setOffsetY(float f) {
        this.offsetY = f;
    }

    public boolean isAutoExposure() {
        return this.autoExposure;
    }

    public void setTrackRate(float f) {
        this.trackRate = f;
    }

    public void setKernel(float f) {
        this.kernel = f;
    }

    public float getGainScale() {
        return this.gainScale;
    }

    public void setDampen(float f) {
        this.dampen = f;
    }

    public void setUseQuality(boolean z) {
        this.useQuality = z;
    }

    public void setWindowH(float f) {
        this.windowH = f;
    }

    public void setGamma(float f) {
        this.gamma = f;
    }

    public void setVerbose(boolean z) {
        this.verbose = z;
    }

    public void setRollLimit(float f) {
        this.rollLimit = f;
    }

    public void setChannels(int i) {
        this.channels = i;
    }

    /**
     * Returns this instead of void, so a call can be chained. For example,
     * setCounter(5).getCounter() yields 5. It is the only setter here with a return value.
     */
    public LivenessConfig setCounter(int i) {
        this.counter = i;
        return this;
    }

    public int getLevelCount() {
        return this.levelCount;
    }

    public void setNmsRadius(int i) {
        this.nmsRadius = i;
    }

    public void setGainMax(float f) {
        this.gainMax = f;
    }

    public void setLengthMs(int i) {
        this.lengthMs = i;
    }

    public void setBiasX(float f) {
        this.biasX = f;
    }

    public void setScaleFactor(float f) {
        this.scaleFactor = f;
    }

    public void setPoolIndex(int i) {
        this.poolIndex = i;
    }

    public void setMinHits(int i) {
        this.minHits = i;
    }

    public void setNoise(float f) {
        this.noise = f;
    }

    public void setEdgeRatio(float f) {
        this.edgeRatio = f;
    }

    public int getStateCode() {
        return this.stateCode;
    }

    public void setPadX(float f) {
        this.padX = f;
    }

    public void setCancelled(boolean z) {
        this.cancelled = z;
    }

    public void setChannelCount(int i) {
        this.channelCount = i;
    }

    /**
     * Stores the argument as given. Null is not rejected, so getDetectMode then returns null.
     */
    public void setDetectMode(DetectMethod detectMode) {
        this.detectMode = detectMode;
    }



    public boolean isDrawScores() {
        return this.drawScores;
    }



    public void setMomentum(float f) {
        this.momentum = f;
    }

    public void setMaxTimeMs(int i) {
        this.maxTimeMs = i;
    }

    public void setLevelCount(int i) {
        this.levelCount = i;
    }

    public void setDropRate(float f) {
        this.dropRate = f;
    }

    public void setHeightMin(float f) {
        this.heightMin = f;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setWaitFrames(int i) {
        this.waitFrames = i;
    }

    public void setStartIndex(int i) {
        this.startIndex = i;
    }

    public void setUseRetry(boolean z) {
        this.useRetry = z;
    }

    /**
     * Takes the outer array by reference. Its inner arrays may differ in length, since nothing
     * here checks their shape.
     */
    public void setLabels(String[][] strArr) {
        this.labels = strArr;
    }

    public int getMaxResults() {
        return this.maxResults;
    }


    public void setDataPath(String str) {
        this.dataPath = str;
    }

    public void setUseMask(boolean z) {
        this.useMask = z;
    }

    public void setIouLimit(float f) {
        this.iouLimit = f;
    }

    public void setStrokeRatio(float f) {
        this.strokeRatio = f;
    }

    public void setBounds(int[] iArr) {
        this.bounds = iArr;
    }

    /**
     * Replaces the whole array reference, so an array obtained earlier from getInputSize no longer
     * belongs to this config afterwards.
     */
    public void setInputSize(int[] iArr) {
        this.inputSize = iArr;
    }



    public void setThreadPool(int i) {
        this.threadPool = i;
    }

    public boolean isRotated() {
        return this.rotated;
    }

    public void setScanStep(int i) {
        this.scanStep = i;
    }



    public void setFrameSkip(int i) {
        this.frameSkip = i;
    }


    public void setDensityY(float f) {
        this.densityY = f;
    }



    public void setDrawScores(boolean z) {
        this.drawScores = z;
    }



    public void setAutoFocus(boolean z) {
        this.autoFocus = z;
    }

    public void setYawLimit(float f) {
        this.yawLimit = f;
    }

    public void setPrecision(int i) {
        this.precision = i;
    }



    public void setStride(float f) {
        this.stride = f;
    }

    public void setBlurLimit(float f) {
        this.blurLimit = f;
    }

    public void setProfile(String str) {
        this.profile = str;
    }

    public void setFps(int i) {
        this.fps = i;
    }

    public void setOffsetX(float f) {
        this.offsetX = f;
    }

    public void setZoomStep(float f) {
        this.zoomStep = f;
    }

    public String getModelName() {
        return this.modelName;
    }




    public void setMirrorY(float f) {
        this.mirrorY = f;
    }

    public void setSmoothed(boolean z) {
        this.smoothed = z;
    }

    public boolean isSaveDebug() {
        return this.saveDebug;
    }



    /**
     * Writes the same lineHeight field as setLineHeight, so the two setters are interchangeable
     * and whichever runs last wins.
     */
    public void setLineHeight2(float f) {
        this.lineHeight = f;
    }



    public void setLearnRate(float f) {
        this.learnRate = f;
    }

    public void setDecay(float f) {
        this.decay = f;
    }

    public void setOutputSize(int[] iArr) {
        this.outputSize = iArr;
    }

    public void setInvert(boolean z) {
        this.invert = z;
    }

    public void setPercent(int i) {
        // Clamps into 0 to 100. For example, -5 becomes 0, 150 becomes 100 and 42 is stored as 42.
        // Integer.MIN_VALUE and Integer.MAX_VALUE fall to 0 and 100 the same way.
        if (i < 0) {
            i = 0;
        } else if (i > 100) {
            i = 100;
        }
        this.percent = i;
    }

    public void setBiasY(float f) {
        this.biasY = f;
    }

    public void setRotateMin(float f) {
        this.rotateMin = f;
    }

    public void setTimeout(int i) {
        this.timeout = i;
    }

    public void setExpandRatio(float f) {
        this.expandRatio = f;
    }

    public void setHighTh(float f) {
        this.highTh = f;
    }

    public void setHitRate(float f) {
        this.hitRate = f;
    }

    public void setClampMax(float f) {
        this.clampMax = f;
    }

    public void setTextRatio(float f) {
        this.textRatio = f;
    }

    public void setSaveImage(boolean z) {
        this.saveImage = z;
    }

    public int getPoolIndex() {
        return this.poolIndex;
    }

    public int getLimit() {
        return this.limit;
    }

    public boolean isGrayscale() {
        return this.grayscale;
    }

    public void setCropW(float f) {
        this.cropW = f;
    }

    public void setDebugMode(boolean z) {
        this.debugMode = z;
    }

    public void setOutputLen(float f) {
        this.outputLen = f;
    }

    public void setLighting(float f) {
        this.lighting = f;
    }

    public void setJitter(float f) {
        this.jitter = f;
    }

    public void setOffset(int i) {
        this.offset = i;
    }

    public void setMinCount(float f) {
        this.minCount = f;
    }

    public void setEngineTag(String str) {
        this.engineTag = str;
    }

    public void setExposure(float f) {
        this.exposure = f;
    }

    public int getCounter() {
        return this.counter;
    }

    public void setExtraIndex(int i) {
        this.extraIndex = i;
    }

    public void setTimeoutMs(float f) {
        this.timeoutMs = f;
    }

    public int getMinHits() {
        return this.minHits;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setAspect(float f) {
        this.aspect = f;
    }

    public void setGrayscale(boolean z) {
        this.grayscale = z;
    }

    public void setFillRatio(float f) {
        this.fillRatio = f;
    }

    public void setMirrorX(float f) {
        this.mirrorX = f;
    }

    public void setRotateMax(float f) {
        this.rotateMax = f;
    }

    public void setGainScale(float f) {
        this.gainScale = f;
    }

    public int getWaitFrames() {
        return this.waitFrames;
    }

    public void setPitchLimit(float f) {
        this.pitchLimit = f;
    }

    public void setPrefix(String str) {
        this.prefix = str;
    }

    public void setPadY(float f) {
        this.padY = f;
    }

    public void setAnchorY(float f) {
        this.anchorY = f;
    }

    public int[] getOutputSize() {
        return this.outputSize;
    }

    public void setFaceDetected(boolean z) {
        this.faceDetected = z;
    }

    public float getScoreThreshold() {
        return this.scoreThreshold;
    }

    public void setAlignLimit(float f) {
        this.alignLimit = f;
    }

    public void setCapacity(int i) {
        this.capacity = i;
    }

    public void setThreadCount(int i) {
        this.threadCount = i;
    }

    public void setUseTilt(boolean z) {
        this.useTilt = z;
    }

    public void setReuse(boolean z) {
        this.reuse = z;
    }

    public void setTextBias(float f) {
        this.textBias = f;
    }

    public boolean isAutoFocus() {
        return this.autoFocus;
    }

    public void setRatio(float f) {
        this.ratio = f;
    }

    public float getBrightnessMax() {
        return this.brightnessMax;
    }

    public void setSmoothing(float f) {
        this.smoothing = f;
    }

    public void setSuffix(String str) {
        this.suffix = str;
    }

    public void setBrightnessMin(float f) {
        this.brightnessMin = f;
    }

    public void setEyeGain(float f) {
        this.eyeGain = f;
    }

    public void setTextScale(float f) {
        this.textScale = f;
    }

    /**
     * Writes pyramidStep, since the class has no field named quality. Any int is accepted without
     * a range check.
     */
    public void setQuality(int i) {
        this.pyramidStep = i;
    }

    public void setSizeRatio(float f) {
        this.sizeRatio = f;
    }

    public void setMouthThreshold(float f) {
        this.mouthThreshold = f;
    }

    public void setShrinkRatio(float f) {
        this.shrinkRatio = f;
    }

    public void setSaveDebug(boolean z) {
        this.saveDebug = z;
    }

    public void setBufferSize(int i) {
        this.bufferSize = i;
    }

    public void setStateCode(int i) {
        this.stateCode = i;
    }

    public void setMaxFaces(int i) {
        this.maxFaces = i;
    }

    public boolean isSmoothed() {
        return this.smoothed;
    }

    public void setFaceCount(int i) {
        this.faceCount = i;
    }

    public void setCropH(float f) {
        this.cropH = f;
    }

    public void setMinScale(float f) {
        this.minScale = f;
    }

    public void setUseGpu(boolean z) {
        this.useGpu = z;
    }

    public void setLocked(boolean z) {
        this.locked = z;
    }

    public void setReady(boolean z) {
        this.ready = z;
    }

    public void setWarmup(float f) {
        this.warmup = f;
    }

    public void setUseTracker(boolean z) {
        this.useTracker = z;
    }

    public float getFpsScale() {
        return this.fpsScale;
    }

    public void setSensitivity(float f) {
        this.sensitivity = f;
    }



    public float getSpeed() {
        return this.speed;
    }

    public void setSigma(float f) {
        this.sigma = f;
    }

    public void setUseAlign(boolean z) {
        this.useAlign = z;
    }

    public void setSmoothOut(float f) {
        this.smoothOut = f;
    }

    public void setDrawBoxes(boolean z) {
        this.drawBoxes = z;
    }

    // Values outside [0, 1] fall back to 1.0
    public void setConfidence(float f) {
        // Traced through: 1.5 takes this branch and stores 1.0, and -0.2 takes the next branch and
        // also stores 1.0. The bounds 0.0 and 1.0 themselves reach the last branch unchanged, as
        // 0.6 does. NaN fails both comparisons, so it lands in the last branch and is stored as
        // NaN.
        if (f > 1.0f) {
            this.confidence2 = 1.0f;
        } else if (f < 0.0f) {
            this.confidence2 = 1.0f;
        } else {
            this.confidence2 = f;
        }
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public int getThreadPool() {
        return this.threadPool;
    }

    public void setSeed(int i) {
        this.seed = i;
    }

    public void setOverlap(float f) {
        this.overlap = f;
    }


    public int getMaxTimeMs() {
        return this.maxTimeMs;
    }

    public void setSmoothWindow(float f) {
        this.smoothWindow = f;
    }

    public void setBatchSize(int i) {
        this.batchSize = i;
    }

    public void setMaxScale(float f) {
        this.maxScale = f;
    }

    public void setCoverage(float f) {
        this.coverage = f;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setStage(int i) {
        this.stage = i;
    }

    public void setClipValue(float f) {
        this.clipValue = f;
    }



    public boolean isFlipped() {
        return this.flipped;
    }

    public void setContrast(float f) {
        this.contrast = f;
    }

    public void setShadow(float f) {
        this.shadow = f;
    }

    /**
     * Writes the float pyramidStepValue, not the int pyramidStep, which only setQuality writes
     * among these methods.
     */
    public void setPyramidStep(float f) {
        this.pyramidStepValue = f;
    }


    /**
     * Writes flip only. The flipped field read by isFlipped is set through setFlipped instead.
     */
    public void setFlip(boolean z) {
        this.flip = z;
    }
}
