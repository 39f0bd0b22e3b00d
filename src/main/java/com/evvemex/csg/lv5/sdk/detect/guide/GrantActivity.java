/*
 * Shows the consent page that comes before face liveness detection, built in onCreate from the
 * stored LivenessConfig with texts, colors and drawables resolved through ColorResolver. Tapping
 * the begin button either shows a toast, when the visible agreement box is unchecked, or saves the
 * credit choice, rejects a tap within 1500 ms of the last one, reports an event and starts the
 * detection activity picked by livenessType. The back key and the bar's back views both lead to
 * cancelDetection. That method reports exit events, may upload a delta for the cancel, signals
 * completion with 1011 "USER_CANCEL" and finishes. The callback object is picked from
 * BuildFlags.running in both attachBaseContext and onCreate.
 */
package com.evvemex.csg.lv5.sdk.detect.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.detect.action.ActionLivenessActivity;
import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.evvemex.csg.lv5.sdk.detect.color.FlashLivenessActivity;
import com.evvemex.csg.lv5.sdk.detect.distance.DistanceFlashFaceLivenessDetectActivity;
import com.megvii.detect.ActionState;
import com.megvii.detect.AgreementLinkTouchListener;
import com.megvii.detect.AgreementTouchListener;
import com.megvii.detect.BaseNetCallback;
import com.megvii.detect.BuildFlags;
import com.megvii.detect.ColorResolver;
import com.megvii.detect.DisplayUtils;
import com.megvii.detect.ErrorListener2;
import com.megvii.detect.FaceHelper;
import com.megvii.detect.GuideLayoutTask;
import com.megvii.detect.LivenessCallback2;
import com.megvii.lv5.LivenessConfig;
import com.megvii.detect.LivenessDeltaAssembler;
import com.megvii.detect.LivenessEntry;
import com.megvii.detect.LivenessUtils;
import com.megvii.detect.PreferenceStore;
import com.megvii.detect.PrefsHelper;
import com.megvii.detect.ReportCallback;
import com.megvii.detect.ResultDispatcher;
import com.megvii.detect.TrackingConfig;
import com.megvii.lv5.HttpClient;

public class GrantActivity extends Activity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public ImageView imgBarLeft;//回退键按钮
    public LinearLayout llBarLeft;//回退键按钮
    public TextView tvBarTitle;//回退键
    public TextView tvGuideTitle;//主标题
    public TextView tvGuideTips;//小标题
    public RelativeLayout rlGuideMain;//背景
    public Button btnBeginDetect;//开始检测按钮
    public CheckBox cbUserAgreement;//用户勾选
    public CheckBox cbUserCredit;//征信授权勾选
    public RelativeLayout rlFaceLivenessImage;

    public TextView tvUserAgreementLink;//用户协议
    public TextView tvCreditLink;//征信授权
    public LinearLayout llCreditAgreement;//征信授权
    public LinearLayout llFaceLivenessAgreement;//用户协议
    public LinearLayout llAgreementHotArea;
    public LinearLayout llCreditHotArea;

    public ImageView ivFaceLivenessImage;
    public boolean showPoweredBy;
    public ImageView ivPowerBy;
    /**
     * Both are set in onCreate: bizToken from config.options.licenseKey, and sdkId from
     * config.options.modelPath, which cancelDetection passes to HttpClient.uploadData.
     */
    public String bizToken,sdkId;    // 唯一标识

    /**
     * Read from PreferenceStore in onCreate and attached to every tracking event and to the cancel
     * upload or report.
     */
    public String sessionKey;
    /**
     * Taken from params.scanStep and used in onClick to pick the activity: 2 gives
     * ActionLivenessActivity, 5 ActionFlashLivenessActivity, 7
     * DistanceFlashFaceLivenessDetectActivity, and 1, 3 or any other value FlashLivenessActivity.
     */
    public int livenessType;       // 活体类型
    /**
     * First assigned in attachBaseContext, which runs before onCreate, because its options are
     * needed before the layout exists.
     */
    public BaseNetCallback config;
    /**
     * Created at the end of onCreate and dropped in onDestroy.
     */
    public FaceHelper faceHelper;

    @Override
    public void attachBaseContext(Context newBase){
        if(BuildFlags.running){
            config = ResultDispatcher.InstanceHolder.INSTANCE;
        }else{
            config = LivenessCallback2.SingletonHolder.INSTANCE;
        }
        // When options.paused is true the device font scale is kept as it is.
        boolean isTest = config.options.paused;
        //处理部分手机系统更改了字体，引起检测页面字体过大元素大小错乱问题，如果是config测试的暂不处理
        if(newBase.getResources().getConfiguration().fontScale != 1&&!isTest)
        {
            // The configuration is copied so the system's own object is left unchanged, and the
            // override is applied before super.attachBaseContext, ahead of any resource access, as
            // ContextThemeWrapper requires. With fontScale forced to 1, a system scale of 1.3 no
            // longer enlarges the detection page text.
            android.content.res.Configuration configuration= new Configuration(newBase.getResources().getConfiguration());
            configuration.fontScale=1;//1为标准大小，越大则字体越大。
            applyOverrideConfiguration(configuration);//需要重新设置
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_face_liveness_begin_detect) {
            // 点击协议未勾选
            if (!cbUserAgreement.isChecked()&&llFaceLivenessAgreement.getVisibility()!= View.GONE) {
                Context appContext = getApplicationContext();
                // The toast is built once and kept in the static FaceHelper.cachedToast, using the
                // application context; onDestroy clears it so the next instance builds it again.
                if (FaceHelper.cachedToast == null) {
                    Toast toast = new Toast(appContext);
                    toast.setView(((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.face_liveness_agreement_toast, null));
                    toast.setGravity(Gravity.CENTER, 0, 250);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    FaceHelper.cachedToast = toast;
                }
                FaceHelper.cachedToast.show();

            } else {
                // The credit choice is saved before the double-tap check, so a tap that is
                // rejected still writes it.
                PrefsHelper.putBoolean(getApplicationContext(),"credit_is_check",cbUserCredit.isChecked());
                boolean fastDoubleClick = false;
                // The lock guards the static lastClickTime, which is updated even on a rejected
                // tap. Taps at 0, 1000 and 2000 ms: the second and third are each within 1500 ms
                // of the one before and are dropped; a tap at 3600 ms passes.
                synchronized (PreferenceStore.class) {
                    long now = System.currentTimeMillis();
                    if (now - PreferenceStore.lastClickTime <= 1500L) {
                        fastDoubleClick = true;
                    }
                    PreferenceStore.lastClickTime = now;
                }
                //点击事件间隔太短，认为是恶意点击，终止开启检测页面
                if (fastDoubleClick) {
                    return;
                }
                // The project field is set again before every report in this class.
                TrackingConfig.project = "FinAuthZFAC";
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("pass_guide_page", sessionKey, livenessType));
                // Types missing from the switch keep this default.
                Class<?extends Activity> cls = FlashLivenessActivity.class;
                switch (livenessType){
                    case 1:
                        cls = FlashLivenessActivity.class;
                        break;
                    case 2:
                        cls = ActionLivenessActivity.class;
                        break;
                    case 3:
                        cls = FlashLivenessActivity.class;
                        break;
                    case 5:
                        cls = ActionFlashLivenessActivity.class;
                        break;
                    case 7:
                        cls = DistanceFlashFaceLivenessDetectActivity.class;
                        break;
                }

                Intent intent = new Intent(GrantActivity.this,cls);
                // finish() right after the start removes the guide page from the stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.linearlayout_checkbox_hot_area) {
            if (!cbUserAgreement.isChecked()) {
                TrackingConfig.project = "FinAuthZFAC";
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("agree_face_agreement", sessionKey, livenessType));
                cbUserAgreement.setChecked(true);
            } else {
                TrackingConfig.project = "FinAuthZFAC";
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("disagree_face_agreement", sessionKey, livenessType));
                cbUserAgreement.setChecked(false);
            }
        } else if (id == R.id.ll_bar_left || id == R.id.tv_bar_title) {
            cancelDetection();
        } else if (id == R.id.linearlayout_checkbox_hot_area_credit) {
            if (!cbUserCredit.isChecked()) {
                TrackingConfig.project = "FinAuthZFAC";
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("agree_credit_agreement", sessionKey, livenessType));
                cbUserCredit.setChecked(true);
            } else {
                TrackingConfig.project = "FinAuthZFAC";
                ActionState.report(TrackingConfig.Holder.instance.buildEvent("disagree_credit_agreement", sessionKey, livenessType));
                cbUserCredit.setChecked(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same config is read again below through the application context for verbose and
        // suffix.
        LivenessConfig params = PreferenceStore.getConfig(this);
        int layout;
        // flipped picks the landscape layout here and the landscape orientation at the end of
        // onCreate.
        if (params.flipped) {
            layout = R.layout.face_liveness_guide_activity_landscape;
        } else {
            layout = R.layout.face_liveness_guide_activity;
        }
        setContentView(layout);
        // Reassigned to the same choice made in attachBaseContext, based on BuildFlags.running.
        if(BuildFlags.running){
            config = ResultDispatcher.InstanceHolder.INSTANCE;
        }else{
            config = LivenessCallback2.SingletonHolder.INSTANCE;
        }
        boolean drawLandmarks = (params.drawLandmarks);
        int drawAngle = params.offset;
        // FLAG_SECURE, which blocks screenshots and recording of the window, is set only when
        // drawLandmarks is true and offset is 0.
        if (drawLandmarks && drawAngle == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        bizToken = config.options.licenseKey;
        // The powered-by logo follows params.paused, which is separate from config.options.paused
        // used for the font check.
        showPoweredBy =params.paused;
        sessionKey = PreferenceStore.getSessionKey(this);
        livenessType = params.scanStep;
        sdkId = config.options.modelPath;
        //缓存秘钥序列号
        PreferenceStore.cacheLicense(this,bizToken,config.options.licensePath);
        //上报一次进入事件
        TrackingConfig.project = "FinAuthZFAC";
        // Reports entry to the guide page once per onCreate.
        ActionState.report(TrackingConfig.Holder.instance.buildEvent("enter_guide_page", sessionKey, livenessType));
        //首页背景
        rlGuideMain = (RelativeLayout) findViewById(R.id.rl_face_liveness_guide_main);
        //回退图标
        imgBarLeft = findViewById(R.id.img_bar_left);
        // 回退键点亮时图标资源
        Drawable drawableBarBackHighLight = ColorResolver.getInstance(this).resolveDrawable(getResources().getString(R.string.key_liveness_home_back_highlight));
        // 回退键不可点是图标资源
        Drawable drawableBarBackNormal = ColorResolver.getInstance(this).resolveDrawable(getResources().getString(R.string.key_liveness_home_back_normal));
        // 回退键
        imgBarLeft.setImageDrawable(PreferenceStore.createStateDrawable(drawableBarBackHighLight, drawableBarBackNormal));

        //标题
        tvGuideTitle = (TextView) findViewById(R.id.tv_face_liveness_guide_title);
        // Texts go through two lookups: a key string is mapped by ColorResolver to a resource id,
        // which is then loaded as a string.
        tvGuideTitle.setText(getResources().getString(ColorResolver.getInstance(GrantActivity.this).resolveResId(getString(R.string.key_liveness_home_agreementpage_top_title_text))));
        tvGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.face_liveness_home_agreementpage_title_text_size));

        //勾选协议
        cbUserAgreement = (CheckBox) findViewById(R.id.cb_face_liveness_user_agreement);
        // 点亮时图标
        Drawable drawableLight = ColorResolver.getInstance(GrantActivity.this).resolveDrawable(getResources().getString(R.string.key_liveness_agreement_selected));
        // 未点亮时图标
        Drawable drawableDim = ColorResolver.getInstance(GrantActivity.this).resolveDrawable(getResources().getString(R.string.key_liveness_agreement_noselected));
        // 勾选的点击框

        cbUserAgreement.setBackground(PreferenceStore.createCheckboxDrawable(drawableLight, drawableDim));
        // The credit box uses the same selected and unselected drawables as the agreement box.
        cbUserCredit = (CheckBox) findViewById(R.id.cb_face_liveness_user_credit);
        cbUserCredit.setBackground(PreferenceStore.createCheckboxDrawable(ColorResolver.getInstance(GrantActivity.this).resolveDrawable(getResources().getString(R.string.key_liveness_agreement_selected)),
                ColorResolver.getInstance(GrantActivity.this).resolveDrawable(getResources().getString(R.string.key_liveness_agreement_noselected))));
        //开始检测按钮
        btnBeginDetect = (Button) findViewById(R.id.bt_face_liveness_begin_detect);
        btnBeginDetect.setOnClickListener(this);

        btnBeginDetect.setText(getResources().getString(ColorResolver.getInstance(GrantActivity.this).resolveResId(getString(R.string.key_liveness_home_agreementpage_bottom_button_title_text))));
        // These two colors are reused below for the button, both link texts and the bar title.
        int beforeClickColorRes = ColorResolver.getInstance(GrantActivity.this)
                .resolveColor(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color));
        int afterClickColorRes = ColorResolver.getInstance(GrantActivity.this)
                .resolveColor(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color));
        // A 40 dp radius gives rounded button ends at a normal button height.
        int cornerRadius = DisplayUtils.dpToPx(GrantActivity.this, 40.0f);
        // 按下时使用点击后颜色，其余状态使用点击前颜色
        StateListDrawable buttonBackground = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(getResources().getColor(afterClickColorRes));
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first match and an empty set matches every state.
        buttonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setColor(getResources().getColor(beforeClickColorRes));
        buttonBackground.addState(new int[0], normalDrawable);
        btnBeginDetect.setBackground(buttonBackground);
        //服务协议点击框
        llAgreementHotArea = (LinearLayout) findViewById(R.id.linearlayout_checkbox_hot_area);
        llAgreementHotArea.setOnClickListener(this);
        llCreditHotArea = (LinearLayout) findViewById(R.id.linearlayout_checkbox_hot_area_credit);
        llCreditHotArea.setOnClickListener(this);
        llFaceLivenessAgreement = (LinearLayout) findViewById(R.id.ll_face_liveness_agreement);
        llCreditAgreement = (LinearLayout) findViewById(R.id.ll_face_liveness_credit);
        boolean verbose = PreferenceStore.getConfig(getApplicationContext()).verbose;
        String creditScene = PreferenceStore.getConfig(getApplicationContext()).suffix;
        // verbose controls whether the agreement row is shown, and so whether onClick requires it
        // to be checked.
        if(verbose){
            llFaceLivenessAgreement.setVisibility(View.VISIBLE);
        }else{
            llFaceLivenessAgreement.setVisibility(View.GONE);
        }
        // The credit row is hidden when suffix is null or empty.
        if(TextUtils.isEmpty(creditScene)){
            llCreditAgreement.setVisibility(View.GONE);
        }else{
            llCreditAgreement.setVisibility(View.VISIBLE);
        }
        //服务协议
        tvUserAgreementLink = (TextView) findViewById(R.id.tv_user_agreement_link);
        tvUserAgreementLink.setText(getResources().getString(ColorResolver.getInstance(GrantActivity.this).resolveResId(getString(R.string.key_liveness_home_agreement_text))));
        tvUserAgreementLink.setTextColor(getResources().getColor(ColorResolver.getInstance(GrantActivity.this)
                .resolveColor(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
        // A transparent highlight keeps a tapped link from leaving a colored background.
        tvUserAgreementLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Taps on the link texts go to these touch listeners rather than to onClick.
        tvUserAgreementLink.setOnTouchListener(new AgreementLinkTouchListener(this));
        tvCreditLink =  findViewById(R.id.tv_user_credit_link);
        tvCreditLink.setText(getResources().getString(ColorResolver.getInstance(GrantActivity.this).resolveResId(getString(R.string.key_liveness_home_credit_text))));
        tvCreditLink.setTextColor(getResources().getColor(ColorResolver.getInstance(GrantActivity.this)
                .resolveColor(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
        tvCreditLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvCreditLink.setOnTouchListener(new AgreementTouchListener(this));
        //回退按钮
        llBarLeft = (LinearLayout) findViewById(R.id.ll_bar_left);
        llBarLeft.setOnClickListener(this);
        //回退键
        tvBarTitle = (TextView) findViewById(R.id.tv_bar_title);
        // The title shares the back handler; its text color below uses the after-click color while
        // pressed and the before-click color otherwise, matching the begin button.
        tvBarTitle.setOnClickListener(this);
        //回退键字体颜色
        tvBarTitle.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}
                , new int[]{getResources().getColor(ColorResolver.getInstance(GrantActivity.this)
                .resolveColor(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))),
                getResources().getColor(ColorResolver.getInstance(GrantActivity.this)
                        .resolveColor(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color)))}));
        tvGuideTips = (TextView) findViewById(R.id.tv_face_liveness_guide_tips);
        // The tips text and its pixel size use the same two-step lookup as the main title.
        tvGuideTips.setText(getResources().getString(ColorResolver.getInstance(GrantActivity.this).resolveResId(getString(R.string.key_liveness_home_agreementpage_bottom_title_text))));
        tvGuideTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.face_liveness_home_agreementpage_bottom_title_text_size));
        rlFaceLivenessImage = (RelativeLayout) findViewById(R.id.rl_face_liveness_image);
        ivFaceLivenessImage = (ImageView) findViewById(R.id.iv_face_liveness_image);
        ivFaceLivenessImage.setImageDrawable(ColorResolver.getInstance(GrantActivity.this).resolveDrawable(getResources().getString(R.string.key_agreement_image_center)));
        // Both boxes start unchecked; the credit state is only saved when the begin button is
        // accepted.
        cbUserAgreement.setChecked(false);
        cbUserCredit.setChecked(false);

        //powerby
        ivPowerBy = (ImageView) findViewById(R.id.iv_face_powerby);
        // The logo is resolved only when it will be shown.
        if (showPoweredBy) {
            ivPowerBy.setVisibility(View.VISIBLE);
            //logo
            ivPowerBy.setImageDrawable(ColorResolver.getInstance(GrantActivity.this).resolveDrawable(getResources().getString(R.string.key_liveness_logo_icon)));
        } else {
            ivPowerBy.setVisibility(View.GONE);
        }
        faceHelper = new FaceHelper(getApplicationContext());
        // Orientation is set last and matches the layout chosen from flipped.
        setRequestedOrientation(params.flipped?ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static toast lets the next instance build a fresh one.
        if (FaceHelper.cachedToast != null) {
            FaceHelper.cachedToast = null;
        }
        faceHelper = null;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Posting to the button runs GuideLayoutTask after the button's layout pass; immersive
        // mode is applied again on every resume.
        btnBeginDetect.post(new GuideLayoutTask(this));
        LivenessUtils.setImmersiveMode(this);
    }

    /**
     * Reports exit and user-cancel events, may send cancel data, then completes with code 1011 and
     * finishes; it is reached from the back key and the bar's back views.
     */
    public final void cancelDetection() {
        TrackingConfig.project = "FinAuthZFAC";
        TrackingConfig trackingConfig = TrackingConfig.Holder.instance;
        ActionState.report(trackingConfig.buildEvent("exit_guide_page", sessionKey, livenessType));
        TrackingConfig.project = "FinAuthZFAC";
        ActionState.report(trackingConfig.buildEvent("fail_detect:user_cancel", sessionKey, livenessType));
        //用户取消时上报检测数据
        if(!BuildFlags.running){
            LivenessConfig params = PreferenceStore.getConfig(getApplicationContext());
            int detectMode = config.options.mode;
            // It is skipped when precision is 0 or the mode is 3.
            if(params.precision!=0&&detectMode!=3){
                // The delta is built with the fixed arguments shown and combined with the session
                // id from ActionState into a byte array without video.
                String delta = LivenessDeltaAssembler.assembleDeltaInfoSimple(4,3003,null,null,0,0.0f,null,0);
                String sessionId = ActionState.getState();
                byte[] bytes = FaceDelta.getDeltaWithoutVideo(BuildFlags.running,sessionId,delta,"");

                // For mode 5 the bytes are Base64-encoded and passed to the session listener's
                // reportError with type 2, or dropped when no session listener is set; other modes
                // upload the raw bytes over HTTP with sdkId and sessionKey.
                if(detectMode ==5){
                    String readyDelta = Base64.encodeToString(bytes, Base64.DEFAULT);
                    LivenessCallback2 callback = LivenessCallback2.SingletonHolder.INSTANCE;
                    ErrorListener2 errorLisenter = LivenessCallback2.SingletonHolder.INSTANCE.session;
                    if(errorLisenter!=null){
                        ((LivenessEntry) errorLisenter).reportError(sessionKey,2,readyDelta,new ReportCallback(this));
                    }
                }else{
                    HttpClient.getInstance().uploadData(getApplicationContext(),sdkId,sessionKey,2,bytes,null);
                }

            }
        }
        // Both completion paths pass an empty result string and an empty byte array with code 1011
        // and "USER_CANCEL".
        String res = "";
        if(BuildFlags.running){
            ResultDispatcher dispatcher = ResultDispatcher.InstanceHolder.INSTANCE;
            byte[] bytes = "".getBytes();
            dispatcher.onComplete(1011, "USER_CANCEL", res, null, bytes, null);
        }else{
            LivenessCallback2 callback = LivenessCallback2.SingletonHolder.INSTANCE;
            byte[] bytes = "".getBytes();
            callback.onComplete(1011, "USER_CANCEL", res, null, bytes, null);
        }
        // The page finishes on every path, whether or not data was sent.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the cancel path runs once and the default back
        // handling does not also finish the activity; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDetection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
