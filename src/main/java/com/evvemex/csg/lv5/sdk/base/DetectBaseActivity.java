/*
 * Runs the shared setup of the liveness detection screens. onCreate reads the shared FaceConfig
 * and DetectOptions, prepares the window (theme, lock-screen and keep-on flags, orientation,
 * brightness, full-screen UI), sets the subclass layout and loads themed colors, sizes and icons,
 * and only then calls the subclass hooks initViews and startDetection. Display size decides a fold
 * state on one device model; that state is published to AppConfig, drives orientation and, when
 * half-expanded, reports CAMERA_NOT_SUPPORT through onLivenessEvent. Audio and brightness are
 * changed for the session and put back: onPause restores the stream volume saved by setVolume, and
 * onDestroy clears the brightness override. Back presses go through handleBack, getPromptText
 * turns numeric prompt types into localized text, and any throwable during onCreate reports
 * LIVENESS_FAILURE and finishes the activity.
 */
package com.evvemex.csg.lv5.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evvemex.csg.lv5.sdk.R;
import com.megvii.detect.ActionState;
import com.megvii.detect.AppConfig;
import com.megvii.detect.BaseNetCallback;
import com.megvii.detect.ConfigHolder;
import com.megvii.detect.DetectController;
import com.megvii.detect.LivenessEvent;
import com.megvii.detect.DetectOptions;
import com.megvii.detect.DimenUtils;
import com.megvii.detect.ExpandMode;
import com.megvii.detect.FaceConfig;
import com.megvii.detect.LayoutHelper;
import com.megvii.detect.LivenessCallback2;
import com.megvii.detect.LivenessFlags;
import com.megvii.detect.LivenessUtils;
import com.megvii.detect.LogUtil2;
import com.megvii.detect.ModelLoader;
import com.megvii.detect.PreferenceStore;
import com.megvii.detect.ResourceLookup;
import com.megvii.detect.ResponseInfo;
import com.megvii.detect.ResultDispatcher;
import com.megvii.detect.TrackingConfig;

/**
 * 抽象Activity基类
 */
public abstract class DetectBaseActivity extends Activity {

    /**
     * secretKey, appId and token are copied in onCreate from DetectOptions licensePath, licenseKey
     * and extraInfo; appId and secretKey are also cached through PreferenceStore.
     */
    public String secretKey;
    public String appId;
    public String token;
    /**
     * Callback singleton chosen by LivenessFlags.running, both in attachBaseContext and again in
     * onCreate; onCreate's catch reports failures through it.
     */
    public BaseNetCallback livenessSdk;

    public boolean faceTracking = false;
    /**
     * frontCamera, faceTracking and livenessType are read in onCreate from the FaceConfig fields
     * paused, strict and lengthMs.
     */
    public boolean frontCamera;
    /**
     * offlineMode and recordVideo mirror DetectOptions.enableCheck and enableRaw.
     */
    public boolean offlineMode = false;
    public boolean recordVideo = false;

    /**
     * Stream volume read by setVolume before it raises the level; onPause writes it back.
     */
    public int savedVolume;
    /**
     * Set only by setVolume, so onPause uses a non-null value to know that a volume was changed.
     */
    public AudioManager audioManager;
    /**
     * Taken from FaceConfig.scanStep; getPromptText compares it with 3 and 7.
     */
    public int actionType;
    public LayoutHelper layoutHelper;
    public boolean muteOnStart = false;
    /**
     * True when FaceConfig.flip or saveImage is set; enables the eye prompt variant in
     * getPromptText case 11.
     */
    public boolean hasSpecialPrompt = false;
    public int livenessType;
    /**
     * Pixel height of the system status bar, applied to statusBarStub so content starts below the
     * bar while the window lays out full screen.
     */
    public int statusBarHeight = 0;
    public View statusBarStub;

    /* ------------------------------ 通用字段 ------------------------------ */
    public int backgroundColor;
    public int progressBarColor;
    public int normalRemindTextColor;
    public int failedRemindTextColor;
    public int deviceVerticalRemindColor;
    public int promptBackgroundColor;
    public int customPromptTextColor;
    /**
     * remindSize, actionRemindSize, deviceVerticalRemindSize, actionTimeTextSize and
     * loadingTextSize hold dimension resource IDs, not pixel sizes, so users must resolve them
     * through Resources.
     */
    public int remindSize;
    public int actionRemindSize;
    public int deviceVerticalRemindSize;
    public int actionTimeTextSize;
    public Drawable logoIcon;
    public Drawable verticalRemindIcon;
    public Drawable closeIcon;
    public Drawable closeWhiteIcon;
    public Drawable actionSuccessIcon;
    public int loadingTextSize;
    public Context activityContext;
    public AlertDialog alertDialog;
    public DetectController detectController;
    /** The detection result as handed to the caller; onResult sets it before finishing. */
    public ResponseInfo sdkConfig;

    /**
     * Resource IDs of the reject texts, resolved by ResourceLookup from key strings in onCreate.
     */
    public int rejectTextRes;
    public int rejectButtonTextRes;

    public ExpandMode foldState;//是否是大折叠屏展开
    /**
     * Real display metrics from the last accepted configuration; onConfigurationChanged compares
     * its aspect ratio with the new one before replacing it.
     */
    public DisplayMetrics displayMetrics;

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            if (LivenessFlags.running) {
                livenessSdk = ResultDispatcher.InstanceHolder.INSTANCE;
            } else {
                livenessSdk = LivenessCallback2.SingletonHolder.INSTANCE;
            }
            // attachBaseContext runs before onCreate, so the options are already read here to
            // decide the font scale.
            DetectOptions detectOption = livenessSdk.options;
            if (!detectOption.enableLog) {// 固定字体缩放
                Configuration configuration = newBase.getResources().getConfiguration();
                configuration.fontScale = 1;
                // Forcing fontScale 1 keeps text sizes independent of the user's system font
                // setting; when enableLog is true the base context is used unchanged.
                newBase = newBase.createConfigurationContext(configuration);
            }
            super.attachBaseContext(newBase);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes system bar areas, so the sizes can match the exact panel
        // resolutions that updateFoldState checks.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        updateFoldState(dm);
        AppConfig.getInstance().foldState = foldState;
        // On half-expand the method returns early, so displayMetrics keeps its previous values and
        // no ratio comparison happens.
        if (foldState == ExpandMode.HALF_EXPAND) {
            onLivenessEvent(LivenessEvent.CAMERA_NOT_SUPPORT,"");
            return;
        }
        int densityDpi = newConfig.densityDpi;

        // The ratio is short side over long side, so rotation alone keeps it equal: 1080x2400 and
        // 2400x1080 both give 0.45. Only a change of screen shape, such as unfolding, makes the
        // two ratios differ.
        float ration1 = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / (float) Math.max(
                displayMetrics.widthPixels, displayMetrics.heightPixels);
        float ration2 = Math.min(dm.widthPixels, dm.heightPixels) / (float) Math.max(dm.widthPixels, dm.heightPixels);
        displayMetrics = dm;
        this.getClass().getSimpleName();
        String logMessage = "onConfigurationChanged --" + "oldRatio:" + ration1 + " newRatio:" + ration2 + " width:"
                + dm.widthPixels + "height:" + dm.heightPixels + "dense:" + densityDpi;
        // Calls onPause directly, which runs super.onPause and restores the saved stream volume.
        if (ration1 != ration2) {
            onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fold state must be known before the orientation choice and before startDetection, so
        // the metrics are read first.
        displayMetrics = new DisplayMetrics();
        activityContext = this;
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        updateFoldState(displayMetrics);
        AppConfig.getInstance().foldState = foldState;
        this.getClass().getSimpleName();
        String logMessage = "onCreate -- " + "displayMetrics width:" + displayMetrics.widthPixels + " height: "
                + displayMetrics.heightPixels
                + " dense:" + displayMetrics.densityDpi
                + " foldState:" + foldState;

        try {
            String deviceModel = Build.MODEL;
            // Two specific Build.MODEL values get sdkTheme2 and, further down, the immersive-mode
            // helper instead of the flag-based full-screen setup.
            if (deviceModel.equals("2201123G") || deviceModel.equals("M2011J18C")){
                setTheme(R.style.sdkTheme2);
            } else {
                setTheme(R.style.sdkTheme);
            }

            // setTheme must be called before super.onCreate and setContentView to take effect.
            super.onCreate(savedInstanceState);

            try {
                // These flags show the page above the lock screen, dismiss the keyguard, and turn
                // the screen on and keep it on during detection; a failure here is ignored so
                // setup continues.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            layoutHelper = new LayoutHelper(this);
            String str = "onCreate" + ": screen width=" + DimenUtils.screenWidth + ",  screen height="
                    + DimenUtils.screenHeight + " model:" + deviceModel;

            // 按折叠状态的枚举顺序选择屏幕方向
            int ordinal = foldState.ordinal();
            // Ordinals 0 and 1 give portrait unless FaceConfig.frontCameraFlipped is set, ordinal
            // 2 forces landscape, and any other ordinal leaves the requested orientation
            // untouched.
            if (ordinal == 0 || ordinal == 1) {
                setRequestedOrientation(
                        !ModelLoader.getFaceConfig(this).frontCameraFlipped ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (ordinal == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
            }
            String pageName = ModelLoader.getBizToken(this);
            FaceConfig globalData = ModelLoader.getFaceConfig(this);
            boolean onlyShowFinalReplay = globalData.drawLandmarks;
            int promptMessage = globalData.offset;
            // FLAG_SECURE blocks screenshots and screen recording of the window; it is added only
            // when drawLandmarks is true and offset is 0.
            if (onlyShowFinalReplay && promptMessage == 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            actionType = globalData.scanStep;

            hasSpecialPrompt = ((globalData.flip) || (globalData.saveImage));

            TrackingConfig.project = "liveness-sdk";
            // Reports an enter_page tracking event with the biz token as page name and the scan
            // step as action type.
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_page", pageName, actionType));

            // Chosen the same way as in attachBaseContext, so the field reflects LivenessFlags at
            // creation time.
            if (LivenessFlags.running) {
                livenessSdk = ResultDispatcher.InstanceHolder.INSTANCE;
            } else {
                livenessSdk = LivenessCallback2.SingletonHolder.INSTANCE;
            }
            frontCamera = globalData.paused;
            faceTracking = globalData.strict;
            livenessType = globalData.lengthMs;
            DetectOptions detectOption = livenessSdk.options;
            String modelUrl = detectOption.modelPath;
            appId = detectOption.licenseKey;
            secretKey = detectOption.licensePath;
            token = detectOption.extraInfo;
            offlineMode = detectOption.enableCheck;
            recordVideo = detectOption.enableRaw;


            PreferenceStore.cacheLicense(this, appId, secretKey);
            // Any argument other than -1 makes setBrightness use FaceConfig.percent, so 255 is not
            // itself the brightness applied.
            setBrightness(255);
            if (deviceModel.equals("2201123G") || deviceModel.equals("M2011J18C")) {
                LivenessUtils.setImmersiveMode(this);
            } else {
                LivenessUtils.applyUiVisibilityFlags(this);
                // Hide the status bar for platform versions greater than API 11.
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                    View v = this.getWindow().getDecorView();
                    v.setSystemUiVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    // for new api versions.
                    View decorView = getWindow().getDecorView();
                    // Immersive sticky lets the bars come back on a swipe and hide again by
                    // themselves.
                    int uiOptions =
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
            // The layout must be set before findViewById below and before initViews in subclasses.
            setContentView(getLayoutId());

            loadThemeStyles();

            ResourceLookup lookup = ResourceLookup.getInstance(this);
            rejectTextRes = lookup.getStringResId(getResources().getString(R.string.key_liveness_home_scrn_authorized_reject_text));
            rejectButtonTextRes = lookup.getStringResId(getResources().getString(R.string.key_liveness_home_scrn_authorized_reject_button_text));

            // getIdentifier returns 0 when the system dimen is missing, and getDimensionPixelSize
            // then throws, which ends in the catch below.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            // The layout must contain stubView; a null result throws on the next line and also
            // lands in the catch.
            statusBarStub = findViewById(R.id.stubView);
            ViewGroup.LayoutParams layoutParams = statusBarStub.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarStub.setLayoutParams(layoutParams);

            final Window window = getWindow();
            // On API 28 and above, content may draw into the display cutout along the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Subclass hooks run last, after all fields, colors, sizes and icons are ready.
            DimenUtils.init(this);
            initViews();
            startDetection();

            // A half-expanded start still builds the page, then reports CAMERA_NOT_SUPPORT to the
            // subclass.
            if (foldState == ExpandMode.HALF_EXPAND){
                onLivenessEvent(LivenessEvent.CAMERA_NOT_SUPPORT, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable during setup reports LIVENESS_FAILURE with an empty message and an
            // empty byte array, then closes the page.
            if (livenessSdk != null) {
                livenessSdk.onFailure(LivenessEvent.LIVENESS_FAILURE, "", null, "".getBytes(), null);
            }
            finish();
        }
    }

    public void setVolume(int volume) {
        // Input is clamped to 0..100, read as a percent of the music stream's maximum.
        if (volume > 100) {
            volume = 100;
        }
        try {
            int clampedVolume = volume < 0 ? 0 : volume;
            audioManager = (AudioManager) this.getSystemService("audio");
            // Stream 3 is STREAM_MUSIC, and flag 4 below is FLAG_PLAY_SOUND.
            int maxVolume = audioManager.getStreamMaxVolume(3);
            this.savedVolume = audioManager.getStreamVolume(3);
            // Example: volume 60 with maxVolume 15 gives (int)(0.6 * 15) = 9.
            int targetVolume = ((int) ((((float) clampedVolume)) / 100f * (((float) maxVolume))));
            String str = "changeVolume: currentVolume = " + savedVolume;
            str = "changeVolume: volume = " + targetVolume;
            str = "changeVolume: maxVolume = " + maxVolume;
            // Volume is only raised, never lowered: with a current level of 12 and a target of 9
            // nothing changes, but savedVolume is still recorded for onPause.
            if (savedVolume < targetVolume) {
                audioManager.setStreamVolume(3, targetVolume, 4);
            }
            LogUtil2.logInfo("changeVolume", "maxVolume:" + maxVolume + ",currentVolume:" + savedVolume);
        } catch (Exception e) {
        }
    }

    /**
     * Only one Build.MODEL value is checked against exact pixel sizes in either orientation: on
     * it, 1008x2232 gives Normal, 2048x2232 gives HALF_EXPAND, and any other size gives
     * FULL_EXPAND. Every other model is Normal.
     */
    public final void updateFoldState(DisplayMetrics displayMetrics){
        String model = Build.MODEL;
        if (model.equals("GRL-AL10")) {
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // 检查是否在指定的全折叠和半展开分辨率范围内
            boolean isFullCollasped = width == 2232 && height == 1008 || width == 1008 && height == 2232;
            boolean isHalfExpand = width == 2232 && height == 2048 || width == 2048 && height == 2232;

            if (isFullCollasped) {
                foldState = ExpandMode.Normal;  // 全折叠状态
            } else if (isHalfExpand) {
                foldState = ExpandMode.HALF_EXPAND;  // 半展开状态
            } else {
                foldState = ExpandMode.FULL_EXPAND;  // 全展开状态
            }
        } else {
            foldState = ExpandMode.Normal;  // 其他设备默认为普通模式
        }
    }

    /**
     * Does nothing unless FaceConfig.index is 1. The argument only picks between two cases: -1
     * sets screenBrightness to -1, which clears the window override and returns to system
     * brightness, while any other value uses percent / 100, so percent 80 gives 0.8.
     */
    public final void setBrightness(int brightness) {
        FaceConfig globalData = ModelLoader.getFaceConfig(this);
        if (globalData.index != 1) {
            return;
        }
        int percent = ModelLoader.getFaceConfig(this).percent;
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.screenBrightness = (1f * brightness == -1) ? 1f * brightness : 1f * percent / 100;
        localWindow.setAttributes(localLayoutParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        this.getClass().getSimpleName();
        String logMessage = "onMultiWindowModeChanged --isInMultiWindowMode:" + isInMultiWindowMode;
    }

    @Override
    public void onPause() {
        super.onPause();
        // audioManager is non-null only after setVolume has run, so nothing is restored if the
        // volume was never changed; restoring plays a sound because of FLAG_PLAY_SOUND.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing -1 clears the brightness override set in onCreate, again only when
        // FaceConfig.index is 1.
        setBrightness(-1);
    }

    /* -------------------------- 抽象/钩子方法 -------------------------- */

    /**
     * 返回布局文件 ID
     */
    public abstract int getLayoutId();

    /**
     * 子类初始化视图
     */
    public abstract void initViews();

    /**
     * 子类启动检测流程
     */
    public abstract void startDetection();

    /**
     * 处理用户点击取消/退出
     */
    public abstract void onCancel();

    /**
     * 处理用户确认取消/退出
     */
    public abstract void onConfirmCancel();

    /**
     * 处理回退按钮
     */
    public void handleBack() {
        // When ConfigHolder's enabled flag is set, the confirm path runs at once; otherwise
        // onCancel handles the back press.
        if (ConfigHolder.getInstance().enabled) {
            onConfirmCancel();
        } else {
            onCancel();
        }
    }

    /**
     * 处理检测回调
     */
    public abstract void onLivenessEvent(LivenessEvent errorCode, String errorMessage);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the default handler never finishes the activity; all other
        // keys go to the platform.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 根据动作类型返回提示文字
     *
     * @param type 动作提示类型
     * @return 提示文字
     */
    public String getPromptText(int type, int subType) {
        // Default is a single space, which is returned for type 15 and for any unknown type.
        String loadedText = " ";
        switch (type) {
            case 1:
                // Each case reads a key name from R.string and lets ResourceLookup map it to the
                // string resource actually shown.
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptFrontalFace_text)));
                break;
            case 2:
            // Types 2, 3 and 4 share the right-pose text.
            case 3:
            case 4:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptRightPose_text)));
                break;
            case 5:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptFaceErea_text)));
                break;
            case 6:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptBrighter_text)));
                break;
            case 7:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptDarker_text)));
                break;
            case 8:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptCloser_text)));
                break;
            case 9:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptFurther_text)));
                break;
            case 10:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptNoBacklighting_text)));
                break;
            case 11:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getString(R.string.key_liveness_home_promptFrontalFaceInBoundingBox_text)));
                if (hasSpecialPrompt) {
                    // && binds tighter than ||, so actionType 3 switches to the eye prompt for any
                    // subType, while actionType 7 needs subType 1; actionType 7 with subType 0
                    // keeps the bounding-box text.
                    if (actionType == 7 && subType == 1 || actionType == 3) {
                        loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptFrontalEye_text)));
                    }
                }
                break;
            case 12:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptNoEyesOcclusion_text)));
                break;
            case 13:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptNoMouthOcclusion_text)));
                break;
            case 14:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptStayStill_text)));
                break;
            case 15:
                break;
            case 16:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_livenessHomePromptMultiplayerText)));
                break;
            case 17:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptEnvBrighter_text)));
                break;
            case 18:
                loadedText = getResources().getString(ResourceLookup.getInstance(this).getStringResId(getResources().getString(R.string.key_liveness_home_promptEnvDarker_text)));
                break;
            default:
                break;
        }
        return loadedText;
    }

    /* -------------------------- 样式加载 -------------------------- */
    public final void loadThemeStyles() {
        // Colors and icons are resolved by key name through ResourceLookup rather than read
        // directly from R; onCreate calls this right after setContentView.
        Resources res = getResources();
        Context context = this;
        ResourceLookup resourceLookup = ResourceLookup.getInstance(context);

        // Colors
        res.getColor(R.color.face_liveness_progress_failure);
        progressBarColor = resourceLookup.resolveColor(res.getString(R.string.key_liveness_home_progressbar_color));
        normalRemindTextColor = resourceLookup.resolveColor(res.getString(R.string.key_liveness_home_normal_remind_text_color));
        failedRemindTextColor = resourceLookup.resolveColor(res.getString(R.string.key_liveness_home_failed_remind_text_color));
        
        // The long-mode color key is used while LivenessFlags.collecting is set.
        String colorKey = LivenessFlags.collecting
                ? res.getString(R.string.key_liveness_home_device_vertical_long_mode_remind_color)
                : res.getString(R.string.key_liveness_home_device_vertical_remind_color);
        deviceVerticalRemindColor = resourceLookup.resolveColor(colorKey);
        
        promptBackgroundColor = resourceLookup.resolveColor(res.getString(R.string.key_liveness_home_custom_prompt_background_color));
        customPromptTextColor = resourceLookup.resolveColor(res.getString(R.string.key_liveness_home_custom_prompt_text_color));
        backgroundColor = resourceLookup.resolveColor(res.getString(R.string.key_liveness_home_background_color));

        // Dimensions
        remindSize = R.dimen.face_liveness_home_remind_size;
        actionRemindSize = R.dimen.face_liveness_home_action_remind_size;
        loadingTextSize = R.dimen.face_liveness_home_loading_text_size;
        deviceVerticalRemindSize = R.dimen.face_liveness_home_device_vertical_remind_size;
        
        // Long mode swaps four of the sizes, while actionTimeTextSize keeps a single value for
        // both modes.
        if (LivenessFlags.collecting) {
            remindSize = R.dimen.face_liveness_home_long_mode_remind_size;
            loadingTextSize = R.dimen.face_liveness_home_loading_long_mode_text_size;
            actionRemindSize = R.dimen.face_liveness_home_action_long_mode_remind_size;
            deviceVerticalRemindSize = R.dimen.face_liveness_home_device_vertical_long_mode_remind_size;
        }
        
        actionTimeTextSize = R.dimen.face_liveness_home_action_time_text_size;

        // Icons
        logoIcon = resourceLookup.getDrawable(res.getString(R.string.key_liveness_logo_icon));
        verticalRemindIcon = resourceLookup.getDrawable(res.getString(R.string.key_liveness_home_vertical_remind));
        closeIcon = resourceLookup.getDrawable(res.getString(R.string.key_liveness_home_close));
        closeWhiteIcon = resourceLookup.getDrawable(res.getString(R.string.key_liveness_home_close_white));
        actionSuccessIcon = resourceLookup.getDrawable(res.getString(R.string.key_liveness_action_success_icon));
    }


}
