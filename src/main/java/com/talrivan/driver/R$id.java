/*
 * Holds a flat table of named int constants in a final class that cannot be instantiated; no
 * method reads, computes or changes them, so other code can only use them by referring to a name.
 * The values rise by exactly one per field, from 2131296256 at ALT to 2131298160 at
 * zoom_controllor_line. The fields follow the character-code order of their names, so each value
 * is distinct and a name's place in the sorted list fixes its number.
 */
package com.talrivan.driver;

/**
 * All members are static final ints with constant initializers, so Java treats each as a constant
 * variable. A referencing class has the number copied into it at compile time, so editing a value
 * here reaches that class only after it is recompiled. The same property lets these names serve
 * directly as case labels in a switch.
 */
public final class R$id {

    /**
     * This is the only constructor and it is private, so code outside the class cannot create an
     * instance. Combined with the class being final, the class works purely as a namespace for the
     * static constants below.
     */
    private R$id() {
    }

    /**
     * The sequence starts here and each later field is one higher: BOTTOM_END is 2131296257 and
     * BOTTOM_START is 2131296258. Names beginning with an uppercase letter come first because
     * uppercase letters have lower character codes than both underscore and lowercase letters.
     */
    public static final int ALT = 2131296256;

    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    /**
     * This sorts after BOTTOM_START because the names first differ at the second character, where
     * 'O' has a lower code than 'a'. That puts it one step later, at 2131296259.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;

    public static final int BaseQuickAdapter_dragging_support = 2131296260;

    public static final int BaseQuickAdapter_swiping_support = 2131296261;

    public static final int BaseQuickAdapter_viewholder_support = 2131296262;

    public static final int CTRL = 2131296263;

    public static final int Driving = 2131296264;

    public static final int FUNCTION = 2131296265;

    public static final int META = 2131296266;

    public static final int NO_DEBUG = 2131296267;

    public static final int Riding = 2131296268;

    public static final int SHIFT = 2131296269;

    public static final int SHOW_ALL = 2131296270;

    public static final int SHOW_PATH = 2131296271;

    public static final int SHOW_PROGRESS = 2131296272;

    public static final int SYM = 2131296273;

    public static final int TOP_END = 2131296274;

    public static final int TOP_START = 2131296275;

    public static final int TYPE_ADDRESS = 2131296276;

    public static final int TYPE_DATE = 2131296277;

    public static final int TYPE_HEALTH = 2131296278;

    public static final int TestingView = 2131296279;

    public static final int Walking = 2131296280;

    /**
     * The leading underscore places this between Walking and accelerate, because '_' falls after
     * every uppercase letter and before every lowercase one. Its value, 2131296281, is offset 25
     * from ALT, so 25 names precede it.
     */
    public static final int _ll_temp = 2131296281;

    /**
     * This is the first lowercase name, at offset 26 (2131296282 − 2131296256). Exactly 26
     * constants come before it: 25 that start with an uppercase letter plus _ll_temp.
     */
    public static final int accelerate = 2131296282;

    public static final int accessibility_action_clickable_span = 2131296283;

    /**
     * The 32 numbered custom-action constants run from 2131296284 to 2131296315 in text order, not
     * numeric order. _1 (2131296285) is followed by _10 (2131296286), and _2 appears only at
     * 2131296296, after _19. As a result, adding an index to _0 does not reach the matching name:
     * _0 + 2 gives 2131296286, which is the value of _10.
     */
    public static final int accessibility_custom_action_0 = 2131296284;

    public static final int accessibility_custom_action_1 = 2131296285;

    public static final int accessibility_custom_action_10 = 2131296286;

    public static final int accessibility_custom_action_11 = 2131296287;

    public static final int accessibility_custom_action_12 = 2131296288;

    public static final int accessibility_custom_action_13 = 2131296289;

    public static final int accessibility_custom_action_14 = 2131296290;

    public static final int accessibility_custom_action_15 = 2131296291;

    public static final int accessibility_custom_action_16 = 2131296292;

    public static final int accessibility_custom_action_17 = 2131296293;

    public static final int accessibility_custom_action_18 = 2131296294;

    public static final int accessibility_custom_action_19 = 2131296295;

    public static final int accessibility_custom_action_2 = 2131296296;

    public static final int accessibility_custom_action_20 = 2131296297;

    public static final int accessibility_custom_action_21 = 2131296298;

    public static final int accessibility_custom_action_22 = 2131296299;

    public static final int accessibility_custom_action_23 = 2131296300;

    public static final int accessibility_custom_action_24 = 2131296301;

    public static final int accessibility_custom_action_25 = 2131296302;

    public static final int accessibility_custom_action_26 = 2131296303;

    public static final int accessibility_custom_action_27 = 2131296304;

    public static final int accessibility_custom_action_28 = 2131296305;

    public static final int accessibility_custom_action_29 = 2131296306;

    public static final int accessibility_custom_action_3 = 2131296307;

    public static final int accessibility_custom_action_30 = 2131296308;

    public static final int accessibility_custom_action_31 = 2131296309;

    public static final int accessibility_custom_action_4 = 2131296310;

    public static final int accessibility_custom_action_5 = 2131296311;

    public static final int accessibility_custom_action_6 = 2131296312;

    public static final int accessibility_custom_action_7 = 2131296313;

    public static final int accessibility_custom_action_8 = 2131296314;

    public static final int accessibility_custom_action_9 = 2131296315;

    public static final int accident_address_tv = 2131296316;

    public static final int accident_id_tv = 2131296317;

    public static final int accident_recycler = 2131296318;

    public static final int accident_refresh = 2131296319;

    public static final int accident_submit_time_tv = 2131296320;

    public static final int accident_time_tv = 2131296321;

    public static final int accident_type_tv = 2131296322;

    public static final int account_apply_after = 2131296323;

    public static final int account_apply_after_1 = 2131296324;

    public static final int account_apply_before = 2131296325;

    public static final int account_cancel_cause = 2131296326;

    public static final int account_cancel_next = 2131296327;

    public static final int account_cancel_ok = 2131296328;

    public static final int account_cancel_phone = 2131296329;

    /**
     * A digit sorts before an uppercase letter, and an uppercase letter sorts before '_'. So
     * action0 (2131296330) comes before actionDown, and actionUp (2131296333) comes directly
     * before action_bar (2131296334).
     */
    public static final int action0 = 2131296330;

    public static final int actionDown = 2131296331;

    public static final int actionDownUp = 2131296332;

    public static final int actionUp = 2131296333;

    public static final int action_bar = 2131296334;

    public static final int action_bar_activity_content = 2131296335;

    public static final int action_bar_container = 2131296336;

    public static final int action_bar_root = 2131296337;

    public static final int action_bar_spinner = 2131296338;

    public static final int action_bar_subtitle = 2131296339;

    public static final int action_bar_title = 2131296340;

    public static final int action_camera_to_gallery = 2131296341;

    public static final int action_camera_to_permissions = 2131296342;

    public static final int action_container = 2131296343;

    public static final int action_context_bar = 2131296344;

    public static final int action_divider = 2131296345;

    public static final int action_image = 2131296346;

    public static final int action_menu_divider = 2131296347;

    public static final int action_menu_presenter = 2131296348;

    public static final int action_mode_bar = 2131296349;

    public static final int action_mode_bar_stub = 2131296350;

    public static final int action_mode_close_button = 2131296351;

    public static final int action_ocrCameraFragment_to_ocrGalleryFragment = 2131296352;

    public static final int action_ocrGalleryFragment_to_ocrCameraFragment = 2131296353;

    public static final int action_ocrGuideFragment_to_ocrCameraFragment = 2131296354;

    public static final int action_permissions_to_camera = 2131296355;

    public static final int action_text = 2131296356;

    public static final int actions = 2131296357;

    /**
     * The camel-case activity names come before activity_chooser_view_content (2131296371) because
     * every uppercase letter after "activity" has a lower code than the underscore.
     */
    public static final int activityCancelProgress = 2131296358;

    public static final int activityDate = 2131296359;

    public static final int activityDesc = 2131296360;

    public static final int activityEmpty = 2131296361;

    public static final int activityJackpotProgress = 2131296362;

    public static final int activityListRoot = 2131296363;

    public static final int activityOnlineProgress = 2131296364;

    public static final int activityOrder = 2131296365;

    public static final int activityProgressDesc = 2131296366;

    public static final int activitySignProgressBar = 2131296367;

    public static final int activityTitle = 2131296368;

    public static final int activityTitleContainer = 2131296369;

    public static final int activityType = 2131296370;

    public static final int activity_chooser_view_content = 2131296371;

    public static final int activity_detail_common = 2131296372;

    public static final int activity_finish = 2131296373;

    public static final int activity_info = 2131296374;

    public static final int activity_other_root = 2131296375;

    public static final int activity_require_root = 2131296376;

    public static final int activity_rule_root = 2131296377;

    public static final int activity_time = 2131296378;

    public static final int activity_title = 2131296379;

    public static final int activity_type = 2131296380;

    public static final int add = 2131296381;

    public static final int address_tv = 2131296382;

    public static final int album_cover = 2131296383;

    public static final int album_img = 2131296384;

    public static final int album_media_count = 2131296385;

    public static final int album_name = 2131296386;

    public static final int alertTitle = 2131296387;

    public static final int aligned = 2131296388;

    public static final int all = 2131296389;

    public static final int allStates = 2131296390;

    public static final int always = 2131296391;

    public static final int anim_locate = 2131296392;

    public static final int animateToEnd = 2131296393;

    public static final int animateToStart = 2131296394;

    public static final int antiClockwise = 2131296395;

    public static final int anticipate = 2131296396;

    public static final int appBarLayout = 2131296397;

    public static final int appeal_cause = 2131296398;

    public static final int appeal_content = 2131296399;

    public static final int appeal_date = 2131296400;

    public static final int appeal_describe = 2131296401;

    public static final int appeal_describe_count = 2131296402;

    public static final int appeal_order_list = 2131296403;

    public static final int application_id_tv = 2131296404;

    public static final int application_status_tv = 2131296405;

    public static final int asConfigured = 2131296406;

    public static final int async = 2131296407;

    public static final int attachPopupContainer = 2131296408;

    public static final int audioButton = 2131296409;

    public static final int audioImageView = 2131296410;

    public static final int audit_content = 2131296411;

    public static final int audit_hint = 2131296412;

    public static final int audit_status = 2131296413;

    public static final int audit_status_hint = 2131296414;

    public static final int audit_top_text = 2131296415;

    public static final int auto = 2131296416;

    public static final int autoComplete = 2131296417;

    public static final int autoCompleteToEnd = 2131296418;

    public static final int autoCompleteToStart = 2131296419;

    public static final int auto_mode = 2131296420;

    public static final int auto_nav_switch = 2131296421;

    public static final int automatic = 2131296422;

    /**
     * back, back_btn and back_button are three separate constants (2131296423, 2131296424,
     * 2131296425), not aliases. A comparison against one of them never matches an id that holds
     * another.
     */
    public static final int back = 2131296423;

    public static final int back_btn = 2131296424;

    public static final int back_button = 2131296425;

    public static final int background = 2131296426;

    public static final int badge = 2131296427;

    public static final int baidu_option_layout = 2131296428;

    public static final int banner = 2131296429;

    public static final int bannerArcView = 2131296430;

    public static final int bannerContainer = 2131296431;

    public static final int bannerDefaultImage = 2131296432;

    public static final int bannerTitle = 2131296433;

    public static final int bannerView = 2131296434;

    public static final int bannerViewPager = 2131296435;

    public static final int barrier = 2131296436;

    public static final int baseline = 2131296437;

    public static final int beginOnFirstDraw = 2131296438;

    public static final int beginning = 2131296439;

    public static final int bestChoice = 2131296440;

    public static final int bg_view = 2131296441;

    public static final int bill_recycler = 2131296442;

    public static final int blocking = 2131296443;

    public static final int body = 2131296444;

    public static final int bottom = 2131296445;

    public static final int bottomBar = 2131296446;

    public static final int bottomCard = 2131296447;

    public static final int bottomLayout = 2131296448;

    public static final int bottomPane = 2131296449;

    public static final int bottomPopupContainer = 2131296450;

    public static final int bottomSelectDialogItemLine = 2131296451;

    public static final int bottomSelectDialogItemName = 2131296452;

    public static final int bottom_layout = 2131296453;

    public static final int bottom_toolbar = 2131296454;

    public static final int bottombar = 2131296455;

    public static final int bounce = 2131296456;

    public static final int bounceBoth = 2131296457;

    public static final int bounceEnd = 2131296458;

    public static final int bounceStart = 2131296459;

    public static final int browser_actions_header_text = 2131296460;

    public static final int browser_actions_menu_item_icon = 2131296461;

    public static final int browser_actions_menu_item_text = 2131296462;

    public static final int browser_actions_menu_items = 2131296463;

    public static final int browser_actions_menu_view = 2131296464;

    public static final int bt_face_liveness_begin_detect = 2131296465;

    /**
     * btn1 and btn2 (2131296466, 2131296467) precede btnCancel and btnSubmit, which precede
     * btn_agree (2131296470). The order is digits, then uppercase letters, then underscore, so
     * similar names can sit several steps apart.
     */
    public static final int btn1 = 2131296466;

    public static final int btn2 = 2131296467;

    public static final int btnCancel = 2131296468;

    public static final int btnSubmit = 2131296469;

    public static final int btn_agree = 2131296470;

    public static final int btn_agree_and_authorize = 2131296471;

    public static final int btn_call_110 = 2131296472;

    public static final int btn_call_server = 2131296473;

    public static final int btn_change = 2131296474;

    public static final int btn_check_again = 2131296475;

    public static final int btn_complete = 2131296476;

    public static final int btn_confirm = 2131296477;

    public static final int btn_denied = 2131296478;

    public static final int btn_disagree = 2131296479;

    public static final int btn_get_verify_code = 2131296480;

    public static final int btn_left = 2131296481;

    public static final int btn_log_out = 2131296482;

    public static final int btn_negative = 2131296483;

    public static final int btn_next = 2131296484;

    public static final int btn_next_step = 2131296485;

    public static final int btn_ok = 2131296486;

    public static final int btn_positive = 2131296487;

    public static final int btn_refresh = 2131296488;

    public static final int btn_register = 2131296489;

    public static final int btn_relocate = 2131296490;

    public static final int btn_reset = 2131296491;

    public static final int btn_ret_main = 2131296492;

    public static final int btn_right = 2131296493;

    public static final int btn_root = 2131296494;

    public static final int btn_slide_view = 2131296495;

    public static final int btn_submit = 2131296496;

    public static final int btn_update_mobile = 2131296497;

    public static final int btn_verify = 2131296498;

    public static final int btn_withdraw = 2131296499;

    public static final int bubbleContainer = 2131296500;

    public static final int buttonPanel = 2131296501;

    public static final int button_apply = 2131296502;

    public static final int button_back = 2131296503;

    public static final int button_preview = 2131296504;

    public static final int cache_measures = 2131296505;

    public static final int calendar_body_content = 2131296506;

    public static final int calendar_body_week = 2131296507;

    public static final int callMeasure = 2131296508;

    public static final int camera_capture_button = 2131296509;

    public static final int camera_container = 2131296510;

    public static final int camera_fragment = 2131296511;

    public static final int camera_shutter_btn = 2131296512;

    public static final int camera_switch_button = 2131296513;

    public static final int camera_ui_container = 2131296514;

    public static final int cancel = 2131296515;

    public static final int cancel_action = 2131296516;

    public static final int cancel_button = 2131296517;

    public static final int cancel_order = 2131296518;

    public static final int cancel_tv = 2131296519;

    public static final int capPrice_group = 2131296520;

    public static final int capPrice_hint = 2131296521;

    public static final int capPrice_price = 2131296522;

    public static final int capPrice_title = 2131296523;

    public static final int capture_layout = 2131296524;

    public static final int car_congestion_reminder_layout = 2131296525;

    public static final int car_route_recommend_layout = 2131296526;

    public static final int card_bg = 2131296527;

    public static final int carryVelocity = 2131296528;

    public static final int cb_face_liveness_user_agreement = 2131296529;

    public static final int cb_face_liveness_user_credit = 2131296530;

    public static final int cb_protocol_stuff = 2131296531;

    public static final int center = 2131296532;

    public static final int centerPopupContainer = 2131296533;

    public static final int center_horizontal = 2131296534;

    public static final int center_vertical = 2131296535;

    public static final int chain = 2131296536;

    public static final int chain2 = 2131296537;

    public static final int chains = 2131296538;

    public static final int change_price = 2131296539;

    public static final int change_title = 2131296540;

    public static final int channelMenuContainerLinearLayout = 2131296541;

    public static final int check_info = 2131296542;

    public static final int check_view = 2131296543;

    public static final int checkbox = 2131296544;

    public static final int checked = 2131296545;

    public static final int child_order_tv = 2131296546;

    public static final int chip = 2131296547;

    public static final int chip1 = 2131296548;

    public static final int chip2 = 2131296549;

    public static final int chip3 = 2131296550;

    public static final int chip_group = 2131296551;

    public static final int choose_button = 2131296552;

    public static final int chronometer = 2131296553;

    public static final int circleIndicator = 2131296554;

    public static final int cityTitle = 2131296555;

    public static final int city_list = 2131296556;

    public static final int city_tv = 2131296557;

    public static final int cl_description = 2131296558;

    public static final int clamp = 2131296559;

    public static final int clearRefImageButton = 2131296560;

    public static final int clear_text = 2131296561;

    public static final int clip_horizontal = 2131296562;

    public static final int clip_vertical = 2131296563;

    public static final int clockwise = 2131296564;

    public static final int close = 2131296565;

    public static final int closest = 2131296566;

    public static final int collapseActionView = 2131296567;

    public static final int collapsingToolbarLayout = 2131296568;

    public static final int commit_btn = 2131296569;

    public static final int commit_img = 2131296570;

    public static final int compatible = 2131296571;

    public static final int complain = 2131296572;

    public static final int confirm_btn = 2131296573;

    public static final int confirm_button = 2131296574;

    public static final int confirm_tv = 2131296575;

    public static final int constraint = 2131296576;

    public static final int container = 2131296577;

    public static final int containerFrameLayout = 2131296578;

    public static final int containsServerFeeTag = 2131296579;

    /**
     * content is 2131296580, and its camel-case extensions follow one by one up to contentViewStub
     * at 2131296585. content_container lands at 2131296586, after all of them, because '_' sorts
     * after the uppercase letters.
     */
    public static final int content = 2131296580;

    public static final int contentFrameLayout = 2131296581;

    public static final int contentLayout = 2131296582;

    public static final int contentPanel = 2131296583;

    public static final int contentTextView = 2131296584;

    public static final int contentViewStub = 2131296585;

    public static final int content_container = 2131296586;

    public static final int content_et = 2131296587;

    public static final int content_frame = 2131296588;

    public static final int continuousOrderTag = 2131296589;

    public static final int continuousVelocity = 2131296590;

    public static final int conversationRecycler = 2131296591;

    public static final int coordinator = 2131296592;

    public static final int cos = 2131296593;

    public static final int count_tv = 2131296594;

    public static final int covidReportCameraItemDesc = 2131296595;

    public static final int covidReportCameraItemDivider = 2131296596;

    public static final int covidReportCameraItemMust = 2131296597;

    public static final int covidReportCameraItemName = 2131296598;

    public static final int covidReportCameraItemRecycler = 2131296599;

    public static final int covidReportCheckItemDesc = 2131296600;

    public static final int covidReportCheckItemDetail = 2131296601;

    public static final int covidReportCheckItemDivider = 2131296602;

    public static final int covidReportCheckItemMust = 2131296603;

    public static final int covidReportCheckItemName = 2131296604;

    public static final int covidReportCheckItemNo = 2131296605;

    public static final int covidReportCheckItemNoImg = 2131296606;

    public static final int covidReportCheckItemNoName = 2131296607;

    public static final int covidReportCheckItemYes = 2131296608;

    public static final int covidReportCheckItemYesImg = 2131296609;

    public static final int covidReportCheckItemYesName = 2131296610;

    public static final int covidReportDetailAddress = 2131296611;

    public static final int covidReportDetailAddressDetail = 2131296612;

    public static final int covidReportDetailBack = 2131296613;

    public static final int covidReportDetailCheck = 2131296614;

    public static final int covidReportDetailCode = 2131296615;

    public static final int covidReportDetailDocument = 2131296616;

    public static final int covidReportDetailDocumentDate = 2131296617;

    public static final int covidReportDetailHealthCode = 2131296618;

    public static final int covidReportDetailHealthCodeStatus = 2131296619;

    public static final int covidReportDetailPhoto = 2131296620;

    public static final int covidReportDetailTemperature = 2131296621;

    public static final int covidReportDetailVaccine = 2131296622;

    public static final int covidReportDetailVaccineDate = 2131296623;

    public static final int covidReportDetailVideo = 2131296624;

    public static final int covidReportEditAddress = 2131296625;

    public static final int covidReportEditAddressDetail = 2131296626;

    public static final int covidReportEditCheck = 2131296627;

    public static final int covidReportEditCode = 2131296628;

    public static final int covidReportEditCommit = 2131296629;

    public static final int covidReportEditDocument = 2131296630;

    public static final int covidReportEditDocumentDate = 2131296631;

    public static final int covidReportEditHealthCode = 2131296632;

    public static final int covidReportEditHealthCodeStatus = 2131296633;

    public static final int covidReportEditItemDivider = 2131296634;

    public static final int covidReportEditItemEdit = 2131296635;

    public static final int covidReportEditItemMust = 2131296636;

    public static final int covidReportEditItemName = 2131296637;

    public static final int covidReportEditPhoto = 2131296638;

    public static final int covidReportEditTemperature = 2131296639;

    public static final int covidReportEditVaccine = 2131296640;

    public static final int covidReportEditVaccineDate = 2131296641;

    public static final int covidReportEditVideo = 2131296642;

    public static final int covidReportEditthermometry = 2131296643;

    public static final int covidReportSelectItemArrow = 2131296644;

    public static final int covidReportSelectItemDivider = 2131296645;

    public static final int covidReportSelectItemMust = 2131296646;

    public static final int covidReportSelectItemName = 2131296647;

    public static final int covidReportSelectItemText = 2131296648;

    public static final int currentState = 2131296649;

    public static final int current_reward = 2131296650;

    public static final int current_view = 2131296651;

    public static final int custom = 2131296652;

    public static final int customPanel = 2131296653;

    public static final int custom_covid_1 = 2131296654;

    public static final int custom_covid_2 = 2131296655;

    public static final int custom_covid_3 = 2131296656;

    public static final int cut = 2131296657;

    public static final int cutout_safe_area = 2131296658;

    public static final int daily_picker_layout = 2131296659;

    public static final int daily_tv = 2131296660;

    public static final int dark = 2131296661;

    public static final int dataBinding = 2131296662;

    public static final int dateContainer = 2131296663;

    public static final int dateSelectView = 2131296664;

    public static final int dateTime = 2131296665;

    public static final int dateTitle = 2131296666;

    public static final int dateWeek = 2131296667;

    public static final int date_list = 2131296668;

    public static final int date_picker_actions = 2131296669;

    public static final int day = 2131296670;

    public static final int day_mode = 2131296671;

    public static final int day_night_mode_text = 2131296672;

    public static final int day_night_radio = 2131296673;

    public static final int decelerate = 2131296674;

    public static final int decelerateAndComplete = 2131296675;

    public static final int decor_content_parent = 2131296676;

    public static final int def_map_layout = 2131296677;

    public static final int default_activity_button = 2131296678;

    public static final int del_img = 2131296679;

    public static final int delete_section_btn = 2131296680;

    public static final int deliveryProgressBar = 2131296681;

    public static final int deltaRelative = 2131296682;

    public static final int dependency_ordering = 2131296683;

    public static final int description = 2131296684;

    public static final int design_bottom_sheet = 2131296685;

    public static final int design_menu_item_action_area = 2131296686;

    public static final int design_menu_item_action_area_stub = 2131296687;

    public static final int design_menu_item_text = 2131296688;

    public static final int design_navigation_view = 2131296689;

    public static final int destination_divider = 2131296690;

    public static final int detail_btn = 2131296691;

    public static final int detail_order_list_root = 2131296692;

    public static final int dialogWebView = 2131296693;

    public static final int dialog_button = 2131296694;

    public static final int dialog_modal_cancel = 2131296695;

    public static final int dialog_modal_ok = 2131296696;

    public static final int dialog_modal_title = 2131296697;

    public static final int dialog_msg = 2131296698;

    public static final int dialog_parent = 2131296699;

    public static final int dialog_title = 2131296700;

    public static final int dimensions = 2131296701;

    public static final int direct = 2131296702;

    public static final int disableHome = 2131296703;

    public static final int disableInputTipTextView = 2131296704;

    public static final int disableIntraAutoTransition = 2131296705;

    public static final int disablePostScroll = 2131296706;

    public static final int disableScroll = 2131296707;

    public static final int distanceFee_group = 2131296708;

    public static final int distanceFee_hint = 2131296709;

    public static final int distanceFee_price = 2131296710;

    public static final int distanceFee_title = 2131296711;

    public static final int divider = 2131296712;

    public static final int divider_1 = 2131296713;

    public static final int divider_vertical = 2131296714;

    public static final int down = 2131296715;

    public static final int dragAnticlockwise = 2131296716;

    public static final int dragClockwise = 2131296717;

    public static final int dragDown = 2131296718;

    public static final int dragEnd = 2131296719;

    public static final int dragLeft = 2131296720;

    public static final int dragRight = 2131296721;

    public static final int dragStart = 2131296722;

    public static final int dragUp = 2131296723;

    public static final int drawerContentContainer = 2131296724;

    public static final int drawerLayout = 2131296725;

    public static final int dropdown_menu = 2131296726;

    public static final int dynamic_distance = 2131296727;

    public static final int dynamic_light = 2131296728;

    public static final int dynamic_light_img = 2131296729;

    public static final int dynamic_text = 2131296730;

    public static final int easeIn = 2131296731;

    public static final int easeInOut = 2131296732;

    public static final int easeOut = 2131296733;

    public static final int east = 2131296734;

    public static final int ed_bridge_fee = 2131296735;

    public static final int ed_bridge_fee_content = 2131296736;

    public static final int ed_highway_fee = 2131296737;

    public static final int ed_highway_fee_content = 2131296738;

    public static final int ed_other_fee = 2131296739;

    public static final int ed_parking_fee = 2131296740;

    public static final int ed_parking_fee_content = 2131296741;

    public static final int editText = 2131296742;

    public static final int edit_failed_info = 2131296743;

    public static final int edit_info = 2131296744;

    public static final int edit_query = 2131296745;

    public static final int egg_view = 2131296746;

    public static final int emotionContainerFrameLayout = 2131296747;

    public static final int emotionImageView = 2131296748;

    public static final int emotionLayout = 2131296749;

    public static final int emptyIcon = 2131296750;

    public static final int emptyText = 2131296751;

    public static final int empty_view = 2131296752;

    public static final int empty_view_content = 2131296753;

    public static final int end = 2131296754;

    public static final int end_address = 2131296755;

    public static final int end_layout = 2131296756;

    public static final int end_padder = 2131296757;

    public static final int end_tv = 2131296758;

    public static final int enterAlways = 2131296759;

    public static final int enterAlwaysCollapsed = 2131296760;

    public static final int errorLinearLayout = 2131296761;

    public static final int essential_view = 2131296762;

    public static final int et_alipay_account = 2131296763;

    public static final int et_input = 2131296764;

    public static final int et_mobile = 2131296765;

    public static final int et_new_alipay_account = 2131296766;

    public static final int et_passenger_temperature = 2131296767;

    public static final int et_withdraw_cash_amount = 2131296768;

    public static final int exitUntilCollapsed = 2131296769;

    public static final int exo_artwork = 2131296770;

    public static final int exo_buffering = 2131296771;

    public static final int exo_content_frame = 2131296772;

    public static final int exo_controller = 2131296773;

    public static final int exo_controller_placeholder = 2131296774;

    public static final int exo_duration = 2131296775;

    public static final int exo_error_message = 2131296776;

    public static final int exo_ffwd = 2131296777;

    public static final int exo_next = 2131296778;

    public static final int exo_overlay = 2131296779;

    public static final int exo_pause = 2131296780;

    public static final int exo_play = 2131296781;

    public static final int exo_position = 2131296782;

    public static final int exo_prev = 2131296783;

    public static final int exo_progress = 2131296784;

    public static final int exo_repeat_toggle = 2131296785;

    public static final int exo_rew = 2131296786;

    public static final int exo_shuffle = 2131296787;

    public static final int exo_shutter = 2131296788;

    public static final int exo_subtitles = 2131296789;

    public static final int exo_track_selection_view = 2131296790;

    public static final int expand_activities_button = 2131296791;

    public static final int expanded_menu = 2131296792;

    public static final int explain = 2131296793;

    public static final int extContainerContainerLayout = 2131296794;

    public static final int extImageView = 2131296795;

    public static final int extension_data = 2131296796;

    public static final int face_custom_line = 2131296797;

    public static final int face_liveness_guide_bottombar = 2131296798;

    public static final int face_liveness_title_bar = 2131296799;

    public static final int fade = 2131296800;

    public static final int failed_reason = 2131296801;

    public static final int fareRecycler = 2131296802;

    public static final int fenceNameList = 2131296803;

    public static final int fenceTitle = 2131296804;

    public static final int fence_tv = 2131296805;

    public static final int fill = 2131296806;

    public static final int fillCenter = 2131296807;

    public static final int fillEnd = 2131296808;

    public static final int fillStart = 2131296809;

    public static final int fill_horizontal = 2131296810;

    public static final int fill_vertical = 2131296811;

    public static final int filled = 2131296812;

    public static final int filter_order_tv = 2131296813;

    public static final int fit = 2131296814;

    public static final int fitCenter = 2131296815;

    public static final int fitEnd = 2131296816;

    public static final int fitStart = 2131296817;

    public static final int fitToContents = 2131296818;

    public static final int fixed = 2131296819;

    public static final int fixed_height = 2131296820;

    public static final int fixed_width = 2131296821;

    public static final int fl_back = 2131296822;

    public static final int fl_countdown = 2131296823;

    public static final int fl_root = 2131296824;

    public static final int fl_work_operate = 2131296825;

    public static final int flag_img = 2131296826;

    public static final int flag_tv = 2131296827;

    public static final int flash_light_btn = 2131296828;

    public static final int flip = 2131296829;

    public static final int float_drag_layout_id = 2131296830;

    public static final int floating = 2131296831;

    public static final int follow_time_tag_divider = 2131296832;

    public static final int forever = 2131296833;

    public static final int fouce_view = 2131296834;

    public static final int fragment_container = 2131296835;

    public static final int fragment_container_view_tag = 2131296836;

    public static final int fragment_holder = 2131296837;

    public static final int fragment_homepage_activity_container = 2131296838;

    public static final int fragment_homepage_msg_container = 2131296839;

    public static final int frameLayout = 2131296840;

    public static final int front = 2131296841;

    public static final int frost = 2131296842;

    public static final int fullPopupContainer = 2131296843;

    public static final int galleryCameraImgItemCamera = 2131296844;

    public static final int galleryCameraImgItemContainer = 2131296845;

    public static final int galleryCameraImgItemDel = 2131296846;

    public static final int galleryCameraImgItemPic = 2131296847;

    public static final int galleryCameraImgItemPlayer = 2131296848;

    public static final int gallery_btn = 2131296849;

    public static final int gallery_fragment = 2131296850;

    public static final int gallery_img = 2131296851;

    public static final int gallery_img_bg = 2131296852;

    public static final int getui_big_bigtext_defaultView = 2131296853;

    public static final int getui_big_bigview_defaultView = 2131296854;

    public static final int getui_big_defaultView = 2131296855;

    public static final int getui_big_default_Content = 2131296856;

    public static final int getui_big_imageView_headsup = 2131296857;

    public static final int getui_big_imageView_headsup2 = 2131296858;

    public static final int getui_big_notification = 2131296859;

    public static final int getui_big_notification_content = 2131296860;

    public static final int getui_big_notification_date = 2131296861;

    public static final int getui_big_notification_icon = 2131296862;

    public static final int getui_big_notification_icon2 = 2131296863;

    public static final int getui_big_notification_title = 2131296864;

    public static final int getui_big_notification_title_center = 2131296865;

    public static final int getui_big_text_headsup = 2131296866;

    public static final int getui_bigview_banner = 2131296867;

    public static final int getui_bigview_expanded = 2131296868;

    public static final int getui_headsup_banner = 2131296869;

    public static final int getui_icon_headsup = 2131296870;

    public static final int getui_message_headsup = 2131296871;

    public static final int getui_notification_L = 2131296872;

    public static final int getui_notification_L_context = 2131296873;

    public static final int getui_notification_L_icon = 2131296874;

    public static final int getui_notification_L_line1 = 2131296875;

    public static final int getui_notification_L_line2 = 2131296876;

    public static final int getui_notification_L_line3 = 2131296877;

    public static final int getui_notification_L_right_icon = 2131296878;

    public static final int getui_notification_L_time = 2131296879;

    public static final int getui_notification__style2_title = 2131296880;

    public static final int getui_notification_bg = 2131296881;

    public static final int getui_notification_date = 2131296882;

    public static final int getui_notification_download_L = 2131296883;

    public static final int getui_notification_download_content = 2131296884;

    public static final int getui_notification_download_content_L = 2131296885;

    public static final int getui_notification_download_info_L = 2131296886;

    public static final int getui_notification_download_progressBar_L = 2131296887;

    public static final int getui_notification_download_progressbar = 2131296888;

    public static final int getui_notification_download_title_L = 2131296889;

    public static final int getui_notification_headsup = 2131296890;

    public static final int getui_notification_icon = 2131296891;

    public static final int getui_notification_icon2 = 2131296892;

    public static final int getui_notification_l_layout = 2131296893;

    public static final int getui_notification_style1 = 2131296894;

    public static final int getui_notification_style1_content = 2131296895;

    public static final int getui_notification_style1_title = 2131296896;

    public static final int getui_notification_style2 = 2131296897;

    public static final int getui_notification_style3 = 2131296898;

    public static final int getui_notification_style3_content = 2131296899;

    public static final int getui_notification_style4 = 2131296900;

    public static final int getui_notification_title_L = 2131296901;

    public static final int getui_root_view = 2131296902;

    public static final int getui_time_headsup = 2131296903;

    public static final int getui_title_headsup = 2131296904;

    public static final int ghost_view = 2131296905;

    public static final int ghost_view_holder = 2131296906;

    public static final int gif = 2131296907;

    public static final int glide_custom_view_target_tag = 2131296908;

    public static final int goToDetail = 2131296909;

    public static final int goToHomePage = 2131296910;

    public static final int go_back_home = 2131296911;

    public static final int gone = 2131296912;

    public static final int gps_point = 2131296913;

    public static final int gradient = 2131296914;

    public static final int graph = 2131296915;

    public static final int graph_wrap = 2131296916;

    public static final int groupReceiptFrameLayout = 2131296917;

    public static final int group_amount_detail = 2131296918;

    public static final int group_divider = 2131296919;

    public static final int grouping = 2131296920;

    public static final int groups = 2131296921;

    public static final int guide_hint_1 = 2131296922;

    public static final int guide_hint_2 = 2131296923;

    public static final int guide_hint_3 = 2131296924;

    public static final int guide_image = 2131296925;

    public static final int guide_img_bg = 2131296926;

    public static final int guide_title = 2131296927;

    public static final int guideline = 2131296928;

    public static final int hardware = 2131296929;

    public static final int head = 2131296930;

    public static final int heade = 2131296931;

    public static final int header = 2131296932;

    public static final int header_bg = 2131296933;

    public static final int header_divider = 2131296934;

    public static final int heat_layer = 2131296935;

    public static final int hideable = 2131296936;

    public static final int hint = 2131296937;

    public static final int hint_friendly = 2131296938;

    public static final int hint_tv = 2131296939;

    public static final int home = 2131296940;

    public static final int homeAsUp = 2131296941;

    public static final int honorRequest = 2131296942;

    public static final int horizontal_only = 2131296943;

    public static final int hour = 2131296944;

    public static final int hour_12_has_second = 2131296945;

    public static final int hour_12_no_second = 2131296946;

    public static final int hour_24_has_second = 2131296947;

    public static final int hour_24_no_second = 2131296948;

    public static final int hybrid = 2131296949;

    public static final int icon = 2131296950;

    public static final int icon_group = 2131296951;

    public static final int id_companion_bubble_second_layout = 2131296952;

    public static final int id_inter_spot_speed_camera_layout = 2131296953;

    public static final int id_inter_spot_speed_text_0 = 2131296954;

    public static final int id_inter_spot_speed_text_1 = 2131296955;

    public static final int id_inter_spot_speed_title_text = 2131296956;

    public static final int ifRoom = 2131296957;

    public static final int ignore = 2131296958;

    public static final int ignoreRequest = 2131296959;

    public static final int image = 2131296960;

    public static final int imageView = 2131296961;

    public static final int image_animation = 2131296962;

    public static final int image_animation_nod = 2131296963;

    public static final int image_animation_shake = 2131296964;

    public static final int image_flash = 2131296965;

    public static final int image_photo = 2131296966;

    public static final int image_switch = 2131296967;

    public static final int image_view = 2131296968;

    public static final int img = 2131296969;

    public static final int imgToast = 2131296970;

    public static final int img_audio = 2131296971;

    public static final int img_avatar = 2131296972;

    public static final int img_bar_left = 2131296973;

    public static final int img_close = 2131296974;

    public static final int img_function_logo = 2131296975;

    public static final int img_green_success = 2131296976;

    public static final int img_loading_close = 2131296977;

    public static final int img_megvii_shade = 2131296978;

    public static final int img_reset = 2131296979;

    public static final int immediateStop = 2131296980;

    public static final int included = 2131296981;

    public static final int income_tv = 2131296982;

    public static final int indicatorInside = 2131296983;

    public static final int info = 2131296984;

    public static final int inputContainerLinearLayout = 2131296985;

    public static final int inputPanel = 2131296986;

    public static final int inputPanelFrameLayout = 2131296987;

    public static final int inputll = 2131296988;

    public static final int integral_count = 2131296989;

    public static final int integral_details = 2131296990;

    public static final int integral_mall = 2131296991;

    public static final int invisible = 2131296992;

    public static final int italic = 2131296993;

    public static final int item_check = 2131296994;

    public static final int item_reason = 2131296995;

    public static final int item_touch_helper_previous_elevation = 2131296996;

    public static final int ivError = 2131296997;

    public static final int ivIcon = 2131296998;

    public static final int ivSlideIcon = 2131296999;

    public static final int iv_advertisement = 2131297000;

    public static final int iv_alipay = 2131297001;

    public static final int iv_app_logo = 2131297002;

    public static final int iv_back = 2131297003;

    public static final int iv_background = 2131297004;

    public static final int iv_bank_logo = 2131297005;

    public static final int iv_banner = 2131297006;

    public static final int iv_bg_vertical = 2131297007;

    public static final int iv_call = 2131297008;

    public static final int iv_call_fll_nav = 2131297009;

    public static final int iv_close = 2131297010;

    public static final int iv_direction_arrow = 2131297011;

    public static final int iv_divider = 2131297012;

    public static final int iv_empty = 2131297013;

    public static final int iv_face_liveness_image = 2131297014;

    public static final int iv_face_powerby = 2131297015;

    public static final int iv_frozen_cash_desc = 2131297016;

    public static final int iv_hand = 2131297017;

    public static final int iv_icon = 2131297018;

    public static final int iv_icon_red_tip = 2131297019;

    public static final int iv_image = 2131297020;

    public static final int iv_light = 2131297021;

    public static final int iv_liveness_homepage_close = 2131297022;

    public static final int iv_locate = 2131297023;

    public static final int iv_menu = 2131297024;

    public static final int iv_menu_icon = 2131297025;

    public static final int iv_menu_icon_red_tip = 2131297026;

    public static final int iv_message = 2131297027;

    public static final int iv_navigation_icon = 2131297028;

    public static final int iv_navigation_icon_red_tip = 2131297029;

    public static final int iv_one_time_price_marker = 2131297030;

    public static final int iv_phone = 2131297031;

    public static final int iv_phone_model = 2131297032;

    public static final int iv_photo = 2131297033;

    public static final int iv_picture = 2131297034;

    public static final int iv_register_bg = 2131297035;

    public static final int iv_right_arrow = 2131297036;

    public static final int iv_status = 2131297037;

    public static final int iv_sticky_top = 2131297038;

    public static final int iv_time_digit_hundred = 2131297039;

    public static final int iv_time_digit_single = 2131297040;

    public static final int iv_time_digit_ten = 2131297041;

    public static final int iv_tips = 2131297042;

    public static final int iv_withdraw_warning = 2131297043;

    public static final int jackpot_detail = 2131297044;

    public static final int jackpot_end = 2131297045;

    public static final int jackpot_lock_img = 2131297046;

    public static final int jackpot_status = 2131297047;

    public static final int jackpot_unlock_img = 2131297048;

    public static final int jumpToEnd = 2131297049;

    public static final int jumpToStart = 2131297050;

    public static final int key_tv = 2131297051;

    public static final int label = 2131297052;

    public static final int label_pic = 2131297053;

    public static final int labeled = 2131297054;

    public static final int largeLabel = 2131297055;

    public static final int layout = 2131297056;

    public static final int layout1 = 2131297057;

    public static final int layout2 = 2131297058;

    public static final int layout_oneprice = 2131297059;

    public static final int layout_title = 2131297060;

    public static final int layout_top = 2131297061;

    public static final int left = 2131297062;

    public static final int left_to_right = 2131297063;

    public static final int legacy = 2131297064;

    public static final int light = 2131297065;

    public static final int limit_speed_layout = 2131297066;

    public static final int lin_btn = 2131297067;

    public static final int line = 2131297068;

    public static final int line1 = 2131297069;

    public static final int line2 = 2131297070;

    public static final int line3 = 2131297071;

    public static final int line_divider = 2131297072;

    public static final int linear = 2131297073;

    public static final int linearlayout_checkbox_hot_area = 2131297074;

    public static final int linearlayout_checkbox_hot_area_credit = 2131297075;

    public static final int list = 2131297076;

    public static final int listMode = 2131297077;

    public static final int listRecyclerView = 2131297078;

    public static final int listRefresh = 2131297079;

    public static final int list_item = 2131297080;

    public static final int liveness_img_color_eye = 2131297081;

    public static final int liveness_img_color_frame = 2131297082;

    public static final int liveness_img_color_line = 2131297083;

    public static final int liveness_layout_cameraView = 2131297084;

    public static final int liveness_layout_lcv = 2131297085;

    public static final int liveness_layout_textureview = 2131297086;

    public static final int livess_layout_cameraview = 2131297087;

    public static final int llPageNumber = 2131297088;

    public static final int llTabContainer = 2131297089;

    /**
     * ll_ID_card_number (2131297090) sorts ahead of ll_about (2131297091) because uppercase 'I'
     * has a lower code than lowercase 'a'. The comparison is case-sensitive, not alphabetical.
     */
    public static final int ll_ID_card_number = 2131297090;

    public static final int ll_about = 2131297091;

    public static final int ll_account_cancel = 2131297092;

    public static final int ll_account_security = 2131297093;

    public static final int ll_account_status = 2131297094;

    public static final int ll_action_close = 2131297095;

    public static final int ll_address = 2131297096;

    public static final int ll_addresses = 2131297097;

    public static final int ll_alipay_account = 2131297098;

    public static final int ll_amount = 2131297099;

    public static final int ll_append_fare = 2131297100;

    public static final int ll_auth_info_protect = 2131297101;

    public static final int ll_bar_left = 2131297102;

    public static final int ll_bill_account = 2131297103;

    public static final int ll_bill_analysis = 2131297104;

    public static final int ll_bill_detail = 2131297105;

    public static final int ll_bill_type = 2131297106;

    public static final int ll_bind_alipay = 2131297107;

    public static final int ll_car_color = 2131297108;

    public static final int ll_car_information = 2131297109;

    public static final int ll_car_number = 2131297110;

    public static final int ll_car_seat_number = 2131297111;

    public static final int ll_car_type = 2131297112;

    public static final int ll_change_mobile = 2131297113;

    public static final int ll_check = 2131297114;

    public static final int ll_check_version = 2131297115;

    public static final int ll_choose_navigate = 2131297116;

    public static final int ll_city = 2131297117;

    public static final int ll_contact_customer_service = 2131297118;

    public static final int ll_content = 2131297119;

    public static final int ll_copy_order_no = 2131297120;

    public static final int ll_create_time = 2131297121;

    public static final int ll_custom_marquee = 2131297122;

    public static final int ll_dest_eta = 2131297123;

    public static final int ll_dest_name = 2131297124;

    public static final int ll_dest_name2 = 2131297125;

    public static final int ll_detect_close = 2131297126;

    public static final int ll_detection = 2131297127;

    public static final int ll_face_liveness_agreement = 2131297128;

    public static final int ll_face_liveness_credit = 2131297129;

    public static final int ll_face_liveness_links_container = 2131297130;

    public static final int ll_fence_info = 2131297131;

    public static final int ll_home_address = 2131297132;

    public static final int ll_in_full_nav = 2131297133;

    public static final int ll_income = 2131297134;

    public static final int ll_latest_message = 2131297135;

    public static final int ll_location_protect = 2131297136;

    public static final int ll_location_server = 2131297137;

    public static final int ll_main = 2131297138;

    public static final int ll_menu_end = 2131297139;

    public static final int ll_menu_left = 2131297140;

    public static final int ll_menu_start = 2131297141;

    public static final int ll_name = 2131297142;

    public static final int ll_nav_setting = 2131297143;

    public static final int ll_negative = 2131297144;

    public static final int ll_network_connection = 2131297145;

    public static final int ll_new_alipay_account = 2131297146;

    public static final int ll_no_append_fare_desc = 2131297147;

    public static final int ll_order_report = 2131297148;

    public static final int ll_order_type = 2131297149;

    public static final int ll_outlay = 2131297150;

    public static final int ll_personal_info_protocol = 2131297151;

    public static final int ll_personal_information = 2131297152;

    public static final int ll_phone_number_protect = 2131297153;

    public static final int ll_positive = 2131297154;

    public static final int ll_punish_code = 2131297155;

    public static final int ll_reason_deduction = 2131297156;

    public static final int ll_related_order_number = 2131297157;

    public static final int ll_secure_protocol = 2131297158;

    public static final int ll_service_agreement = 2131297159;

    public static final int ll_software_usage_agreement_and_privacy_policy = 2131297160;

    public static final int ll_title = 2131297161;

    public static final int ll_transaction_desc = 2131297162;

    public static final int ll_transaction_serial_number = 2131297163;

    public static final int ll_type_of_vehicle_energy = 2131297164;

    public static final int ll_withdraw = 2131297165;

    public static final int ll_work_status = 2131297166;

    public static final int loadProgress = 2131297167;

    public static final int load_end_text = 2131297168;

    public static final int load_more_load_complete_view = 2131297169;

    public static final int load_more_load_end_view = 2131297170;

    public static final int load_more_load_fail_view = 2131297171;

    public static final int load_more_loading_view = 2131297172;

    public static final int loading_progress = 2131297173;

    public static final int loading_text = 2131297174;

    public static final int loadview = 2131297175;

    public static final int loginTabContainer = 2131297176;

    public static final int loginTabResultAccount = 2131297177;

    public static final int loginTabResultAccountBtn = 2131297178;

    public static final int loginTabResultContainer = 2131297179;

    public static final int loginTabResultLocation = 2131297180;

    public static final int loginTabResultLocationBtn = 2131297181;

    public static final int loginTabResultNet = 2131297182;

    public static final int loginTabResultNetBtn = 2131297183;

    public static final int loginTabResultWork = 2131297184;

    public static final int loginTabResultWorkBtn = 2131297185;

    public static final int longDistanceFee_group = 2131297186;

    public static final int longDistanceFee_hint = 2131297187;

    public static final int longDistanceFee_price = 2131297188;

    public static final int longDistanceFee_title = 2131297189;

    public static final int lottieView = 2131297190;

    public static final int lottie_layer_name = 2131297191;

    public static final int mConstraintLayout = 2131297192;

    public static final int mReboundLayout = 2131297193;

    public static final int mRecyclerView = 2131297194;

    public static final int mSubmitBtn = 2131297195;

    public static final int mainCardView = 2131297196;

    public static final int mapView = 2131297197;

    public static final int mapViewRoot = 2131297198;

    public static final int map_layout = 2131297199;

    public static final int map_view = 2131297200;

    public static final int marquee_tips = 2131297201;

    public static final int masked = 2131297202;

    public static final int match_constraint = 2131297203;

    public static final int match_parent = 2131297204;

    public static final int media_actions = 2131297205;

    public static final int media_picker_all = 2131297206;

    public static final int media_picker_img = 2131297207;

    public static final int media_picker_video = 2131297208;

    public static final int media_picker_view = 2131297209;

    public static final int media_thumbnail = 2131297210;

    public static final int menuImageView = 2131297211;

    public static final int message = 2131297212;

    public static final int messageRootLinearLayout = 2131297213;

    public static final int middle = 2131297214;

    public static final int min = 2131297215;

    public static final int mini = 2131297216;

    public static final int mirror = 2131297217;

    public static final int mixed = 2131297218;

    public static final int mixedSchedulingTag = 2131297219;

    public static final int mode_child_recycler = 2131297220;

    public static final int mode_recycler = 2131297221;

    public static final int modifyDestinationTag = 2131297222;

    public static final int month = 2131297223;

    public static final int month_day = 2131297224;

    public static final int month_grid = 2131297225;

    public static final int month_navigation_bar = 2131297226;

    public static final int month_navigation_fragment_toggle = 2131297227;

    public static final int month_navigation_next = 2131297228;

    public static final int month_navigation_previous = 2131297229;

    public static final int month_title = 2131297230;

    public static final int motion_base = 2131297231;

    public static final int msgRecyclerView = 2131297232;

    public static final int msg_count_tv = 2131297233;

    public static final int msg_root = 2131297234;

    public static final int mtrl_calendar_day_selector_frame = 2131297235;

    public static final int mtrl_calendar_days_of_week = 2131297236;

    public static final int mtrl_calendar_frame = 2131297237;

    public static final int mtrl_calendar_main_pane = 2131297238;

    public static final int mtrl_calendar_months = 2131297239;

    public static final int mtrl_calendar_selection_frame = 2131297240;

    public static final int mtrl_calendar_text_input_frame = 2131297241;

    public static final int mtrl_calendar_year_selector_frame = 2131297242;

    public static final int mtrl_card_checked_layer_id = 2131297243;

    public static final int mtrl_child_content_container = 2131297244;

    public static final int mtrl_internal_children_alpha_tag = 2131297245;

    public static final int mtrl_motion_snapshot_view = 2131297246;

    public static final int mtrl_picker_fullscreen = 2131297247;

    public static final int mtrl_picker_header = 2131297248;

    public static final int mtrl_picker_header_selection_text = 2131297249;

    public static final int mtrl_picker_header_title_and_selection = 2131297250;

    public static final int mtrl_picker_header_toggle = 2131297251;

    public static final int mtrl_picker_text_input_date = 2131297252;

    public static final int mtrl_picker_text_input_range_end = 2131297253;

    public static final int mtrl_picker_text_input_range_start = 2131297254;

    public static final int mtrl_picker_title_text = 2131297255;

    public static final int multiply = 2131297256;

    public static final int name_tv = 2131297257;

    public static final int navText = 2131297258;

    public static final int nav_controller_view_tag = 2131297259;

    public static final int nav_graph = 2131297260;

    public static final int nav_graph_ocr = 2131297261;

    public static final int nav_host_fragment_container = 2131297262;

    public static final int nav_setting_day_night_mode_group = 2131297263;

    public static final int nav_setting_nav_mode_group = 2131297264;

    public static final int nav_setting_tts_group = 2131297265;

    public static final int navi_common_settings_close = 2131297266;

    public static final int navi_common_settings_text = 2131297267;

    public static final int navi_count_down_bubble_light = 2131297268;

    public static final int navi_count_down_bubble_number_1 = 2131297269;

    public static final int navi_count_down_bubble_number_2 = 2131297270;

    public static final int navi_count_down_bubble_number_3 = 2131297271;

    public static final int navi_eye_bubble_content = 2131297272;

    public static final int navi_eye_bubble_content_desc = 2131297273;

    public static final int navi_eye_bubble_content_distance = 2131297274;

    public static final int navi_eye_bubble_icon_1 = 2131297275;

    public static final int navi_eye_bubble_icon_2 = 2131297276;

    public static final int navi_mode_3d = 2131297277;

    public static final int navi_mode_north = 2131297278;

    public static final int navi_mode_text = 2131297279;

    public static final int navi_mode_view_group = 2131297280;

    public static final int navi_tts_mode_concise = 2131297281;

    public static final int navi_tts_mode_normal = 2131297282;

    public static final int navi_tts_mode_silent = 2131297283;

    public static final int navi_tts_mode_text = 2131297284;

    public static final int navi_tts_mode_view_group = 2131297285;

    public static final int navigation_header_container = 2131297286;

    public static final int navigator_view_stub = 2131297287;

    public static final int navix_bubble_companion_route_distance = 2131297288;

    public static final int navix_bubble_companion_route_layout = 2131297289;

    public static final int navix_bubble_companion_route_time = 2131297290;

    public static final int navix_bubble_companion_route_traffic = 2131297291;

    public static final int navix_bubble_companion_route_traffic_icon = 2131297292;

    public static final int navix_bubble_traffic_content = 2131297293;

    public static final int navix_bubble_traffic_l2 = 2131297294;

    public static final int navix_bubble_traffic_l2_desc = 2131297295;

    public static final int navix_bubble_traffic_layout = 2131297296;

    public static final int navix_bubble_traffic_light_icon = 2131297297;

    public static final int navix_map_view = 2131297298;

    public static final int navix_ui_bottom_distance = 2131297299;

    public static final int navix_ui_bottom_exit = 2131297300;

    public static final int navix_ui_bottom_exit_cancel = 2131297301;

    public static final int navix_ui_bottom_exit_confirm = 2131297302;

    public static final int navix_ui_bottom_exit_group = 2131297303;

    public static final int navix_ui_bottom_info_area = 2131297304;

    public static final int navix_ui_bottom_normal_group = 2131297305;

    public static final int navix_ui_bottom_recommend_cancel = 2131297306;

    public static final int navix_ui_bottom_recommend_group = 2131297307;

    public static final int navix_ui_bottom_recommend_ok = 2131297308;

    public static final int navix_ui_bottom_recommend_title = 2131297309;

    public static final int navix_ui_bottom_route_explain_content = 2131297310;

    public static final int navix_ui_bottom_route_explain_group = 2131297311;

    public static final int navix_ui_bottom_route_explain_icon = 2131297312;

    public static final int navix_ui_bottom_route_explain_title = 2131297313;

    public static final int navix_ui_bottom_setting = 2131297314;

    public static final int navix_ui_bottom_time = 2131297315;

    public static final int navix_ui_bottom_view = 2131297316;

    public static final int navix_ui_constraint_root = 2131297317;

    public static final int navix_ui_continue_nav = 2131297318;

    public static final int navix_ui_enlarged = 2131297319;

    public static final int navix_ui_enlarged_image = 2131297320;

    public static final int navix_ui_enlarged_info_distance = 2131297321;

    public static final int navix_ui_enlarged_next_next_turn = 2131297322;

    public static final int navix_ui_enlarged_next_road = 2131297323;

    public static final int navix_ui_enlarged_next_then = 2131297324;

    public static final int navix_ui_enlarged_next_turn = 2131297325;

    public static final int navix_ui_enlarged_place_holder = 2131297326;

    public static final int navix_ui_enlarged_progress_bar = 2131297327;

    public static final int navix_ui_enlarged_progress_group = 2131297328;

    public static final int navix_ui_followed_group = 2131297329;

    public static final int navix_ui_guide_lane = 2131297330;

    public static final int navix_ui_info = 2131297331;

    public static final int navix_ui_info_exit = 2131297332;

    public static final int navix_ui_info_exit_highlight = 2131297333;

    public static final int navix_ui_info_gps = 2131297334;

    public static final int navix_ui_info_group = 2131297335;

    public static final int navix_ui_info_guide = 2131297336;

    public static final int navix_ui_info_next_road = 2131297337;

    public static final int navix_ui_info_next_turn = 2131297338;

    public static final int navix_ui_info_next_turn_container = 2131297339;

    public static final int navix_ui_info_sub_group = 2131297340;

    public static final int navix_ui_info_sub_next_next_road = 2131297341;

    public static final int navix_ui_info_sub_next_next_turn = 2131297342;

    public static final int navix_ui_info_sub_then = 2131297343;

    public static final int navix_ui_none_followed_group = 2131297344;

    public static final int navix_ui_preview = 2131297345;

    public static final int navix_ui_preview_group = 2131297346;

    public static final int navix_ui_reroute = 2131297347;

    public static final int navix_ui_reroute_ext_1 = 2131297348;

    public static final int navix_ui_reroute_ext_2 = 2131297349;

    public static final int navix_ui_reroute_ext_group = 2131297350;

    public static final int navix_ui_rest_area = 2131297351;

    public static final int navix_ui_rest_area_area_icon_front = 2131297352;

    public static final int navix_ui_rest_area_behind_layout = 2131297353;

    public static final int navix_ui_rest_area_front_layout = 2131297354;

    public static final int navix_ui_rest_area_front_name = 2131297355;

    public static final int navix_ui_rest_area_icon_behind = 2131297356;

    public static final int navix_ui_rest_area_txt_behind_distance = 2131297357;

    public static final int navix_ui_rest_area_txt_behind_km = 2131297358;

    public static final int navix_ui_rest_area_txt_front_km = 2131297359;

    public static final int navix_ui_rest_txt_front_distance = 2131297360;

    public static final int navix_ui_road_limit = 2131297361;

    public static final int navix_ui_road_limit_road_name = 2131297362;

    public static final int navix_ui_road_limit_speed = 2131297363;

    public static final int navix_ui_route_explain = 2131297364;

    public static final int navix_ui_route_explain_close = 2131297365;

    public static final int navix_ui_route_explain_content = 2131297366;

    public static final int navix_ui_route_explain_go_detail = 2131297367;

    public static final int navix_ui_route_explain_icon = 2131297368;

    public static final int navix_ui_route_explain_title = 2131297369;

    public static final int navix_ui_setting_view = 2131297370;

    public static final int navix_ui_speed_view = 2131297371;

    public static final int navix_ui_top_info_group = 2131297372;

    public static final int navix_ui_traffic_bar = 2131297373;

    public static final int navix_ui_traffic_switch = 2131297374;

    public static final int navix_ui_tts_switch = 2131297375;

    public static final int navix_ui_zoom_controller = 2131297376;

    public static final int never = 2131297377;

    public static final int neverCompleteToEnd = 2131297378;

    public static final int neverCompleteToStart = 2131297379;

    public static final int next_btn = 2131297380;

    public static final int night_mode = 2131297381;

    public static final int noScroll = 2131297382;

    public static final int noState = 2131297383;

    public static final int none = 2131297384;

    public static final int normal = 2131297385;

    public static final int north = 2131297386;

    public static final int notificationTextView = 2131297387;

    public static final int notification_background = 2131297388;

    public static final int notification_main_column = 2131297389;

    public static final int notification_main_column_container = 2131297390;

    public static final int numIndicator = 2131297391;

    public static final int numIndicatorInside = 2131297392;

    public static final int number_tv = 2131297393;

    public static final int occurrence_address_tv = 2131297394;

    public static final int occurrence_detailed_address_tv = 2131297395;

    public static final int occurrence_time_tv = 2131297396;

    public static final int ocrCameraFragment = 2131297397;

    public static final int ocrGalleryFragment = 2131297398;

    public static final int ocrGuideFragment = 2131297399;

    public static final int ocr_camera_border = 2131297400;

    public static final int off = 2131297401;

    public static final int on = 2131297402;

    public static final int onAttachStateChangeListener = 2131297403;

    public static final int onDateChanged = 2131297404;

    public static final int onInterceptTouchReturnSwipe = 2131297405;

    public static final int one = 2131297406;

    public static final int ongoingCallRecyclerView = 2131297407;

    public static final int online_mark = 2131297408;

    public static final int online_progress_bar = 2131297409;

    public static final int online_reword_root = 2131297410;

    public static final int openMap = 2131297411;

    public static final int operate_tv = 2131297412;

    public static final int operated_tag = 2131297413;

    public static final int option = 2131297414;

    public static final int options1 = 2131297415;

    public static final int options2 = 2131297416;

    public static final int options3 = 2131297417;

    public static final int options_title_recycler = 2131297418;

    public static final int options_title_tv = 2131297419;

    public static final int options_tv = 2131297420;

    public static final int optionspicker = 2131297421;

    public static final int orderAddressEnd = 2131297422;

    public static final int orderAddressStart = 2131297423;

    public static final int orderDate = 2131297424;

    public static final int orderProviderTitle = 2131297425;

    public static final int orderRecyclerView = 2131297426;

    public static final int orderRefresh = 2131297427;

    public static final int orderSource = 2131297428;

    public static final int orderStatus = 2131297429;

    public static final int orderTag = 2131297430;

    public static final int orderTime = 2131297431;

    public static final int order_driver_tv = 2131297432;

    public static final int order_end_tv = 2131297433;

    public static final int order_id_tv = 2131297434;

    public static final int order_list_root = 2131297435;

    public static final int order_mobile_tv = 2131297436;

    public static final int order_no = 2131297437;

    public static final int order_no_list = 2131297438;

    public static final int order_no_title = 2131297439;

    public static final int order_provider_list = 2131297440;

    public static final int order_start_tv = 2131297441;

    public static final int order_text = 2131297442;

    public static final int order_time = 2131297443;

    public static final int original = 2131297444;

    public static final int originalLayout = 2131297445;

    public static final int outline = 2131297446;

    public static final int outmost_container = 2131297447;

    public static final int overlapping_target_and_reword_root = 2131297448;

    public static final int overshoot = 2131297449;

    public static final int packed = 2131297450;

    public static final int pager = 2131297451;

    public static final int parallax = 2131297452;

    public static final int parent = 2131297453;

    public static final int parentPanel = 2131297454;

    public static final int parentRelative = 2131297455;

    public static final int parent_matrix = 2131297456;

    public static final int password_toggle = 2131297457;

    public static final int path = 2131297458;

    public static final int pathRelative = 2131297459;

    public static final int peekHeight = 2131297460;

    public static final int percent = 2131297461;

    public static final int performance = 2131297462;

    public static final int permission_list = 2131297463;

    public static final int permissions_fragment = 2131297464;

    public static final int person_center_click_id = 2131297465;

    public static final int photoViewContainer = 2131297466;

    public static final int photo_list_root = 2131297467;

    public static final int photo_view_pager = 2131297468;

    public static final int picker_date_view = 2131297469;

    public static final int picker_datetime_view = 2131297470;

    public static final int pin = 2131297471;

    public static final int placeholderView = 2131297472;

    public static final int play_seek_bar = 2131297473;

    public static final int player_back = 2131297474;

    public static final int player_view = 2131297475;

    public static final int portraitImageView = 2131297476;

    public static final int position = 2131297477;

    public static final int positionPopupContainer = 2131297478;

    public static final int postLayout = 2131297479;

    public static final int press_hint = 2131297480;

    public static final int preview = 2131297481;

    public static final int preview_image = 2131297482;

    public static final int preview_root = 2131297483;

    /**
     * progress, progressBar and progress_bar hold three distinct values (2131297484, 2131297485,
     * 2131297486). Code that uses one spelling will not find an entry registered under another.
     */
    public static final int progress = 2131297484;

    public static final int progressBar = 2131297485;

    public static final int progress_bar = 2131297486;

    public static final int progress_circular = 2131297487;

    public static final int progress_horizontal = 2131297488;

    public static final int protress_root = 2131297489;

    public static final int pttImageView = 2131297490;

    public static final int punish_cause = 2131297491;

    public static final int punish_cause_title = 2131297492;

    public static final int punish_code = 2131297493;

    public static final int punish_code_title = 2131297494;

    public static final int punish_detail = 2131297495;

    public static final int punish_detail_btn = 2131297496;

    public static final int punish_result = 2131297497;

    public static final int punish_result_title = 2131297498;

    public static final int punish_state = 2131297499;

    public static final int punish_time = 2131297500;

    public static final int punish_title = 2131297501;

    public static final int quash_btn = 2131297502;

    public static final int radar_view = 2131297503;

    public static final int radio = 2131297504;

    public static final int rankHead = 2131297505;

    public static final int rankHeadFirstMoney = 2131297506;

    public static final int rankHeadFirstMoneyName = 2131297507;

    public static final int rankHeadFirstName = 2131297508;

    public static final int rankHeadFirstPercent = 2131297509;

    public static final int rankHeadThirdMoney = 2131297510;

    public static final int rankHeadThirdMoneyName = 2131297511;

    public static final int rankHeadThirdName = 2131297512;

    public static final int rankHeadThirdPercent = 2131297513;

    public static final int rankHeadTwoMoney = 2131297514;

    public static final int rankHeadTwoMoneyName = 2131297515;

    public static final int rankHeadTwoName = 2131297516;

    public static final int rankHeadTwoPercent = 2131297517;

    public static final int rankItemEndDesc = 2131297518;

    public static final int rankItemEndIcon = 2131297519;

    public static final int rankItemFlow = 2131297520;

    public static final int rankItemLeft = 2131297521;

    public static final int rankItemOrder = 2131297522;

    public static final int rankItemRefresh = 2131297523;

    public static final int rankItemRewardMoney = 2131297524;

    public static final int rankItemRewardName = 2131297525;

    public static final int rankItemRewardPercent = 2131297526;

    public static final int rankItemUnlockText = 2131297527;

    public static final int rank_list = 2131297528;

    public static final int rank_list_root = 2131297529;

    public static final int rank_status_root = 2131297530;

    public static final int rate_list = 2131297531;

    public static final int ratio = 2131297532;

    public static final int rc_audio_state_image = 2131297533;

    public static final int rc_audio_state_text = 2131297534;

    public static final int rc_audio_timer = 2131297535;

    public static final int readProgressBar = 2131297536;

    public static final int readTv = 2131297537;

    public static final int real_time_root_layout = 2131297538;

    public static final int reasonContainer = 2131297539;

    public static final int reasonInput = 2131297540;

    public static final int reasonView = 2131297541;

    public static final int reasons_tv = 2131297542;

    public static final int recommend_icon = 2131297543;

    public static final int recommend_tag_text = 2131297544;

    public static final int record_btn = 2131297545;

    public static final int record_video_view = 2131297546;

    public static final int rectangles = 2131297547;

    /**
     * recyclerView, recycler_view and recyclerview differ only in case and underscore yet are
     * separate constants (2131297548, 2131297549, 2131297550). Picking the wrong spelling yields a
     * different number, not an error at compile time.
     */
    public static final int recyclerView = 2131297548;

    public static final int recycler_view = 2131297549;

    public static final int recyclerview = 2131297550;

    public static final int reeditTextView = 2131297551;

    public static final int reedit_appeal_info = 2131297552;

    public static final int reedit_appeal_info_root = 2131297553;

    public static final int refEditText = 2131297554;

    public static final int refRelativeLayout = 2131297555;

    public static final int refTextView = 2131297556;

    public static final int region_layout = 2131297557;

    public static final int region_recycler = 2131297558;

    public static final int relay_order_hint = 2131297559;

    public static final int reloadBtn = 2131297560;

    public static final int reloadView = 2131297561;

    public static final int remark_must_tv = 2131297562;

    public static final int repeat = 2131297563;

    public static final int reportDetailDesc = 2131297564;

    public static final int reportDetailFeedback = 2131297565;

    public static final int reportDetailFeedbackContainer = 2131297566;

    public static final int reportDetailImgRecycler = 2131297567;

    public static final int reportDetailImgRecyclerContainer = 2131297568;

    public static final int reportDetailItem = 2131297569;

    public static final int reportDetailReason = 2131297570;

    public static final int reportDetailTime = 2131297571;

    public static final int reportEditCommit = 2131297572;

    public static final int reportEditDesc = 2131297573;

    public static final int reportEditDescContainer = 2131297574;

    public static final int reportEditDescNum = 2131297575;

    public static final int reportEditImgNum = 2131297576;

    public static final int reportEditImgRecycler = 2131297577;

    public static final int reportEditItem = 2131297578;

    public static final int reportEditReason = 2131297579;

    public static final int reportEditReasonContainer = 2131297580;

    public static final int reportListAddressEnd = 2131297581;

    public static final int reportListAddressStart = 2131297582;

    public static final int reportListOrderTime = 2131297583;

    public static final int reportListReason = 2131297584;

    public static final int reportListRecycler = 2131297585;

    public static final int reportListRefresh = 2131297586;

    public static final int reportListTime = 2131297587;

    public static final int reportReasonName = 2131297588;

    public static final int reportReasonRecycler = 2131297589;

    public static final int reportReasonRefresh = 2131297590;

    public static final int request_view_layout = 2131297591;

    public static final int requireTitle = 2131297592;

    public static final int require_list = 2131297593;

    public static final int res_img = 2131297594;

    public static final int res_layout = 2131297595;

    public static final int res_tv = 2131297596;

    public static final int restart = 2131297597;

    public static final int result_window_back_layout = 2131297598;

    public static final int retryTextView = 2131297599;

    public static final int reverse = 2131297600;

    public static final int reverseSawtooth = 2131297601;

    public static final int reward_item = 2131297602;

    public static final int reward_status = 2131297603;

    public static final int reward_unit = 2131297604;

    public static final int right = 2131297605;

    public static final int right_icon = 2131297606;

    public static final int right_side = 2131297607;

    public static final int right_to_left = 2131297608;

    public static final int rlEmotionAdd = 2131297609;

    public static final int rl_destination = 2131297610;

    public static final int rl_face_liveness_guide_main = 2131297611;

    public static final int rl_face_liveness_image = 2131297612;

    public static final int rl_loading_close = 2131297613;

    public static final int rl_logo = 2131297614;

    public static final int rl_passenger_info = 2131297615;

    public static final int rl_server_fee = 2131297616;

    public static final int rl_start_nav = 2131297617;

    public static final int rl_status_tips = 2131297618;

    public static final int rl_text_container = 2131297619;

    public static final int rl_toolbar = 2131297620;

    /**
     * The root family takes five consecutive values: root 2131297621, rootLinearLayout 2131297622,
     * rootView 2131297623, root_layout 2131297624 and root_view 2131297625. rootView and root_view
     * are therefore distinct.
     */
    public static final int root = 2131297621;

    public static final int rootLinearLayout = 2131297622;

    public static final int rootView = 2131297623;

    public static final int root_layout = 2131297624;

    public static final int root_view = 2131297625;

    public static final int rounded = 2131297626;

    public static final int route_root = 2131297627;

    public static final int row_index_key = 2131297628;

    public static final int rule = 2131297629;

    public static final int ruleTable = 2131297630;

    public static final int ruleTitle = 2131297631;

    public static final int rvFunctions = 2131297632;

    public static final int rv_activities = 2131297633;

    public static final int rv_income_filter = 2131297634;

    public static final int rv_outlay_filter = 2131297635;

    public static final int rv_tools = 2131297636;

    public static final int rv_topbar = 2131297637;

    public static final int safety_center_view = 2131297638;

    public static final int satellite = 2131297639;

    public static final int save_btn = 2131297640;

    public static final int save_non_transition_alpha = 2131297641;

    public static final int save_overlay_view = 2131297642;

    public static final int sawtooth = 2131297643;

    public static final int scale = 2131297644;

    public static final int screen = 2131297645;

    public static final int scroll = 2131297646;

    public static final int scrollIndicatorDown = 2131297647;

    public static final int scrollIndicatorUp = 2131297648;

    /**
     * scrollView (2131297649) and scroll_view (2131297650) are adjacent but distinct. Because both
     * exist, a switch can list them as separate case labels without a duplicate-label error.
     */
    public static final int scrollView = 2131297649;

    public static final int scroll_view = 2131297650;

    public static final int scroll_view_root = 2131297651;

    public static final int scrollable = 2131297652;

    public static final int search_badge = 2131297653;

    public static final int search_bar = 2131297654;

    public static final int search_button = 2131297655;

    public static final int search_close_btn = 2131297656;

    public static final int search_edit_frame = 2131297657;

    public static final int search_go_btn = 2131297658;

    public static final int search_mag_icon = 2131297659;

    public static final int search_plate = 2131297660;

    public static final int search_src_text = 2131297661;

    public static final int search_voice_btn = 2131297662;

    public static final int second = 2131297663;

    public static final int section_progress_bar = 2131297664;

    public static final int seekbar_voice = 2131297665;

    public static final int select_cause = 2131297666;

    public static final int select_dialog_listview = 2131297667;

    public static final int select_order = 2131297668;

    public static final int select_order_divider = 2131297669;

    public static final int select_order_root = 2131297670;

    public static final int selected = 2131297671;

    public static final int selected_album = 2131297672;

    public static final int sendButton = 2131297673;

    public static final int setting_img = 2131297674;

    public static final int setting_mode_layout = 2131297675;

    public static final int sg_base_main_bg = 2131297676;

    public static final int sg_content = 2131297677;

    public static final int sg_oc_safety_guard_lf_text = 2131297678;

    public static final int sg_oc_safety_guard_rt_text = 2131297679;

    public static final int sharedValueSet = 2131297680;

    public static final int sharedValueUnset = 2131297681;

    public static final int shield_whole = 2131297682;

    public static final int shooting_btn = 2131297683;

    public static final int shortcut = 2131297684;

    public static final int showCustom = 2131297685;

    public static final int showHome = 2131297686;

    public static final int showTitle = 2131297687;

    public static final int sign_in = 2131297688;

    public static final int sign_mark = 2131297689;

    public static final int sign_progress_bar = 2131297690;

    public static final int sign_reword_root = 2131297691;

    public static final int sin = 2131297692;

    public static final int size = 2131297693;

    public static final int skipCollapsed = 2131297694;

    public static final int skipped = 2131297695;

    public static final int slide = 2131297696;

    public static final int slideContent = 2131297697;

    public static final int smallLabel = 2131297698;

    public static final int snackbar_action = 2131297699;

    public static final int snackbar_text = 2131297700;

    public static final int snap = 2131297701;

    public static final int snapMargins = 2131297702;

    public static final int software = 2131297703;

    public static final int south = 2131297704;

    public static final int space = 2131297705;

    public static final int space_point = 2131297706;

    public static final int spacer = 2131297707;

    public static final int special_effects_controller_view_tag = 2131297708;

    public static final int spline = 2131297709;

    public static final int split_action_bar = 2131297710;

    public static final int spread = 2131297711;

    public static final int spread_inside = 2131297712;

    public static final int spring = 2131297713;

    public static final int square = 2131297714;

    public static final int src_atop = 2131297715;

    public static final int src_in = 2131297716;

    public static final int src_over = 2131297717;

    public static final int standard = 2131297718;

    public static final int start = 2131297719;

    public static final int startFare_group = 2131297720;

    public static final int startFare_hint = 2131297721;

    public static final int startFare_price = 2131297722;

    public static final int startFare_title = 2131297723;

    public static final int startHorizontal = 2131297724;

    public static final int startVertical = 2131297725;

    public static final int start_address = 2131297726;

    public static final int start_layout = 2131297727;

    public static final int start_tv = 2131297728;

    public static final int startingEndPointView = 2131297729;

    public static final int state_desc = 2131297730;

    public static final int state_icon = 2131297731;

    public static final int state_title = 2131297732;

    public static final int staticLayout = 2131297733;

    public static final int staticPostLayout = 2131297734;

    public static final int status_bar_latest_event_content = 2131297735;

    public static final int status_hint = 2131297736;

    public static final int status_icon = 2131297737;

    public static final int status_info = 2131297738;

    public static final int status_view = 2131297739;

    public static final int statusbarutil_fake_status_bar_view = 2131297740;

    public static final int statusbarutil_translucent_view = 2131297741;

    public static final int step_view = 2131297742;

    public static final int steps_indicator = 2131297743;

    public static final int stop = 2131297744;

    public static final int stretch = 2131297745;

    public static final int stubView = 2131297746;

    public static final int submenuarrow = 2131297747;

    public static final int submit = 2131297748;

    public static final int submit_area = 2131297749;

    public static final int submit_btn = 2131297750;

    public static final int supportScrollUp = 2131297751;

    public static final int surface_view = 2131297752;

    public static final int suspendWindowLayout = 2131297753;

    public static final int swipeRefreshLayout = 2131297754;

    public static final int switch_camera_btn = 2131297755;

    public static final int switch_child_order_tv = 2131297756;

    public static final int switch_didi_order = 2131297757;

    public static final int switch_filter_order_tv = 2131297758;

    public static final int tab = 2131297759;

    public static final int tabMode = 2131297760;

    public static final int tab_layout = 2131297761;

    public static final int tag_accessibility_actions = 2131297762;

    public static final int tag_accessibility_clickable_spans = 2131297763;

    public static final int tag_accessibility_heading = 2131297764;

    public static final int tag_accessibility_pane_title = 2131297765;

    public static final int tag_no_load = 2131297766;

    public static final int tag_on_apply_window_listener = 2131297767;

    public static final int tag_on_receive_content_listener = 2131297768;

    public static final int tag_on_receive_content_mime_types = 2131297769;

    public static final int tag_screen_reader_focusable = 2131297770;

    public static final int tag_state_description = 2131297771;

    public static final int tag_transition_group = 2131297772;

    public static final int tag_unhandled_key_event_manager = 2131297773;

    public static final int tag_unhandled_key_listeners = 2131297774;

    public static final int tag_window_insets_animation_callback = 2131297775;

    public static final int take_pic = 2131297776;

    public static final int taken_picture = 2131297777;

    public static final int taken_picture_parent = 2131297778;

    public static final int target_and_reword_root = 2131297779;

    public static final int target_progress = 2131297780;

    public static final int task_description = 2131297781;

    public static final int task_name = 2131297782;

    public static final int temperature = 2131297783;

    public static final int terrain = 2131297784;

    public static final int test_checkbox_android_button_tint = 2131297785;

    public static final int test_checkbox_app_button_tint = 2131297786;

    public static final int test_radiobutton_android_button_tint = 2131297787;

    public static final int test_radiobutton_app_button_tint = 2131297788;

    public static final int text = 2131297789;

    public static final int text2 = 2131297790;

    public static final int textEnd = 2131297791;

    public static final int textSpacerNoButtons = 2131297792;

    public static final int textSpacerNoTitle = 2131297793;

    public static final int textStart = 2131297794;

    public static final int textWatcher = 2131297795;

    public static final int text_guarantee_reward = 2131297796;

    public static final int text_input_end_icon = 2131297797;

    public static final int text_input_start_icon = 2131297798;

    public static final int text_lf = 2131297799;

    public static final int text_online_reward = 2131297800;

    public static final int text_reward = 2131297801;

    public static final int text_rt = 2131297802;

    public static final int text_sign_reward = 2131297803;

    public static final int text_sign_target = 2131297804;

    public static final int text_target = 2131297805;

    public static final int textinput_counter = 2131297806;

    public static final int textinput_error = 2131297807;

    public static final int textinput_helper_text = 2131297808;

    public static final int textinput_placeholder = 2131297809;

    public static final int textinput_prefix_text = 2131297810;

    public static final int textinput_suffix_text = 2131297811;

    public static final int texture_view = 2131297812;

    public static final int ti_title = 2131297813;

    public static final int time = 2131297814;

    public static final int timeFee_group = 2131297815;

    public static final int timeFee_hint = 2131297816;

    public static final int timeFee_price = 2131297817;

    public static final int timeFee_title = 2131297818;

    public static final int timeTextView = 2131297819;

    public static final int time_tag_container = 2131297820;

    public static final int timepicker = 2131297821;

    public static final int tips_view = 2131297822;

    public static final int title = 2131297823;

    public static final int titleDividerNoCustom = 2131297824;

    public static final int titleView = 2131297825;

    public static final int title_bar = 2131297826;

    public static final int title_info = 2131297827;

    public static final int title_template = 2131297828;

    public static final int title_tv = 2131297829;

    public static final int toggle = 2131297830;

    public static final int toggle_bridge = 2131297831;

    public static final int toggle_road_type = 2131297832;

    public static final int toggle_traffic = 2131297833;

    public static final int toolbar = 2131297834;

    public static final int toolbarMoreOrder = 2131297835;

    public static final int toolbarMorePhone = 2131297836;

    public static final int top = 2131297837;

    public static final int topPanel = 2131297838;

    public static final int top_info_root = 2131297839;

    public static final int top_layout = 2131297840;

    public static final int top_toolbar = 2131297841;

    public static final int topbar = 2131297842;

    public static final int total_integral = 2131297843;

    public static final int total_reward = 2131297844;

    public static final int touch_outside = 2131297845;

    public static final int transitionToEnd = 2131297846;

    public static final int transitionToStart = 2131297847;

    public static final int transition_current_scene = 2131297848;

    public static final int transition_layout_save = 2131297849;

    public static final int transition_position = 2131297850;

    public static final int transition_scene_layoutid_cache = 2131297851;

    public static final int transition_transform = 2131297852;

    public static final int triangle = 2131297853;

    public static final int trip_img = 2131297854;

    public static final int trip_tv = 2131297855;

    public static final int tt_switch = 2131297856;

    /**
     * tv is 2131297857, followed by tv1, tvRight, tvSlideText and tvTitle, with tv_acceptor at
     * 2131297862. The single digit and the uppercase letters all sort before the underscore that
     * starts the long tv_ run.
     */
    public static final int tv = 2131297857;

    public static final int tv1 = 2131297858;

    public static final int tvRight = 2131297859;

    public static final int tvSlideText = 2131297860;

    public static final int tvTitle = 2131297861;

    public static final int tv_acceptor = 2131297862;

    public static final int tv_account = 2131297863;

    public static final int tv_action_failed_tips = 2131297864;

    public static final int tv_action_tips = 2131297865;

    public static final int tv_advertisement_identity = 2131297866;

    public static final int tv_agree = 2131297867;

    public static final int tv_agreement_toast = 2131297868;

    public static final int tv_alipay_account = 2131297869;

    public static final int tv_alipay_account_desc = 2131297870;

    public static final int tv_amount = 2131297871;

    public static final int tv_amount2 = 2131297872;

    public static final int tv_amount_desc = 2131297873;

    public static final int tv_auto_register_desc = 2131297874;

    public static final int tv_bank_name = 2131297875;

    public static final int tv_bar_title = 2131297876;

    public static final int tv_bill_amount = 2131297877;

    public static final int tv_bill_date = 2131297878;

    public static final int tv_bill_status = 2131297879;

    public static final int tv_bill_time = 2131297880;

    public static final int tv_bill_type = 2131297881;

    public static final int tv_bridge_fee = 2131297882;

    public static final int tv_bridge_fee_unit = 2131297883;

    public static final int tv_can_withdraw_amount = 2131297884;

    public static final int tv_cancel = 2131297885;

    public static final int tv_cap_tips = 2131297886;

    public static final int tv_car_brand = 2131297887;

    public static final int tv_car_number = 2131297888;

    public static final int tv_card_num = 2131297889;

    public static final int tv_card_type = 2131297890;

    public static final int tv_cash_unit = 2131297891;

    public static final int tv_check_more = 2131297892;

    public static final int tv_client = 2131297893;

    public static final int tv_commit_date = 2131297894;

    public static final int tv_commitment_letter_content2 = 2131297895;

    public static final int tv_confirm = 2131297896;

    public static final int tv_content = 2131297897;

    public static final int tv_content1 = 2131297898;

    public static final int tv_continue = 2131297899;

    public static final int tv_copy = 2131297900;

    public static final int tv_countdown = 2131297901;

    public static final int tv_countdown_tips = 2131297902;

    public static final int tv_current_location = 2131297903;

    public static final int tv_daily_amount = 2131297904;

    public static final int tv_date = 2131297905;

    public static final int tv_dest_eta = 2131297906;

    public static final int tv_dest_name = 2131297907;

    public static final int tv_dest_name2 = 2131297908;

    public static final int tv_destination = 2131297909;

    public static final int tv_detail = 2131297910;

    public static final int tv_disagree = 2131297911;

    public static final int tv_distance = 2131297912;

    public static final int tv_distance_km = 2131297913;

    public static final int tv_empty = 2131297914;

    public static final int tv_end_address = 2131297915;

    public static final int tv_end_menu = 2131297916;

    public static final int tv_end_time = 2131297917;

    public static final int tv_ending_point_address = 2131297918;

    public static final int tv_explain = 2131297919;

    public static final int tv_face_dialog_left = 2131297920;

    public static final int tv_face_dialog_right = 2131297921;

    public static final int tv_face_dialog_title = 2131297922;

    public static final int tv_face_dialog_title0 = 2131297923;

    public static final int tv_face_id_desc = 2131297924;

    public static final int tv_face_liveness_guide_tips = 2131297925;

    public static final int tv_face_liveness_guide_title = 2131297926;

    public static final int tv_fence_name = 2131297927;

    public static final int tv_finish_tips = 2131297928;

    public static final int tv_flash_tips = 2131297929;

    public static final int tv_from_poi = 2131297930;

    public static final int tv_from_you_desc = 2131297931;

    public static final int tv_frozen_cash = 2131297932;

    public static final int tv_get_verify_code_again = 2131297933;

    public static final int tv_get_verify_code_limit = 2131297934;

    public static final int tv_grant_window_desc = 2131297935;

    public static final int tv_grant_window_desc2 = 2131297936;

    public static final int tv_handle_desc = 2131297937;

    public static final int tv_heat_level = 2131297938;

    public static final int tv_heat_overlay_hint = 2131297939;

    public static final int tv_highway_fee = 2131297940;

    public static final int tv_highway_fee_unit = 2131297941;

    public static final int tv_hint_in_nav = 2131297942;

    public static final int tv_icp = 2131297943;

    public static final int tv_id_number = 2131297944;

    public static final int tv_income_money = 2131297945;

    public static final int tv_input_mobile_desc = 2131297946;

    public static final int tv_itinerary_estimation_info = 2131297947;

    public static final int tv_liveness_top_tips = 2131297948;

    public static final int tv_loading = 2131297949;

    public static final int tv_marker_one_time_price = 2131297950;

    public static final int tv_menu = 2131297951;

    public static final int tv_message = 2131297952;

    public static final int tv_message_content = 2131297953;

    public static final int tv_message_time = 2131297954;

    public static final int tv_message_title = 2131297955;

    public static final int tv_mil_distance = 2131297956;

    public static final int tv_mobile_info = 2131297957;

    public static final int tv_mode_setting_hint = 2131297958;

    public static final int tv_msg = 2131297959;

    public static final int tv_name = 2131297960;

    public static final int tv_name_desc = 2131297961;

    public static final int tv_new_alipay_account_desc = 2131297962;

    public static final int tv_one_time_price_desc = 2131297963;

    public static final int tv_open_nav = 2131297964;

    public static final int tv_order_amount = 2131297965;

    public static final int tv_order_amount_unit = 2131297966;

    public static final int tv_order_date_time = 2131297967;

    public static final int tv_order_desc = 2131297968;

    public static final int tv_order_status = 2131297969;

    public static final int tv_order_type = 2131297970;

    public static final int tv_other_fee = 2131297971;

    public static final int tv_other_fee_unit = 2131297972;

    public static final int tv_pager_indicator = 2131297973;

    public static final int tv_parking_fee = 2131297974;

    public static final int tv_parking_fee_unit = 2131297975;

    public static final int tv_phone = 2131297976;

    public static final int tv_phone_num = 2131297977;

    public static final int tv_phone_num_desc = 2131297978;

    public static final int tv_photo_name = 2131297979;

    public static final int tv_photo_variety_name = 2131297980;

    public static final int tv_progress = 2131297981;

    public static final int tv_prompt = 2131297982;

    public static final int tv_protocol_stuff = 2131297983;

    public static final int tv_remain_money = 2131297984;

    public static final int tv_return = 2131297985;

    public static final int tv_route_recommend_cancel = 2131297986;

    public static final int tv_route_recommend_ok = 2131297987;

    public static final int tv_route_recommend_title = 2131297988;

    public static final int tv_save = 2131297989;

    public static final int tv_select_month = 2131297990;

    public static final int tv_select_period = 2131297991;

    public static final int tv_show_location = 2131297992;

    public static final int tv_spend_total = 2131297993;

    public static final int tv_start_address = 2131297994;

    public static final int tv_start_the_trip_after_seconds = 2131297995;

    public static final int tv_start_time = 2131297996;

    public static final int tv_starting_point_address = 2131297997;

    public static final int tv_state_in_nav = 2131297998;

    public static final int tv_status = 2131297999;

    public static final int tv_status1 = 2131298000;

    public static final int tv_status1_time = 2131298001;

    public static final int tv_status2 = 2131298002;

    public static final int tv_status2_time = 2131298003;

    public static final int tv_status3 = 2131298004;

    public static final int tv_status3_time = 2131298005;

    public static final int tv_status_tips = 2131298006;

    public static final int tv_status_tips_long_mode = 2131298007;

    public static final int tv_sticky_top = 2131298008;

    public static final int tv_stop = 2131298009;

    public static final int tv_sub_title = 2131298010;

    public static final int tv_summary = 2131298011;

    public static final int tv_support = 2131298012;

    public static final int tv_tab_title = 2131298013;

    public static final int tv_test_status = 2131298014;

    public static final int tv_text = 2131298015;

    public static final int tv_the_countdown = 2131298016;

    public static final int tv_time = 2131298017;

    public static final int tv_time_hint = 2131298018;

    public static final int tv_tips = 2131298019;

    public static final int tv_tips_action_failed = 2131298020;

    public static final int tv_title = 2131298021;

    public static final int tv_title1 = 2131298022;

    public static final int tv_title2 = 2131298023;

    public static final int tv_title3 = 2131298024;

    public static final int tv_title_verify_code = 2131298025;

    public static final int tv_to_poi = 2131298026;

    public static final int tv_today_order_amount = 2131298027;

    public static final int tv_today_order_amount_desc = 2131298028;

    public static final int tv_today_order_count = 2131298029;

    public static final int tv_today_order_count_desc = 2131298030;

    public static final int tv_today_order_time = 2131298031;

    public static final int tv_today_order_time_desc = 2131298032;

    public static final int tv_total_fee = 2131298033;

    public static final int tv_update_now = 2131298034;

    public static final int tv_upload_location_desc = 2131298035;

    public static final int tv_user_agreement = 2131298036;

    public static final int tv_user_agreement_link = 2131298037;

    public static final int tv_user_credit = 2131298038;

    public static final int tv_user_credit_link = 2131298039;

    public static final int tv_verify_code_desc = 2131298040;

    public static final int tv_verify_code_has_been_sent = 2131298041;

    public static final int tv_verify_title = 2131298042;

    public static final int tv_version = 2131298043;

    public static final int tv_vertical_tips = 2131298044;

    public static final int tv_view_details = 2131298045;

    public static final int tv_waiting_time = 2131298046;

    public static final int tv_withdraw_all = 2131298047;

    public static final int tv_withdraw_amount = 2131298048;

    public static final int tv_withdraw_cash = 2131298049;

    public static final int tv_withdraw_cash_desc = 2131298050;

    public static final int tv_withdraw_protocol = 2131298051;

    public static final int tv_withdraw_time = 2131298052;

    public static final int tv_withdraw_warning = 2131298053;

    public static final int tv_work_operate = 2131298054;

    public static final int tv_your_mobile_number_desc = 2131298055;

    public static final int tv_yuan = 2131298056;

    public static final int txtToast = 2131298057;

    public static final int txt_driver_name = 2131298058;

    public static final int txt_driver_num = 2131298059;

    public static final int txt_function_name = 2131298060;

    public static final int type_tv = 2131298061;

    public static final int unchecked = 2131298062;

    public static final int uniform = 2131298063;

    public static final int unlabeled = 2131298064;

    public static final int unpay_tv = 2131298065;

    public static final int up = 2131298066;

    public static final int update_tv = 2131298067;

    public static final int upload_image = 2131298068;

    public static final int useLogo = 2131298069;

    public static final int user_info = 2131298070;

    public static final int user_info_audit = 2131298071;

    public static final int value_tv = 2131298072;

    public static final int verificationCodeInput = 2131298073;

    public static final int verifyNumber = 2131298074;

    public static final int verify_hint = 2131298075;

    public static final int verify_layout = 2131298076;

    public static final int vertical_only = 2131298077;

    public static final int video = 2131298078;

    public static final int videoView = 2131298079;

    public static final int video_close = 2131298080;

    public static final int video_duration = 2131298081;

    public static final int video_fullscreen = 2131298082;

    public static final int video_img = 2131298083;

    public static final int video_play_button = 2131298084;

    public static final int video_preview = 2131298085;

    public static final int video_progress = 2131298086;

    public static final int video_record_layout = 2131298087;

    public static final int video_small = 2131298088;

    public static final int video_status = 2131298089;

    public static final int view = 2131298090;

    /**
     * viewPager (2131298091) and view_pager (2131298096) are five apart. The gap holds the
     * view_divider, view_divider_vertical, view_finder and view_offset_helper entries, which sort
     * between the uppercase 'P' and the underscore.
     */
    public static final int viewPager = 2131298091;

    public static final int view_divider = 2131298092;

    public static final int view_divider_vertical = 2131298093;

    public static final int view_finder = 2131298094;

    public static final int view_offset_helper = 2131298095;

    public static final int view_pager = 2131298096;

    public static final int view_root = 2131298097;

    public static final int view_transition = 2131298098;

    public static final int view_tree_lifecycle_owner = 2131298099;

    public static final int view_tree_saved_state_registry_owner = 2131298100;

    public static final int view_tree_view_model_store_owner = 2131298101;

    public static final int visible = 2131298102;

    public static final int visible_removing_fragment_view_tag = 2131298103;

    public static final int vpEmotioin = 2131298104;

    public static final int vv_divider = 2131298105;

    public static final int waiting_time = 2131298106;

    public static final int way_layout = 2131298107;

    public static final int web_agreement = 2131298108;

    public static final int web_view_root = 2131298109;

    public static final int webview = 2131298110;

    public static final int webview_container = 2131298111;

    public static final int webview_progressbar = 2131298112;

    public static final int west = 2131298113;

    public static final int wheelContainer = 2131298114;

    public static final int wheel_picker_date_day_label = 2131298115;

    public static final int wheel_picker_date_day_wheel = 2131298116;

    public static final int wheel_picker_date_month_label = 2131298117;

    public static final int wheel_picker_date_month_wheel = 2131298118;

    public static final int wheel_picker_date_wheel = 2131298119;

    public static final int wheel_picker_date_year_label = 2131298120;

    public static final int wheel_picker_date_year_wheel = 2131298121;

    public static final int wheel_picker_linkage_first_label = 2131298122;

    public static final int wheel_picker_linkage_first_wheel = 2131298123;

    public static final int wheel_picker_linkage_loading = 2131298124;

    public static final int wheel_picker_linkage_second_label = 2131298125;

    public static final int wheel_picker_linkage_second_wheel = 2131298126;

    public static final int wheel_picker_linkage_third_label = 2131298127;

    public static final int wheel_picker_linkage_third_wheel = 2131298128;

    public static final int wheel_picker_number_label = 2131298129;

    public static final int wheel_picker_number_wheel = 2131298130;

    public static final int wheel_picker_option_label = 2131298131;

    public static final int wheel_picker_option_wheel = 2131298132;

    public static final int wheel_picker_time_hour_label = 2131298133;

    public static final int wheel_picker_time_hour_wheel = 2131298134;

    public static final int wheel_picker_time_meridiem_wheel = 2131298135;

    public static final int wheel_picker_time_minute_label = 2131298136;

    public static final int wheel_picker_time_minute_wheel = 2131298137;

    public static final int wheel_picker_time_second_label = 2131298138;

    public static final int wheel_picker_time_second_wheel = 2131298139;

    public static final int wheel_picker_time_wheel = 2131298140;

    public static final int windowStatusView = 2131298141;

    public static final int withText = 2131298142;

    public static final int withdrawStatusView = 2131298143;

    public static final int withdrawn_btn = 2131298144;

    public static final int withinBounds = 2131298145;

    public static final int wrap = 2131298146;

    public static final int wrap_content = 2131298147;

    public static final int wrap_content_constrained = 2131298148;

    public static final int x_left = 2131298149;

    public static final int x_right = 2131298150;

    public static final int xpopup_divider = 2131298151;

    public static final int xpopup_divider1 = 2131298152;

    public static final int xpopup_divider2 = 2131298153;

    public static final int year = 2131298154;

    public static final int year_month = 2131298155;

    public static final int year_month_day = 2131298156;

    public static final int zero_corner_chip = 2131298157;

    public static final int zoom = 2131298158;

    public static final int zoom_button = 2131298159;

    /**
     * This is the last and highest value. 2131298160 − 2131296256 = 1904, so the one-step run
     * holds 1905 constants. It stays 16185487 below Integer.MAX_VALUE (2147483647), so every value
     * fits in an int. Adding a name in the middle while keeping the run unbroken means raising
     * every later value by one, and classes compiled against the old numbers keep them until
     * rebuilt.
     */
    public static final int zoom_controllor_line = 2131298160;
}
