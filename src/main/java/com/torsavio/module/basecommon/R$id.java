/*
 * Declares 1,306 public static final int constants named after view id names, plus a private
 * constructor, so R$id acts only as a fixed name-to-number table with no state and no behavior.
 * Each initializer is a constant expression, so code that reads a field such as R$id.title gets
 * the number copied into its own compiled form. The values run from 2131296257 at BOTTOM_END to
 * 2131298160 at zoom_controllor_line and rise in the listed name order. Those 1,306 names are
 * spread over a range of 1,904 numbers, so neighbouring ids are not always one apart, and an id
 * should be taken by name, never computed from another id.
 */
package com.torsavio.module.basecommon;

/** @noinspection unused */
public final class R$id {
  /**
   * The names are ordered by character code, not by a case-insensitive alphabet, and the values
   * follow that order. Capital letters sort before '_' and '_' sorts before lower-case letters, so
   * BOTTOM_END at 2131296257 is the lowest value in the class, _ll_temp sits between Walking and
   * accelerate, and bottom comes much later at 2131296445. Because the field is a compile-time
   * constant, changing its number here only reaches other classes once they are compiled again.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * The four BaseQuickAdapter_ names take the consecutive values 2131296259 to 2131296262, and
   * that run is only a result of the name order. Driving, two lines below, jumps by two to
   * 2131296264. Code must not step from one of these ids to the next by adding 1, because the
   * first value outside the run already breaks that pattern.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;

  public static final int BaseQuickAdapter_dragging_support = 2131296260;

  public static final int BaseQuickAdapter_swiping_support = 2131296261;

  public static final int BaseQuickAdapter_viewholder_support = 2131296262;

  /**
   * Driving, Riding and Walking read as one set but hold the scattered values 2131296264,
   * 2131296268 and 2131296280, 4 and then 12 apart. Mapping a mode to one of these ids therefore
   * needs an explicit lookup. A switch works for this, because each field is a constant variable
   * and so may be used as a case label.
   */
  public static final int Driving = 2131296264;

  public static final int NO_DEBUG = 2131296267;

  public static final int Riding = 2131296268;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS run from 2131296270 to 2131296272 only because no other
   * name sorts between them. Adding a name that falls in that range, such as one starting SHOW_N,
   * would sit between these fields in the order, so a range check like id >= SHOW_ALL && id <=
   * SHOW_PROGRESS would stop matching just these three.
   */
  public static final int SHOW_ALL = 2131296270;

  public static final int SHOW_PATH = 2131296271;

  public static final int SHOW_PROGRESS = 2131296272;

  /**
   * TOP_END and TOP_START are 2131296274 and 2131296275, while BOTTOM_END and BOTTOM_START are
   * 2131296257 and 2131296258. The offset of 17 between the pairs comes from how many names sort
   * between them, so no formula links a TOP_ id to its BOTTOM_ counterpart.
   */
  public static final int TOP_END = 2131296274;

  public static final int TOP_START = 2131296275;

  public static final int Walking = 2131296280;

  /**
   * A leading underscore is a legal start for a Java identifier, and '_' sorts after every capital
   * and before every lower-case letter. That places _ll_temp at 2131296281, between Walking
   * (2131296280) and accelerate (2131296282). The name must be written exactly as it stands,
   * underscore included.
   */
  public static final int _ll_temp = 2131296281;

  public static final int accelerate = 2131296282;

  public static final int accessibility_action_clickable_span = 2131296283;

  /**
   * The numbered accessibility_custom_action_ names sort as text, not as numbers. _0 is 2131296284
   * and _1 is 2131296285, but the next value, 2131296286, belongs to _10, because _10 through _19
   * sort before _2. Code that builds the id for action n as _0 plus n would land on the wrong
   * field from n = 2 onward, so these ids need an array or switch written out by name.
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

  /**
   * The text ordering shows here: _2 is 2131296296, eleven above _1, because _10 through _19 take
   * the ten values between them. _3 likewise sits at 2131296307, after _20 through _29. A loop
   * over 0..31 that needs these ids must index a table built from the fields, not add an offset.
   */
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

  /**
   * _9, at 2131296315, closes the numbered group. action0, the next name, is 2131296330, fifteen
   * higher. A test such as id >= accessibility_custom_action_0 && id <=
   * accessibility_custom_action_9 does not cover the 32 numbered fields, because _30 and _31 sort
   * before _4 while _0 and _9 mark the ends of the whole run.
   */
  public static final int accessibility_custom_action_9 = 2131296315;

  /**
   * action0, actionDown, actionDown Up and actionUp sort digit first, then capitals, then '_', so
   * action_bar and the other underscore names come after them. That gives action0 2131296330 and
   * actionUp 2131296333, with action_bar at 2131296334.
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

  /**
   * This name contains ocrCameraFragment and ocrGalleryFragment, which are also fields further
   * down (2131297397 and 2131297398). This field's own value, 2131296352, has no link to them: an
   * id whose name contains another id's name does not share or derive its number.
   */
  public static final int action_ocrCameraFragment_to_ocrGalleryFragment = 2131296352;

  public static final int action_ocrGalleryFragment_to_ocrCameraFragment = 2131296353;

  public static final int action_ocrGuideFragment_to_ocrCameraFragment = 2131296354;

  public static final int action_permissions_to_camera = 2131296355;

  public static final int action_text = 2131296356;

  public static final int actions = 2131296357;

  /**
   * Two families are listed apart: activityTitle (2131296368) in camel case and activity_title
   * (2131296379) with an underscore. Java names are exact, and the two values differ by 11, so
   * using one where the other is meant gives a different number. A platform lookup such as
   * View.findViewById would then match a different view or none.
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

  /**
   * activity_title is 2131296379 and activityTitle, listed earlier, is 2131296368. activity_type
   * (2131296380) and activityType (2131296370) are a second pair of the same kind. Each spelling
   * is its own constant.
   */
  public static final int activity_title = 2131296379;

  public static final int activity_type = 2131296380;

  /**
   * add is 2131296381 and album_cover is 2131296383, so one number in between belongs to no field
   * here. A check like id == add + 1 matches nothing declared in this class.
   */
  public static final int add = 2131296381;

  public static final int album_cover = 2131296383;

  public static final int album_media_count = 2131296385;

  public static final int album_name = 2131296386;

  public static final int alertTitle = 2131296387;

  public static final int aligned = 2131296388;

  /**
   * all (2131296389) and allStates (2131296390) are adjacent only because "all" is a prefix of
   * "allStates" and no other name sorts between them. The shorter name always sorts first in such
   * a prefix case.
   */
  public static final int all = 2131296389;

  public static final int allStates = 2131296390;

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

  public static final int asConfigured = 2131296406;

  public static final int async = 2131296407;

  public static final int attachPopupContainer = 2131296408;

  public static final int audioButton = 2131296409;

  public static final int audioImageView = 2131296410;

  public static final int audit_content = 2131296411;

  public static final int audit_status = 2131296413;

  public static final int audit_status_hint = 2131296414;

  /**
   * auto, autoComplete, autoCompleteToEnd, autoCompleteToStart and auto_mode take 2131296416 to
   * 2131296420 in that order. autoComplete comes before auto_mode because 'C' (67) sorts before
   * '_' (95). In this file the case and underscore spelling of a name decide where its number
   * lands.
   */
  public static final int auto = 2131296416;

  public static final int autoComplete = 2131296417;

  public static final int autoCompleteToEnd = 2131296418;

  public static final int autoCompleteToStart = 2131296419;

  public static final int auto_mode = 2131296420;

  public static final int automatic = 2131296422;

  /**
   * back, back_btn and back_button are three separate ids, 2131296423, 2131296424 and 2131296425.
   * Names that look alike still give different values, so each must be used with the exact
   * spelling it has in the layout.
   */
  public static final int back = 2131296423;

  public static final int back_btn = 2131296424;

  public static final int back_button = 2131296425;

  public static final int background = 2131296426;

  public static final int badge = 2131296427;

  public static final int bannerArcView = 2131296430;

  public static final int bannerContainer = 2131296431;

  public static final int bannerDefaultImage = 2131296432;

  public static final int bannerTitle = 2131296433;

  public static final int bannerViewPager = 2131296435;

  public static final int barrier = 2131296436;

  public static final int baseline = 2131296437;

  public static final int bestChoice = 2131296440;

  public static final int blocking = 2131296443;

  /**
   * bottom (2131296445) and BOTTOM_END (2131296257) share letters but differ in case, and they are
   * 188 apart. Java treats them as unrelated fields, and nothing maps one to the other.
   */
  public static final int bottom = 2131296445;

  public static final int bottomPopupContainer = 2131296450;

  public static final int bottomSelectDialogItemLine = 2131296451;

  public static final int bottomSelectDialogItemName = 2131296452;

  public static final int bottom_toolbar = 2131296454;

  public static final int bottombar = 2131296455;

  public static final int bounce = 2131296456;

  public static final int browser_actions_header_text = 2131296460;

  public static final int browser_actions_menu_item_icon = 2131296461;

  public static final int browser_actions_menu_item_text = 2131296462;

  public static final int browser_actions_menu_items = 2131296463;

  public static final int browser_actions_menu_view = 2131296464;

  public static final int bt_face_liveness_begin_detect = 2131296465;

  /**
   * btnCancel (2131296468) and btnSubmit (2131296469) come before all btn_ names, which start at
   * btn_agree_and_authorize (2131296471), because capitals sort before '_'. Each of the two
   * spellings has to be looked up on its own.
   */
  public static final int btnCancel = 2131296468;

  public static final int btnSubmit = 2131296469;

  public static final int btn_agree_and_authorize = 2131296471;

  public static final int btn_confirm = 2131296477;

  public static final int btn_disagree = 2131296479;

  public static final int btn_get_verify_code = 2131296480;

  public static final int btn_left = 2131296481;

  public static final int btn_negative = 2131296483;

  public static final int btn_next = 2131296484;

  public static final int btn_next_step = 2131296485;

  public static final int btn_positive = 2131296487;

  public static final int btn_register = 2131296489;

  public static final int btn_right = 2131296493;

  public static final int btn_root = 2131296494;

  public static final int btn_update_mobile = 2131296497;

  public static final int bubbleContainer = 2131296500;

  public static final int buttonPanel = 2131296501;

  public static final int button_apply = 2131296502;

  public static final int button_back = 2131296503;

  public static final int button_preview = 2131296504;

  public static final int calendar_body_content = 2131296506;

  public static final int calendar_body_week = 2131296507;

  public static final int callMeasure = 2131296508;

  public static final int camera_capture_button = 2131296509;

  public static final int camera_container = 2131296510;

  public static final int camera_fragment = 2131296511;

  public static final int camera_shutter_btn = 2131296512;

  public static final int camera_switch_button = 2131296513;

  public static final int camera_ui_container = 2131296514;

  /**
   * cancel, cancel_action and cancel_button are 2131296515, 2131296516 and 2131296517. Being
   * consecutive here does not make them a range to test against: any name that sorts between them
   * would take one of these places in the order.
   */
  public static final int cancel = 2131296515;

  public static final int cancel_action = 2131296516;

  public static final int cancel_button = 2131296517;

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

  /**
   * chain (2131296536) and chain2 (2131296537) are adjacent. A digit suffix added to a name puts
   * it right after the bare name unless something else sorts between them.
   */
  public static final int chain = 2131296536;

  public static final int chain2 = 2131296537;

  public static final int channelMenuContainerLinearLayout = 2131296541;

  public static final int check_view = 2131296543;

  public static final int checkbox = 2131296544;

  public static final int checked = 2131296545;

  /**
   * chip, chip1, chip2 and chip3 are 2131296547 to 2131296550, and chip_group follows at
   * 2131296551 because digits sort before '_'. Only inside this run does the suffix match the
   * offset from chip. The line1 and line3 fields later on show the pattern failing.
   */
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

  public static final int clamp = 2131296559;

  public static final int clearRefImageButton = 2131296560;

  public static final int clear_text = 2131296561;

  public static final int clockwise = 2131296564;

  /**
   * close (2131296565) and closest (2131296566) follow the prefix rule: the shorter name comes
   * first, with the longer one directly after when nothing sorts between them.
   */
  public static final int close = 2131296565;

  public static final int closest = 2131296566;

  public static final int collapsingToolbarLayout = 2131296568;

  public static final int commit_btn = 2131296569;

  public static final int commit_img = 2131296570;

  public static final int compatible = 2131296571;

  public static final int complain = 2131296572;

  public static final int confirm_button = 2131296574;

  public static final int constraint = 2131296576;

  /**
   * container is 2131296577 and content is 2131296580, three apart. "contai" sorts before "conten"
   * because 'a' comes before 'e'.
   */
  public static final int container = 2131296577;

  public static final int content = 2131296580;

  public static final int contentPanel = 2131296583;

  public static final int content_container = 2131296586;

  public static final int content_frame = 2131296588;

  public static final int continuousVelocity = 2131296590;

  public static final int conversationRecycler = 2131296591;

  public static final int coordinator = 2131296592;

  public static final int cos = 2131296593;

  /**
   * The 54 covidReport names run without a break from 2131296595 here to 2131296648 at
   * covidReportSelectItemText, one number per field. Within the run, order comes from the full
   * name, so Camera comes before Check, Check before Detail, then Edit, then Select.
   */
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

  /**
   * This name is written with a lower-case t after Edit, and it is used as it stands. Because 't'
   * (116) sorts after 'V' (86), it comes after covidReportEditVideo (2131296642) and takes
   * 2131296643, not a place near covidReportEditTemperature.
   */
  public static final int covidReportEditthermometry = 2131296643;

  public static final int covidReportSelectItemArrow = 2131296644;

  public static final int covidReportSelectItemDivider = 2131296645;

  public static final int covidReportSelectItemMust = 2131296646;

  public static final int covidReportSelectItemName = 2131296647;

  public static final int covidReportSelectItemText = 2131296648;

  /**
   * currentState (2131296649) comes before current_reward (2131296650) because 'S' sorts before
   * '_'. The two are separate ids that only share a prefix.
   */
  public static final int currentState = 2131296649;

  public static final int current_reward = 2131296650;

  public static final int custom = 2131296652;

  public static final int customPanel = 2131296653;

  /**
   * custom_covid_1 to custom_covid_3 take 2131296654 to 2131296656, one apart, but custom itself
   * is 2131296652 and customPanel is 2131296653. The suffix therefore cannot be added to custom to
   * reach these ids.
   */
  public static final int custom_covid_1 = 2131296654;

  public static final int custom_covid_2 = 2131296655;

  public static final int custom_covid_3 = 2131296656;

  public static final int cut = 2131296657;

  public static final int cutout_safe_area = 2131296658;

  public static final int dark = 2131296661;

  public static final int dataBinding = 2131296662;

  public static final int dateContainer = 2131296663;

  public static final int dateSelectView = 2131296664;

  public static final int dateTime = 2131296665;

  public static final int dateTitle = 2131296666;

  public static final int dateWeek = 2131296667;

  /**
   * date_list (2131296668) comes after dateWeek (2131296667) and the other camel-case date names,
   * because 'W' sorts before '_'.
   */
  public static final int date_list = 2131296668;

  public static final int date_picker_actions = 2131296669;

  public static final int day = 2131296670;

  public static final int day_mode = 2131296671;

  public static final int day_night_mode_text = 2131296672;

  public static final int day_night_radio = 2131296673;

  public static final int decelerate = 2131296674;

  public static final int decelerateAndComplete = 2131296675;

  public static final int decor_content_parent = 2131296676;

  public static final int default_activity_button = 2131296678;

  public static final int delete_section_btn = 2131296680;

  public static final int deltaRelative = 2131296682;

  public static final int description = 2131296684;

  public static final int design_bottom_sheet = 2131296685;

  public static final int design_menu_item_action_area = 2131296686;

  public static final int design_menu_item_action_area_stub = 2131296687;

  public static final int design_menu_item_text = 2131296688;

  public static final int design_navigation_view = 2131296689;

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

  public static final int disableInputTipTextView = 2131296704;

  public static final int divider = 2131296712;

  public static final int divider_vertical = 2131296714;

  /**
   * down is 2131296715, followed by the eight drag names dragAnticlockwise through dragUp at
   * 2131296716 to 2131296723, ordered by the word after "drag". Code that maps a drag direction to
   * an id needs to name each field.
   */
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

  /**
   * The four compass names are far apart: east 2131296734, north 2131297386, south 2131297704 and
   * west 2131298113. No arithmetic gets from one direction to another, so choosing among them
   * takes a switch or a table over the named fields.
   */
  public static final int east = 2131296734;

  public static final int editText = 2131296742;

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

  public static final int end_padder = 2131296757;

  public static final int et_input = 2131296764;

  public static final int et_mobile = 2131296765;

  /**
   * The 21 exo_ names take 2131296770 to 2131296790 without a break, ordered by the text after the
   * prefix. exo_ff wd, for example, sits before exo_next because 'f' sorts before 'n'.
   */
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

  public static final int extContainerContainerLayout = 2131296794;

  public static final int extImageView = 2131296795;

  public static final int face_custom_line = 2131296797;

  public static final int face_liveness_guide_bottombar = 2131296798;

  public static final int face_liveness_title_bar = 2131296799;

  public static final int fade = 2131296800;

  public static final int failed_reason = 2131296801;

  public static final int fenceNameList = 2131296803;

  public static final int fenceTitle = 2131296804;

  /**
   * fill, fillCenter, fillEnd and fillStart take 2131296806 to 2131296809. The fit family (fit
   * 2131296814 to fitStart 2131296817) follows the same suffix order: Center, End, Start.
   */
  public static final int fill = 2131296806;

  public static final int fillCenter = 2131296807;

  public static final int fillEnd = 2131296808;

  public static final int fillStart = 2131296809;

  public static final int filled = 2131296812;

  public static final int fit = 2131296814;

  public static final int fitCenter = 2131296815;

  public static final int fitEnd = 2131296816;

  public static final int fitStart = 2131296817;

  public static final int fixed = 2131296819;

  public static final int fixed_height = 2131296820;

  public static final int fixed_width = 2131296821;

  public static final int fl_work_operate = 2131296825;

  public static final int flash_light_btn = 2131296828;

  public static final int flip = 2131296829;

  public static final int floating = 2131296831;

  public static final int follow_time_tag_divider = 2131296832;

  public static final int forever = 2131296833;

  public static final int fouce_view = 2131296834;

  public static final int fragment_container = 2131296835;

  public static final int fragment_container_view_tag = 2131296836;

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

  /**
   * The 52 getui_ names run without a break from 2131296853 here to 2131296904 at
   * getui_title_headsup. Inside the run, getui_notification_L (2131296872) and its L-suffixed
   * names come before getui_notification__style2_title (2131296880), which comes before
   * getui_notification_bg (2131296881). This is the capital, then '_', then lower-case order.
   */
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

  /**
   * The double underscore is part of this name and must be kept when it is referenced. It sorts
   * after every getui_notification_L name and before getui_notification_bg, giving 2131296880.
   */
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

  public static final int gone = 2131296912;

  public static final int gradient = 2131296914;

  public static final int group_divider = 2131296919;

  public static final int guide_hint_1 = 2131296922;

  public static final int guide_hint_2 = 2131296923;

  public static final int guide_hint_3 = 2131296924;

  public static final int guide_image = 2131296925;

  public static final int guide_img_bg = 2131296926;

  public static final int guide_title = 2131296927;

  public static final int guideline = 2131296928;

  public static final int hardware = 2131296929;

  public static final int heade = 2131296931;

  public static final int header_bg = 2131296933;

  public static final int hint = 2131296937;

  public static final int home = 2131296940;

  public static final int honorRequest = 2131296942;

  public static final int horizontal_only = 2131296943;

  /**
   * hour is 2131296944, and the four hour_ names take 2131296945 to 2131296948: 12 before 24, and
   * has before no within each. The digits in these names are text, not values held by the field.
   */
  public static final int hour = 2131296944;

  public static final int hour_12_has_second = 2131296945;

  public static final int hour_12_no_second = 2131296946;

  public static final int hour_24_has_second = 2131296947;

  public static final int hour_24_no_second = 2131296948;

  public static final int hybrid = 2131296949;

  public static final int icon = 2131296950;

  public static final int icon_group = 2131296951;

  /**
   * These fields begin with "id_" and live in the class named R$id, so a reference reads
   * R$id.id_companion_bubble_second_layout. The repeated "id" is part of the field name and
   * changes nothing about its value.
   */
  public static final int id_companion_bubble_second_layout = 2131296952;

  public static final int id_inter_spot_speed_camera_layout = 2131296953;

  public static final int id_inter_spot_speed_text_0 = 2131296954;

  public static final int id_inter_spot_speed_text_1 = 2131296955;

  public static final int id_inter_spot_speed_title_text = 2131296956;

  public static final int ignore = 2131296958;

  public static final int ignoreRequest = 2131296959;

  public static final int image = 2131296960;

  public static final int image_animation = 2131296962;

  public static final int image_animation_nod = 2131296963;

  public static final int image_animation_shake = 2131296964;

  public static final int image_flash = 2131296965;

  public static final int image_photo = 2131296966;

  public static final int image_switch = 2131296967;

  public static final int image_view = 2131296968;

  public static final int imgToast = 2131296970;

  public static final int img_audio = 2131296971;

  public static final int img_bar_left = 2131296973;

  public static final int img_green_success = 2131296976;

  public static final int img_loading_close = 2131296977;

  public static final int img_megvii_shade = 2131296978;

  public static final int img_reset = 2131296979;

  public static final int immediateStop = 2131296980;

  public static final int included = 2131296981;

  public static final int indicatorInside = 2131296983;

  public static final int info = 2131296984;

  public static final int inputContainerLinearLayout = 2131296985;

  public static final int inputPanelFrameLayout = 2131296987;

  public static final int integral_count = 2131296989;

  public static final int integral_details = 2131296990;

  public static final int integral_mall = 2131296991;

  public static final int invisible = 2131296992;

  public static final int italic = 2131296993;

  public static final int item_touch_helper_previous_elevation = 2131296996;

  public static final int ivIcon = 2131296998;

  public static final int ivSlideIcon = 2131296999;

  public static final int iv_back = 2131297003;

  public static final int iv_bank_logo = 2131297005;

  public static final int iv_bg_vertical = 2131297007;

  public static final int iv_close = 2131297010;

  public static final int iv_divider = 2131297012;

  public static final int iv_empty = 2131297013;

  public static final int iv_face_liveness_image = 2131297014;

  public static final int iv_face_powerby = 2131297015;

  public static final int iv_image = 2131297020;

  public static final int iv_light = 2131297021;

  public static final int iv_liveness_homepage_close = 2131297022;

  public static final int iv_menu = 2131297024;

  public static final int iv_menu_icon = 2131297025;

  public static final int iv_menu_icon_red_tip = 2131297026;

  public static final int iv_navigation_icon = 2131297028;

  public static final int iv_navigation_icon_red_tip = 2131297029;

  public static final int iv_register_bg = 2131297035;

  /**
   * The three iv_time_digit_ fields sort by word, not by place value: hundred (2131297039), single
   * (2131297040), ten (2131297041). Code that walks the digits from ones up must pick single, then
   * ten, then hundred by name, not step through the values.
   */
  public static final int iv_time_digit_hundred = 2131297039;

  public static final int iv_time_digit_single = 2131297040;

  public static final int iv_time_digit_ten = 2131297041;

  public static final int jackpot_detail = 2131297044;

  public static final int jackpot_end = 2131297045;

  public static final int jackpot_lock_img = 2131297046;

  public static final int jackpot_status = 2131297047;

  public static final int jackpot_unlock_img = 2131297048;

  public static final int jumpToEnd = 2131297049;

  public static final int jumpToStart = 2131297050;

  public static final int labeled = 2131297054;

  public static final int largeLabel = 2131297055;

  public static final int layout = 2131297056;

  public static final int layout_title = 2131297060;

  public static final int left = 2131297062;

  public static final int left_to_right = 2131297063;

  public static final int light = 2131297065;

  public static final int limit_speed_layout = 2131297066;

  public static final int lin_btn = 2131297067;

  public static final int line = 2131297068;

  /**
   * line1 is 2131297069 and line3 is 2131297071, two apart, while line_divider follows at
   * 2131297072. The digit in a name does not give an offset from line or from line1.
   */
  public static final int line1 = 2131297069;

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

  /**
   * livess_layout_cameraview (2131297087) and liveness_layout_cameraView (2131297084) differ in
   * spelling and in the case of one letter, and they are three apart. They are two separate ids,
   * each used under its exact name.
   */
  public static final int livess_layout_cameraview = 2131297087;

  public static final int llPageNumber = 2131297088;

  public static final int llTabContainer = 2131297089;

  public static final int ll_action_close = 2131297095;

  public static final int ll_bar_left = 2131297102;

  public static final int ll_custom_marquee = 2131297122;

  public static final int ll_dest_eta = 2131297123;

  public static final int ll_dest_name = 2131297124;

  public static final int ll_dest_name2 = 2131297125;

  public static final int ll_detect_close = 2131297126;

  public static final int ll_face_liveness_agreement = 2131297128;

  public static final int ll_face_liveness_credit = 2131297129;

  public static final int ll_face_liveness_links_container = 2131297130;

  public static final int ll_fence_info = 2131297131;

  public static final int ll_menu_end = 2131297139;

  public static final int ll_menu_left = 2131297140;

  public static final int ll_menu_start = 2131297141;

  public static final int ll_punish_code = 2131297155;

  public static final int loadProgress = 2131297167;

  public static final int load_end_text = 2131297168;

  public static final int load_more_load_complete_view = 2131297169;

  public static final int load_more_load_end_view = 2131297170;

  public static final int load_more_load_fail_view = 2131297171;

  public static final int load_more_loading_view = 2131297172;

  public static final int loading_progress = 2131297173;

  public static final int loading_text = 2131297174;

  public static final int loadview = 2131297175;

  public static final int lottieView = 2131297190;

  public static final int lottie_layer_name = 2131297191;

  /**
   * mapView (2131297197) and map_view (2131297200) are distinct, and navix_map_view is a third id
   * at 2131297298. Each layout reference has to use the exact field that matches its name.
   */
  public static final int mapView = 2131297197;

  public static final int mapViewRoot = 2131297198;

  public static final int map_view = 2131297200;

  public static final int marquee_tips = 2131297201;

  public static final int masked = 2131297202;

  public static final int match_constraint = 2131297203;

  public static final int match_parent = 2131297204;

  public static final int media_actions = 2131297205;

  public static final int media_thumbnail = 2131297210;

  public static final int menuImageView = 2131297211;

  public static final int message = 2131297212;

  public static final int middle = 2131297214;

  public static final int min = 2131297215;

  public static final int mini = 2131297216;

  public static final int mirror = 2131297217;

  public static final int mixed = 2131297218;

  public static final int month = 2131297223;

  public static final int month_day = 2131297224;

  public static final int month_grid = 2131297225;

  public static final int month_navigation_bar = 2131297226;

  public static final int month_navigation_fragment_toggle = 2131297227;

  public static final int month_navigation_next = 2131297228;

  public static final int month_navigation_previous = 2131297229;

  public static final int month_title = 2131297230;

  public static final int motion_base = 2131297231;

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

  public static final int nav_controller_view_tag = 2131297259;

  public static final int nav_graph = 2131297260;

  public static final int nav_graph_ocr = 2131297261;

  public static final int nav_host_fragment_container = 2131297262;

  public static final int nav_setting_day_night_mode_group = 2131297263;

  public static final int nav_setting_nav_mode_group = 2131297264;

  public static final int nav_setting_tts_group = 2131297265;

  public static final int navi_common_settings_close = 2131297266;

  public static final int navi_common_settings_text = 2131297267;

  /**
   * navi_count_down_bubble_number_1 to _3 take 2131297269 to 2131297271, while
   * navi_count_down_bubble_light sits just before at 2131297268. This follows from "light" sorting
   * before "number", so the numbered run starts one above light, not at it.
   */
  public static final int navi_count_down_bubble_light = 2131297268;

  public static final int navi_count_down_bubble_number_1 = 2131297269;

  public static final int navi_count_down_bubble_number_2 = 2131297270;

  public static final int navi_count_down_bubble_number_3 = 2131297271;

  public static final int navi_eye_bubble_content = 2131297272;

  public static final int navi_eye_bubble_content_desc = 2131297273;

  public static final int navi_eye_bubble_content_distance = 2131297274;

  public static final int navi_eye_bubble_icon_1 = 2131297275;

  public static final int navi_eye_bubble_icon_2 = 2131297276;

  /**
   * navi_mode_3d (2131297277) comes before navi_mode_north (2131297278) and navi_mode_text
   * (2131297279) because digits sort before letters.
   */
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

  /**
   * The 89 navix_ names run without a break from 2131297288 here to 2131297376 at
   * navix_ui_zoom_controller. navix_map_view (2131297298) sits between the bubble names and the ui
   * names because "map" sorts after "bubble" and before "ui".
   */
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

  /**
   * navix_ui_rest_txt_front_distance (2131297360) comes after every navix_ui_rest_area_ name,
   * ending with navix_ui_rest_area_txt_front_km (2131297359), because "rest_area" sorts before
   * "rest_txt". The rest-area ids therefore do not form one block by meaning.
   */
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

  public static final int neverCompleteToEnd = 2131297378;

  public static final int neverCompleteToStart = 2131297379;

  public static final int next_btn = 2131297380;

  public static final int night_mode = 2131297381;

  public static final int noState = 2131297383;

  public static final int none = 2131297384;

  public static final int normal = 2131297385;

  public static final int north = 2131297386;

  public static final int notification_background = 2131297388;

  public static final int notification_main_column = 2131297389;

  public static final int notification_main_column_container = 2131297390;

  public static final int numIndicator = 2131297391;

  public static final int numIndicatorInside = 2131297392;

  public static final int ocrCameraFragment = 2131297397;

  public static final int ocrGalleryFragment = 2131297398;

  public static final int ocrGuideFragment = 2131297399;

  public static final int ocr_camera_border = 2131297400;

  public static final int off = 2131297401;

  public static final int on = 2131297402;

  public static final int onAttachStateChangeListener = 2131297403;

  public static final int onDateChanged = 2131297404;

  public static final int online_mark = 2131297408;

  public static final int online_progress_bar = 2131297409;

  public static final int online_reword_root = 2131297410;

  public static final int openMap = 2131297411;

  public static final int option = 2131297414;

  /**
   * options1 to options3 are 2131297415 to 2131297417, but optionspicker is 2131297421, four above
   * options3. The digit suffixes line up with the values only inside those three fields.
   */
  public static final int options1 = 2131297415;

  public static final int options2 = 2131297416;

  public static final int options3 = 2131297417;

  public static final int optionspicker = 2131297421;

  public static final int orderProviderTitle = 2131297425;

  public static final int order_list_root = 2131297435;

  public static final int order_no = 2131297437;

  public static final int order_no_list = 2131297438;

  public static final int order_no_title = 2131297439;

  public static final int order_provider_list = 2131297440;

  public static final int order_text = 2131297442;

  public static final int order_time = 2131297443;

  /**
   * original (2131297444) and originalLayout (2131297445) follow the prefix rule: the shorter name
   * first, then the longer one directly after.
   */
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

  public static final int percent = 2131297461;

  public static final int performance = 2131297462;

  public static final int permission_list = 2131297463;

  public static final int permissions_fragment = 2131297464;

  public static final int photoViewContainer = 2131297466;

  public static final int photo_list_root = 2131297467;

  public static final int photo_view_pager = 2131297468;

  public static final int pin = 2131297471;

  public static final int placeholderView = 2131297472;

  public static final int play_seek_bar = 2131297473;

  public static final int player_back = 2131297474;

  public static final int player_view = 2131297475;

  public static final int position = 2131297477;

  public static final int positionPopupContainer = 2131297478;

  public static final int postLayout = 2131297479;

  public static final int press_hint = 2131297480;

  public static final int preview = 2131297481;

  public static final int preview_image = 2131297482;

  public static final int preview_root = 2131297483;

  public static final int progress = 2131297484;

  public static final int progressBar = 2131297485;

  public static final int progress_circular = 2131297487;

  public static final int progress_horizontal = 2131297488;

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

  public static final int radar_view = 2131297503;

  public static final int radio = 2131297504;

  /**
   * The rankHead names sort by word, so Third (2131297510 to 2131297513) comes before Two
   * (2131297514 to 2131297517), after First (2131297506 to 2131297509). Code that shows ranks one,
   * two, three in order must take the Two fields before the Third fields, not follow the value
   * order.
   */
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

  /**
   * rank_list (2131297528) comes after rankItemUnlockText (2131297527) because camel-case names
   * sort before '_'. rank_list_root and rank_status_root follow at 2131297529 and 2131297530.
   */
  public static final int rank_list = 2131297528;

  public static final int rank_list_root = 2131297529;

  public static final int rank_status_root = 2131297530;

  public static final int rate_list = 2131297531;

  public static final int rc_audio_state_image = 2131297533;

  public static final int rc_audio_state_text = 2131297534;

  public static final int rc_audio_timer = 2131297535;

  public static final int reasonContainer = 2131297539;

  public static final int recommend_icon = 2131297543;

  public static final int recommend_tag_text = 2131297544;

  public static final int record_btn = 2131297545;

  public static final int record_video_view = 2131297546;

  public static final int rectangles = 2131297547;

  /**
   * recyclerView (2131297548) and recyclerview (2131297550) differ only in the case of one letter
   * and are two apart. Java keeps them as separate constants, so the spelling in the code must
   * match the spelling of the id it means.
   */
  public static final int recyclerView = 2131297548;

  public static final int recyclerview = 2131297550;

  public static final int reedit_appeal_info = 2131297552;

  public static final int reedit_appeal_info_root = 2131297553;

  public static final int refEditText = 2131297554;

  public static final int refRelativeLayout = 2131297555;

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

  public static final int restart = 2131297597;

  public static final int result_window_back_layout = 2131297598;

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

  public static final int rl_face_liveness_guide_main = 2131297611;

  public static final int rl_face_liveness_image = 2131297612;

  public static final int rl_loading_close = 2131297613;

  public static final int rl_logo = 2131297614;

  public static final int rl_status_tips = 2131297618;

  public static final int rl_text_container = 2131297619;

  public static final int rl_toolbar = 2131297620;

  public static final int root = 2131297621;

  public static final int root_layout = 2131297624;

  public static final int rounded = 2131297626;

  public static final int row_index_key = 2131297628;

  public static final int rule = 2131297629;

  public static final int ruleTable = 2131297630;

  public static final int ruleTitle = 2131297631;

  public static final int rv_topbar = 2131297637;

  public static final int satellite = 2131297639;

  public static final int save_non_transition_alpha = 2131297641;

  public static final int save_overlay_view = 2131297642;

  public static final int sawtooth = 2131297643;

  public static final int scale = 2131297644;

  public static final int screen = 2131297645;

  /**
   * scrollIndicatorDown (2131297647) comes before scrollIndicatorUp (2131297648) by letter order,
   * D before U, not by any direction value.
   */
  public static final int scrollIndicatorDown = 2131297647;

  public static final int scrollIndicatorUp = 2131297648;

  public static final int scrollView = 2131297649;

  public static final int scrollable = 2131297652;

  /**
   * The ten search_ names take 2131297653 to 2131297662 without a break, ordered by the word after
   * the prefix (badge, bar, button, close_btn and so on).
   */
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

  public static final int sharedValueSet = 2131297680;

  public static final int sharedValueUnset = 2131297681;

  public static final int shooting_btn = 2131297683;

  public static final int shortcut = 2131297684;

  public static final int sign_in = 2131297688;

  public static final int sign_mark = 2131297689;

  public static final int sign_progress_bar = 2131297690;

  public static final int sign_reword_root = 2131297691;

  public static final int sin = 2131297692;

  public static final int size = 2131297693;

  public static final int skipped = 2131297695;

  public static final int slide = 2131297696;

  public static final int slideContent = 2131297697;

  public static final int smallLabel = 2131297698;

  public static final int snackbar_action = 2131297699;

  public static final int snackbar_text = 2131297700;

  public static final int software = 2131297703;

  public static final int south = 2131297704;

  public static final int space_point = 2131297706;

  public static final int spacer = 2131297707;

  public static final int special_effects_controller_view_tag = 2131297708;

  public static final int spline = 2131297709;

  public static final int split_action_bar = 2131297710;

  public static final int spread = 2131297711;

  public static final int spread_inside = 2131297712;

  public static final int spring = 2131297713;

  public static final int square = 2131297714;

  /**
   * src_atop, src_in and src_over are 2131297715 to 2131297717. The values are plain ids, and
   * nothing in this class links them to any blending setting.
   */
  public static final int src_atop = 2131297715;

  public static final int src_in = 2131297716;

  public static final int src_over = 2131297717;

  public static final int standard = 2131297718;

  public static final int start = 2131297719;

  public static final int startHorizontal = 2131297724;

  public static final int startVertical = 2131297725;

  public static final int start_address = 2131297726;

  public static final int state_desc = 2131297730;

  public static final int state_icon = 2131297731;

  public static final int state_title = 2131297732;

  public static final int staticLayout = 2131297733;

  public static final int staticPostLayout = 2131297734;

  public static final int status_bar_latest_event_content = 2131297735;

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

  public static final int surface_view = 2131297752;

  public static final int switch_camera_btn = 2131297755;

  public static final int tabMode = 2131297760;

  public static final int tab_layout = 2131297761;

  /**
   * The tag_ names do not form one unbroken run: tag_accessibility_pane_title is 2131297765 and
   * the next, tag_on_apply_window_listener, is 2131297767. A range test from the first tag_ id to
   * the last also covers a number that belongs to no field here.
   */
  public static final int tag_accessibility_actions = 2131297762;

  public static final int tag_accessibility_clickable_spans = 2131297763;

  public static final int tag_accessibility_heading = 2131297764;

  public static final int tag_accessibility_pane_title = 2131297765;

  public static final int tag_on_apply_window_listener = 2131297767;

  public static final int tag_on_receive_content_listener = 2131297768;

  public static final int tag_on_receive_content_mime_types = 2131297769;

  public static final int tag_screen_reader_focusable = 2131297770;

  public static final int tag_state_description = 2131297771;

  public static final int tag_transition_group = 2131297772;

  public static final int tag_unhandled_key_event_manager = 2131297773;

  public static final int tag_unhandled_key_listeners = 2131297774;

  public static final int tag_window_insets_animation_callback = 2131297775;

  public static final int target_and_reword_root = 2131297779;

  public static final int target_progress = 2131297780;

  public static final int task_description = 2131297781;

  public static final int task_name = 2131297782;

  public static final int terrain = 2131297784;

  public static final int test_checkbox_android_button_tint = 2131297785;

  public static final int test_checkbox_app_button_tint = 2131297786;

  public static final int test_radiobutton_android_button_tint = 2131297787;

  public static final int test_radiobutton_app_button_tint = 2131297788;

  /**
   * text (2131297789), text2 (2131297790), textSpacerNoButtons (2131297792) and textWatcher
   * (2131297795) all come before text_guarantee_reward (2131297796), and textinput_counter comes
   * later at 2131297806. The order is digit, then capital, then '_', then lower case after the
   * shared "text" prefix.
   */
  public static final int text = 2131297789;

  public static final int text2 = 2131297790;

  public static final int textSpacerNoButtons = 2131297792;

  public static final int textSpacerNoTitle = 2131297793;

  public static final int textWatcher = 2131297795;

  public static final int text_guarantee_reward = 2131297796;

  /**
   * text_input_end_icon (2131297797) and textinput_counter (2131297806) look alike but sit nine
   * apart. "text_" sorts before "texti" because '_' (95) comes before 'i' (105).
   */
  public static final int text_input_end_icon = 2131297797;

  public static final int text_input_start_icon = 2131297798;

  public static final int text_online_reward = 2131297800;

  public static final int text_reward = 2131297801;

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

  public static final int time = 2131297814;

  public static final int time_tag_container = 2131297820;

  public static final int timepicker = 2131297821;

  public static final int tips_view = 2131297822;

  public static final int title = 2131297823;

  public static final int titleDividerNoCustom = 2131297824;

  public static final int titleView = 2131297825;

  public static final int title_bar = 2131297826;

  public static final int title_info = 2131297827;

  public static final int title_template = 2131297828;

  public static final int toolbar = 2131297834;

  public static final int top = 2131297837;

  public static final int topPanel = 2131297838;

  public static final int top_info_root = 2131297839;

  public static final int top_toolbar = 2131297841;

  public static final int total_integral = 2131297843;

  public static final int total_reward = 2131297844;

  public static final int touch_outside = 2131297845;

  public static final int transition_current_scene = 2131297848;

  public static final int transition_layout_save = 2131297849;

  public static final int transition_position = 2131297850;

  public static final int transition_scene_layoutid_cache = 2131297851;

  public static final int transition_transform = 2131297852;

  public static final int triangle = 2131297853;

  /**
   * tvRight, tvSlideText and tvTitle (2131297859 to 2131297861) come before every tv_ name,
   * starting with tv_acceptor at 2131297862. tvTitle and tv_title (2131298021) are therefore
   * separate ids, 160 apart.
   */
  public static final int tvRight = 2131297859;

  public static final int tvSlideText = 2131297860;

  public static final int tvTitle = 2131297861;

  public static final int tv_acceptor = 2131297862;

  public static final int tv_action_failed_tips = 2131297864;

  public static final int tv_action_tips = 2131297865;

  public static final int tv_agree = 2131297867;

  public static final int tv_agreement_toast = 2131297868;

  public static final int tv_auto_register_desc = 2131297874;

  public static final int tv_bank_name = 2131297875;

  public static final int tv_bar_title = 2131297876;

  public static final int tv_cancel = 2131297885;

  public static final int tv_car_brand = 2131297887;

  public static final int tv_car_number = 2131297888;

  public static final int tv_card_num = 2131297889;

  public static final int tv_card_type = 2131297890;

  public static final int tv_commit_date = 2131297894;

  public static final int tv_commitment_letter_content2 = 2131297895;

  public static final int tv_confirm = 2131297896;

  public static final int tv_content = 2131297897;

  public static final int tv_countdown_tips = 2131297902;

  public static final int tv_dest_eta = 2131297906;

  public static final int tv_dest_name = 2131297907;

  public static final int tv_dest_name2 = 2131297908;

  public static final int tv_disagree = 2131297911;

  public static final int tv_empty = 2131297914;

  public static final int tv_end_menu = 2131297916;

  public static final int tv_face_dialog_left = 2131297920;

  public static final int tv_face_dialog_right = 2131297921;

  public static final int tv_face_dialog_title = 2131297922;

  public static final int tv_face_dialog_title0 = 2131297923;

  public static final int tv_face_liveness_guide_tips = 2131297925;

  public static final int tv_face_liveness_guide_title = 2131297926;

  public static final int tv_fence_name = 2131297927;

  public static final int tv_finish_tips = 2131297928;

  public static final int tv_flash_tips = 2131297929;

  public static final int tv_get_verify_code_again = 2131297933;

  public static final int tv_get_verify_code_limit = 2131297934;

  public static final int tv_id_number = 2131297944;

  public static final int tv_input_mobile_desc = 2131297946;

  public static final int tv_liveness_top_tips = 2131297948;

  public static final int tv_loading = 2131297949;

  public static final int tv_menu = 2131297951;

  public static final int tv_message = 2131297952;

  public static final int tv_mil_distance = 2131297956;

  public static final int tv_mobile_info = 2131297957;

  public static final int tv_msg = 2131297959;

  public static final int tv_name = 2131297960;

  public static final int tv_pager_indicator = 2131297973;

  public static final int tv_prompt = 2131297982;

  public static final int tv_protocol_stuff = 2131297983;

  public static final int tv_route_recommend_cancel = 2131297986;

  public static final int tv_route_recommend_ok = 2131297987;

  public static final int tv_route_recommend_title = 2131297988;

  public static final int tv_save = 2131297989;

  public static final int tv_show_location = 2131297992;

  public static final int tv_status_tips = 2131298006;

  public static final int tv_status_tips_long_mode = 2131298007;

  public static final int tv_sub_title = 2131298010;

  public static final int tv_summary = 2131298011;

  public static final int tv_support = 2131298012;

  public static final int tv_text = 2131298015;

  public static final int tv_the_countdown = 2131298016;

  public static final int tv_tips = 2131298019;

  public static final int tv_tips_action_failed = 2131298020;

  public static final int tv_title = 2131298021;

  public static final int tv_title_verify_code = 2131298025;

  public static final int tv_user_agreement = 2131298036;

  public static final int tv_user_agreement_link = 2131298037;

  public static final int tv_user_credit = 2131298038;

  public static final int tv_user_credit_link = 2131298039;

  public static final int tv_verify_code_desc = 2131298040;

  public static final int tv_verify_code_has_been_sent = 2131298041;

  public static final int tv_verify_title = 2131298042;

  public static final int tv_vertical_tips = 2131298044;

  public static final int tv_work_operate = 2131298054;

  public static final int tv_your_mobile_number_desc = 2131298055;

  /**
   * txtToast (2131298057) and imgToast (2131296970) share a suffix but sit 1087 apart, since the
   * prefix decides where each name sorts.
   */
  public static final int txtToast = 2131298057;

  public static final int unchecked = 2131298062;

  public static final int uniform = 2131298063;

  public static final int unlabeled = 2131298064;

  public static final int up = 2131298066;

  public static final int upload_image = 2131298068;

  public static final int verificationCodeInput = 2131298073;

  public static final int verify_hint = 2131298075;

  public static final int vertical_only = 2131298077;

  public static final int video = 2131298078;

  public static final int video_duration = 2131298081;

  public static final int video_play_button = 2131298084;

  public static final int video_preview = 2131298085;

  public static final int video_record_layout = 2131298087;

  /**
   * viewPager (2131298091), view_pager (2131298096), pager (2131297451) and photo_view_pager
   * (2131297468) are four separate ids. Code that looks up a pager must use the exact field for
   * the name its layout declares.
   */
  public static final int viewPager = 2131298091;

  public static final int view_finder = 2131298094;

  public static final int view_offset_helper = 2131298095;

  public static final int view_pager = 2131298096;

  public static final int view_transition = 2131298098;

  public static final int view_tree_lifecycle_owner = 2131298099;

  public static final int view_tree_saved_state_registry_owner = 2131298100;

  public static final int view_tree_view_model_store_owner = 2131298101;

  public static final int visible = 2131298102;

  public static final int visible_removing_fragment_view_tag = 2131298103;

  public static final int vpEmotioin = 2131298104;

  public static final int vv_divider = 2131298105;

  public static final int web_agreement = 2131298108;

  public static final int web_view_root = 2131298109;

  public static final int webview = 2131298110;

  public static final int webview_container = 2131298111;

  public static final int webview_progressbar = 2131298112;

  public static final int west = 2131298113;

  /**
   * The 27 wheel_picker_ names run without a break from 2131298114 here to 2131298140, ordered by
   * the full text. The date names come before linkage, linkage before number, and so on through
   * time.
   */
  public static final int wheelContainer = 2131298114;

  public static final int wheel_picker_date_day_label = 2131298115;

  public static final int wheel_picker_date_day_wheel = 2131298116;

  public static final int wheel_picker_date_month_label = 2131298117;

  public static final int wheel_picker_date_month_wheel = 2131298118;

  public static final int wheel_picker_date_wheel = 2131298119;

  public static final int wheel_picker_date_year_label = 2131298120;

  public static final int wheel_picker_date_year_wheel = 2131298121;

  /**
   * Among the linkage names, wheel_picker_linkage_loading (2131298124) sits between the first pair
   * (2131298122, 2131298123) and the second pair (2131298125, 2131298126), because "loading" sorts
   * between "first" and "second". The label and wheel of each level are adjacent, but the levels
   * are not a fixed distance apart.
   */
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

  public static final int withdrawn_btn = 2131298144;

  public static final int withinBounds = 2131298145;

  public static final int wrap = 2131298146;

  public static final int wrap_content = 2131298147;

  public static final int wrap_content_constrained = 2131298148;

  /**
   * x_left (2131298149) and x_right (2131298150) are adjacent only because no other name sorts
   * between them. As with the other pairs, code should name each field rather than compute one
   * from the other.
   */
  public static final int x_left = 2131298149;

  public static final int x_right = 2131298150;

  public static final int xpopup_divider = 2131298151;

  public static final int xpopup_divider1 = 2131298152;

  public static final int xpopup_divider2 = 2131298153;

  /**
   * year, year_month and year_month_day take 2131298154 to 2131298156, each longer name directly
   * after its prefix. A date-format choice among them still needs an explicit mapping.
   */
  public static final int year = 2131298154;

  public static final int year_month = 2131298155;

  public static final int year_month_day = 2131298156;

  public static final int zero_corner_chip = 2131298157;

  public static final int zoom = 2131298158;

  public static final int zoom_button = 2131298159;

  /**
   * At 2131298160 this is the largest value here. It is still 16,185,487 below Integer.MAX_VALUE
   * (2147483647), so all the ids are positive ints.
   */
  public static final int zoom_controllor_line = 2131298160;

  /**
   * The private constructor means no other class can write new R$id(), and with the class declared
   * final no subclass can add one. Since every member is static, the fields are only ever read
   * through the class name.
   */
  private R$id() {
  }
}
