/*
 * Runs a distance-based face liveness check on a full-screen GL camera preview: an egg-shaped
 * overlay, text prompts and optional voice tips guide the user from far to near while a detection
 * engine drives the steps. Engine callbacks (setState, setMode, setGain, setTag, onResult) are
 * packed into Bundles and sent through postMessage to uiHandler, so all view changes run on the
 * main looper. Once the camera surface exists, message 100 lays out the views and the preview
 * starts either directly or after a screen-capture permission round trip that ends in
 * onActivityResult. Success, cancel, background and error paths all end in finishWithResult, which
 * delivers a result only while the activity is not already finishing. release undoes the global
 * listener registration made in startDetection and is guarded by the destroyed flag.
 */
package com.evvemex.csg.lv5.sdk.detect.distance;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.base.DetectBaseActivity;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceViewNew;
import com.evvemex.csg.lv5.sdk.view.EggView;
import com.evvemex.csg.lv5.sdk.view.RadarView;
import com.megvii.detect.AudioType;
import com.megvii.detect.LivenessEvent;
import com.megvii.detect.ResultCode;
import com.megvii.detect.PreferenceStore;
import com.megvii.detect.EggSweepListener;
import com.megvii.detect.EggPulseListener;
import com.megvii.detect.SurfaceCallback;
import com.megvii.detect.ResourceLookup;
import com.megvii.detect.NetUtils;
import com.megvii.detect.LivenessEngine;
import com.megvii.detect.DetectCallback;
import com.megvii.detect.ProgressListener;
import com.megvii.detect.TrackingConfig;
import com.megvii.detect.DetectController;
import com.megvii.detect.CameraRenderer;
import com.megvii.detect.DataSink;
import com.megvii.detect.ModelLoader;
import com.megvii.detect.DimenUtils;
import com.megvii.detect.LivenessFlags;
import com.megvii.detect.LivenessUtils;
import com.megvii.detect.ActionState;
import com.megvii.detect.VoicePlayer;
import com.megvii.detect.FaceConfig;
import com.megvii.detect.AppComponents;
import com.megvii.detect.LivenessCallback;
import com.megvii.lv5.GlobalConfig;
import com.megvii.detect.CameraSession;
import com.megvii.detect.MoveUpdateListener;
import com.megvii.detect.LivenessResult;
import com.megvii.detect.ExpandMode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements several listener interfaces so the renderer, the egg view, the camera view and the
 * global detector can all call back into this one instance; startDetection registers it as the
 * detector's listener and release removes it.
 */
public class DistanceFlashFaceLivenessDetectActivity extends DetectBaseActivity implements ProgressListener, CameraRenderer.SurfaceReadyListener, DataSink, DetectCallback, LivenessCallback, SurfaceCallback {
    public static final int NO_VALUE = 0;
    /**
     * Advances INITIAL to FIRST_ATTEMPT to RETRY each time step 1 arrives and then stays at RETRY;
     * the dialog's stay button resets it to INITIAL. Prompts use the normal colour on
     * FIRST_ATTEMPT and the failed colour otherwise.
     */
    public enum AttemptStage { INITIAL, FIRST_ATTEMPT, RETRY }
    /**
     * Bound to the main looper so view work happens on the UI thread whatever thread the engine
     * calls from; stopDetect and release drop every pending message and runnable with
     * removeCallbacksAndMessages(null).
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 100:
                    // Message 100 is posted by onSurfaceTextureAvailable; it sizes the camera view
                    // from the configured output size and places the tip views around the egg
                    // frame.
                    previewWidth = config.outputSize[0];
                    previewHeight = config.outputSize[1];
                    // Width over height of the output, e.g. 1280 by 720 gives about 1.778; the egg
                    // view uses it to scale its camera area.
                    float ratio = 1f * previewWidth / previewHeight;

                    eggView.setScaleCamera(ratio);
                    eggView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams textureParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
                    // Flipped or fully expanded layouts fit the view to the egg frame height. With
                    // a 900 px frame and 1280 by 720 output, full expansion uses the inverse
                    // ratio, giving a width of 506, while a flipped layout gives 1600.
                    if (config.flipped || foldState == ExpandMode.FULL_EXPAND) {
                        textureParams.height = eggView.getEggFrameBottom() - eggView.getEggFrameTop();
                        float adjustedRatio = foldState == ExpandMode.FULL_EXPAND ? (1f * previewHeight / previewWidth) : ratio;
                        textureParams.width = (int) (textureParams.height * adjustedRatio);
                        textureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        textureParams.topMargin = eggView.getEggFrameTop();
                    } else {
                        textureParams.width = DimenUtils.screenWidth;
                        // Full screen width, with height scaled by the output ratio. At a screen
                        // width of 1080 and a ratio of 1.333, the view is about 1440 tall and is
                        // centred in its parent.
                        textureParams.height = (int) (DimenUtils.screenWidth * ratio);
                        textureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    cameraView.setLayoutParams(textureParams);

                    // Lets a later onSurfaceTextureAvailable start the preview at once and mark
                    // the surface bound; the delayed runnable covers the case where nothing bound
                    // it within 300 ms.
                    startPending = true;
                    cameraView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs only in direct mode (audioMode 0) and only if the surface was
                            // not already bound, so the preview is not started twice.
                            if (!surfaceBound.get() && audioMode == 0) {
                                DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
                            }
                        }
                    }, 300);

                    // In collecting mode the long status box needs room for three 22 dp lines, two
                    // 12 dp gaps and 10 px; at density 3 that is 66*3 + 36*2 + 10 = 280 px.
                    if (LivenessFlags.collecting) {
                        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusTipsLayout.getLayoutParams();
                        statusParams.width = -1;
                        statusParams.height = 3 * DimenUtils.dp(activityContext, 22) + 2 * DimenUtils.dp(activityContext, 12) + 10;
                        int margin = DimenUtils.dp(activityContext, 48);
                        int extraMargin = 0;
                        // When recording video the box is pinned to the bottom at 100 dp with 24
                        // dp side margins and a 50 dp bottom margin; otherwise it sits 5 dp above
                        // the egg frame top.
                        if (recordVideo) {
                            margin = DimenUtils.dp(activityContext, 24);
                            extraMargin = DimenUtils.dp(activityContext, 50);
                            statusParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            statusParams.height = DimenUtils.dp(activityContext, 100);
                        } else {
                            statusTipsLayout.setY(eggView.getEggFrameTop() - statusParams.height - DimenUtils.dp(activityContext, 5));
                        }
                        statusParams.setMargins(margin, 0, margin, extraMargin);
                        statusTipsLayout.setLayoutParams(statusParams);
                        statusTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusTipsView.getLayoutParams();
                        // Flipped layouts centre a 20 dp line halfway between zero and the frame
                        // top plus 39 dp; others use 94 dp when displayHeight over screenHeight
                        // exceeds 16/9, else 86 dp.
                        if (config.flipped || foldState == ExpandMode.FULL_EXPAND) {
                            statusParams.topMargin = (eggView.getEggFrameTop() + DimenUtils.dp(activityContext, 39)) / 2 - DimenUtils.dpInt(activityContext, 20) / 2;
                        } else {
                            statusParams.topMargin = ((float) DimenUtils.displayHeight / DimenUtils.screenHeight > 16f / 9) ?
                                    DimenUtils.dp(activityContext, 94) : DimenUtils.dp(activityContext, 86);
                        }
                        statusTipsView.setLayoutParams(statusParams);
                        statusTipsView.setVisibility(View.VISIBLE);
                    }

                    RelativeLayout.LayoutParams finishParams = (RelativeLayout.LayoutParams) finishTipsView.getLayoutParams();
                    // In collecting mode the finish tips start 16 dp below the big circle's centre
                    // and span its diameter less 12 dp.
                    if (LivenessFlags.collecting) {
                        finishParams.topMargin = eggView.getCenterYBig() + DimenUtils.dpInt(activityContext, 16);
                        finishParams.width = eggView.getRadiusBig() * 2 - DimenUtils.dpInt(activityContext, 12);
                    } else {
                        finishParams.topMargin = eggView.getCenterYOrg();
                    }
                    finishTipsView.setLayoutParams(finishParams);
                    finishTipsView.setVisibility(View.VISIBLE);
                    break;

                case 102:
                    // Message 102 comes from setMode; the prompt text depends on both the quality
                    // code and the last step set by setState.
                    final int qualityResult = msg.getData().getInt("qualityResult");
                    qualityText = getPromptText(qualityResult, currentStep);
                    // Code 14 and a first attempt are shown in the normal colour; every other case
                    // uses the failed colour.
                    if (qualityResult == 14 || attemptStage == AttemptStage.FIRST_ATTEMPT) {
                        showPrompt(getPromptView(), qualityText, getResources().getColor(normalRemindTextColor));
                    } else {
                        showPrompt(getPromptView(), qualityText, getResources().getColor(failedRemindTextColor));
                    }

                    // Quality 8 maps to the closer tip, 9 to the farther tip and anything else to
                    // none. Passing none still updates playAudio's last type, so a later 8 or 9
                    // starts a fresh timing run.
                    AudioType audioType = AudioType.AUDIO_TYPE_NONE;
                    switch (qualityResult) {
                        case 8:
                            audioType = AudioType.AUDIO_TYPE_CLOSER;
                            break;
                        case 9:
                            audioType = AudioType.AUDIO_TYPE_FARER;
                            break;
                    }
                    playAudio(audioType);
                    break;

                case 104:
                    // Message 104 is posted by onResult; it unpacks the Bundle built there and
                    // finishes the activity with it.
                    byte[] assets = data.getByteArray("delta");
                    HashMap<String, byte[]> imagedata = (HashMap<String, byte[]>) data.getSerializable("imagedata");
                    int errorcode = data.getInt("errorcode");
                    String errormessage = data.getString("errormessage");
                    String bizToken = data.getString("bizToken");
                    finishWithResult(errorcode, errormessage, bizToken, assets, imagedata);
                    break;

                case 106:
                    // Progress runs from 0 to 1 and grows the egg. With offset on, the camera
                    // offset moves linearly from (smoothIn, smoothOut) to (0, 0); with smoothIn
                    // 0.2, progress 0.25 gives x = 0.15.
                    float progress = data.getFloat("progress");
                    eggView.setGrowRatio(progress);
                    if (offsetOpen) {
                        float offsetX = config.smoothIn;
                        float offsetY = config.smoothOut;
                        float currentX = offsetX + (0.0f - offsetX) * progress;
                        float currentY = offsetY + (0.0f - offsetY) * progress;
                        cameraView.setOffsetPosition(currentX, currentY);
                        String debug = "currentX = " + currentX + ", currentY = " + currentY + ", progress = " + progress;
                    }
                    break;

                case 108:
                    stopDetect();
                    break;

                case 109:
                    CameraRenderer.frameSkipping = true;
                    break;

                case 111:
                    // Locks on the handler itself; isStopped blocks the quit dialog in
                    // onConfirmCancel and the background result in onGoToBackground.
                    synchronized (this) {
                        isStopped = true;
                        closeLayout.setVisibility(View.GONE);
                    }
                    break;

                case 118:
                    // Message 118 comes from setTag; the colour is applied to the egg background
                    // and status bar only when it is non-empty and promptEnabled is set.
                    String color = data.getString("color");
                    if (color != null && color.length() > 0 && promptEnabled) {
                        eggView.setBgColor(Color.parseColor(color));
                        LivenessUtils.setStatusBarColor2(DistanceFlashFaceLivenessDetectActivity.this, Color.parseColor(color));
                    }
                    break;

                case 117:
                    // Message 117 comes from setGain and drives the egg's progress ring.
                    float progress15 = data.getFloat("progress");
                    eggView.setProgressRatio(progress15);
                    break;

                case 115:
                    // Message 115 comes from setState. Every step except 14 first resets the egg
                    // and status bar to the configured background colour.
                    int type = data.getInt("curStep");
                    if (type != 14) {
                        eggView.setBgColor(getResources().getColor(backgroundColor));
                        LivenessUtils.setStatusBarColor2(DistanceFlashFaceLivenessDetectActivity.this, getResources().getColor(backgroundColor));
                    }

                    // Step 1 starts or restarts detection: it advances the attempt stage, silences
                    // audio, restores the camera offset, shows the close button if allowed and
                    // hides the radar and finish tips.
                    if (type == 1) {
                        if (attemptStage == AttemptStage.INITIAL) {
                            attemptStage = AttemptStage.FIRST_ATTEMPT;
                        } else if (attemptStage == AttemptStage.FIRST_ATTEMPT) {
                            attemptStage = AttemptStage.RETRY;
                        }
                        if (audioPlayer != null) {
                            audioPlayer.stop();
                        }
                        if (offsetOpen) {
                            cameraView.setOffsetPosition(config.smoothIn, config.smoothOut);
                        }

                        isStopped = false;
                        updateCloseButton();

                        eggView.setAnimationState(EggView.AnimationState.FarMirror);
                        eggView.refresh();
                        EggView egg = eggView;
                        // Any running pulse is cancelled before a new one is stored, so only one
                        // infinite animator is attached to the egg at a time.
                        if (egg.pulseAnimator != null && egg.pulseAnimator.isRunning()) {
                            egg.pulseAnimator.cancel();
                        }
                        // Alpha pulses from 255 down to 76 and back every 1.5 s, repeating until
                        // cancelled or until stopAnimations runs.
                        ValueAnimator pulseAnimator = ValueAnimator.ofInt(255, 76, 255);
                        pulseAnimator.setInterpolator(new LinearInterpolator());
                        pulseAnimator.addUpdateListener(new EggPulseListener(egg));
                        pulseAnimator.setDuration(1500L);
                        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        egg.pulseAnimator = pulseAnimator;
                        pulseAnimator.start();

                        radarView.setVisibility(View.GONE);

                        statusTipsView.setVisibility(View.VISIBLE);
                        finishTipsView.setVisibility(View.GONE);
                    } else if (type == 2) {
                        showPrompt(getPromptView(), getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_home_closer_prompt_text))),
                                getResources().getColor(normalRemindTextColor));
                        eggView.setAnimationState(EggView.AnimationState.Moving);
                        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        moveAnimator.setDuration(1000L);
                        moveAnimator.addUpdateListener(new MoveUpdateListener(DistanceFlashFaceLivenessDetectActivity.this));
                        moveAnimator.start();
                        playAudio(AudioType.AUDIO_TYPE_SLOWLY_APPROACH);
                    } else if (type == 3) {
                        if (LivenessFlags.collecting) {
                            showPrompt(getPromptView(), getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_home_closer_prompt_image_text))),
                                    getResources().getColor(normalRemindTextColor));
                        }
                        eggView.setAnimationState(EggView.AnimationState.Guide_Strong);
                        EggView egg = eggView;
                        if (egg.sweepAnimator != null && egg.sweepAnimator.isRunning()) {
                            egg.sweepAnimator.cancel();
                        }
                        ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        sweepAnimator.addUpdateListener(new EggSweepListener(egg));
                        sweepAnimator.setDuration(1000L);
                        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        egg.sweepAnimator = sweepAnimator;
                        sweepAnimator.start();
                        eggView.refresh();
                        cameraView.setOffsetPosition(0, 0);
                    } else if (type == 4) {
                        statusTipsView.setVisibility(View.VISIBLE);
                        eggView.setAnimationState(EggView.AnimationState.NearMirror);
                        eggView.refresh();
                    } else if (type == 14) {
                        if (config.invert && config.promptEnabled) {
                            closeImageView.setImageDrawable(closeWhiteIcon);
                        }
                        if (!config.invert) {
                            closeLayout.setVisibility(View.GONE);
                        }
                        eggView.setAnimationState(EggView.AnimationState.Progressing);

                        View promptView = getPromptView();
                        if (accessibilityOn) {
                            ((AccessibilityManager) promptView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE)).interrupt();
                        }
                        if (promptEnabled) {
                            // A colour of -1 is opaque white as an ARGB int.
                            showPrompt(getPromptView(), getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_home_promptStayStill_text))), -1);
                        } else {
                            showPrompt(getPromptView(), getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_home_promptStayStill_text))),
                                    getResources().getColor(normalRemindTextColor));
                        }
                        playAudio(AudioType.AUDIO_TYPE_HOLD_ON);
                    } else if (type == 17) {
                        eggView.setAnimationState(EggView.AnimationState.WhiteBlance);
                        radarView.setCenterYParam(eggView.getCenterYOrg());
                        radarView.setSpeed(6);
                        radarView.setScaning(true);
                        radarView.setVisibility(View.VISIBLE);
                        CameraRenderer.frameSkipping = true;
                    } else if (type == 16) {
                        CameraRenderer.frameSkipping = true;
                        closeLayout.setVisibility(View.GONE);
                        radarView.setScaning(false);
                        radarView.setVisibility(View.GONE);

                        eggView.setAnimationState(EggView.AnimationState.Finish);
                        finishTipsView.setVisibility(View.VISIBLE);
                        showPrompt(finishTipsView, getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_home_promptWait_text))), -1);
                    } else if (type == 13) {
                        statusTipsView.setVisibility(View.VISIBLE);
                        finishTipsView.setVisibility(View.GONE);
                        if (attemptStage == AttemptStage.FIRST_ATTEMPT) {
                            showPrompt(getPromptView(), getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_too_bright_text))),
                                    getResources().getColor(normalRemindTextColor));
                        } else {
                            showPrompt(getPromptView(), getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_too_bright_text))),
                                    getResources().getColor(failedRemindTextColor));
                        }
                    }
                    break;
            }
        }
    };

    public TextView statusTipsView;
    public TextView statusTipsLongView;
    public TextView finishTipsView;
    public TextView topTipsView;
    /**
     * Holds the activity weakly so the click listener does not keep a finished activity alive, and
     * ignores clicks once it is finishing.
     */
    public static class ButtonClickHandler implements View.OnClickListener {
        public WeakReference<DistanceFlashFaceLivenessDetectActivity> activityRef;

        public ButtonClickHandler(DistanceFlashFaceLivenessDetectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            DistanceFlashFaceLivenessDetectActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            // The close button routes to handleBack; the dialog's left button keeps the user in
            // the check and its right button confirms quitting.
            if (v.getId() == R.id.ll_detect_close) {
                activity.handleBack();
            } else if (v.getId() == R.id.tv_face_dialog_left) {
                if (activity.alertDialog != null) activity.alertDialog.dismiss();
                TrackingConfig.project = activity.sourceTag;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_cancel_quit", activity.bizToken, activity.mode));
                // Staying resets the attempt stage, counts a retry and restarts the preview that
                // onConfirmCancel stopped.
                activity.attemptStage = AttemptStage.INITIAL;
                activity.retryCount++;
                DetectController.Holder.INSTANCE.startPreview(activity.surfaceTexture);
                LivenessUtils.applyUiVisibilityFlags(activity);

            } else if (v.getId() == R.id.tv_face_dialog_right) {
                activity.onCancel();
            }
        }
    }

    public EggView eggView;
    public FaceConfig config;
    public int previewHeight;
    public int previewWidth;
    public View.OnClickListener clickListener;

    public ImageView closeImageView;
    public LinearLayout closeLayout;

    public RadarView radarView;
    public RelativeLayout statusTipsLayout;

    public String qualityText;

    /**
     * Mode, from config.scanStep, is sent with every tracking event.
     */
    public int mode = 1;
    public boolean promptEnabled = false;
    public int retryCount = 0;
    /**
     * Last step from setState; message 102 uses it to choose prompt text.
     */
    public int currentStep;
    public String sourceTag = "";
    /**
     * Set at steps 16 and 17 and by message 111, cleared at step 1; while set, the quit dialog is
     * not offered and backgrounding does not report a failure.
     */
    public volatile boolean isStopped = false;
    public ImageView powerByView;
    public boolean isNewUi = false;
    public boolean firstAccessibilityFocus = true;
    public boolean accessibilityOn = false;
    /**
     * Becomes true 3.5 s after start when accessibility is on; until then setMode drops quality
     * prompts.
     */
    public boolean delayPassed = false;
    public VoicePlayer audioPlayer;
    public boolean offsetOpen = false;
    public boolean permissionRequested = false;
    public String bizToken;
    public volatile boolean startPending = false;
    /**
     * 0 starts the preview directly; any other value goes through the screen-capture permission
     * flow, and 1 also requires record-audio permission.
     */
    public int audioMode = 0;
    public volatile AttemptStage attemptStage = AttemptStage.INITIAL;

    @Override
    public int getLayoutId() {
        return R.layout.activity_distance_flash_liveness_ex;
    }

    @Override
    public void initViews() {
        // Wires the GL camera view to a new renderer and to this activity's callbacks.
        cameraView = (CameraGLSurfaceViewNew) findViewById(R.id.liveness_layout_cameraView);
        cameraView.setVisibility(View.VISIBLE);
        cameraView.cameraCallback = this;
        cameraView.frameListener = this;
        CameraRenderer renderer = new CameraRenderer(null, null, this, this);
        cameraView.renderer = renderer;
        renderer.viewHost = cameraView;
        // Keeps the EGL context across pauses so the preview texture can survive onPause.
        cameraView.setPreserveEGLContextOnPause(true);
        // The client version must be set before setRenderer, which GLSurfaceView requires.
        cameraView.setEGLContextClientVersion(2);
        cameraView.setRenderer(cameraView.renderer);
        cameraView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        radarView = (RadarView) findViewById(R.id.radar_view);
        this.eggView = (EggView) findViewById(R.id.egg_view);
        eggView.setProgressCallback(this);
        eggView.setStatusBarColorCallback(this);

        clickListener = new ButtonClickHandler(this);
        topTipsView = (TextView) findViewById(R.id.tv_liveness_top_tips);
        statusTipsView = (TextView) findViewById(R.id.tv_status_tips);
        finishTipsView = (TextView) findViewById(R.id.tv_finish_tips);
        powerByView = (ImageView) findViewById(R.id.iv_face_powerby);

        closeImageView = (ImageView) findViewById(R.id.iv_liveness_homepage_close);
        closeLayout = (LinearLayout) findViewById(R.id.ll_detect_close);
        closeLayout.setOnClickListener(clickListener);

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);
        statusTipsLayout = (RelativeLayout) findViewById(R.id.rl_status_tips);
        statusTipsLongView = (TextView) findViewById(R.id.tv_status_tips_long_mode);
    }

    @Override
    public void startDetection() {
        // Registers this activity as the detector's listener under the detector's lock; release
        // clears it under the same lock.
        isNewUi = LivenessFlags.running;
        GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
        synchronized (detector) {
            String log = "setMegliveDetectLisener: " + Thread.currentThread().getName();
            detector.detectListener = this;
        }
        detector.configHolder = this;
        bizToken = ModelLoader.getBizToken(getApplicationContext());
        config = ModelLoader.getFaceConfig(this);
        audioPlayer = new VoicePlayer(this);

        offsetOpen = config.convertResult;
        // The egg gets the offset setting only when config.rotated is false.
        if (!config.rotated) {
            this.eggView.setOffsetOpen(offsetOpen);
        }
        mode = config.scanStep;
        statusTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(remindSize));
        finishTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(loadingTextSize));
        statusTipsLongView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(remindSize));
        finishTipsView.setTextColor(Color.WHITE);

        if (LivenessFlags.collecting) {
            NetUtils.applyStyle(statusTipsLongView, 3, 8);
            NetUtils.applyStyle(finishTipsView, 2, 8);
        }
        // The powered-by logo shows only for the front camera.
        if (!frontCamera) {
            powerByView.setVisibility(View.GONE);
        } else {
            powerByView.setImageDrawable(logoIcon);
            powerByView.setVisibility(View.VISIBLE);
        }

        // Seed 1 shows a top title from the distance prompt string; only the old UI falls back to
        // config.logDir when that string is empty.
        if (config.seed == 1) {
            String title = getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_home_distance_prompt_mode_text)));
            if (!isNewUi && TextUtils.isEmpty(title)) {
                title = config.logDir;
            }
            if (!TextUtils.isEmpty(title)) {
                topTipsView.setVisibility(View.VISIBLE);
                topTipsView.setText(title);
                if (promptBackgroundColor != 0) {
                    topTipsView.setBackgroundColor(getResources().getColor(promptBackgroundColor));
                }
                if (customPromptTextColor != 0) {
                    topTipsView.setTextColor(getResources().getColor(customPromptTextColor));
                }
            }
        }

        updateCloseButton();

        accessibilityOn = LivenessUtils.isAccessibilityEnabled(this);
        // Voice tips are turned off for reuse or when accessibility is on, where showPrompt
        // announces text instead.
        if (config.reuse || accessibilityOn) {
            audioPlayer = null;
        } else if (faceTracking) {
            setVolume(savedVolume);
        }

        // Config chooses the audio mode, but devices without local video support always get direct
        // preview.
        audioMode = config.offset;
        // Without screen recording on the device, audioMode 0 sends onSurfaceTextureAvailable down the direct preview
        // path and skips the permission flow.
        if (!ModelLoader.isSupportLocalVideo(this)) {
            audioMode = 0;
        }

        promptEnabled = ModelLoader.getFaceConfig(this).promptEnabled;

        // The big egg width is the middle of the near range and the small width is farMax; fully
        // expanded screens use fixed values, giving (0.6 + 0.7) / 2 = 0.65 and 0.45.
        float farMax = config.expandRatio;
        float nearMin = config.ratioLimit;
        float nearMax = config.spanY;
        String debug = "farMax:" + farMax + " nearMin:" + nearMin + " nearMax:" + nearMax + " ";
        if (foldState == ExpandMode.FULL_EXPAND) {
            farMax = 0.45f;
            nearMin = 0.6f;
            nearMax = 0.7f;
        }
        eggView.setPercentWidthBig((nearMin + nearMax) / 2);
        eggView.setPercentWidthSmall(farMax);
        if (accessibilityOn) {
            String desc = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_liveness_home_close_button_text)));
            closeLayout.setContentDescription(desc);
            // Only posted when accessibility is on; release removes it if the activity is torn
            // down first.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayPassed = true;
                }
            }, 3500);
        }

        TrackingConfig.project = "liveness-sdk";
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_page_success", bizToken, mode));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs when the user confirms quitting; the tracking event is reported before the cancel is
     * passed to onLivenessEvent, which stops detection.
     */
    @Override
    public void onCancel() {
        if (alertDialog != null) alertDialog.dismiss();
        TrackingConfig.project = sourceTag;
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_confirm_quit", bizToken, mode));
        onLivenessEvent(LivenessEvent.USER_CANCEL, bizToken);
    }

    public final void stopDetect() {
        // Drops queued step updates first so no animation restarts after the stop.
        uiHandler.removeCallbacksAndMessages(null);
        GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
        LivenessEngine engine = detector.livenessTask;
        // A failure stopping the camera preview is caught so the engine stop below still runs.
        try {
            CameraSession session = engine.cameraParams;
            if (session != null) {
                session.controller.stopPreview();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        detector.livenessTask.stopDetect();
        eggView.stopAnimations();

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.playSound(-1, null);
        }
    }

    /**
     * Both switches map the type to the same sound key, once as a resource id and once as a file
     * name; any other type leaves resId at -1 and nothing plays.
     */
    public final void playAudioTip(AudioType audioType) {
        String soundName = null;
        int resId = -1;
        switch (audioType) {
            case AUDIO_TYPE_SLOWLY_APPROACH:
                resId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_distance_approach_slowly_m4a));
                break;
            case AUDIO_TYPE_HOLD_ON:
                resId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_distance_hold_still_m4a));
                break;
            case AUDIO_TYPE_FARER:
                resId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_distance_move_back_m4a));
                break;
            case AUDIO_TYPE_CLOSER:
                resId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_distance_move_forward_m4a));
                break;
        }

        switch (audioType) {
            case AUDIO_TYPE_SLOWLY_APPROACH:
                soundName = getResources().getString(R.string.key_distance_approach_slowly_m4a);
                break;
            case AUDIO_TYPE_HOLD_ON:
                soundName = getResources().getString(R.string.key_distance_hold_still_m4a);
                break;
            case AUDIO_TYPE_FARER:
                soundName = getResources().getString(R.string.key_distance_move_back_m4a);
                break;
            case AUDIO_TYPE_CLOSER:
                soundName = getResources().getString(R.string.key_distance_move_forward_m4a);
                break;
        }

        String path = null;
        // The file path is only built when token is not empty, in the form token/name.m4a.
        // Otherwise playSound gets null.
        if (!TextUtils.isEmpty(token)) path = token + "/" + soundName + ".m4a";

        // No sound plays when audio was turned off in startDetection, since audioPlayer is then
        // null.
        if (resId != -1 && audioPlayer != null) {
            audioPlayer.playSound(resId, path);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // muteOnStart is set while the screen-capture permission screen is up, so losing focus to
        // it is not treated as going to the background.
        if (muteOnStart) return;

        // config.destroyedFlag picks whether onPause or onStop counts as going to the background;
        // one of the two calls it.
        if (!config.destroyedFlag) {
            onGoToBackground();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (config.destroyedFlag) {
            onGoToBackground();
        }
    }

    @Override
    public void onConfirmCancel() {
        // Offered only while detection runs and quitting is allowed; an already showing dialog is
        // not recreated. Detection stops while the dialog is open.
        if (!isStopped && config.invert) {
            if (alertDialog == null || !alertDialog.isShowing()) {
                alertDialog = layoutHelper.createDialog(!config.flipped, clickListener);
                TrackingConfig.project = sourceTag;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_quit_icon", bizToken, mode));
                stopDetect();
            }
        }
    }

    /**
     * config.invert alone decides whether the close button is shown.
     */
    public final void updateCloseButton() {
        if (config.invert) {
            closeImageView.setImageDrawable(closeIcon);
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLivenessEvent(LivenessEvent errorCode, String token) {
        // Only four events get a tracking label; any other sends "fail_detect:" with an empty
        // reason.
        String reason = "";
        if (errorCode == LivenessEvent.DEVICE_NOT_SUPPORT || errorCode == LivenessEvent.CAMERA_NOT_SUPPORT) {
            reason = "camera_fail";
        } else if (errorCode == LivenessEvent.GO_TO_BACKGROUND) {
            reason = "go_to_background";
        } else if (errorCode == LivenessEvent.USER_CANCEL) {
            reason = "user_cancel";
        } else if (errorCode == LivenessEvent.SCRN_AUTHORIZATION_FAIL) {
            reason = "scrn_authorized_fail";
        }

        TrackingConfig.project = sourceTag;
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:" + reason, bizToken, mode));
        // The event is mapped to a result code and passed to the controller to stop detection.
        ResultCode resultCode = PreferenceStore.toResultCode(errorCode);
        DetectController.Holder.INSTANCE.stopDetection(resultCode);
    }

    /**
     * Stores the texture for later preview starts and posts message 100 to lay out views.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        postMessage(100, new Bundle());

        if (audioMode == 0) {
            // startPending is only true once message 100 has run, so the first call usually leaves
            // the start to the 300 ms runnable.
            if (startPending) {
                DetectController.Holder.INSTANCE.startPreview(this.surfaceTexture);
                surfaceBound.set(true);
            }
        } else {
            if (audioMode == 1 && !LivenessUtils.hasRecordAudioPermission(this)) {
                onLivenessEvent(LivenessEvent.NO_AUDIO_RECORD_PERMISSION, bizToken);
            } else {
                AppComponents components = AppComponents.ComponentHolder.INSTANCE;
                // With no projection yet, the first call requests permission and returns with
                // muteOnStart set; later calls return while muteOnStart is still set, and once
                // onActivityResult clears it they fall through to request again and start the
                // preview.
                if (components.projection == null) {
                    if (!permissionRequested || muteOnStart) {
                        if (permissionRequested) {
                            return;
                        }
                        TrackingConfig.project = "liveness-sdk";
                        ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_enter_permissions_detect", bizToken, mode));
                        permissionRequested = true;
                        muteOnStart = true;
                        components.requestPermission(this);
                        return;
                    }
                }
                components.requestPermission(this);
                DetectController.Holder.INSTANCE.startPreview(this.surfaceTexture);
            }
        }
    }

    /**
     * Exceptions are caught so backgrounding never crashes the activity.
     */
    public final void onGoToBackground() {
        try {
            stopDetect();
            if (!isFinishing()) {
                // Steps 16 and 17 set isStopped, so backgrounding during the final stage stops
                // detection without reporting a failure.
                if (!isStopped) {
                    TrackingConfig.backgrounded = true;
                    onLivenessEvent(LivenessEvent.GO_TO_BACKGROUND, bizToken);
                    finishWithResult(1017, LivenessEvent.GO_TO_BACKGROUND.message, bizToken, null, null);
                }
            }
            // Releases only when finishing, either from finishWithResult above or from an earlier
            // finish.
            if (isFinishing()) release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every engine callback uses this path to reach uiHandler.
     */
    public final void postMessage(int what, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(data);
        uiHandler.sendMessage(msg);
    }

    public final void release() {
        // destroyed is set only after every step succeeds, so an exception swallowed below leaves
        // it false and a later call tries again.
        if (destroyed) return;
        try {
            GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
            synchronized (detector) {
                String log = "setMegliveDetectLisener: " + Thread.currentThread().getName();
                detector.detectListener = null;
            }
            detector.configHolder = null;
            cameraView.onPause();
            if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
            if (audioPlayer != null) audioPlayer.release();
            if (eggView != null) eggView.stopAnimations();
            if (alertDialog != null) alertDialog.dismiss();
            AppComponents.ComponentHolder.INSTANCE.release(this);
            destroyed = true;
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Stored by onSurfaceTextureAvailable and reused by every later preview start.
     */
    public SurfaceTexture surfaceTexture;
    public boolean destroyed = false;
    /**
     * Set only by the direct path in onSurfaceTextureAvailable; the delayed runnable in message
     * 100 checks it.
     */
    public AtomicBoolean surfaceBound = new AtomicBoolean(false);
    public CameraGLSurfaceViewNew cameraView;
    public long lastAudioTime;
    public AudioType lastAudioType = null;
    public boolean audioPlaying = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted capture request clears muteOnStart, hands the grant to the components and
        // starts the preview; below Lollipop the device is reported as unsupported.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_user_click_yes", bizToken, mode));
            muteOnStart = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AppComponents.ComponentHolder.INSTANCE.handleActivityResult(requestCode, resultCode, data, true);
                DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
            } else {
                onLivenessEvent(LivenessEvent.MOBILE_PHONE_NOT_SUPPORT_SCRN, bizToken);
            }
        } else {
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_user_click_no", bizToken, mode));
            if (audioMode == 1) {
                String msg = getResources().getString(rejectTextRes);
                String btn = getResources().getString(rejectButtonTextRes);
                new AlertDialog.Builder(this).setCancelable(false).setMessage(msg).setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        muteOnStart = false;
                        dialog.dismiss();
                        onLivenessEvent(LivenessEvent.SCRN_AUTHORIZATION_FAIL, bizToken);
                    }
                }).create().show();
            } else {
                getWindow().addFlags(8192);
                muteOnStart = false;
                DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
            }
        }

        // This event is reported on every path, including refusals.
        TrackingConfig.project = "liveness-sdk";
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_pass_permissions_detect", bizToken, mode));
    }

    @Override
    public void onMirrorResult(boolean isChecked) {
        // Turning the mirror offset on moves the camera to (smoothIn, smoothOut); turning it off
        // centres it at (0, 0).
        this.offsetOpen = isChecked;
        hasSpecialPrompt = isChecked;
        if (!isChecked) {
            this.eggView.setOffsetOpen(false);
            cameraView.setOffsetPosition(0.0f, 0.0f);
        } else {
            this.eggView.setOffsetOpen(true);
            cameraView.setOffsetPosition(config.smoothIn, config.smoothOut);
        }
    }

    @Override
    public void writeBytes(byte[] imgData, int height, int width) {
        // Marks a new frame, allocates 1.5 bytes per pixel (640 by 480 gives 460800 bytes) and
        // pushes data only while the renderer's frameCount is below 2.
        CameraRenderer renderer = cameraView.renderer;
        renderer.hasNewFrame.set(true);
        renderer.frameBuffer = new byte[height * width * 3 / 2];
        if (renderer.frameCount < 2) {
            renderer.pushFrame(imgData, height, width, null);
        }
        cameraView.requestRender();
    }

    @Override
    public void setState(int state) {
        // isStopped is set here before the message is posted, so the quit dialog and background
        // handling react at once.
        currentStep = state;
        if (state == 16 || state == 17) isStopped = true;

        Bundle data = new Bundle();
        data.putInt("curStep", state);
        postMessage(115, data);
    }

    @Override
    public void setTag(String tag) {
        Bundle data = new Bundle();
        data.putString("color", tag);
        postMessage(118, data);
    }

    @Override
    public void setGain(float gain) {
        Bundle data = new Bundle();
        data.putFloat("progress", gain);
        postMessage(117, data);
    }

    @Override
    public void setRange(int min, int max) {
    }

    @Override
    public void setSize(int width, int height) {
    }

    /**
     * Quality prompts are dropped while accessibility is on and the 3.5 s delay has not passed.
     */
    @Override
    public void setMode(int qualityResult) {
        Bundle data = new Bundle();
        data.putInt("qualityResult", qualityResult);
        if (!accessibilityOn || delayPassed) {
            postMessage(102, data);
        }
    }

    @Override
    public void onResult(int errorCode, String errorMessage, LivenessResult result, byte[] assets, byte[] salt) {
        Bundle data = new Bundle();
        data.putString("bizToken", bizToken);
        data.putInt("errorcode", errorCode);
        data.putString("errormessage", errorMessage);
        data.putByteArray("delta", assets);
        data.putSerializable("imagedata", imageData);
        sdkConfig = PreferenceStore.toSdkConfig(result);
        postMessage(104, data);
    }

    @Override
    public void onCaptureError(Throwable error) {
        String stackTrace = PreferenceStore.toMessage(error);
        String formatted = String.format("{%s}", stackTrace);
        finishWithResult(1005, formatted, bizToken, "".getBytes(), null);
    }

    public void onPrepared() {
    }

    @Override
    public void onStatusBarColor(int color) {
        statusBarStub.setBackgroundColor(color);
        LivenessUtils.setStatusBarColor2(DistanceFlashFaceLivenessDetectActivity.this, color);
    }

    public HashMap<String, byte[]> imageData;

    /**
     * Keeps the latest image map until onResult reads it.
     */
    @Override
    public void onData(HashMap<String, byte[]> hashMap) {
        imageData = hashMap;
    }

    /**
     * A new type is recorded at once but only approach and hold-on play immediately. A repeat of
     * the same type plays once if 500 ms have passed and nothing played yet; so a closer tip at 0
     * ms is silent, repeated at 600 ms it plays, and further repeats stay silent until the type
     * changes.
     */
    public final void playAudio(AudioType audioType) {
        long currentTime = System.currentTimeMillis();
        if (audioType != lastAudioType) {
            lastAudioType = audioType;
            lastAudioTime = currentTime;
            boolean audioPlayed = false;
            switch (audioType) {
                case AUDIO_TYPE_SLOWLY_APPROACH:
                case AUDIO_TYPE_HOLD_ON:
                    playAudioTip(audioType);
                    audioPlayed = true;
                    break;
            }
            audioPlaying = audioPlayed;
        } else if (currentTime - lastAudioTime >= 500 && !audioPlaying) {
            playAudioTip(audioType);
            audioPlaying = true;
        }
    }

    /**
     * The isFinishing check makes only the first result count; a later background or error call
     * after a result is ignored.
     */
    public final void finishWithResult(int errorCode, String errorMessage, String bizToken, byte[] assets, HashMap<String, byte[]> imageData) {
        if (!isFinishing()) {
            livenessSdk.deliverResult(errorCode, errorMessage, bizToken, sdkConfig, assets, imageData);
            finish();
        }
    }

    public final TextView getPromptView() {
        // Collecting mode uses the long status view; otherwise the short one.
        return LivenessFlags.collecting ? statusTipsLongView : statusTipsView;
    }

    /**
     * Empty text clears the view, the colour is applied in every case, and only non-blank text is
     * announced.
     */
    public final void showPrompt(TextView targetView, String text, int color) {
        if (!TextUtils.isEmpty(text)) {
            targetView.setText(text);
            if (accessibilityOn && !TextUtils.isEmpty(text.trim())) {
                targetView.announceForAccessibility(text);
                // Focus is moved to the prompt once per activity so a screen reader starts reading
                // there.
                if (firstAccessibilityFocus) {
                    firstAccessibilityFocus = false;
                    if (accessibilityOn) {
                        targetView.requestFocus();
                        targetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            }
        } else {
            targetView.setText("");
        }
        targetView.setTextColor(color);
    }
}
