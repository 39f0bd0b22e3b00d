/*
 * Runs a liveness check screen in which the user performs prompted actions and then holds still
 * while the engine reports progress and colours. Engine callbacks (setState, setRange, setMode,
 * setSize, setGain, setTag, onResult) pack their values into Bundles and post them through
 * sendUiMessage to uiHandler, whose switch updates every view, sound and accessibility
 * announcement on the main thread. startDetection loads the config and registers this activity as
 * the GlobalConfig detect listener. onTextureReady then schedules overlay layout and starts the
 * camera preview, sometimes only after a screen-capture permission round trip through
 * onActivityResult. Results leave through finishWithResult, and stopDetection,
 * handleGoToBackground and releaseResources tear down the engine, countdown, audio and listener.
 */
package com.evvemex.csg.lv5.sdk.detect.actionflash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.base.DetectBaseActivity;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceView;
import com.evvemex.csg.lv5.sdk.view.HorizontalMarqueeView;
import com.evvemex.csg.lv5.sdk.view.HorizontalStepView;
import com.evvemex.csg.lv5.sdk.view.LoadingCoverView;
import com.evvemex.csg.lv5.sdk.view.RadarView;
import com.megvii.detect.ActionState;
import com.megvii.detect.FrameAnimationHolder;
import com.megvii.detect.AnimationStopTask;
import com.megvii.detect.AppComponents;
import com.megvii.detect.AutoStartRunnable;
import com.megvii.detect.BackgroundDrawableTask;
import com.megvii.detect.BuildFlags;
import com.megvii.detect.CameraGLRenderer;
import com.megvii.detect.ColorResolver;
import com.megvii.detect.CoordinateManager;
import com.megvii.detect.CountdownTimerHelper;
import com.megvii.detect.DataSink;
import com.megvii.detect.DetectController;
import com.megvii.detect.CameraSession;
import com.megvii.detect.DisplayUtils;
import com.megvii.detect.DetectCallback;
import com.megvii.detect.ExpandMode;
import com.megvii.lv5.GlobalConfig;
import com.megvii.detect.LivenessCallback;
import com.megvii.lv5.LivenessConfig;
import com.megvii.detect.LivenessEngine;
import com.megvii.detect.LivenessEvent;
import com.megvii.detect.LivenessResult;
import com.megvii.detect.LivenessUtils;
import com.megvii.detect.PostLayoutRunnable;
import com.megvii.detect.PreferenceStore;
import com.megvii.detect.ResetAnimationRunnable;
import com.megvii.detect.ResultCode;
import com.megvii.detect.StepState;
import com.megvii.detect.SurfaceCallback;
import com.megvii.detect.NetUtils;
import com.megvii.detect.TextSwitchListener;
import com.megvii.detect.TrackingConfig;
import com.megvii.detect.UiCallback;
import com.megvii.detect.VoicePlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance serves as renderer texture listener, detection and liveness callback, frame data
 * sink and UI callback; each callback either stores its data in a field or posts a coded message
 * to uiHandler, so view work never runs on the caller's thread.
 */
public class ActionFlashLivenessActivity extends DetectBaseActivity implements View.OnClickListener, UiCallback,
        CameraGLRenderer.TextureReadyListener, DataSink, DetectCallback, LivenessCallback, SurfaceCallback {
  public static final int UNSET_VALUE;
  public HorizontalStepView stepView;
  public LinearLayout detectCloseLayout;

  public TextSwitcher actionTipsSwitcher;
  public ImageView closeImage;
  public ImageView greenSuccessImage;
  public RadarView radarView;
  /**
   * Holds the step that was current before the latest setState; message 115 plays the well-done
   * sound at step 10 only when this value is 7.
   */
  public int previousStep;
  public AnimationDrawable audioHornsAnimation = null;
  public HorizontalMarqueeView marqueeTips;
  public ViewGroup marqueeLayout;
  public FrameAnimationHolder audioHornsController;
  public ImageView colorLineImage;
  public TextView countdownTips;
  public ImageView verticalBgImage;
  public TextView topTips;
  public ImageView powerByImage;
  public Animation textSwitchOutAnim;
  public Animation textSwitchInAnim;
  public View.OnClickListener clickListener;
  public TextView actionFailedTips;
  public ImageView audioImage;
  public int currentStep;
  /**
   * Replaced with livenessConfig.bounds and passed to LivenessUtils.shuffle each time the user
   * chooses to continue from the quit dialog.
   */
  public int[] actionQueue;
  public String eventSource = "";
  /**
   * Taken from BuildFlags.dynamicMode in startDetection; when true, an empty resource string stays
   * empty instead of falling back to a text field from livenessConfig.
   */
  public boolean isDynamicMode = false;
  /**
   * Created in startDetection only while hideCountdown is false, which is why every use checks it
   * for null first.
   */
  public CountdownTimerHelper countDown = null;
  public TextView flashTips;
  public TextView finishTips;
  /**
   * Filled by onData and sent with the result in message 104; it stays null if onData never ran
   * before onResult.
   */
  public HashMap<String, byte[]> imageDataMap;
  public String bizToken;
  /**
   * Preview size in pixels, set by the one-shot layout listener in initViews and read by message
   * 100; both stay 0 if that layout pass has not happened yet.
   */
  public int previewHeight;
  public int previewWidth;
  /**
   * Set to null in startDetection when voice is disabled or accessibility is on, so every playback
   * call is guarded by a null check.
   */
  public VoicePlayer audioPlayer;
  public LivenessConfig livenessConfig;
  /**
   * Set to true in startDetection; playWellDoneAudio and the action sounds in showActionPrompt
   * play nothing while it is false.
   */
  public boolean audioEnabled = false;
  public CameraGLSurfaceView cameraView;
  /**
   * Zero means the confirm sound id has not been resolved yet; message 113 resolves it once and
   * reuses the cached value afterwards.
   */
  public int confirmAudioRawId = 0;
  public TextView verticalTips;
  public ImageView colorFrameImage;
  /**
   * Holds the last prompt chosen by showStepPrompt, before a step-14 result swaps in the holding
   * text.
   */
  public String currentPrompt;
  public LoadingCoverView loadingCoverView;
  /**
   * Copied from livenessConfig.livenessType and attached to every tracking event this activity
   * reports.
   */
  public int detectType = 1;
  /**
   * Volatile because setState writes it on the engine's thread while onConfirmCancel reads it;
   * true for steps 16 and 17 and after message 111, reset to false at step 4, and while true the
   * quit dialog cannot open.
   */
  public volatile boolean stepFinished = false;
  /**
   * Only the first announcement also moves focus to the announcing view and sends a focus event.
   */
  public boolean firstAnnounce = true;
  /**
   * Makes onTextureReady report and request screen-capture permission only on its first pass
   * through the permission branch.
   */
  public boolean permissionRequested = false;
  /**
   * Stays false when accessibility is off, in which case setMode never consults it.
   */
  public boolean closeDelayPassed = false;
  /**
   * Copied from livenessConfig.offset and forced to 0 when screen recording is unsupported; 0
   * starts the preview directly in onTextureReady, any other value goes through screen-capture
   * permission, and 1 also requires record-audio permission and shows a refusal dialog in
   * onActivityResult.
   */
  public int audioMode = 0;
  /**
   * When true, startDetection creates no countdown, so countDown stays null.
   */
  public boolean hideCountdown = false;

  /**
   * Advanced at each step 4 from INITIAL to FIRST_ATTEMPT and then to RETRY, where it stays; reset
   * to INITIAL when the user continues from the quit dialog. Prompt colours use it: normal text on
   * the first attempt, failed colour otherwise.
   */
  public volatile AttemptState attemptState = AttemptState.INITIAL;
  /**
   * Incremented each time the user picks continue in the quit dialog.
   */
  public int retryCount = 0;
  public boolean accessibilityEnabled = false;
  /**
   * Taken from the config's localize flag; it turns the stay-still prompt and progress line white,
   * shows the colour frame at step 14, and is the only case in which message 118 applies an engine
   * colour.
   */
  public boolean stayStillMode = false;

  /**
   * Set true by message 100 once the overlay has been laid out; onTextureReady in audioMode 0
   * starts the preview only when it is already true.
   */
  public volatile boolean pendingSurfaceBind = false;
  /**
   * Kept so the preview can be restarted later from onActivityResult and from the quit dialog's
   * continue button without a new texture callback.
   */
  public SurfaceTexture surfaceTexture;
  /**
   * Passed to CoordinateManager.getTipsY when positioning the flash tips, success image and action
   * tips.
   */
  public int topMarginPx;
  /**
   * UI线程所需的Handler
   */
  public Handler uiHandler = new Handler(Looper.getMainLooper()) {
    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // Each case reads its inputs from msg.getData(), which the posting methods fill with fixed
      // keys such as curStep, qualityResult or progress.
      switch (msg.what) {
        // Lays out every overlay view once the camera texture exists; livenessConfig.outputSize
        // supplies width at index 0 and height at index 1, and the CoordinateManager singleton is
        // initialised first because all later positions come from it.
        case 100: {
          int width = livenessConfig.outputSize[0];
          int height = livenessConfig.outputSize[1];
          CoordinateManager order = CoordinateManager.INSTANCE;
          order.init(activityContext.getApplicationContext(), previewWidth, previewHeight, width, height);
          // The cover view computes layout params from the output size, and the camera view takes
          // the same params so both occupy the same area.
          RelativeLayout.LayoutParams params = loadingCoverView.setLayoutSize(width, height);

          cameraView.setLayoutParams(params);
          cameraView.setVisibility(View.VISIBLE);
          // Marks the layout as done so a later onTextureReady in audioMode 0 may start the
          // preview.
          pendingSurfaceBind = true;
          float y = order.centerY;
          int b = (int) getResources().getDimension(R.dimen.liveness_progress_maxsize);

          //当有surface都设置完毕后，初始化底部文字
          RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          loadingLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
          loadingLp.setMargins(0, (int) (y - (b / 2)), 0, 0);

          RelativeLayout.LayoutParams flashLp  = (RelativeLayout.LayoutParams) flashTips.getLayoutParams();
          // The same Y value is reused for the success image below, so the check mark appears
          // exactly where the flash tips text sits.
          int promptTextY = (int) order.getTipsY(topMarginPx);
          flashLp.setMargins(0, promptTextY, 0, 0);
          flashTips.setLayoutParams(flashLp);
          flashTips.setVisibility(View.VISIBLE);

          // In collecting mode the action tips and countdown get fixed Y positions from
          // CoordinateManager; otherwise the action tips share the flash tips position and the
          // countdown is placed below them with a layout rule.
          if (BuildFlags.collecting) {
            RelativeLayout.LayoutParams tipsLp = (RelativeLayout.LayoutParams) actionTipsSwitcher.getLayoutParams();
            tipsLp.setMargins(0, (int) order.actionTipsY, 0, 0);
            actionTipsSwitcher.setLayoutParams(tipsLp);
            actionTipsSwitcher.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams countDownTipsLp = (RelativeLayout.LayoutParams) countdownTips.getLayoutParams();
            countDownTipsLp.setMargins(0, (int) order.countDownTipsY, 0, 0);
            countdownTips.setLayoutParams(countDownTipsLp);
          } else {
            RelativeLayout.LayoutParams ALayoutParams = (RelativeLayout.LayoutParams) actionTipsSwitcher.getLayoutParams();
            int actionTipsY = (int) order.getTipsY(topMarginPx);
            ALayoutParams.setMargins(0, actionTipsY, 0, 0);
            actionTipsSwitcher.setLayoutParams(ALayoutParams);

            RelativeLayout.LayoutParams BLayoutParams = (RelativeLayout.LayoutParams) countdownTips.getLayoutParams();
            BLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_action_tips);
            countdownTips.setLayoutParams(BLayoutParams);
          }


          RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) greenSuccessImage.getLayoutParams();
          params6.setMargins(0, promptTextY, 0, 0);
          greenSuccessImage.setLayoutParams(params6);

          //当有surface都设置完毕后，初始化finish文字
          RelativeLayout.LayoutParams finishLp = (RelativeLayout.LayoutParams) finishTips.getLayoutParams();
          finishLp.setMargins(0, (int) order.finishTipsY, 0, 0);
          finishTips.setLayoutParams(finishLp);
          finishTips.setVisibility(View.VISIBLE);

          // 竖屏收集适配
          if (BuildFlags.collecting) {
            RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) verticalTips.getLayoutParams();
            vLayoutParams.setMargins(0, (int) order.countDownTipsY, 0, 0);
            vLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            verticalTips.setLayoutParams(vLayoutParams);

            RelativeLayout.LayoutParams fLayoutParams = (RelativeLayout.LayoutParams) finishTips.getLayoutParams();
            // Collecting mode caps the finish text width at 240 dp converted to pixels for this
            // screen's density.
            fLayoutParams.width = DisplayUtils.dpToPx(ActionFlashLivenessActivity.this, 240.0F);
            finishTips.setLayoutParams(fLayoutParams);
          }

          // seed picks the anchor of the close button: 1 places it below the top tips, 0 adds no
          // rule, and any other value places it below the marquee layout.
          int seed = livenessConfig.seed;
          RelativeLayout.LayoutParams detectParams = (RelativeLayout.LayoutParams) detectCloseLayout.getLayoutParams();
          if (seed == 1) {
            detectParams.addRule(RelativeLayout.BELOW, R.id.tv_liveness_top_tips);
          } else if (seed != 0) {
            detectParams.addRule(RelativeLayout.BELOW, R.id.ll_custom_marquee);
          }
          detectCloseLayout.setLayoutParams(detectParams);
          // Only shows the close layout when livenessConfig.invert is set; otherwise it is hidden.
          showDetectCloseLayout(ActionFlashLivenessActivity.this);

          // 竖屏提示显示

          RelativeLayout.LayoutParams verticalParams = (RelativeLayout.LayoutParams) verticalBgImage.getLayoutParams();
          // b is reused here for the vertical hint's top margin from CoordinateManager.aY, along
          // with its width and height.
          b = (int) order.aY;
          verticalParams.topMargin = b;
          verticalParams.width = (int) order.verticalWidth;
          verticalParams.height = (int) order.verticalHeight;
          verticalBgImage.setLayoutParams(verticalParams);

          RelativeLayout.LayoutParams stepParams=(RelativeLayout.LayoutParams) stepView.getLayoutParams();
          stepParams.setMargins(0,(int)order.getTopOffset(),0,0);
          stepView.setLayoutParams(stepParams);

          // The action-failed text is pinned at the vertical centre of the preview area.
          RelativeLayout.LayoutParams failParams = (RelativeLayout.LayoutParams) actionFailedTips.getLayoutParams();
          failParams.topMargin = (int) order.centerY;
          actionFailedTips.setLayoutParams(failParams);
          break;
        }
        case 102: {
          // Quality prompt: result 15 while currentStep is 4 shows the vertical-orientation hint
          // and restarts the marquee, any other combination hides it, and showStepPrompt then
          // picks the text and colour.
          Bundle bundle = msg.getData();
          final int result = bundle.getInt("qualityResult");
          if (result == 15 && currentStep == 4) {
            verticalTips.setText(getResources().getString(ColorResolver.of(activityContext)
                    .resolve(getString(R.string.key_livenessHomePromptVerticalText))));
            verticalTips.setVisibility(View.VISIBLE);
            verticalBgImage.setVisibility(View.VISIBLE);
            marqueeTips.restartMarquee();
          } else {
            verticalTips.setVisibility(View.GONE);
            verticalBgImage.setVisibility(View.GONE);
          }
          showStepPrompt(ActionFlashLivenessActivity.this, result);
          break;
        }
        // Shows the stay-still prompt; stayStillMode draws it and the progress line in white,
        // otherwise the configured remind and progress colours are used, then refreshAudioHorns
        // adjusts the close icon.
        case 103: {
          verticalBgImage.setVisibility(View.GONE);
          verticalTips.setVisibility(View.GONE);
          // Cuts off any speech in progress so the new prompt's announcement is not queued behind
          // it.
          interruptAccessibility(flashTips);
          if (stayStillMode) {
            showTipText(flashTips, getResources().getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_home_promptStayStill_text))), Color.WHITE);
            loadingCoverView.setProgressLineColor(Color.WHITE);
          } else {
            showTipText(flashTips, getResources().getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_home_promptStayStill_text))), getResources().getColor(normalRemindTextColor));
            loadingCoverView.setProgressLineColor(getResources().getColor(progressBarColor));
          }
          refreshAudioHorns(ActionFlashLivenessActivity.this);
          break;
        }
        // Unpacks the result posted by onResult; finishWithResult ignores it when the activity is
        // already finishing, so only the first result is delivered.
        case 104: {
          Bundle bundle = msg.getData();
          String biztoken = bundle.getString("bizToken");
          int errorcode = bundle.getInt("errorcode");
          String errormessage = bundle.getString("errormessage");
          byte[] delta = bundle.getByteArray("delta");
          // onResult stored the map with putSerializable, so this unchecked cast restores the same
          // type; the map may be null.
          HashMap<String, byte[]> map = (HashMap<String, byte[]>)bundle.getSerializable("imagedata");
          finishWithResult(errorcode, errormessage, biztoken, delta, map);
          break;
        }
        case 107: {
          Bundle bundle = msg.getData();
          bundle.getLong("duration");
          break;
        }
        case 108:
          stopDetection();
          break;
        case 109:
          // Sets a static flag on the renderer class, so it affects every CameraGLRenderer, not
          // just this screen's.
          CameraGLRenderer.enabled = true;
          break;
        // Marks the step finished and hides the marquee and close button, which also keeps
        // onConfirmCancel from opening the quit dialog.
        case 111: {
          msg.getData();
          // Inside the anonymous Handler, this is the handler object, so the lock is the handler
          // rather than the activity.
          synchronized (this) {
            stepFinished = true;
            marqueeLayout.setVisibility(View.GONE);
            detectCloseLayout.setVisibility(View.GONE);
          }
          break;
        }
        // Starts the action stage: hides the success image, restores the stay-still text, cancels
        // the countdown, starts the horn animation on the UI thread, fills the marquee with the
        // action prompt and plays the confirm sound.
        case 113: {
          String stayStillText = getResources().getString(ColorResolver.of(activityContext)
                  .resolve(getString(R.string.key_liveness_home_promptStayStill_text)));
          greenSuccessImage.setVisibility(View.GONE);
          flashTips.setVisibility(View.VISIBLE);
          flashTips.setText(stayStillText);
          flashTips.setTextColor(getResources().getColor(normalRemindTextColor));
          marqueeLayout.setVisibility(View.VISIBLE);
          countdownTips.setVisibility(View.GONE);
          if (countDown != null) {
            countDown.cancel();
          }
          FrameAnimationHolder host = audioHornsController;
          ((Activity) host.context).runOnUiThread(new BackgroundDrawableTask(host, audioHornsAnimation));
          String actionPrompt = getResources().getString(ColorResolver.of(activityContext)
                  .resolve(getString(R.string.key_liveness_home_dynamic_action_prompt_text)));
          // The config's action prompt is used only when not in dynamic mode and the resource
          // string is empty.
          if (!isDynamicMode && TextUtils.isEmpty(actionPrompt)) {
            actionPrompt = livenessConfig.actionPromptText;
          }
          marqueeTips.setMarqueeTv(actionPrompt);
          marqueeTips.setMarqueeTextSize(15);
          if (promptBackgroundColor != 0) {
            marqueeLayout.setBackgroundColor(getResources().getColor(promptBackgroundColor));
          }
          if (customPromptTextColor != 0) {
            marqueeTips.setMarqueeTextColor(getResources().getColor(customPromptTextColor));
          }
          if (confirmAudioRawId == 0) {
            confirmAudioRawId = ColorResolver.of(activityContext)
                    .resolveId(getResources().getString(R.string.key_liveness_action_confirm));
          }
          String confirmFileName;
          // An empty token means no downloaded file; otherwise the path is token, a slash, the
          // sound key and .m4a, for example a token abc and key k give abc/k.m4a.
          if (TextUtils.isEmpty(token)) {
            confirmFileName = null;
          } else {
            confirmFileName = token + "/" + getResources().getString(R.string.key_liveness_action_confirm) + ".m4a";
          }
          String confirmLog = "handleMessage: mConfirmAudioRawId = " + confirmAudioRawId;
          // Plays when either a bundled raw id was found or a file path exists.
          if (confirmAudioRawId > 0 || !TextUtils.isEmpty(confirmFileName)) {
            if (audioPlayer != null) {
              audioPlayer.playSound(confirmAudioRawId, confirmFileName);
            }
          }
          marqueeTips.setMarqueeEnabled(true);
          break;
        }
        case 114: {
          Bundle bundle = msg.getData();
          final int actionIndex = bundle.getInt("actionIndex");
          final int currentAction = bundle.getInt("currentAction");
          showActionPrompt(ActionFlashLivenessActivity.this, actionIndex, currentAction);
          break;
        }
        // Handles a step change: first resets shared views by cancelling text animations, hiding
        // the action tips, step indicator and failure text, then applies the step-specific branch
        // below.
        case 115: {
          if (textSwitchOutAnim != null) {
            textSwitchOutAnim.setAnimationListener(null);
            textSwitchOutAnim.cancel();
          }
          if (textSwitchInAnim != null) {
            textSwitchInAnim.cancel();
          }
          actionTipsSwitcher.setVisibility(View.INVISIBLE);
          stepView.setVisibility(View.GONE);
          actionFailedTips.setVisibility(View.GONE);
          final int curStep = msg.getData().getInt("curStep");

          // The vertical hint survives only at step 4, where message 102 may be showing it.
          if (curStep != 4) {
            verticalBgImage.setVisibility(View.GONE);
            verticalTips.setVisibility(View.GONE);
          }

          // Steps 14, 16 and 17 keep the cover's current colour and progress; every other step
          // resets the cover to the background colour and zero progress.
          if (curStep != 14 && curStep != 16 && curStep != 17){
              loadingCoverView.setForegroundColor(getResources().getColor(backgroundColor));
              loadingCoverView.setProgress(0F);
          }


          // The colour frame appears only at step 14 in stay-still mode; the cover's hint colour
          // is set to 1 in that case and 0 otherwise.
          if (stayStillMode && curStep == 14) {
            colorFrameImage.setVisibility(View.VISIBLE);
            loadingCoverView.setHintColor(1);
          } else {
            colorFrameImage.setVisibility(View.GONE);
            loadingCoverView.setHintColor(0);
          }

          // Steps 4 and 14 show the colour line; other steps hide it and choose the cover layout,
          // vertical for step 16 and horizontal for the rest.
          if (curStep == 4 || curStep == 14) {
            colorLineImage.setVisibility(View.VISIBLE);
          } else {
            colorLineImage.setVisibility(View.GONE);
            if(curStep == 16){
              loadingCoverView.showVerticalLayout();
            }else {
              loadingCoverView.showHorizontalLayout();
            }
          }

          // Step 17 hides the close button, resets the cover and starts the radar scan at speed 6.
          if (curStep == 17) {
            hideDetectCloseLayout();
            loadingCoverView.setProgress(0f);
            loadingCoverView.setForegroundColor(getResources().getColor(backgroundColor));
            radarView.setSpeed(6);
            radarView.setScaning(true);
            radarView.setVisibility(View.VISIBLE);
            CameraGLRenderer.enabled = true;
          }else if (curStep == 7){
            flashTips.setTextColor(getResources().getColor(normalRemindTextColor));
            actionTipsSwitcher.setVisibility(View.VISIBLE);
            flashTips.setVisibility(View.GONE);
          }else if (curStep == 9){
            String validationTip = getResources().getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_home_dynamic_flash_prompt_text)));
            String fallbackTip = TextUtils.isEmpty(validationTip) ? livenessConfig.hintTrack : validationTip;
            if (TextUtils.isEmpty(!isDynamicMode ? fallbackTip : validationTip)) {
              marqueeLayout.setVisibility(View.GONE);
            }
            greenSuccessImage.setVisibility(View.VISIBLE);
            flashTips.setVisibility(View.GONE);
            countdownTips.setVisibility(View.GONE);
            stepView.setVisibility(View.GONE);
            if (countDown != null) {
              countDown.cancel();
            }
          }else if (curStep == 10){
            if (previousStep == 7){
             playWellDoneAudio(ActionFlashLivenessActivity.this);
            }
            if (marqueeLayout.getVisibility() == View.VISIBLE) {
              String validationTip = getResources().getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_home_dynamic_flash_prompt_text)));
              if (!isDynamicMode && TextUtils.isEmpty(validationTip)) {
                validationTip = livenessConfig.hintTrack;
              }
              marqueeTips.setMarqueeTv(validationTip);
              marqueeTips.restartMarquee();
              marqueeTips.setMarqueeEnabled(false);
            }
            countdownTips.setVisibility(View.GONE);
            if (countDown != null) {
              countDown.cancel();
            }

            greenSuccessImage.setVisibility(View.GONE);
            flashTips.setTextColor(getResources().getColor(normalRemindTextColor));
            flashTips.setVisibility(View.VISIBLE);
          }else if (curStep == 12){
            if (textSwitchInAnim != null) {
              textSwitchInAnim.cancel();
            }
            actionTipsSwitcher.setVisibility(View.GONE);
            flashTips.setVisibility(View.VISIBLE);
          }else if (curStep == 14){
            sendUiMessage(103, new Bundle());
          }else if (curStep == 16){
            CameraGLRenderer.enabled = true;
            radarView.setVisibility(View.GONE);
            hideDetectCloseLayout();
            flashTips.setVisibility(View.GONE);
            finishTips.postDelayed(new Runnable() {
              @Override
              public void run() {
                finishTips.setVisibility(View.VISIBLE);
              }
            }, 100L);
            loadingCoverView.setProgress(100.0F);
            loadingCoverView.showFinishState();
            loadingCoverView.setProgressLineColor(getResources().getColor(progressBarColor));
            showTipText(finishTips, getResources().getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_home_promptWait_text))), Color.WHITE);
          }else if(curStep == 4){
            if (attemptState == AttemptState.INITIAL) {
              attemptState = AttemptState.FIRST_ATTEMPT;
            } else if (attemptState == AttemptState.FIRST_ATTEMPT) {
              attemptState = AttemptState.RETRY;
            }
            // Tells the cover view to restart its scan the next time it processes this flag.
            loadingCoverView.scanRestartRequested = true;
            greenSuccessImage.setVisibility(View.GONE);
            radarView.setVisibility(View.GONE);
            flashTips.setVisibility(View.VISIBLE);
            finishTips.setVisibility(View.GONE);
            showDetectCloseLayout(ActionFlashLivenessActivity.this);
            stepFinished = false;
            marqueeLayout.setVisibility(View.GONE);
            marqueeTips.restartMarquee();
            countdownTips.setVisibility(View.GONE);
            if (countDown != null) {
              countDown.cancel();
            }
            audioHornsController.stopAnimation();
            if (audioPlayer != null) {
              audioPlayer.stop();
            }
            if (textSwitchOutAnim != null) {
              textSwitchOutAnim.setAnimationListener(null);
              textSwitchOutAnim.cancel();
            }
            if (textSwitchInAnim != null) {
              textSwitchInAnim.cancel();
            }
            actionTipsSwitcher.setVisibility(View.INVISIBLE);
          }else if(curStep == 13){
            flashTips.setVisibility(View.VISIBLE);
            finishTips.setVisibility(View.GONE);
            if (attemptState == AttemptState.FIRST_ATTEMPT) {
              showTipText(flashTips, getResources().getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_too_bright_text))), getResources().getColor(normalRemindTextColor));
            } else {
              showTipText(flashTips, getResources().getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_too_bright_text))), getResources().getColor(failedRemindTextColor));
            }
          }else if(curStep == 6){
            sendUiMessage(113, new Bundle());
          }
          break;
        }
        // Reports a failed action: with more than one action the step indicator marks earlier
        // actions 1, the failed one 2 and later ones -1, for example index 1 of 3 gives 1, 2, -1.
        case 116: {
          Bundle bundle = msg.getData();
          final int result_type = bundle.getInt("result_type");
          final int action_index = bundle.getInt("action_index");
          try {
            int totalActionCount = getActionCount();
            if (totalActionCount > 1) {
              ArrayList<StepState> StepStates = new ArrayList<>();
              for (int i = 0; i < totalActionCount; i++) {
                if (i < action_index) {
                  StepStates.add(new StepState(1));
                } else if (i == action_index) {
                  StepStates.add(new StepState(2));
                } else {
                  StepStates.add(new StepState(-1));
                }
              }
              stepView.stepStates = StepStates;
              stepView.stepsIndicator.setStepNum(StepStates);
              stepView.setVisibility(View.VISIBLE);
            }
            String result_msg = "" + result_type;
            String actionResultText;
            // A result_type of 3 selects the timeout text; any other value selects the
            // wrong-action text.
            if (result_type == 3) {
              actionResultText = getResources().getString(ColorResolver.of(ActionFlashLivenessActivity.this).resolve(getString(R.string.key_liveness_home_dynamic_action_timeout_text)));

            } else {
              actionResultText = getResources().getString(ColorResolver.of(ActionFlashLivenessActivity.this).resolve(getString(R.string.key_liveness_home_dynamic_action_wrong_text)));
            }
            interruptAccessibility(actionTipsSwitcher);
            actionFailedTips.setText(actionResultText);
            actionFailedTips.setVisibility(View.VISIBLE);
            announceAccessibilityText(actionFailedTips, actionResultText);
            countdownTips.setVisibility(View.GONE);

            // Stops current audio and then calls playOrQueue with -1 and null, the same pairing
            // stopDetection uses.
            if (audioPlayer != null) {
              audioPlayer.stop();
              audioPlayer.playOrQueue(-1, null);
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
          break;
        }
        // The engine reports a fraction, scaled here to the cover's 0 to 100 range; 0.35 becomes
        // 35.
        case 117: {
          Bundle bundle = msg.getData();
          final float progress = bundle.getFloat("progress");
          loadingCoverView.setProgress(progress * 100.0f);
          break;
        }
        // A null or empty colour string is ignored, and a valid one is applied only in stay-still
        // mode.
        case 118: {
          Bundle bundle = msg.getData();
          String color = bundle.getString("color");
          if (color != null && color.length() > 0) {
            if (stayStillMode){
              loadingCoverView.setForegroundColor(color);
            }
          }
          break;
        }
        default:
          break;
      }
    }
  };
  /**
   * Set at the end of a successful releaseResources so later calls from onDestroy or
   * handleGoToBackground return early; it stays false if release threw.
   */
  public boolean released = false;

  static {
    UNSET_VALUE = 0;
  }

  /**
   * Sets the white close icon when both invert and localize are on, and hides the close layout
   * whenever invert is off.
   */
  public static void refreshAudioHorns(ActionFlashLivenessActivity activity) {
    LivenessConfig config = activity.livenessConfig;
    if (config.invert && config.localize){
      activity.closeImage.setImageDrawable(activity.closeWhiteIcon);
    }
    if (!activity.livenessConfig.invert) {
      activity.hideDetectCloseLayout();
    }
  }

  /**
   * Chooses prompt colour by step and result: at step 4 a result of 14 or the first attempt gives
   * normal colour and anything else the failed colour; at other steps result 14 swaps the text for
   * the holding text in normal colour, and any other result uses the failed colour.
   */
  public static void showStepPrompt(ActionFlashLivenessActivity activity, int result) {
    String prompt = activity.getPromptText(result, activity.currentStep);
    activity.currentPrompt = prompt;
    int textColor;
    if (activity.currentStep == 4) {
      if (result == 14) {
        textColor = activity.normalRemindTextColor;
      } else if (activity.attemptState != AttemptState.FIRST_ATTEMPT) {
        textColor = activity.failedRemindTextColor;
      } else {
        textColor = activity.normalRemindTextColor;
      }
    } else if (result != 14) {
      textColor = activity.failedRemindTextColor;
    } else {
      prompt = activity.getResources().getString(ColorResolver.of(activity.activityContext)
              .resolve(activity.getString(R.string.key_liveness_home_buffer_holding_text)));
      textColor = activity.normalRemindTextColor;
    }
    activity.showTipText(activity.flashTips, prompt, activity.getResources().getColor(textColor));
  }

  /**
   * The close layout is shown with the normal close icon only when invert is set; otherwise it is
   * hidden.
   */
  public static void showDetectCloseLayout(ActionFlashLivenessActivity activity) {
    if (activity.livenessConfig.invert) {
      activity.closeImage.setImageDrawable(activity.closeIcon);
      activity.detectCloseLayout.setVisibility(View.VISIBLE);
    } else {
      activity.hideDetectCloseLayout();
    }
  }

  /**
   * Plays the well-done sound, preferring a path under the token when one exists, then calls
   * playOrQueue with -1 and null; nothing plays unless audio is enabled and a player exists.
   */
  public static void playWellDoneAudio(ActionFlashLivenessActivity activity){
    if (activity.audioEnabled) {
      if (activity.audioPlayer != null) {
        String wellDoneFileName = null;
        if (!TextUtils.isEmpty(activity.token)) {
          wellDoneFileName = activity.token + "/" + activity.getResources().getString(R.string.key_facelive_well_done_m4a) + ".m4a";
        }
        activity.audioPlayer.playSound(ColorResolver.of(activity).resolveId(activity.getResources().getString(R.string.key_facelive_well_done_m4a)), wellDoneFileName);
        activity.audioPlayer.playOrQueue(-1, null);
      }
    }
  }

  /**
   * Maps currentAction 1 to 4 to a prompt text from one key set in dynamic mode or another outside
   * it, where empty resources fall back to config fields; any other value leaves the text empty.
   * It then updates the step indicator, the action tips, the matching sound and the countdown.
   */
  public static void showActionPrompt(ActionFlashLivenessActivity activity, int actionIndex, int currentAction) {
    String prompt = "actionIndex = " + actionIndex + ", currentAction = " + currentAction;
    int totalActionCount = activity.getActionCount();
    String total = "totalActionCount = " + totalActionCount;
    String actionText = "";
    if (activity.isDynamicMode) {
      if (currentAction == 1) {
        actionText = activity.getResources().getString(ColorResolver.of(activity).resolve(activity.getString(R.string.key_liveness_home_dynamic_blink_text)));
      } else if (currentAction == 2) {
        actionText = activity.getResources().getString(ColorResolver.of(activity).resolve(activity.getString(R.string.key_liveness_home_dynamic_open_mouth_text)));
      } else if (currentAction == 3) {
        actionText = activity.getResources().getString(ColorResolver.of(activity).resolve(activity.getString(R.string.key_liveness_home_dynamic_shake_head_text)));
      } else if (currentAction == 4) {
        actionText = activity.getResources().getString(ColorResolver.of(activity).resolve(activity.getString(R.string.key_liveness_home_dynamic_nod_text)));
      }
    } else {
      Context context = activity.activityContext;
      if (currentAction == 1) {
        actionText = context.getResources().getString(ColorResolver.of(context).resolve(context.getString(R.string.key_liveness_home_dynamic_action_blink_text)));
      } else if (currentAction == 2) {
        actionText = context.getResources().getString(ColorResolver.of(context).resolve(context.getString(R.string.key_liveness_home_dynamic_action_open_mouth_text)));
      } else if (currentAction == 3) {
        actionText = context.getResources().getString(ColorResolver.of(context).resolve(context.getString(R.string.key_liveness_home_dynamic_action_shake_head_text)));
      } else if (currentAction == 4) {
        actionText = context.getResources().getString(ColorResolver.of(context).resolve(context.getString(R.string.key_liveness_home_dynamic_action_nod_text)));
      }
      if (TextUtils.isEmpty(actionText)) {
        if (currentAction == 1) {
          actionText = activity.livenessConfig.profile;
        } else if (currentAction == 2) {
          actionText = activity.livenessConfig.sessionId;
        } else if (currentAction == 3) {
          actionText = activity.livenessConfig.engineTag;
        } else if (currentAction == 4) {
          actionText = activity.livenessConfig.userId;
        }
      }
    }
    // Here the current action is marked 0, unlike message 116, which marks a failed action 2.
    if (totalActionCount > 1) {
      ArrayList<StepState> StepStates = new ArrayList<>();
      for (int i = 0; i < totalActionCount; i++) {
        if (i < actionIndex) {
          StepStates.add(new StepState(1));
        } else if (i == actionIndex) {
          StepStates.add(new StepState(0));
        } else {
          StepStates.add(new StepState(-1));
        }
      }
      activity.stepView.stepStates = StepStates;
      activity.stepView.stepsIndicator.setStepNum(StepStates);
      activity.stepView.setVisibility(View.VISIBLE);

      // The first action's text is set directly with animations cancelled; later actions animate
      // the change.
      if (actionIndex == 0) {
        if (activity.textSwitchOutAnim != null) {
          activity.textSwitchOutAnim.setAnimationListener(null);
          activity.textSwitchOutAnim.cancel();
        }
        if (activity.textSwitchInAnim != null) {
          activity.textSwitchInAnim.cancel();
        }
        activity.actionTipsSwitcher.setVisibility(View.VISIBLE);
        activity.interruptAccessibility(activity.flashTips);
        activity.actionTipsSwitcher.setText(actionText);
        activity.announceAccessibilityText(activity.actionTipsSwitcher, actionText);

      } else if (actionIndex > 0) {
        // textSwitchOutAnim is loaded in startDetection only when the action count exceeds one and
        // collecting is on, which are exactly the conditions that reach this line. The new text is
        // handed to the listener instead of being set here.
        if (BuildFlags.collecting) {
          activity.textSwitchOutAnim.setAnimationListener(new TextSwitchListener(activity, actionText));
          activity.actionTipsSwitcher.startAnimation(activity.textSwitchOutAnim);
          activity.countdownTips.startAnimation(activity.textSwitchOutAnim);
        } else {
          // Outside collecting mode the switcher's own in and out animations are set before every
          // change of text.
          activity.actionTipsSwitcher.setInAnimation(activity, R.anim.text_swicher_in);
          activity.actionTipsSwitcher.setOutAnimation(activity, R.anim.text_swicher_out);
          activity.actionTipsSwitcher.setText(actionText);
          activity.announceAccessibilityText(activity.actionTipsSwitcher, actionText);
        }
      }
    } else {
      activity.interruptAccessibility(activity.flashTips);
      activity.actionTipsSwitcher.setText(actionText);
      activity.announceAccessibilityText(activity.actionTipsSwitcher, actionText);
    }
    // -1 means no bundled sound was resolved; the file name built next holds this action's own
    // prompt sound path, not the well-done sound.
    int audio = -1;

    String wellDoneFileName = null;

    if (currentAction == 1) {
      audio = ColorResolver.of(activity).resolveId(activity.getResources().getString(R.string.key_facelive_eye_blink_m4a));
      if (!TextUtils.isEmpty(activity.token)) {
        wellDoneFileName = activity.token + "/" + activity.getResources().getString(R.string.key_facelive_eye_blink_m4a) + ".m4a";
      }
    } else if (currentAction == 2) {
      audio = ColorResolver.of(activity).resolveId(activity.getResources().getString(R.string.key_facelive_mouth_open_m4a));
      if (!TextUtils.isEmpty(activity.token)) {
        wellDoneFileName = activity.token + "/" + activity.getResources().getString(R.string.key_facelive_mouth_open_m4a) + ".m4a";
      }
    } else if (currentAction == 3) {
      audio = ColorResolver.of(activity).resolveId(activity.getResources().getString(R.string.key_facelive_yaw_m4a));
      if (!TextUtils.isEmpty(activity.token)) {
        wellDoneFileName = activity.token + "/" + activity.getResources().getString(R.string.key_facelive_yaw_m4a) + ".m4a";
      }
    } else if (currentAction == 4) {
      audio = ColorResolver.of(activity).resolveId(activity.getResources().getString(R.string.key_facelive_pitch_down_m4a));
      if (!TextUtils.isEmpty(activity.token)) {
        wellDoneFileName = activity.token + "/" + activity.getResources().getString(R.string.key_facelive_pitch_down_m4a) + ".m4a";
      }
    }
    if (activity.audioEnabled) {
      if (activity.audioPlayer != null) {
        // The first action plays only its own sound; later actions play the well-done sound first
        // and queue the action sound after it.
        if (actionIndex == 0) {
          if (audio != -1) {
            activity.audioPlayer.playSound(audio, wellDoneFileName);
          }
        } else {
//                    挑战成功音频播放
          String appreciation = null;
          if (!TextUtils.isEmpty(activity.token)) {
            appreciation = activity.token + "/" + activity.getResources().getString(R.string.key_facelive_well_done_m4a) + ".m4a";
          }
          activity.audioPlayer.playSound(ColorResolver.of(activity).resolveId(activity.getResources().getString(R.string.key_facelive_well_done_m4a)), appreciation);
          if (audio != -1 || !TextUtils.isEmpty(wellDoneFileName)) {
            activity.audioPlayer.playOrQueue(audio, wellDoneFileName);
          }
        }
      }
    }
    // Later actions hide the countdown and let AutoStartRunnable act after 500 ms; the first
    // action shows it at once. The countdown is started in both cases when it exists.
    if (actionIndex > 0) {
      activity.countdownTips.setVisibility(View.GONE);
      activity.countdownTips.postDelayed(new AutoStartRunnable(activity), 500L);
    } else {
      activity.countdownTips.setVisibility(View.VISIBLE);
    }
    if (null != activity.countDown) {
      activity.countDown.start();
    }

  }

  /**
   * Request code 10086 with RESULT_OK means screen capture was granted: on API 21 and above the
   * result goes to AppComponents and the preview starts, below that the device is reported as
   * unsupported. A refusal either ends detection after a dialog in audioMode 1, or sets
   * FLAG_SECURE and starts the preview anyway.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10086 && resultCode == RESULT_OK) {
      TrackingConfig.project = "liveness-sdk";
      ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_user_click_yes", bizToken, detectType));
      // Clearing muteOnStart lets onPause treat later pauses as going to the background again.
      muteOnStart = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        AppComponents.ComponentHolder.INSTANCE.handleActivityResult(requestCode, resultCode, data, true);
        DetectController.Holder.INSTANCE.startPreview(surfaceTexture);

      } else {
        onLivenessEvent(LivenessEvent.MOBILE_PHONE_NOT_SUPPORT_SCRN, bizToken);
      }

    } else {
      TrackingConfig.project = "liveness-sdk";
      ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_user_click_no", bizToken, detectType));
      if (audioMode == 1) {
        String content = getResources().getString(rejectTextRes);
        String tip = getResources().getString(rejectButtonTextRes);
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(content)
                .setPositiveButton(tip, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    setMuteOnStart(ActionFlashLivenessActivity.this, false);
                    dialog.dismiss();
                    onLivenessEvent(LivenessEvent.SCRN_AUTHORIZATION_FAIL, bizToken);
                  }
                }).create().show();
      } else {
        /**禁止截屏*/
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SECURE);
        // The preview starts here even though capture was refused, because this path applies only
        // when audioMode is not 1.
        muteOnStart = false;
        DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
      }
    }
    // Reported on every path, after the granted or refused event above.
    TrackingConfig.project = "liveness-sdk";
    ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_pass_permissions_detect", bizToken, detectType));
  }

  @Override
  public void onPause() {
    super.onPause();
    // muteOnStart is set while the screen-capture permission request is pending, so the pause
    // caused by that system dialog does not end detection.
    if (muteOnStart) {
      return;
    }
    // With drawBoxes off the background case is handled at pause; with it on, onStop handles it
    // instead, so only one of the two runs it.
    if (!livenessConfig.drawBoxes){
      handleGoToBackground();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (livenessConfig.drawBoxes){
      handleGoToBackground();
    }
  }

  /**
   * Finds all views, wires the cover view's progress and status bar callbacks to this activity,
   * creates the horn animation holder and voice player, and installs the text switcher factory and
   * a one-shot layout listener.
   */
  @Override
  public void initViews() {
    cameraView = findViewById(R.id.liveness_layout_cameraView);
    cameraView.setVisibility(View.VISIBLE);
    cameraView.initRenderer(this, this);
    radarView = findViewById(R.id.radar_view);
    colorFrameImage = findViewById(R.id.liveness_img_color_frame);
    colorLineImage = findViewById(R.id.liveness_img_color_line);
    loadingCoverView = findViewById(R.id.liveness_layout_lcv);
    loadingCoverView.colorFrameView = colorFrameImage;
    loadingCoverView.colorLineView = colorLineImage;
    loadingCoverView.setmProgressCallback(this);
    loadingCoverView.setStatusBarColorCallback(this);
    clickListener = new DialogButtonClickListener(ActionFlashLivenessActivity.this);
    topTips = findViewById(R.id.tv_liveness_top_tips);
    audioImage = findViewById(R.id.img_audio);
    marqueeTips = findViewById(R.id.marquee_tips);
    marqueeLayout = findViewById(R.id.ll_custom_marquee);
    flashTips = findViewById(R.id.tv_flash_tips);
    countdownTips = findViewById(R.id.tv_countdown_tips);
    finishTips = findViewById(R.id.tv_finish_tips);
    verticalTips = findViewById(R.id.tv_vertical_tips);
    powerByImage = findViewById(R.id.iv_face_powerby);
    greenSuccessImage = findViewById(R.id.img_green_success);
    closeImage = findViewById(R.id.iv_liveness_homepage_close);
    detectCloseLayout = findViewById(R.id.ll_detect_close);
    detectCloseLayout.setOnClickListener(clickListener);
    verticalBgImage = findViewById(R.id.iv_bg_vertical);

    audioHornsController = new FrameAnimationHolder(this, audioImage);
    // Created unconditionally here; startDetection may later set it back to null.
    audioPlayer = new VoicePlayer(this);
    actionFailedTips = findViewById(R.id.tv_action_failed_tips);
    if (BuildFlags.collecting) {
      actionFailedTips.setMaxWidth(DisplayUtils.dpToPx(ActionFlashLivenessActivity.this, 281.0F));
    }
    stepView = findViewById(R.id.step_view);
    actionTipsSwitcher = findViewById(R.id.tv_action_tips);
    // Each text view the switcher creates uses the remind size and normal colour, centred, and in
    // collecting mode is capped at 3 lines ending in an ellipsis.
    actionTipsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView textView = new TextView(ActionFlashLivenessActivity.this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(remindSize));
        textView.setTextColor(getResources().getColor(normalRemindTextColor));
        textView.setGravity(Gravity.CENTER);
        if (BuildFlags.collecting) {
          textView.setMaxLines(3);
          textView.setEllipsize(TextUtils.TruncateAt.END);
          textView.setLineSpacing(8, 1.0F);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        return textView;
      }
    });
    cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed first so the sizes are taken only from the first layout pass.
        cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        boolean flipped = PreferenceStore.getConfig(activityContext).flipped;
        // Normally width is the shorter side, for example a 1080 by 2000 view gives 1080 wide and
        // 2000 high; when the config is flipped or the device is fully unfolded the sides are
        // swapped.
        if (!flipped && foldState != ExpandMode.FULL_EXPAND) {
          previewWidth = Math.min(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
          previewHeight = Math.max(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
        } else {
          previewWidth = Math.max(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
          previewHeight = Math.min(cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
        }
        String initSize = "onGlobalLayout width:" + previewWidth + " height:" + previewHeight;
        loadingCoverView.setForegroundColor(getResources().getColor(backgroundColor));
      }
    });
  }

  /**
   * Dismisses any open dialog, reports the quit click, and ends detection as a user cancel.
   */
  @Override
  public void onCancel() {
    if (null != alertDialog) {
      alertDialog.dismiss();
    }
    TrackingConfig.project = eventSource;
    ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_confirm_quit", bizToken, detectType));
    onLivenessEvent(LivenessEvent.USER_CANCEL, bizToken);
  }

  /**
   * A null bounds array counts as one action; otherwise the array length is used, so an empty
   * array gives 0.
   */
  public final int getActionCount() {
    int[] bounds = livenessConfig.bounds;
    return bounds == null ? 1 : bounds.length;
  }

  @Override
  public void onConfirmCancel() {
    // The quit dialog opens only while the step is unfinished, invert is set and no dialog is
    // already showing; detection stops while it is open and resumes through
    // DialogButtonClickListener.
    if (!stepFinished && livenessConfig.invert) {
      if (alertDialog == null || !alertDialog.isShowing()) {
        interruptAccessibility(flashTips);
        alertDialog = layoutHelper.createDialog(!livenessConfig.flipped, clickListener);
        TrackingConfig.project = eventSource;
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_quit_icon", bizToken, detectType));

        stopDetection();
      }
    }
  }

  /**
   * Unregisters the detect listener and config holder, pauses the camera view, cancels the
   * countdown, drops queued UI messages, dismisses the dialog, releases audio and components, and
   * then marks itself released.
   */
  public final void releaseResources() {
    try {
      if(released) return;
      boolean cleared = GlobalConfig.detecting;
      GlobalConfig config = GlobalConfig.InstanceHolder.instance;
      // The listener is cleared while holding the GlobalConfig instance, the same lock startDetection
      // takes to set it.
      synchronized (config) {
        String listenerLog = "setMegliveDetectLisener: " + Thread.currentThread().getName();
        config.detectListener = null;
      }
      // Cleared outside the lock, matching startDetection, which also sets it outside the lock.
      config.configHolder = null;
      cameraView.onPause();
      if (countDown != null) {
        countDown.cancel();
      }
      if (uiHandler != null) {
        // Drops every queued message and delayed runnable, including the 3500 ms closeDelayPassed
        // runnable, so none of them touches views after teardown.
        uiHandler.removeCallbacksAndMessages(null);
      }
      if (null != alertDialog) {
        alertDialog.dismiss();
      }
      if (null != audioPlayer) {
        audioPlayer.release();
      }
      AppComponents.ComponentHolder.INSTANCE.release(this);
      released = true;
    } catch (Throwable e) {
      // release failures are ignored
    }
  }

  @Override
  public void onLivenessEvent(LivenessEvent event, String bizToken1) {
    // Only four event kinds get a tracking label; any other, such as NO_AUDIO_RECORD_PERMISSION,
    // is reported as fail_detect: with an empty label.
    String eventType = "";
    if (event == LivenessEvent.DEVICE_NOT_SUPPORT || event == LivenessEvent.CAMERA_NOT_SUPPORT) {
      eventType = "camera_fail";
    } else if (event == LivenessEvent.GO_TO_BACKGROUND) {
      eventType = "go_to_background";
    } else if (event == LivenessEvent.USER_CANCEL) {
      eventType = "user_cancel";
    } else if (event == LivenessEvent.SCRN_AUTHORIZATION_FAIL) {
      eventType = "scrn_authorized_fail";
    }
    TrackingConfig.project = eventSource;
    ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_detect:" + eventType, bizToken, detectType));
    // The event is converted to a ResultCode and detection is stopped through the controller
    // singleton.
    ResultCode resultCode = PreferenceStore.toResultCode(event);
    DetectController.Holder.INSTANCE.stopDetection(resultCode);
  }

  @Override
  public void onTextureReady(SurfaceTexture surfaceTexture1) {
    // Stored for later preview restarts from onActivityResult and the quit dialog.
    surfaceTexture = surfaceTexture1;
    Bundle bundle0 = new Bundle();
    Message message = new Message();
    message.what = 100;
    message.setData(bundle0);
    // Overlay layout (message 100) runs 200 ms after the texture arrives, giving the layout
    // listener in initViews time to record the preview size.
    uiHandler.sendMessageDelayed(message, 200L);
    // audioMode 0 only starts the preview; any other mode first checks permissions for screen
    // capture and, in mode 1, audio recording.
    switch (audioMode) {
      case 0:
        if (pendingSurfaceBind) {
          DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
        }
        break;
      default:
        // Mode 1 without record-audio permission ends detection immediately and never requests
        // screen capture.
        if (audioMode == 1 && !LivenessUtils.hasRecordAudioPermission(this)) {
          onLivenessEvent(LivenessEvent.NO_AUDIO_RECORD_PERMISSION, bizToken);
          break;
        }
        AppComponents components = AppComponents.ComponentHolder.INSTANCE;
        // Without a projection the first call reports, sets both flags and requests permission; a
        // call while the request is pending returns; once onActivityResult has cleared
        // muteOnStart, a later call falls through, requests again and starts the preview.
        if (components.projection == null) {
          boolean requested = permissionRequested;
          if (!requested || muteOnStart) {
            if (requested) {
              return;
            }
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("scrn_enter_permissions_detect", bizToken, detectType));
            permissionRequested = true;
            muteOnStart = true;
            components.requestPermission(this);
            return;
          }
        }
        components.requestPermission(this);
        DetectController.Holder.INSTANCE.startPreview(surfaceTexture);
        break;
    }
  }

  /**
   * Must run before any engine callback, because it registers this activity as the detect listener
   * and loads livenessConfig, which almost every other method reads.
   */
  @Override
  public void startDetection() {
    isDynamicMode = BuildFlags.dynamicMode;
    boolean detecting = GlobalConfig.detecting;
    GlobalConfig config = GlobalConfig.InstanceHolder.instance;
    // The listener is set under the GlobalConfig instance lock, the same lock releaseResources
    // takes to clear it.
    synchronized (config) {
      String listenerLog = "setMegliveDetectLisener: " + Thread.currentThread().getName();
      config.detectListener = this;
    }
    config.configHolder = this;
    bizToken = PreferenceStore.getBizToken(getApplicationContext());
    livenessConfig = PreferenceStore.getConfig(this);
    audioEnabled = true;
    detectType = livenessConfig.livenessType;
    verticalBgImage.setImageDrawable(verticalRemindIcon);
    // Three horn frames of 500 ms each, looping until stopped.
    audioHornsAnimation = new AnimationDrawable();
    audioHornsAnimation.addFrame(getResources().getDrawable(R.drawable.face_live5_audio_horns_0), 500);
    audioHornsAnimation.addFrame(getResources().getDrawable(R.drawable.face_live5_audio_horns_1), 500);
    audioHornsAnimation.addFrame(getResources().getDrawable(R.drawable.face_live5_audio_horns_2), 500);
    audioHornsAnimation.setOneShot(false);
    // The fade animations exist only with more than one action in collecting mode; otherwise both
    // stay null, which is why they are null-checked elsewhere.
    if (getActionCount() > 1 && BuildFlags.collecting) {
      textSwitchOutAnim = AnimationUtils.loadAnimation(this, R.anim.text_swicher_alpha_out);
      textSwitchInAnim = AnimationUtils.loadAnimation(this, R.anim.text_swicher_alpha_in);
    }
    // AnimationDrawable tint lists need API 21, so older devices keep the untinted horn frames.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      audioHornsAnimation.setTintList(ColorStateList.valueOf(getResources()
              .getColor(ColorResolver.of(this).resolveColor(getString(R.string.key_liveness_liveness_custom_prompt_color)))));
    }
    flashTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(remindSize));
    finishTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(loadingTextSize));
    finishTips.setTextColor(Color.WHITE);
    verticalTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(deviceVerticalRemindSize));
    verticalTips.setTextColor(getResources().getColor(deviceVerticalRemindColor));
    countdownTips.setTextColor(getResources().getColor(normalRemindTextColor));
    greenSuccessImage.setImageDrawable(actionSuccessIcon);
    audioImage.setColorFilter(Color.argb(255, 0, 255, 0));
    if (!frontCamera) {
      powerByImage.setVisibility(View.GONE);
    } else {
      powerByImage.setImageDrawable(logoIcon);
      powerByImage.setVisibility(View.VISIBLE);
    }
    // seed 1 shows the top prompt; outside dynamic mode an empty resource falls back to the config
    // text, and nothing is shown if both are empty.
    if (livenessConfig.seed == 1) {
      String topPrompt = getResources()
              .getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_home_dynamic_prompt_mode_text)));
      if (!isDynamicMode && TextUtils.isEmpty(topPrompt)) {
        topPrompt = livenessConfig.topPromptText;
      }
      if (!TextUtils.isEmpty(topPrompt)) {
        topTips.setVisibility(View.VISIBLE);
        topTips.setText(topPrompt);
        if (promptBackgroundColor != 0) {
          topTips.setBackgroundColor(getResources().getColor(promptBackgroundColor));
        }
        if (customPromptTextColor != 0) {
          topTips.setTextColor(getResources().getColor(customPromptTextColor));
        }
        topTips.post(new PostLayoutRunnable(this));
      }
    }
    audioMode = livenessConfig.offset;
    if (!PreferenceStore.supportsScreenRecord(this)) {
      audioMode = 0;
    }
    stayStillMode = PreferenceStore.getConfig(this).localize;
    accessibilityEnabled = LivenessUtils.isAccessibilityEnabled(this);
    // Sound stays on only when voice is enabled and accessibility is off, restoring the saved
    // volume if face tracking is set; otherwise the player is dropped and no audio plays.
    if (!livenessConfig.voiceDisabled && !accessibilityEnabled) {
      if (faceTracking) {
        setVolume(savedVolume);
      }
    } else {
      audioPlayer = null;
    }
    if (!hideCountdown) {
      // actionTimeout is in seconds and converted with int arithmetic, so 10 gives a 10000 ms
      // countdown ticking every 1000 ms.
      countDown = new CountdownTimerHelper(countdownTips, livenessConfig.actionTimeout * 1000, 1000L,
              new CountdownTimerHelper.CountdownListener() {
        @Override
        public void onFinish() {}
      });
    }
    if (BuildFlags.collecting) {
      NetUtils.applyStyle(verticalTips, 3, 8);
      NetUtils.applyStyle(flashTips, 3, 8);
      NetUtils.applyStyle(finishTips, 2, 8);
      NetUtils.applyStyle(countdownTips, 1, 8);
    }
    // With accessibility on, the close button gets a spoken label and quality prompts are held
    // back until the runnable below runs 3500 ms later.
    if (accessibilityEnabled) {
      detectCloseLayout.setContentDescription(getResources()
              .getString(ColorResolver.of(activityContext).resolve(getString(R.string.key_liveness_home_close_button_text))));
      uiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          setCloseDelayPassed(ActionFlashLivenessActivity.this, true);
        }
      }, 3500L);
    }
    TrackingConfig.project = "liveness-sdk";
    ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_page_success", bizToken, detectType));
  }

  /**
   * Stops detection and, unless the activity is already finishing or the step has finished,
   * reports GO_TO_BACKGROUND and finishes with code 1017; resources are released once the activity
   * is finishing.
   */
  public final void handleGoToBackground() {
    try {
      stopDetection();
      if (!isFinishing() && !stepFinished) {
        TrackingConfig.backgrounded = true;
        LivenessEvent event = LivenessEvent.GO_TO_BACKGROUND;
        onLivenessEvent(event, bizToken);
        finishWithResult(1017, event.message, bizToken, null, null);
      }
      if (isFinishing()) {
        releaseResources();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void announceAccessibilityText(View view, String text) {
    // text must not be null because of the trim call; whitespace-only text is not announced.
    if (accessibilityEnabled && !TextUtils.isEmpty(text.trim())) {
      view.announceForAccessibility(text);
      if (firstAnnounce) {
        firstAnnounce = false;
        if (accessibilityEnabled) {
          view.requestFocus();
          view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
      }
    }
  }

  /**
   * Drops queued UI messages first so no pending step update runs after the stop, then stops the
   * camera preview, releases the engine, cancels the countdown, stops the horn animation on the UI
   * thread and silences audio.
   */
  public final void stopDetection() {
    uiHandler.removeCallbacksAndMessages(null);
    boolean cleared = GlobalConfig.detecting;
    GlobalConfig config = GlobalConfig.InstanceHolder.instance;
    LivenessEngine engine = config.livenessTask;
    try {
      CameraSession session = engine.cameraParams;
      if (session != null) {
        session.controller.stopPreview();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    config.livenessTask.release();
    if (countDown != null) {
      countDown.cancel();
    }
    //停止动画播放
    FrameAnimationHolder host = audioHornsController;
    ((Activity) host.context).runOnUiThread(new AnimationStopTask(host));
    if (audioPlayer != null) {
      audioPlayer.stop();
      audioPlayer.playOrQueue(-1, null);
    }
  }

  /**
   * Static accessors let helper runnables, the dialog and anonymous classes read and set fields;
   * each setter returns the value it stored.
   */
  public static TextSwitcher getActionTipsSwitcher(ActionFlashLivenessActivity activity) {
    return activity.actionTipsSwitcher;
  }

  public static Animation getTextSwitchInAnim(ActionFlashLivenessActivity activity) {
    return activity.textSwitchInAnim;
  }

  public static boolean setMuteOnStart(ActionFlashLivenessActivity activity, boolean mute) {
    activity.muteOnStart = mute;
    return mute;
  }

  public static boolean setStepFinished(ActionFlashLivenessActivity activity, boolean finished) {
    activity.stepFinished = finished;
    return finished;
  }

  public static boolean setCloseDelayPassed(ActionFlashLivenessActivity activity, boolean passed) {
    activity.closeDelayPassed = passed;
    return passed;
  }

  public static boolean setPendingSurfaceBind(ActionFlashLivenessActivity activity, boolean pending) {
    activity.pendingSurfaceBind = pending;
    return pending;
  }

  @Override
  public void onReady() {
  }

  /**
   * Receives progress as a fraction and forwards it to message 117.
   */
  @Override
  public void setGain(float progress) {
    Bundle bundle = new Bundle();
    bundle.putFloat("progress", progress);
    sendUiMessage(117, bundle);
  }

  /**
   * Forwards a quality result to message 102.
   */
  @Override
  public void setMode(int qualityResult) {
    Bundle bundle = new Bundle();
    bundle.putInt("qualityResult", qualityResult);
    // While accessibility is on, quality prompts are dropped until closeDelayPassed is set, 3500
    // ms after startDetection.
    if (!accessibilityEnabled || closeDelayPassed) {
      sendUiMessage(102, bundle);
    }
  }

  /**
   * Forwards a failed action's result type and index to message 116.
   */
  @Override
  public void setSize(int resultType, int actionIndex) {
    Bundle bundle = new Bundle();
    bundle.putInt("result_type", resultType);
    bundle.putInt("action_index", actionIndex);
    sendUiMessage(116, bundle);
  }

  /**
   * Stops any speech in progress before a new prompt is announced; does nothing when accessibility
   * is off.
   */
  public final void interruptAccessibility(View view){
    if (accessibilityEnabled) {
       AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext()
              .getSystemService(Context.ACCESSIBILITY_SERVICE);
       accessibilityManager.interrupt();
    }
  }

  /**
   * Forwards an engine colour string to message 118.
   */
  @Override
  public void setTag(String colorFrame) {
    Bundle bundle = new Bundle();
    bundle.putString("color", colorFrame);
    sendUiMessage(118, bundle);
  }

  @Override
  public void onError(Throwable e) {
    // Finishes with code 1005, wrapping the described error in braces, so an error described as x
    // becomes {x}, with an empty delta array.
    finishWithResult(1005,
            String.format("{%s}", PreferenceStore.describeError(e)), bizToken,
            "".getBytes(), null);
  }

  @Override
  public void onMirrorResult(boolean enabled) {
  }

  /**
   * Hands each camera frame directly to the camera view on the calling thread.
   */
  @Override
  public void writeBytes(byte[] data, int width, int height) {
    cameraView.onPreviewFrame(data, width, height);
  }

  @Override
  public void setState(int step){
    // Updated on the calling thread before the message is posted, so when message 102 runs it may
    // already see a newer currentStep.
    previousStep = currentStep;
    currentStep = step;
    // Steps 16 and 17 set stepFinished at once rather than in the handler, so the quit dialog is
    // blocked as soon as the step arrives.
    if(step == 16 || step == 17){
      stepFinished = true;
    }

    Bundle bundle = new Bundle();
    bundle.putInt("curStep", step);
    sendUiMessage(115, bundle);
  }

  /**
   * Forwards a new action's index and kind to message 114.
   */
  @Override
  public void setRange(int actionIndex, int currentAction) {
    Bundle bundle = new Bundle();
    bundle.putInt("actionIndex", actionIndex);
    bundle.putInt("currentAction", currentAction);
    sendUiMessage(114, bundle);
  }

  @Override
  public void onStatusBarColor(int color) {
    // Colours both the stub view behind the status bar and the system status bar.
    statusBarStub.setBackgroundColor(color);
    LivenessUtils.setStatusBarColor2(this, color);
  }

  @Override
  public void onClick(View v){
    isFinishing();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // releaseResources is guarded by released, so it does nothing if handleGoToBackground already
    // ran it.
    releaseResources();
  }

  @Override
  public void onResume(){
    super.onResume();
    boolean finished = stepFinished;
  }

  /**
   * Packs the result with the last image map from onData; sdkConfig is set here before posting,
   * and finishWithResult reads it when message 104 runs.
   */
  @Override
  public void onResult(int errorcode, String errormessage, LivenessResult detectResult, byte[] delta, byte[]
          image) {
    Bundle bundle = new Bundle();
    bundle.putString("bizToken", bizToken);
    bundle.putInt("errorcode", errorcode);
    bundle.putString("errormessage", errormessage);
    bundle.putByteArray("delta", delta);
    bundle.putSerializable("imagedata", imageDataMap);
    sdkConfig = PreferenceStore.toSdkConfig(detectResult);
    sendUiMessage(104, bundle);
  }

  @Override
  public void onData(HashMap<String, byte[]> imageDataMap1) {
    this.imageDataMap = imageDataMap1;
  }

  public final void showTipText(TextView targetView, String message, int textColor) {
    // A null or empty message is shown as an empty string and is not announced.
    if (TextUtils.isEmpty(message)) {
      message = "";
    } else {
      announceAccessibilityText(targetView, message);
    }
    targetView.setText(message);
    targetView.setTextColor(textColor);
  }

  public final void finishWithResult(int errorCode, String errorMessage, String bizToken1, byte[]
          delta, HashMap<String, byte[]> imageData) {
    // The isFinishing check delivers only the first result; later calls from onError, onResult or
    // backgrounding are ignored.
    if (!isFinishing()) {
      livenessSdk.notifyResult(errorCode, errorMessage, bizToken1, sdkConfig, delta,
              imageData);
      finish();
    }
  }

  public final void hideDetectCloseLayout() {
    detectCloseLayout.setVisibility(View.GONE);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_action_flash_liveness_ex;
  }

  /**
   * Posts immediately; message 100 is the only code sent with a delay, from onTextureReady.
   */
  public final void sendUiMessage(int msg, Bundle bundle) {
    Message message = new Message();
    message.what = msg;
    message.setData(bundle);
    uiHandler.sendMessage(message);
  }

  /**
   * 点击事件决策器。<br>
   */
  public static class DialogButtonClickListener implements View.OnClickListener {
    public WeakReference<ActionFlashLivenessActivity> activityRef;

    @Override
    public void onClick(View v) {
      ActionFlashLivenessActivity activity = activityRef.get();
      // A collected or finishing activity makes every click a no-op.
      if (null == activity) return;
      if (activity.isFinishing()) return;
      if (v.getId() == R.id.ll_detect_close) {
        activity.handleBack();

      } else if (v.getId() == R.id.tv_face_dialog_left) {
        if (null != activity.alertDialog) {
          activity.alertDialog.dismiss();
        }
        TrackingConfig.project = activity.eventSource;
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("click_cancel_quit",
                activity.bizToken, activity.detectType));
        //第一次重试状态置为初始化状态
        activity.attemptState = AttemptState.INITIAL;

        FrameAnimationHolder host = activity.audioHornsController;
        ((Activity) host.context).runOnUiThread(new ResetAnimationRunnable(host));
        // Continuing counts as a retry, reshuffles the action order and restarts the preview on
        // the stored texture, which onTextureReady must already have set.
        activity.retryCount++;
        String actionQueue2 = "detectResume: order org = actionQueue" + activity.actionQueue;
        activity.actionQueue = activity.livenessConfig.bounds;
        activity.getActionCount();
        LivenessUtils.shuffle(activity.actionQueue, false);
        String actionQueue3 = "detectResume: order org = actionQueue" + activity.actionQueue;
        DetectController.Holder.INSTANCE.startPreview(activity.surfaceTexture);
        // Reapplies the window's UI visibility flags after the dialog closes.
        LivenessUtils.applyUiVisibilityFlags(activity);
      } else if (v.getId() == R.id.tv_face_dialog_right) {
        activity.onCancel();
      }
    }

    public DialogButtonClickListener(ActionFlashLivenessActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }
  }

  /**
   * Attempt counter used only for prompt colours; it changes only at step 4 and on continue from
   * the quit dialog.
   */
  public enum AttemptState {
    INITIAL,
    FIRST_ATTEMPT,
    RETRY
  }
}
