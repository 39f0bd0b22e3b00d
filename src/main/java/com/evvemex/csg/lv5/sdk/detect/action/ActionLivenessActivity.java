/*
 * Runs the screen for an action-based face liveness check: it binds the layout's views, registers
 * itself as the listener on a shared detector singleton, starts the camera preview once a GL
 * texture is ready, and turns detector callbacks into tips, progress, voice prompts and frame
 * animations. Detector callbacks only pack values into a Bundle and post them to a main-looper
 * Handler, and the Handler's switch on the message code does the view work on the main thread. The
 * flags cancelled, detectFinished, actionReset, muteOnStart and hasOpenTags are shared by these
 * callbacks, the lifecycle methods and the quit dialog, and decide which messages are posted or
 * acted on. startDetection relies on the views that initViews binds. Both result paths here call
 * livenessSdk.onFinish and then finish().
 */
package com.evvemex.csg.lv5.sdk.detect.action;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.base.DetectBaseActivity;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceView;
import com.evvemex.csg.lv5.sdk.view.LoadingCoverView;
import com.evvemex.csg.lv5.sdk.view.RadarView;
import com.megvii.detect.ActionState;
import com.megvii.detect.AnimationEndListener;
import com.megvii.detect.AppComponents;
import com.megvii.detect.CameraGLRenderer;
import com.megvii.detect.CameraSession;
import com.megvii.detect.CoordinateManager;
import com.megvii.detect.CountdownTimerHelper;
import com.megvii.detect.DataSink;
import com.megvii.detect.DetectCallback;
import com.megvii.detect.DetectController;
import com.megvii.detect.PreferenceStore;
import com.megvii.detect.ResultCode;
import com.megvii.detect.DimenUtils;
import com.megvii.detect.ExpandMode;
import com.megvii.detect.FaceConfig;
import com.megvii.lv5.GlobalConfig;
import com.megvii.detect.FrameAnimationHolder;
import com.megvii.detect.LivenessCallback;
import com.megvii.detect.LivenessEngine;
import com.megvii.detect.LivenessEvent;
import com.megvii.detect.LivenessFlags;
import com.megvii.detect.LivenessResult;
import com.megvii.detect.LivenessUtils;
import com.megvii.detect.ModelLoader;
import com.megvii.detect.NetUtils;
import com.megvii.detect.PrefsHelper;
import com.megvii.detect.ResetAnimationRunnable;
import com.megvii.detect.ResourceLookup;
import com.megvii.detect.ShakeAnimation;
import com.megvii.detect.DrawableStarter;
import com.megvii.detect.StopAnimationTask;
import com.megvii.detect.SurfaceCallback;
import com.megvii.detect.TrackingConfig;
import com.megvii.detect.VoicePlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Acts as the renderer's texture listener, the frame sink, and the detection, liveness and
 * status-bar callback target, so one instance receives every event of a session and keeps the
 * state those events share.
 */
public class ActionLivenessActivity extends DetectBaseActivity
        implements View.OnClickListener, CameraGLRenderer.TextureReadyListener, DataSink,
        DetectCallback, LivenessCallback, SurfaceCallback {

    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_VALUE = 0;

    public CameraGLSurfaceView cameraView;
    public VoicePlayer voicePlayer;
    public String bizToken;
    public ImageView animationImage;
    public FrameAnimationHolder animationHelper;
    public AnimationDrawable eyeAnimation;
    public AnimationDrawable mouthAnimation;
    public AnimationDrawable nodAnimation;
    public AnimationDrawable shakeAnimation;
    public ImageView poweredByImage;
    /**
     * Incremented each time the user dismisses the quit dialog with its left button and detection
     * restarts, so it counts resumed attempts, starting at zero.
     */
    public int retryCount = 0;
    // 活体检测模式
    public int detectMode = 2;
    /**
     * Read from the "face_liveness_platform" preference in startDetection with a default of 1;
     * only the value 1 selects "liveness-sdk" as platformName.
     */
    public int platformType = 0;
    /**
     * Used as TrackingConfig.project for quit and failure events, while permission and entry
     * events always use "liveness-sdk".
     */
    public String platformName = "";

    /**
     * Starts true and is set true again when a run resumes from the quit dialog; step 5 in
     * updateStep clears it. While true, quality tips are drawn in the normal colour instead of the
     * failure colour.
     */
    public boolean actionReset = true;
    // 是否已结束
    public volatile boolean detectFinished = false;
    /**
     * Draws the progress ring and scan effects around the camera preview; progress values passed
     * to it run from 0 to 100.
     */
    public LoadingCoverView loadingCover;
    public RadarView radarView;
    public ImageView colorLineImage;

    // 第一次获得焦点
    public boolean isFirstGetFocus = true;
    // 是否开启无障碍
    public boolean isAccessibilityEnable = false;
    // 无障碍质量检测提示
    public boolean hasOpenTags = false;

    /**
     * Views below are bound in initViews, except animationImage, which startDetection looks up.
     */
    public ImageView closeImage;
    public LinearLayout closeLayout;
    public TextView topTips;
    public TextView actionTips;
    public TextView finishTips;
    public TextView statusTips, verticalTips;
    public ImageView bgVertical;
    public TextView countdownText;
    public View.OnClickListener closeListener;
    public ImageView shakeImage;

    public ImageView nodImage;
    /**
     * Created in startDetection and started at the end of each handleActionBegin; it is cancelled
     * on action failure, on every step change and in stopDetection.
     */
    public CountdownTimerHelper countdownTimer;
    public TextView failedTips;
    /**
     * Set once by the global layout listener in initViews, with width and height picked by
     * orientation, and consumed when message 100 initialises CoordinateManager.
     */
    public int previewWidth, previewHeight;
    /**
     * Filled in the Runnable posted by updateTopTips, so it stays 0 until the top tip has been
     * measured; message 100 passes it to getTipsY.
     */
    public int topTipsHeight;
    // 是否使用默认提示词
    public boolean isUseDefaultTip = false;
    // 第一次切换到授权页面
    public boolean isFirstSwitchPermission = false;
    /**
     * Set only after message 100 has laid out the preview; onTextureReady starts the preview
     * directly for detectType 0 only once this is true.
     */
    public volatile boolean isHaveSurface = false;
    // 0 录屏和其它应用检测 1 开启录音权限
    public int detectType = 0;
    // 缓存当前动画
    public AnimationDrawable currentAnimation;
    /**
     * Replaced wholesale by onData; onResult sends whatever map is here at that moment.
     */
    public HashMap<String, byte[]> imageData;
    /**
     * Kept from onTextureReady so the preview can be restarted later with the same texture after a
     * permission result or after the quit dialog is dismissed.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Loaded in startDetection; onPause, onStop and the Handler read it, so they assume
     * startDetection has already run.
     */
    public FaceConfig config;

    /**
     * Static helper so code outside the instance, such as the Handler and updateStep, can hide the
     * close button the same way.
     */
    public static void hideCloseLayout(ActionLivenessActivity activity) {
        activity.closeLayout.setVisibility(View.GONE);
    }

    /**
     * Handles the result of the screen-capture permission request made in onTextureReady. Only
     * request code 10086 with RESULT_OK counts as granted; any other code or result takes the
     * refusal path. Both paths clear muteOnStart so onPause resumes handling backgrounding, and
     * both finish with a "scrn_pass_permissions_detect" event.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_user_click_yes", bizToken, detectMode));
            // 允许录屏
            muteOnStart = false;
            // The granted result is handed to AppComponents only from API 21 (Lollipop) on; older
            // devices end the check with MOBILE_PHONE_NOT_SUPPORT_SCRN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AppComponents.ComponentHolder.INSTANCE.handleActivityResult(requestCode, resultCode, data, true);
                DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
            } else {
                onLivenessEvent(LivenessEvent.MOBILE_PHONE_NOT_SUPPORT_SCRN, bizToken);
            }
        } else {
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_user_click_no", bizToken, detectMode));
            // With detectType 1 a refusal is final: a non-cancelable dialog shows the rejection
            // text, and its button reports SCRN_AUTHORIZATION_FAIL.
            if (detectType == 1) {
                String manualPermissionNoticeText = getResources().getString(rejectTextRes);
                String confirmButtonText = getResources().getString(rejectButtonTextRes);
                // setCancelable(false) means the dialog can only be left through its button, so
                // the failure event is always reported.
                new AlertDialog.Builder(this).setCancelable(false).setMessage(manualPermissionNoticeText)
                        .setPositiveButton(confirmButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                muteOnStart = false;
                                arg0.dismiss();
                                onLivenessEvent(LivenessEvent.SCRN_AUTHORIZATION_FAIL, bizToken);
                            }
                        }).create().show();

            } else {
                // 防止录屏和截屏
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                // For other detect types the check continues without capture permission, but
                // FLAG_SECURE is added first so the window can't be recorded or captured.
                muteOnStart = false;
                DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
            }
        }
        TrackingConfig.project = "liveness-sdk";
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_pass_permissions_detect", bizToken, detectMode));
    }

    /**
     * Backgrounding is handled here only when config.drawBoxes is false; when it is true, onStop
     * handles it instead, so each session uses exactly one of the two hooks.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // 权限授权弹框期间不处理切后台
            if (this.muteOnStart) {
                // While the capture-permission prompt is up, muteOnStart is true and the system
                // prompt itself pauses this activity, so that pause must not count as leaving the
                // app.
                return;
            }
            // Any exception is printed and swallowed, for example when config is still null
            // because startDetection has not run.
            if (!config.drawBoxes) {
                handleBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onPause, this path does not check muteOnStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (config.drawBoxes) {
            handleBackground();
        }
    }

    /**
     * Stops detection and, if the check has not already reached a final state, ends it with result
     * code 1017 and the GO_TO_BACKGROUND message. Every Throwable is swallowed so a lifecycle
     * callback never crashes the app.
     */
    public final void handleBackground() {
        try {
            // Sets the shared TrackingConfig.backgrounded flag before anything else, so the flag
            // is set even if stopDetection throws.
            TrackingConfig.backgrounded = true;
            stopDetection();
            // detectFinished is set by setState for states 16 and 17, so a session that already
            // ended is not overwritten with a background failure.
            if (!isFinishing() && !detectFinished) {
                LivenessEvent type = LivenessEvent.GO_TO_BACKGROUND;
                onLivenessEvent(type, bizToken);
                finishWithResult(1017, type.message, bizToken, null, null);
            }
            // finishWithResult calls finish(), so this is true after that branch and resources are
            // freed now rather than waiting for onDestroy; releaseResources guards against a
            // second run.
            if (isFinishing()) {
                releaseResources();
            }
        } catch (Throwable e1) {
        }
    }

    /**
     * 停止检测
     */
    public final void stopDetection() {
        // Setting cancelled makes setRange drop further action-begin callbacks until the quit
        // dialog's left button clears it again.
        cancelled = true;
        // Drops every queued UI message, including the 3500 ms Runnable that sets hasOpenTags, so
        // stale detector updates can't redraw a stopped screen.
        handler.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Helper tip animations started by the countdown are cleared here, since the countdown
        // itself was just cancelled.
        hideNodImage();
        hideShakeImage();
        GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
        LivenessEngine engine = detector.livenessTask;
        try {
            // The preview stop is wrapped separately so a camera failure still lets stopDetect,
            // the animation stop and the voice stop below run.
            CameraSession session = engine.cameraParams;
            if (session != null) {
                session.controller.stopPreview();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        detector.livenessTask.stopDetect();
        // The frame animation is stopped on the UI thread of the holder's context, because
        // stopDetection can be reached from onPause, onStop, message 110 or the quit flow.
        FrameAnimationHolder holder = animationHelper;
        ((Activity) holder.context).runOnUiThread(new StopAnimationTask(holder));
        // voicePlayer is null when voice is disabled or accessibility is on, so every use is
        // null-checked.
        if (voicePlayer != null) {
            voicePlayer.stop();
            // After stop, an entry of -1 with a null path is passed to playOrQueue.
            voicePlayer.playOrQueue(-1, null);
        }
    }

    /**
     * Right-button action of the quit dialog: closes the dialog, logs "click_confirm_quit" and
     * reports USER_CANCEL, which onLivenessEvent turns into a ResultCode for DetectController.
     */
    @Override
    public void onCancel() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        TrackingConfig.project = platformName;
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_confirm_quit", bizToken, detectMode));
        onLivenessEvent(LivenessEvent.USER_CANCEL, bizToken);
    }

    /**
     * Click handler for the close button and both quit-dialog buttons. It holds the activity only
     * through a WeakReference so that the dialog keeping this listener does not keep a destroyed
     * activity alive.
     */
    public static class ActivityClickListener implements View.OnClickListener {
        /**
         * Read on every click; a cleared reference or a finishing activity makes the click do
         * nothing.
         */
        public WeakReference<ActionLivenessActivity> activityRef;

        /**
         * Chooses the action by view id: close button, dialog left button (resume) or dialog right
         * button (quit).
         */
        @Override
        public void onClick(View v) {
            ActionLivenessActivity activity = activityRef.get();
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }
                if (v.getId() == R.id.ll_action_close) {
                    activity.handleBack();
                } else if (v.getId() == R.id.tv_face_dialog_left) {
                    // The left button resumes the session, so it undoes what onConfirmCancel's
                    // stopDetection did: it clears cancelled so setRange posts again, sets
                    // actionReset so tips use the normal colour, and restarts the animation and
                    // preview.
                    if (activity.alertDialog != null) {
                        activity.alertDialog.dismiss();
                    }
                    TrackingConfig.project = activity.platformName;
                    ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_cancel_quit", activity.bizToken, activity.detectMode));
                    activity.actionReset = true;
                    activity.cancelled = false;
                    // Counts this retry; the counter is only incremented.
                    ++activity.retryCount;
                    FrameAnimationHolder holder = activity.animationHelper;
                    ((Activity) holder.context).runOnUiThread(new ResetAnimationRunnable(holder));
                    // Reuses the texture kept from onTextureReady, so resuming before a texture
                    // arrives passes null.
                    DetectController.Holder.INSTANCE.startPreview(activity.surfaceTexture);
                    // Reapplies the window UI visibility flags after the dialog has been shown.
                    LivenessUtils.applyUiVisibilityFlags(activity);
                } else if (v.getId() == R.id.tv_face_dialog_right) {
                    activity.onCancel();
                }
            }
        }

        /**
         * Wraps the activity in a WeakReference once; onClick re-reads it on every click.
         */
        public ActivityClickListener(ActionLivenessActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Clicks are handled by ActivityClickListener, so the activity's own listener method does
     * nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * config.invert both shows the close button and enables the quit dialog in onConfirmCancel.
     */
    public final void updateBottomLayout() {
        closeLayout.setVisibility(config.invert ? View.VISIBLE : View.GONE);
    }

    /**
     * All detector callbacks funnel into this main-looper Handler through sendMessage. Message
     * codes are only keys between the posting methods in this class and the cases below, so a new
     * callback needs both a posting method and a case here.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 114 and 118 read their Bundle without using its values, and unknown codes fall
            // through to default and are ignored.
            switch (msg.what) {
                // Posted 200 ms after each texture arrives. It lays out every overlay from
                // CoordinateManager, which is initialised here from the measured preview size and
                // config.outputSize, so every later position read from the manager depends on this
                // case having run.
                case 100: {
                    int width = config.outputSize[0];
                    int height = config.outputSize[1];

                    String redrawLog = "HANDLE_WHAT_REDRAW_VIEW width:" + previewWidth + "height:" + previewHeight;
                    CoordinateManager manager = CoordinateManager.INSTANCE;
                    // Arguments are the on-screen preview size from initViews followed by the
                    // output width and height from config.outputSize[0] and [1].
                    manager.init(activityContext.getApplicationContext(), previewWidth, previewHeight, width, height);
                    // The cover view returns the layout parameters for the output size, and the
                    // camera view reuses them so the preview and its cover line up.
                    RelativeLayout.LayoutParams params = loadingCover.setLayoutSize(width, height);
                    // 设置宽高
                    cameraView.setLayoutParams(params);
                    cameraView.setVisibility(View.VISIBLE);
                    // From now on onTextureReady may start the preview directly for detectType 0.
                    isHaveSurface = true;

                    RelativeLayout.LayoutParams textActionParams = (RelativeLayout.LayoutParams) actionTips.getLayoutParams();
                    textActionParams.setMargins(0, (int) manager.actionTipsY, 0, 0);
                    actionTips.setLayoutParams(textActionParams);
                    actionTips.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams closeFParams = (RelativeLayout.LayoutParams) finishTips.getLayoutParams();
                    closeFParams.setMargins(0, (int) manager.finishTipsY, 0, 0);
                    finishTips.setLayoutParams(closeFParams);
                    finishTips.setVisibility(View.VISIBLE);
                    // 对失败的提示
                    RelativeLayout.LayoutParams failedParams = (RelativeLayout.LayoutParams) failedTips.getLayoutParams();
                    failedParams.topMargin = (int) manager.finishTipsY;
                    failedTips.setLayoutParams(failedParams);

                    RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusTips.getLayoutParams();
                    // The status tip sits under the top tip, so its offset depends on
                    // topTipsHeight measured in updateTopTips; if that has not run yet, 0 is
                    // passed.
                    statusParams.setMargins(0, (int) manager.getTipsY(topTipsHeight), 0, 0);
                    statusTips.setLayoutParams(statusParams);
                    statusTips.setVisibility(View.VISIBLE);

                    // On devices flagged as supported, the vertical tip moves to the countdown
                    // line and the finish tip is narrowed to 240 dp.
                    if (LivenessFlags.isDeviceSupported) {
                        RelativeLayout.LayoutParams verticalParams = (RelativeLayout.LayoutParams) verticalTips.getLayoutParams();
                        verticalParams.setMargins(0, (int) manager.countDownTipsY, 0, 0);
                        verticalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        verticalTips.setLayoutParams(verticalParams);

                        RelativeLayout.LayoutParams finishTipsParams = (RelativeLayout.LayoutParams) finishTips.getLayoutParams();
                        finishTipsParams.width = DimenUtils.dp(ActionLivenessActivity.this, 240.0F);
                        finishTips.setLayoutParams(finishTipsParams);
                    }

                    // 调整bg_vertical的位置
                    RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgVertical.getLayoutParams();
                    bgParams.topMargin = (int) manager.verticalY;
                    bgParams.width = (int) manager.verticalWidth;
                    bgParams.height = (int) manager.verticalHeight;
                    bgVertical.setLayoutParams(bgParams);

                    // 设置倒计时文本的位置
                    RelativeLayout.LayoutParams countdownParams = (RelativeLayout.LayoutParams) countdownText.getLayoutParams();
                    countdownParams.setMargins(0, (int) manager.countDownTipsY, 0, 0);
                    countdownText.setLayoutParams(countdownParams);

                    // 配置 image_animation_shake 的位置参数
                    float y = manager.centerY - manager.circleRadius / 2.0F;
                    // Both helper images are sized from the face circle: for circleRadius 200 the
                    // shake image is 300 px tall and int(300 × 1.3636364) = 409 px wide, and its
                    // top sits half a radius above centerY.
                    RelativeLayout.LayoutParams shakeParams = (RelativeLayout.LayoutParams) shakeImage.getLayoutParams();
                    shakeParams.height = (int) (manager.circleRadius * 1.5);
                    shakeParams.width = (int) (shakeParams.height * 1.3636364F);
                    shakeParams.topMargin = (int) y;
                    shakeImage.setLayoutParams(shakeParams);
                    shakeImage.requestLayout();

                    // 配置 image_animation_nod 的位置参数
                    RelativeLayout.LayoutParams nodParams = (RelativeLayout.LayoutParams) nodImage.getLayoutParams();
                    // Same height as the shake image but 1.5 times as wide: for circleRadius 200
                    // that is 300 × 450 px at the same top offset.
                    nodParams.height = (int) (manager.circleRadius * 1.5);
                    nodParams.width = (int) (nodParams.height * 1.5f);
                    nodParams.topMargin = (int) y;
                    nodImage.setLayoutParams(nodParams);
                    nodImage.requestLayout();
                    break;
                }
                // Codes 102, 103, 105, 107, 113 and 120 each delegate to one handler method with
                // the Bundle built by the matching callback.
                case 102:
                    handleActionBegin(msg.getData());
                    break;
                case 103:
                    handleActionFail(msg.getData());
                    break;
                // Posted with curStep and actionIndex keys; this class never posts 104 itself, and
                // detectResult is read but not used.
                case 104: {
                    Bundle data = msg.getData();
                    int curStep = data.getInt("curStep");
                    int actionIndex = data.getInt("actionIndex");
                    data.getInt("detectResult");
                    updateStepProgress(curStep, actionIndex);
                    break;
                }
                case 105:
                    handleQualityCheck(msg.getData());
                    break;
                case 107:
                    handleFinish(msg.getData());
                    break;
                case 110:
                    stopDetection();
                    break;
                case 113:
                    updateStep(msg.getData());
                    break;
                case 114:
                    // The duration is read and not used, so code 114 has no effect.
                    msg.getData().getLong("duration");
                    break;
                case 115:
                    // Only curStep 17 acts; it repeats the scanning-radar part of updateStep's
                    // step 17 without restarting the cover's scan.
                    if (msg.getData().getInt("curStep") == 17) {
                        loadingCover.stopScan();
                        loadingCover.setProgress(0.0F);
                        animationImage.setVisibility(View.GONE);
                        hideNodImage();
                        hideShakeImage();
                        bgVertical.setVisibility(View.GONE);
                        verticalTips.setVisibility(View.GONE);
                        countdownText.setVisibility(View.GONE);
                        actionTips.setVisibility(View.GONE);
                        hideCloseLayout(ActionLivenessActivity.this);
                        loadingCover.setForegroundColor(getResources().getColor(backgroundColor));
                        radarView.setSpeed(6);
                        radarView.setScaning(true);
                        radarView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 116:
                    // Setting this static flag affects every CameraGLRenderer, not just this
                    // screen's.
                    CameraGLRenderer.enabled = true;
                    break;
                case 118:
                    msg.getData();
                    // Marks the check as finished, so onConfirmCancel no longer opens the quit
                    // dialog and handleBackground no longer reports a background failure, and
                    // hides the close button.
                    setDetectFinished(ActionLivenessActivity.this, true);
                    closeLayout.setVisibility(View.GONE);
                    break;
                // Progress from setGain arrives as 0..1 and is scaled to 0..100 in
                // updateProgressBar.
                case 120:
                    updateProgressBar(msg.getData());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Animates the cover's progress from start to end (both fractions of 1) over duration ms. The
     * animator always runs 0→1 and is mapped linearly: with start 0.25, end 0.5 and an animated
     * value of 0.5, it sets (0.25 + 0.5 × 0.25) × 100 = 37.5.
     */
    public final void animateProgress(final float start, final float end, final long duration) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // The listener runs on the animator's thread, which is the main thread because callers
            // run inside Handler cases.
            loadingCover.setProgress((start + value * (end - start)) * 100.0F);
        });
        animator.start();
    }

    /**
     * Shows the failure state for one action: stops the countdown, voice and frame animation,
     * swaps the status tip for the failure tip and turns the progress line the failure colour.
     * errorType picks the prompt: 1 correct action, 2 coherence, 4 no face, 5 face location, 6
     * face lost, 7 action speed, 8 occlusion, 9 mask.
     */
    private void handleActionFail(Bundle data) {
        int errorType = data.getInt("action_error_type");
        // The timer is cancelled so its onFinish can't show the shake or nod helper images over
        // the failure tip.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownText.setVisibility(View.GONE);
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        FrameAnimationHolder holder = animationHelper;
        ((Activity) holder.context).runOnUiThread(new StopAnimationTask(holder));
        statusTips.setVisibility(View.GONE);
        // Any other errorType, including 3, leaves the text empty, so the failure tip is shown
        // with no words.
        failedTips.setVisibility(View.VISIBLE);
        // 设置进度条颜色
        loadingCover.setProgressLineColor(getResources().getColor(failedRemindTextColor));
        // 显示失败提示
        String failText = "";
        // Each key string is resolved through ResourceLookup to a resource id before the text is
        // loaded, so prompt texts can be changed by key.
        if (errorType == 1) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptCorrectActionText)));
        } else if (errorType == 2) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptCoherenceText)));
        } else if (errorType == 4) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptNoFaceText)));
        } else if (errorType == 5) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptFaceLocationText)));
        } else if (errorType == 6) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptFaceLostText)));
        } else if (errorType == 7) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptActionSpeedText)));
        } else if (errorType == 8) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptOcclusionText)));
        } else if (errorType == 9) {
            failText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_livenessHomePromptMaskText)));
        }

        failedTips.setText(failText);
    }

    /**
     * Shows a quality prompt instead of the action prompts: countdown, action image, action tip
     * and finish tip are hidden and the status tip shown. Called only for message 105, which
     * setMode posts only when accessibility is off or the 3500 ms delay has passed.
     */
    private void handleQualityCheck(Bundle data) {
        int qualityResult = data.getInt("qualityResult");

        // 隐藏倒计时
        countdownText.setVisibility(View.GONE);
        animationImage.setVisibility(View.GONE);
        statusTips.setVisibility(View.VISIBLE);
        actionTips.setVisibility(View.GONE);
        finishTips.setVisibility(View.GONE);

        // 处理垂直提示
        if (qualityResult == 15) {
            // qualityResult 15 also shows the vertical-hold hint and its background; any other
            // value hides them again.
            verticalTips.setText(getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_livenessHomePromptVerticalText))));
            verticalTips.setVisibility(View.VISIBLE);
            bgVertical.setVisibility(View.VISIBLE);
        } else {
            verticalTips.setVisibility(View.GONE);
            bgVertical.setVisibility(View.GONE);
        }

        // 处理其他提示文本
        String tipText = getPromptText(qualityResult, 4);
        // Empty prompt text leaves the previous status tip in place instead of blanking it.
        if (!TextUtils.isEmpty(tipText)) {
            // Result 14 always uses the normal colour; other results use it only while actionReset
            // is true, which lasts until step 5 first arrives after a start or resume.
            if (qualityResult == 14 || actionReset) {
                setTipText(statusTips, tipText, getResources().getColor(normalRemindTextColor));
            } else {
                setTipText(statusTips, tipText, getResources().getColor(failedRemindTextColor));
            }
        }
    }

    /**
     * Sets text and colour on a tip and also announces it through accessibility when that is
     * enabled.
     */
    public final void setTipText(final TextView view, final String text, final int color) {
        view.setText(text);
        // announceTips calls trim() on the text, so text must not be null.
        announceTips(view, text);
        view.setTextColor(color);
    }

    /**
     * Starts one action step: hides failure and status tips, advances the progress ring, picks the
     * prompt, sound and frame animation for action types 1 to 4 (blink, open mouth, shake head,
     * nod), places and starts the animation, plays voice prompts, announces the text and restarts
     * the countdown.
     */
    private void handleActionBegin(Bundle data) {
        int completedStep = data.getInt("actionIndex");
        int nextActionType = data.getInt("currentAction");

        // A new action hides the failure tip left by handleActionFail.
        failedTips.setVisibility(View.GONE);
        // On devices without the supported flag the cover's progress is reset before the new
        // animation.
        if (!LivenessFlags.isDeviceSupported) {
            loadingCover.resetProgress();
        }
        // 显示操作提示
        countdownText.setVisibility(View.VISIBLE);
        animationImage.setVisibility(View.VISIBLE);
        actionTips.setVisibility(View.VISIBLE);
        statusTips.setVisibility(View.GONE);

        // 从上一步的进度过渡到当前步骤的进度
        float sectionWidth = 1.0f / config.maxFaces;
        // Splits the ring into config.maxFaces equal parts: with maxFaces 3 and actionIndex 2 it
        // animates from 1/3 to 2/3 (33.3 to 66.7 percent). maxFaces must be positive, since 0
        // would make the section width infinite.
        float nextTarget = completedStep * sectionWidth;
        float previousTarget = (completedStep - 1) * sectionWidth;
        // For actionIndex 0 the previous target is negative and is clamped to 0, so the first
        // action animates from 0 to 0.
        float currentPos = previousTarget < 0 ? 0 : previousTarget;

        loadingCover.setProgressLineColor(getResources().getColor(progressBarColor));
        // The progress line colour is reset before animating, because a previous failure may have
        // switched it to the failure colour.
        animateProgress(currentPos, nextTarget, 300L);

        hideNodImage();
        hideShakeImage();

        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        // voicePath stays null unless the inherited token is non-empty; soundResId stays -1 and
        // actionText empty for an action type outside 1 to 4.
        String voicePath = null;
        int soundResId = -1;
        String actionText = "";
        // 配置当前动作的音频和动画
        if (1 == nextActionType) {
            // Each branch gets a bundled sound id and, when token is set, a file path of the form
            // token + "/" + key + ".m4a"; for token "/a" and key "k" that is "/a/k.m4a".
            soundResId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_facelive_eye_blink_m4a));
            if (!TextUtils.isEmpty(token)) {
                voicePath = this.token + "/" + getResources().getString(R.string.key_facelive_eye_blink_m4a) + ".m4a";
            }
            actionText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_liveness_home_promptBlink_text)));
            // Each action's frame animation is built once and cached in its field, so repeats and
            // retries reuse the same drawable.
            if (eyeAnimation == null) {
                eyeAnimation = animationHelper.buildFrameAnimation(this, R.string.key_eye_open, R.string.key_eye_close);
            }
            currentAnimation = eyeAnimation;
        } else if (2 == nextActionType) {
            soundResId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_facelive_mouth_open_m4a));
            if (!TextUtils.isEmpty(token)) {
                voicePath = this.token + "/" + getResources().getString(R.string.key_facelive_mouth_open_m4a) + ".m4a";
            }
            actionText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_liveness_home_promptOpenMouth_text)));

            if (mouthAnimation == null) {
                mouthAnimation = animationHelper.buildFrameAnimation(this, R.string.key_mouth_close, R.string.key_mouth_open);
            }
            currentAnimation = mouthAnimation;
        } else if (3 == nextActionType) {
            soundResId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_facelive_yaw_m4a));
            if (!TextUtils.isEmpty(token)) {
                voicePath = this.token + "/" + getResources().getString(R.string.key_facelive_yaw_m4a) + ".m4a";
            }
            actionText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_liveness_home_promptShakeHead_text)));
            // 只有在动画资源尚未创建时才去构建它
            if (shakeAnimation == null) {
                // Shake uses four frames (normal, left, normal, right), while the other actions
                // alternate between two.
                shakeAnimation = animationHelper.buildFrameAnimation(this,
                        R.string.key_action_normal,
                        R.string.key_shakehead_left,
                        R.string.key_action_normal,
                        R.string.key_shakehead_right);
            }
            currentAnimation = shakeAnimation;
        } else if (4 == nextActionType) {
            soundResId = ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_facelive_pitch_down_m4a));
            if (!TextUtils.isEmpty(token)) {
                voicePath = this.token + "/" + getResources().getString(R.string.key_facelive_pitch_down_m4a) + ".m4a";
            }
            actionText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_liveness_home_promptNod_text)));
            if (nodAnimation == null) {
                nodAnimation = animationHelper.buildFrameAnimation(this, R.string.key_nod_up, R.string.key_nod_down);
            }
            currentAnimation = nodAnimation;
        }

        // 动态计算动画图片的位置和大小
        updateTopTips();
        // measure(0, 0) is an unspecified measure, so the height is the text's natural height even
        // if the view has not been laid out.
        topTips.measure(0, 0);
        int topTipsHeight = topTips.getMeasuredHeight();
        CoordinateManager manager = CoordinateManager.INSTANCE;
        // The image is 16% of the circle's diameter but must fit between the top tip and the
        // texture: for circleRadius 300, textureTop 200 and a 60 px tip it is min(140, 96) = 96
        // px.
        float desiredAnimationHeight = manager.circleRadius * 2.0F * 0.16F;
        // If the top tip is taller than textureTop the result is negative.
        int size = (int) Math.min(manager.textureTop - topTipsHeight, desiredAnimationHeight);
        FrameAnimationHolder holder = animationHelper;
        AnimationDrawable animation = currentAnimation;
        // Cached currentAnimation is null for an action type outside 1 to 4 the first time, and
        // that null is what gets passed to the starter.
        float imageY = manager.calcImageY(topTipsHeight, size);
        ((Activity) holder.context).runOnUiThread(new DrawableStarter(holder, animation, imageY));

        // 播放语音提示
        if (completedStep != 0) {
            // After the first action (actionIndex not 0), the well-done sound is played first and
            // the new action's prompt is queued after it; the first action plays its prompt
            // straight away.
            String soundPath = null;
            if (!TextUtils.isEmpty(token)) {
                soundPath = this.token + "/" + getResources().getString(R.string.key_facelive_well_done_m4a) + ".m4a";
            }
            // Both calls are skipped when voicePlayer is null, which happens when voice is
            // disabled or accessibility is on.
            if (voicePlayer != null) {
                voicePlayer.playSound(ResourceLookup.getInstance(this).getSoundId(getResources().getString(R.string.key_facelive_well_done_m4a)), soundPath);
            }
            // A known resource id or a file path is enough to queue the prompt; the first-action
            // branch below needs a resource id.
            if (soundResId != -1 || !TextUtils.isEmpty(voicePath)) {
                if (voicePlayer != null) {
                    voicePlayer.playOrQueue(soundResId, voicePath);
                }
            }
        } else {
            // The first action needs a resource id here and ignores a path alone.
            if (soundResId != -1) {
                if (voicePlayer != null) {
                    voicePlayer.playSound(soundResId, voicePath);
                }
            }
        }

        // The action text is set even when empty, clearing the previous prompt.
        actionTips.setText(actionText);
        // 如果启用了无障碍功能，清除之前的公告
        if (isAccessibilityEnable) {
            // Pending speech is interrupted so the new action prompt is read at once and is not
            // queued behind older announcements.
            AccessibilityManager accessibilityService = (AccessibilityManager) statusTips.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            accessibilityService.interrupt();
        }
        // Announcing before starting the timer keeps the spoken prompt ahead of countdown updates.
        announceTips(actionTips, actionText);

        // countdownTimer is not null-checked here; it exists only after startDetection, so action
        // callbacks must not arrive before it.
        countdownTimer.start();
    }

    /**
     * Speaks text through accessibility only when accessibility is on and the text is not blank
     * after trimming; a null text throws before that check.
     */
    public final void announceTips(View view, String text) {
        if (isAccessibilityEnable && !TextUtils.isEmpty(text.trim())) {
            view.announceForAccessibility(text);
            // 第一次播报时让视图获得无障碍焦点
            if (isFirstGetFocus) {
                // Only the first announcement of the session also moves accessibility focus to its
                // view, so focus doesn't jump on later prompts.
                isFirstGetFocus = false;
                if (isAccessibilityEnable) {
                    view.requestFocus();
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        }
    }

    /**
     * Adds nothing to the base behaviour; resuming after a pause has already ended the check
     * through handleBackground.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * releaseResources is guarded by destroyed, so this is a no-op when handleBackground already
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releaseResources();
    }

    /**
     * Detaches this activity from the detector singleton and frees the views, handler, voice and
     * dialog. It runs once: the destroyed flag is set only at the end, so a Throwable part way
     * through is swallowed and a later call tries again.
     */
    public final void releaseResources() {
        try {
            if (destroyed) {
                return;
            }
            GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
            // The listener is cleared under the same lock that startDetection uses to set it, so
            // the detector does not see a half-updated listener.
            synchronized (detector) {
                String listenerLog = "setMegliveDetectLisener: " + Thread.currentThread().getName();
                detector.detectListener = null;
            }
            // configHolder is cleared outside the lock, unlike detectListener.
            detector.configHolder = null;
            // Releases what AppComponents holds for this activity, such as the capture projection
            // obtained in onActivityResult.
            AppComponents.ComponentHolder.INSTANCE.release(this);
            cameraView.onPause();
            // Drops queued messages so no handler case touches views after release.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (voicePlayer != null) {
                voicePlayer.release();
            }
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // Set last so a failure above leaves the guard open for the next call.
            destroyed = true;

        } catch (Throwable e) {
        }
    }

    /**
     * Guard for releaseResources; true once release has fully succeeded.
     */
    public boolean destroyed = false;
    /**
     * Set by stopDetection and cleared by the quit dialog's left button; while true, setRange
     * drops action-begin callbacks.
     */
    public boolean cancelled = false;

    /**
     * Colours the status-bar placeholder view and the system status bar with the same colour.
     */
    @Override
    public void onStatusBarColor(int color) {
        statusBarStub.setBackgroundColor(color);
        LivenessUtils.setStatusBarColor2(this, color);
    }

    /**
     * Any detector error ends the check with code 1005 and the error text wrapped in braces, e.g.
     * "boom" becomes "{boom}", plus an empty delta.
     */
    @Override
    public void onError(Throwable throwable) {
        finishWithResult(1005,
                String.format("{%s}",
                        PreferenceStore.toMessage(throwable)), this.bizToken, "".getBytes(), null);
    }

    /**
     * Frames go straight to the GL view with their width and height, without passing through the
     * Handler.
     */
    @Override
    public void writeBytes(byte[] data, int width, int height) {
        cameraView.onPreviewFrame(data, width, height);
    }

    /**
     * Posts detector progress (0..1) as message 120, which scales it to percent on the main
     * thread.
     */
    @Override
    public void setGain(float progress) {
        Bundle bundle = new Bundle();
        bundle.putFloat("progress", progress);
        sendMessage(120, bundle);
    }

    /**
     * Forwards a quality result as message 105 unless accessibility is on and the 3500 ms delay
     * from startDetection has not passed, so screen-reader users first hear the action prompts.
     */
    @Override
    public void setMode(int type) {
        Bundle bundle = new Bundle();
        // The Bundle is built even when the message is then not posted.
        bundle.putInt("qualityResult", type);
        // 无障碍开启后需等待一段时间才显示质量检测提示
        if (!isAccessibilityEnable || hasOpenTags) {
            sendMessage(105, bundle);
        }
    }

    /**
     * Forwards an action failure as message 103; times is not used.
     */
    @Override
    public void setSize(int errorType, int times) {
        Bundle bundle = new Bundle();
        bundle.putInt("action_error_type", errorType);
        sendMessage(103, bundle);
    }

    /**
     * Tags are not used by this screen.
     */
    @Override
    public void setTag(String data) {
    }

    /**
     * Packs the final result into a Bundle and posts message 107 so handleFinish reports it on the
     * main thread. The Bundle holds the bizToken field, not the token passed by the detector.
     */
    @Override
    public void onResult(int code, String message, LivenessResult result, byte[] delta, byte[] encryptedDelta) {
        Bundle bundle = new Bundle();
        bundle.putString("bizToken", this.bizToken);
        bundle.putInt("errorcode", code);
        bundle.putString("errormessage", message);
        bundle.putByteArray("delta", delta);
        // imageData is whatever onData last stored. A map set after this call is not
        // included in the result.
        bundle.putSerializable("imagedata", imageData);
        // sdkConfig is written here on the calling thread and read later by handleFinish, so it
        // must be set before the message is posted.
        sdkConfig = PreferenceStore.toSdkConfig(result);
        String msg = "onDetectFinish: actionactivity 111" + code;
        sendMessage(107, bundle);
    }

    /**
     * Keeps the latest image map for onResult; the map is stored, not copied.
     */
    @Override
    public void onData(HashMap<String, byte[]> map) {
        imageData = map;
    }

    /**
     * Mirror results are not used by this screen.
     */
    @Override
    public void onMirrorResult(boolean isFaceDetectSucceed) {
    }

    /**
     * States 16 and 17 mark the check finished at once, on the caller's thread, before the UI
     * message, so a background event arriving meanwhile is not reported as a failure.
     */
    @Override
    public void setState(int state) {
        if (state == 16 || state == 17) {
            detectFinished = true;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("actionStep", state);
        sendMessage(113, bundle);
    }

    /**
     * Posts an action-begin message unless stopDetection has cancelled the run, so actions
     * arriving while the quit dialog is open are dropped.
     */
    @Override
    public void setRange(int currentIndex, int actionType) {
        if (cancelled) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("actionIndex", currentIndex);
        bundle.putInt("currentAction", actionType);
        sendMessage(102, bundle);
    }

    /**
     * Delivers the result packed by onResult; the image map comes back through getSerializable
     * with an unchecked cast to HashMap.
     */
    private void handleFinish(Bundle bundle) {
        String token = bundle.getString("bizToken");
        int errorcode = bundle.getInt("errorcode");
        String errormessage = bundle.getString("errormessage");
        byte[] delta = bundle.getByteArray("delta");
        HashMap<String, byte[]> imagedata = (HashMap<String, byte[]>) bundle.getSerializable("imagedata");

        // A second result after finish() has begun is ignored, so the host gets at most one
        // onFinish from this path.
        if (isFinishing()) {
            return;
        }
        // sdkConfig is the value stored by the onResult call that posted this message.
        livenessSdk.onFinish(errorcode, errormessage, token, sdkConfig, delta, imagedata);
        finish();
    }

    /**
     * Scales 0..1 detector progress to the cover's 0..100 range: 0.42 becomes 42.
     */
    private void updateProgressBar(Bundle bundle) {
        float progress = bundle.getFloat("progress");
        loadingCover.setProgress(progress * 100);
    }

    /**
     * Progress-only view of a step: step 5 animates to the current action's section, 16 fills the
     * ring and shows the halo, 4 empties it; the helper images are hidden for every step.
     */
    public final void updateStepProgress(int step, int actionIndex) {
        hideNodImage();
        hideShakeImage();
        // Same section formula as handleActionBegin: with maxFaces 4 and actionIndex 1 the ring
        // goes from 0 to 25 percent.
        if (step == 5) {
            if (!LivenessFlags.isDeviceSupported) {
                loadingCover.resetProgress();
            }
            float sectionWidth = 1.0f / config.maxFaces;
            float nextTarget = actionIndex * sectionWidth;
            float previousTarget = sectionWidth * (actionIndex - 1);
            float currentPos = previousTarget < 0 ? 0 : previousTarget;
            loadingCover.setProgressLineColor(getResources().getColor(progressBarColor));
            animateProgress(currentPos, nextTarget, 300L);
        } else if (step == 16) {
            // Step 16 sets progress to 100 at once, with no animation.
            loadingCover.showHalo();
            loadingCover.setProgress(100.0F);
            loadingCover.setProgressLineColor(getResources().getColor(progressBarColor));
        } else if (step == 4) {
            loadingCover.setProgress(0.0F);
        }
    }

    /**
     * Shows the top mode prompt only when config.seed is 1, then re-sizes the action image to the
     * space left under that prompt.
     */
    public final void updateTopTips() {
        // Any other seed value leaves the top tip untouched.
        if (config.seed == 1) {
            String type = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_liveness_home_active_prompt_mode_text)));
            // When the resolved prompt is empty and default tips are not forced, config.logDir is
            // used as the prompt text.
            if (!this.isUseDefaultTip && TextUtils.isEmpty(type)) {
                type = config.logDir;
            }
            // If both are empty the top tip keeps its current visibility and no re-sizing is
            // posted.
            if (!TextUtils.isEmpty(type)) {
                topTips.setVisibility(View.VISIBLE);
                topTips.setText(type);
                // The inherited colour resources are applied only when set; 0 means "not
                // configured".
                if (0 != promptBackgroundColor) {
                    topTips.setBackgroundColor(getResources().getColor(promptBackgroundColor));
                }
                if (0 != customPromptTextColor) {
                    topTips.setTextColor(getResources().getColor(customPromptTextColor));
                }
                // Posted so the text is measured after the view has been attached and the new text
                // applied; the result feeds topTipsHeight for message 100.
                topTips.post(new Runnable() {
                    @Override
                    public void run() {
                        // The text size is fixed at 15 sp just before measuring, so the stored
                        // height matches that size.
                        topTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                        topTips.measure(0, 0);
                        topTipsHeight = topTips.getMeasuredHeight();
                        CoordinateManager manager = CoordinateManager.INSTANCE;
                        float desiredHeight = manager.circleRadius * 2.0F * 0.16F;
                        // Same sizing rule as handleActionBegin: the smaller of the gap under the
                        // tip and 16% of the circle's diameter.
                        int size = (int) Math.min(manager.textureTop - topTipsHeight, desiredHeight);
                        ViewGroup.LayoutParams actionImageParam = animationImage.getLayoutParams();
                        actionImageParam.width = size;
                        actionImageParam.height = size;
                        animationImage.setLayoutParams(actionImageParam);
                        // The image is square, so its width also serves as its height for the
                        // vertical position.
                        animationImage.setY(manager.calcImageY(topTipsHeight, actionImageParam.width));
                    }
                });
            }
        }
    }

    /**
     * Hides the nod helper image and stops the animation started by startTipAnimation;
     * startTipAnimation only starts when getAnimation() is null, which clearAnimation restores.
     */
    public final void hideNodImage() {
        nodImage.setVisibility(View.GONE);
        nodImage.clearAnimation();
    }

    /**
     * Same as hideNodImage for the shake helper image.
     */
    public final void hideShakeImage() {
        shakeImage.setVisibility(View.GONE);
        shakeImage.clearAnimation();
    }

    /**
     * Applies a detector state from setState. Step 4 resets to the idle ring, 5 begins the action
     * phase, 16 shows the completed ring with a wait prompt, and 17 shows the scanning radar;
     * other values only cancel the countdown.
     */
    private void updateStep(Bundle bundle) {
        // Every state change stops the countdown so its onFinish can't show helper images for a
        // finished action.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        int curStep = bundle.getInt("actionStep");

        // Step 4 also clears detectFinished, which lets a later background or quit act again, and
        // re-evaluates whether the close button is shown.
        if (curStep == 4) {
            this.loadingCover.showProgress(0.0F, true);
            this.loadingCover.stopScan();
            colorLineImage.setVisibility(View.VISIBLE);
            radarView.setVisibility(View.GONE);
            updateBottomLayout();
            // detectFinished is reset here because setState only ever sets it to true.
            setDetectFinished(this, false);
            this.loadingCover.setProgress(0.0F);
        } else if (curStep == 5) {
            // From step 5 on, quality tips other than result 14 use the failure colour.
            setActionReset(this, false);
            bgVertical.setVisibility(View.GONE);
            verticalTips.setVisibility(View.GONE);
            // Non-supported devices reset the cover's progress before the action animations run.
            if (!LivenessFlags.isDeviceSupported) {
                loadingCover.resetProgress();
            }
            colorLineImage.setVisibility(View.INVISIBLE);
        } else if (curStep == 16) {
            // Step 16 sets the static renderer flag and clears every action overlay and the close
            // button before showing the halo.
            CameraGLRenderer.enabled = true;
            animationImage.setVisibility(View.GONE);
            radarView.setVisibility(View.GONE);
            hideNodImage();
            hideShakeImage();
            this.bgVertical.setVisibility(View.GONE);
            this.verticalTips.setVisibility(View.GONE);
            this.countdownText.setVisibility(View.GONE);
            statusTips.setVisibility(View.GONE);
            actionTips.setVisibility(View.GONE);
            hideCloseLayout(this);
            // 显示光圈，进度直接设为100%
            loadingCover.showHalo();
            loadingCover.setProgress(100.0F);
            loadingCover.setProgressLineColor(getResources().getColor(progressBarColor));
            // The halo animation starts after progress is set to 100, so it runs on a full ring.
            loadingCover.startHaloAnimation();
            colorLineImage.setVisibility(View.INVISIBLE);
            String endTips = getResources().getString(ResourceLookup.getInstance(getApplicationContext()).getStringResId(getString(R.string.key_liveness_home_promptWait_text)));
            finishTips.setVisibility(View.VISIBLE);
            // Pending speech is interrupted so the wait prompt is read immediately.
            if (isAccessibilityEnable) {
                AccessibilityManager accessibilityService = (AccessibilityManager) actionTips.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                accessibilityService.interrupt();
            }
            finishTips.setText(endTips);
            announceTips(finishTips, endTips);
        } else if (curStep == 17) {
            // Step 17 stops and restarts the scan from zero progress and shows the radar at speed
            // 6 over the background colour.
            this.loadingCover.stopScan();
            this.loadingCover.setProgress(0.0f);
            this.loadingCover.startScan();
            colorLineImage.setVisibility(View.INVISIBLE);
            animationImage.setVisibility(View.GONE);
            hideNodImage();
            hideShakeImage();
            this.bgVertical.setVisibility(View.GONE);
            this.verticalTips.setVisibility(View.GONE);
            this.countdownText.setVisibility(View.GONE);
            this.actionTips.setVisibility(View.GONE);
            hideCloseLayout(this);
            this.loadingCover.setForegroundColor(getResources().getColor(backgroundColor));
            radarView.setSpeed(6);
            radarView.setScaning(true);
            radarView.setVisibility(View.VISIBLE);
            // Step 17 also sets the static renderer flag, as step 16 does.
            CameraGLRenderer.enabled = true;
        }
    }

    /**
     * Reports a result straight to livenessSdk and closes the screen, without the Handler; used
     * for backgrounding and detector errors. A call while finishing does nothing, so only the
     * first result is reported.
     */
    public final void finishWithResult(int errorCode, String errorMessage, String tokenValue, byte[] delta, HashMap<String, byte[]> imagedata) {
        // handleBackground depends on this guard plus finish() to trigger its immediate release.
        if (isFinishing()) {
            return;
        }
        livenessSdk.onFinish(errorCode, errorMessage, tokenValue, sdkConfig, delta, imagedata);
        finish();
    }

    /**
     * The layout this screen's initViews binds views from.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_action_liveness_ex;
    }

    /**
     * Wraps a code and Bundle into a Message for the main-looper Handler; safe to call from the
     * detector's threads because only the Handler touches views.
     */
    public final void sendMessage(int type, Bundle bundle) {
        Message msg = new Message();
        msg.what = type;
        msg.setData(bundle);
        // sendMessage, not post, so handler.removeCallbacksAndMessages(null) in stopDetection and
        // releaseResources drops messages not yet handled.
        handler.sendMessage(msg);
    }

    /**
     * Opens the quit dialog when the check is still running and config.invert enables it, and
     * pauses detection behind it.
     */
    @Override
    public void onConfirmCancel() {
        // After setState has reported 16 or 17, or message 118 has arrived, no dialog is offered.
        if (!detectFinished && config.invert) {
            // An open dialog is not duplicated.
            if (alertDialog == null || !alertDialog.isShowing()) {
                // The dialog's buttons use closeListener; its left button resumes and its right
                // button calls onCancel.
                alertDialog = layoutHelper.createDialog(!config.flipped, closeListener);
                TrackingConfig.project = platformName;
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_quit_icon", bizToken, detectMode));
                // Detection stops while the dialog is up, setting cancelled so later action
                // callbacks are dropped.
                stopDetection();
            }
        }
    }

    /**
     * Reports a failure event for tracking and asks DetectController to stop with the ResultCode
     * mapped from the event.
     */
    @Override
    public void onLivenessEvent(LivenessEvent event, String eventToken) {
        // DEVICE_NOT_SUPPORT and CAMERA_NOT_SUPPORT both give "camera_fail"; background, user
        // cancel and capture-authorisation failure get their own names; any other event gives an
        // empty reason, so the event is just "fail_detect:".
        String reason = event != LivenessEvent.DEVICE_NOT_SUPPORT && event != LivenessEvent.CAMERA_NOT_SUPPORT
                ? event == LivenessEvent.GO_TO_BACKGROUND ? "go_to_background"
                : event == LivenessEvent.USER_CANCEL ? "user_cancel"
                : event == LivenessEvent.SCRN_AUTHORIZATION_FAIL ? "scrn_authorized_fail" : ""
                : "camera_fail";
        TrackingConfig.project = platformName;
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:" + reason, bizToken, detectMode));
        // PreferenceStore maps the event to its ResultCode before the controller is asked to stop.
        ResultCode errorCode = PreferenceStore.toResultCode(event);
        DetectController.Holder.INSTANCE.stopDetection(errorCode);
    }

    @Override
    public void onTextureReady(SurfaceTexture texture) {
        // The texture is kept for later preview restarts from onActivityResult and the quit
        // dialog.
        surfaceTexture = texture;
        Bundle bundle = new Bundle();
        Message message = new Message();
        message.what = 100;
        message.setData(bundle);
        // Layout is delayed 200 ms, so on the first texture isHaveSurface is still false when the
        // detectType 0 check below runs.
        handler.sendMessageDelayed(message, 200L);
        int type = detectType;
        // detectType 0 needs no permission and starts the preview here only once message 100 has
        // already run.
        if (type == 0) {
            if (isHaveSurface) {
                DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
            }
        } else {
            // With detectType 1 a missing record-audio permission ends the check immediately with
            // NO_AUDIO_RECORD_PERMISSION.
            if (type == 1 && !LivenessUtils.hasRecordAudioPermission(this)) {
                onLivenessEvent(LivenessEvent.NO_AUDIO_RECORD_PERMISSION, bizToken);
            } else {
                AppComponents components = AppComponents.ComponentHolder.INSTANCE;
                // Without a projection yet, the permission flow is tracked with
                // isFirstSwitchPermission and muteOnStart.
                if (components.projection == null) {
                    boolean firstSwitch = this.isFirstSwitchPermission;
                    // The first texture requests permission and returns. A later texture while the
                    // prompt is still up (muteOnStart true) returns without acting. Once a result
                    // has cleared muteOnStart, execution falls through to the request and preview
                    // start below.
                    if (!firstSwitch || muteOnStart) {
                        if (firstSwitch) {
                            return;
                        }
                        // 首次进入时申请录屏授权，等待授权结果
                        TrackingConfig.project = "liveness-sdk";
                        // The prompt is logged when first shown; muteOnStart is then set so
                        // onPause ignores the pause the system prompt causes.
                        ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_enter_permissions_detect", bizToken, detectMode));
                        this.isFirstSwitchPermission = true;
                        muteOnStart = true;
                        // The preview is not started here; onActivityResult starts it after the
                        // user answers.
                        components.requestPermission(this);
                        return;
                    }
                }
                // With a projection already present, or after the first prompt has been answered,
                // permission is requested again and the preview starts at once.
                components.requestPermission(this);
                DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
            }
        }
    }

    @Override
    public void initViews() {
        cameraView = findViewById(R.id.livess_layout_cameraview);
        // Registers this activity as both renderer listener and frame sink, so onTextureReady and
        // writeBytes receive this view's events.
        cameraView.initRenderer(this, this);
        cameraView.setVisibility(View.VISIBLE);
        radarView = findViewById(R.id.radar_view);
        colorLineImage = findViewById(R.id.liveness_img_color_line);
        loadingCover = findViewById(R.id.liveness_layout_lcv);
        loadingCover.setParamView(colorLineImage);
        loadingCover.setStatusBarColorCallback(this);
        // One ActivityClickListener serves the close button here and the quit dialog's buttons
        // later.
        closeListener = new ActivityClickListener(this);
        poweredByImage = findViewById(R.id.iv_face_powerby);
        closeImage = findViewById(R.id.iv_liveness_homepage_close);
        closeLayout = findViewById(R.id.ll_action_close);
        closeLayout.setOnClickListener(closeListener);

        topTips = findViewById(R.id.tv_liveness_top_tips);
        actionTips = findViewById(R.id.tv_action_tips);
        finishTips = findViewById(R.id.tv_finish_tips);
        statusTips = findViewById(R.id.tv_status_tips);
        verticalTips = findViewById(R.id.tv_vertical_tips);
        countdownText = findViewById(R.id.tv_the_countdown);
        bgVertical = findViewById(R.id.iv_bg_vertical);
        shakeImage = findViewById(R.id.image_animation_shake);
        nodImage = findViewById(R.id.image_animation_nod);
        failedTips = findViewById(R.id.tv_tips_action_failed);

        // 在cameraView布局完成后再获取实际尺寸
        cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the preview size is taken once from the
                // first completed layout.
                cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                boolean inv = ModelLoader.getFaceConfig(activityContext).flipped;
                // A flipped config or a fully expanded fold treats the preview as landscape:
                // measured 1080×2340 gives 2340×1080, otherwise 1080×2340.
                if (inv || foldState == ExpandMode.FULL_EXPAND) {
                    previewWidth = Math.max(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
                    previewHeight = Math.min(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
                } else {
                    previewWidth = Math.min(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
                    previewHeight = Math.max(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
                }
                String layoutLog = "onGlobalLayout width:" + previewWidth + " height:" + previewHeight;
                // The cover gets its background colour only after measuring, while message 100
                // still positions the overlays.
                loadingCover.setForegroundColor(getResources().getColor(backgroundColor));
            }
        });
    }

    /**
     * Starts an endless back-and-forth ShakeAnimation on a helper image; direct is 1 for shake and
     * 0 for nod. Nothing happens if the image has no drawable or already has an animation, so a
     * repeat call does not stack animations.
     */
    public static void startTipAnimation(ActionLivenessActivity activity, ImageView targetView, int direct) {
        // getAnimation() is null again only after hideNodImage or hideShakeImage call
        // clearAnimation.
        if (targetView.getDrawable() != null && targetView.getAnimation() == null) {
            // Pivots are the view's centre; callers run this from view.post so the width and
            // height are already measured after the view became visible.
            float pivotX = targetView.getWidth() / 2.0f;
            float pivotY = targetView.getHeight() / 2.0f;
            String va = "shakeAnimation: centerY = " + pivotY;
            String vav = "shakeAnimation handleMessage: nod width =" + targetView.getWidth();
            String vavh = "shakeAnimation handleMessage: nod height =" + targetView.getHeight();

            // Arguments: the activity, a 0° to 180° range, the centre pivot, depth 1.0, true, and
            // the direction.
            Animation animation = new ShakeAnimation(
                    activity,
                    0.0f,
                    180.0f,
                    pivotX,
                    pivotY,
                    1.0f,
                    true,
                    direct
            );

            animation.setDuration(1000L);
            // A repeat count of -1 repeats forever, and REVERSE plays each repeat backwards, so
            // the hint keeps moving until it is cleared.
            animation.setRepeatCount(-1); // 无限重复
            animation.setRepeatMode(Animation.REVERSE); // 来回往复
            animation.setInterpolator(new LinearInterpolator());
            // AnimationEndListener is given the activity.
            animation.setAnimationListener(new AnimationEndListener(activity));

            targetView.startAnimation(animation);
        }
    }

    /**
     * Static setters that store and return the new value, so the Handler, updateStep and the
     * delayed Runnable can set these fields in a single call.
     */
    public static boolean setActionReset(ActionLivenessActivity x0, boolean x1) { return x0.actionReset = x1; }
    public static boolean setDetectFinished(ActionLivenessActivity x0, boolean x1) { return x0.detectFinished = x1; }
    public static boolean setPermissionPending(ActionLivenessActivity x0, boolean x1) { return x0.muteOnStart = x1; }
    public static boolean setPendingSurface(ActionLivenessActivity x0, boolean x1) { return x0.isHaveSurface = x1; }
    public static boolean setQualityDone(ActionLivenessActivity x0, boolean x1) { return x0.hasOpenTags = x1; }

    /**
     * Sets up a session: registers as the detector's listener, loads config and token, styles the
     * views, decides whether voice is used, builds the countdown, and delays quality tips for
     * screen-reader users. The views from initViews must already be bound.
     */
    @Override
    public void startDetection() {
        isUseDefaultTip = LivenessFlags.useDefaultTip;
        GlobalConfig detector = GlobalConfig.InstanceHolder.instance;
        // Set under the detector's lock, the same lock releaseResources uses when clearing it.
        synchronized (detector) {
            String listenerLog = "setMegliveDetectLisener: " + Thread.currentThread().getName();
            detector.detectListener = this;
        }
        // configHolder is set outside the lock, like its clearing in releaseResources.
        detector.configHolder = this;
        shakeImage.setImageDrawable(ResourceLookup.getInstance(this).getDrawable(getString(R.string.key_liveness_action_shake_tips_icon)));
        nodImage.setImageDrawable(ResourceLookup.getInstance(this).getDrawable(getString(R.string.key_liveness_action_nod_tips_icon)));
        // Config is loaded after the helper images are set but before anything that reads it
        // below, including detectMode and detectType.
        config = ModelLoader.getFaceConfig(getApplicationContext());
        voicePlayer = new VoicePlayer(this);
        // detectMode is sent with every tracking event and is taken from config.scanStep.
        detectMode = config.scanStep;
        // The preference stores an Integer; when it is absent, the default 1 selects the
        // "liveness-sdk" name.
        platformType = ((Integer) PrefsHelper.getPreference(getApplicationContext(), "face_liveness_platform", Integer.valueOf(1))).intValue();
        String type_name;
        if (platformType == 1) {
            type_name = "liveness-sdk";
        } else {
            type_name = "FinAuthZFAC";
        }
        platformName = type_name;
        // config.offset selects the permission flow in onTextureReady; without a front camera it
        // is forced to 0, which skips capture and audio permission handling.
        detectType = config.offset;
        if (!LivenessUtils.hasFrontCamera()) {
            this.detectType = 0;
        }
        bizToken = ModelLoader.getBizToken(getApplicationContext());
        animationImage = findViewById(R.id.image_animation);
        animationHelper = new FrameAnimationHolder(this, animationImage);
        closeImage.setImageDrawable(closeIcon);          // 取消按钮
        bgVertical.setImageDrawable(verticalRemindIcon); // 垂直提示
        statusTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(remindSize));
        actionTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(actionRemindSize));
        // Supported devices get black action and countdown text plus extra styling below; others
        // get white text.
        int actionColor = LivenessFlags.isDeviceSupported ? getResources().getColor(R.color.face_liveness_tips_color_black) : Color.WHITE;
        actionTips.setTextColor(actionColor);
        finishTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(loadingTextSize));
        finishTips.setTextColor(Color.WHITE);
        verticalTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(deviceVerticalRemindSize));
        verticalTips.setTextColor(getResources().getColor(deviceVerticalRemindColor));
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(actionTimeTextSize));
        int countdownColor = LivenessFlags.isDeviceSupported ? getResources().getColor(R.color.face_liveness_tips_color_black) : Color.WHITE;
        countdownText.setTextColor(countdownColor);
        // Applies extra styling to the tips only on supported devices.
        if (LivenessFlags.isDeviceSupported) {
            NetUtils.applyStyle(this.verticalTips, 3, 8);
            NetUtils.applyStyle(this.statusTips, 3, 8);
            NetUtils.applyStyle(this.actionTips, 3, 8);
            NetUtils.applyStyle(this.countdownText, 1, 8);
            NetUtils.applyStyle(this.finishTips, 2, 8);
        }
        // The powered-by logo is shown only when the inherited frontCamera flag is set.
        if (!frontCamera) {
            poweredByImage.setVisibility(View.GONE);
        } else {
            poweredByImage.setImageDrawable(logoIcon);
            poweredByImage.setVisibility(View.VISIBLE);
        }
        updateBottomLayout();
        updateTopTips();
        // Accessibility is checked once per session; later changes are not picked up.
        isAccessibilityEnable = LivenessUtils.isAccessibilityEnabled(this);
        // Voice prompts are kept only when voice is enabled and accessibility is off, so spoken
        // prompts and screen-reader speech don't overlap. Otherwise voicePlayer becomes null,
        // which every later use checks.
        if (!config.voiceDisabled && !isAccessibilityEnable) {
            if (faceTracking) {
                setVolume(savedVolume);
            }
        } else {
            voicePlayer = null;
        }
        // 倒计时结束后对摇头、点头动作显示辅助提示动画
        countdownTimer = new CountdownTimerHelper(countdownText, config.timeout * 1000, 1000L, new CountdownTimerHelper.CountdownListener() {
            @Override
            public void onFinish() {
                // currentAnimation is the drawable chosen by the last handleActionBegin; only
                // shake and nod get a helper image, compared by identity with the cached
                // drawables.
                if (currentAnimation == null) {
                    return;
                }

                // Countdown length is config.timeout seconds in 1000 ms ticks, e.g. timeout 10
                // gives 10000 ms, and this runs when it expires without the action being done.
                if (currentAnimation == shakeAnimation) {
                    shakeImage.setVisibility(View.VISIBLE);
                    // Posted so the image is laid out after becoming visible, which gives
                    // startTipAnimation a real width and height for its pivot.
                    shakeImage.post(new Runnable() {
                        @Override
                        public void run() {
                            startTipAnimation(ActionLivenessActivity.this, shakeImage, 1);
                        }
                    });
                } else if (currentAnimation == nodAnimation) {
                    nodImage.setVisibility(View.VISIBLE);
                    nodImage.post(new Runnable() {
                        @Override
                        public void run() {
                            startTipAnimation(ActionLivenessActivity.this, nodImage, 0);
                        }
                    });
                }
            }
        });

        // With accessibility on, the close button gets a spoken label, and quality tips stay off
        // until the delayed Runnable sets hasOpenTags.
        if (isAccessibilityEnable) {
            // 为关闭按钮设置无障碍描述
            closeLayout.setContentDescription(getResources().getString(ResourceLookup.getInstance(activityContext).getStringResId(getString(R.string.key_liveness_home_close_button_text))));
            // The 3500 ms Runnable goes through the same Handler, so stopDetection or
            // releaseResources cancels it, and quality tips then stay suppressed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setQualityDone(ActionLivenessActivity.this, true);
                }
            }, 3500L);
        }
        // Always logs page entry under the "liveness-sdk" project, not platformName.
        TrackingConfig.project = "liveness-sdk";
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_page_success", bizToken, detectMode));
    }
}
