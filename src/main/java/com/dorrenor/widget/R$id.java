/*
 * Holds a fixed table of named int constants and no behaviour. The class has no methods and cannot
 * be instantiated, so callers only read its static fields. Every field is a compile-time constant,
 * so a class that reads one copies the number into itself when it is compiled, and a changed value
 * reaches it only after it is recompiled too. Fields are listed in character order of their names,
 * upper-case names first, and the values rise along that order. Values are spread over 2131296257
 * to 2131298157 with gaps, so they are keys to compare, not a range to count through.
 */
package com.dorrenor.widget;

/**
 * The dollar sign is an ordinary identifier character here, so other code names this class as R$id
 * exactly as written. Being final, it cannot be subclassed to add or shadow keys. All 589 fields
 * are public static final int with literal initializers, which makes each one usable as a case
 * label in a switch.
 */
public final class R$id {
  /**
   * BOTTOM_END and BOTTOM_START sort ahead of every lower-case name because upper-case letters
   * come before lower-case ones in character order. Their values, 2131296257 and 2131296258, are
   * the two smallest in the class.
   */
  public static final int BOTTOM_END = 2131296257;
  
  public static final int BOTTOM_START = 2131296258;
  
  /**
   * The four BaseQuickAdapter fields take the consecutive values 2131296259 to 2131296262. They
   * sort after BOTTOM_START because 'a' follows 'O' in character order, even though the word
   * BaseQuickAdapter reads as if it should come first.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296260;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296261;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296262;
  
  /**
   * NO_DEBUG is 2131296267, five above the last BaseQuickAdapter value of 2131296262, so
   * 2131296263 to 2131296266 belong to no field here. Code that adds an offset to one of these
   * values can land on a number that names no field.
   */
  public static final int NO_DEBUG = 2131296267;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are 2131296270, 2131296271 and 2131296272. They are
   * adjacent because their names sort together, not because the class groups them by meaning.
   */
  public static final int SHOW_ALL = 2131296270;
  
  public static final int SHOW_PATH = 2131296271;
  
  public static final int SHOW_PROGRESS = 2131296272;
  
  /**
   * TOP_END and TOP_START are 2131296274 and 2131296275, and they close the run of upper-case
   * names.
   */
  public static final int TOP_END = 2131296274;
  
  public static final int TOP_START = 2131296275;
  
  /**
   * _ll_temp comes after every upper-case name and before every lower-case one because the
   * underscore sits between 'Z' and 'a' in character order. Its value, 2131296281, follows that
   * position in the value order as well.
   */
  public static final int _ll_temp = 2131296281;
  
  public static final int accelerate = 2131296282;
  
  /**
   * accessibility_action_clickable_span is 2131296283, one below accessibility_custom_action_0 at
   * 2131296284, because "action" sorts before "custom" within the shared accessibility_ prefix.
   */
  public static final int accessibility_action_clickable_span = 2131296283;
  
  /**
   * The 32 accessibility_custom_action fields run from 2131296284 to 2131296315 with no gaps.
   * Their order follows the names as text, not as numbers: _0 is 2131296284, _1 is 2131296285, and
   * _10 is 2131296286. So the value for action N is not the value for _0 plus N. For _2 that sum
   * gives 2131296286, which is the value of _10, while _2 itself is 2131296296.
   */
  public static final int accessibility_custom_action_0 = 2131296284;
  
  public static final int accessibility_custom_action_1 = 2131296285;
  
  /**
   * _10 through _19 take 2131296286 to 2131296295 and sit between _1 and _2, because "10" sorts
   * before "2" when compared character by character.
   */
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
   * _2 is 2131296296, eleven above _1. That gap holds the ten values taken by _10 through _19.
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
  
  /**
   * _3 is 2131296307 and is followed by _30 and _31 at 2131296308 and 2131296309. Only after those
   * come _4 through _9, because "30" and "31" sort before "4".
   */
  public static final int accessibility_custom_action_3 = 2131296307;
  
  public static final int accessibility_custom_action_30 = 2131296308;
  
  public static final int accessibility_custom_action_31 = 2131296309;
  
  public static final int accessibility_custom_action_4 = 2131296310;
  
  public static final int accessibility_custom_action_5 = 2131296311;
  
  public static final int accessibility_custom_action_6 = 2131296312;
  
  public static final int accessibility_custom_action_7 = 2131296313;
  
  public static final int accessibility_custom_action_8 = 2131296314;
  
  /**
   * _9 is 2131296315, the last of the 32 values. That count is 2131296315 minus 2131296284 plus
   * one.
   */
  public static final int accessibility_custom_action_9 = 2131296315;
  
  /**
   * actionDown jumps to 2131296331, so 2131296316 to 2131296330 belong to no field here.
   * actionDown, actionDownUp and actionUp take 2131296331 to 2131296333, and they sort before
   * action_bar because 'D' and 'U' come before the underscore in character order.
   */
  public static final int actionDown = 2131296331;
  
  public static final int actionDownUp = 2131296332;
  
  public static final int actionUp = 2131296333;
  
  /**
   * The action_bar fields run from 2131296334 to 2131296340. The next field, action_container, is
   * 2131296343, so 2131296341 and 2131296342 are unused here.
   */
  public static final int action_bar = 2131296334;
  
  public static final int action_bar_activity_content = 2131296335;
  
  public static final int action_bar_container = 2131296336;
  
  public static final int action_bar_root = 2131296337;
  
  public static final int action_bar_spinner = 2131296338;
  
  public static final int action_bar_subtitle = 2131296339;
  
  public static final int action_bar_title = 2131296340;
  
  public static final int action_container = 2131296343;
  
  public static final int action_context_bar = 2131296344;
  
  public static final int action_divider = 2131296345;
  
  public static final int action_image = 2131296346;
  
  public static final int action_menu_divider = 2131296347;
  
  public static final int action_menu_presenter = 2131296348;
  
  public static final int action_mode_bar = 2131296349;
  
  public static final int action_mode_bar_stub = 2131296350;
  
  public static final int action_mode_close_button = 2131296351;
  
  public static final int action_text = 2131296356;
  
  public static final int actions = 2131296357;
  
  public static final int activity_chooser_view_content = 2131296371;
  
  /**
   * add is 2131296381 and album_cover is 2131296383, so 2131296382 is unused here. Names are
   * unique, but a neighbouring number is not always a valid key.
   */
  public static final int add = 2131296381;
  
  public static final int album_cover = 2131296383;
  
  public static final int album_media_count = 2131296385;
  
  public static final int album_name = 2131296386;
  
  public static final int alertTitle = 2131296387;
  
  public static final int aligned = 2131296388;
  
  public static final int all = 2131296389;
  
  public static final int allStates = 2131296390;
  
  /**
   * animateToEnd and animateToStart are 2131296393 and 2131296394. Names that differ only in their
   * ending get distinct, adjacent values when nothing sorts between them.
   */
  public static final int animateToEnd = 2131296393;
  
  public static final int animateToStart = 2131296394;
  
  public static final int antiClockwise = 2131296395;
  
  public static final int anticipate = 2131296396;
  
  public static final int asConfigured = 2131296406;
  
  public static final int async = 2131296407;
  
  public static final int attachPopupContainer = 2131296408;
  
  public static final int audioButton = 2131296409;
  
  public static final int audioImageView = 2131296410;
  
  public static final int auto = 2131296416;
  
  public static final int autoComplete = 2131296417;
  
  public static final int autoCompleteToEnd = 2131296418;
  
  public static final int autoCompleteToStart = 2131296419;
  
  public static final int automatic = 2131296422;
  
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
  
  public static final int bottom = 2131296445;
  
  public static final int bottomPopupContainer = 2131296450;
  
  public static final int bottomSelectDialogItemLine = 2131296451;
  
  public static final int bottomSelectDialogItemName = 2131296452;
  
  public static final int bottom_toolbar = 2131296454;
  
  public static final int bounce = 2131296456;
  
  /**
   * btnCancel at 2131296468, cancel at 2131296515, cancel_button at 2131296517 and tv_cancel at
   * 2131297885 are four separate keys. Choosing the wrong one still compiles, and it only fails
   * when a lookup by that value finds nothing or finds something else.
   */
  public static final int btnCancel = 2131296468;
  
  /**
   * btnSubmit is 2131296469, and submit at 2131297748 and submit_area at 2131297749 are separate
   * keys.
   */
  public static final int btnSubmit = 2131296469;
  
  public static final int btn_left = 2131296481;
  
  public static final int btn_negative = 2131296483;
  
  public static final int btn_positive = 2131296487;
  
  public static final int btn_right = 2131296493;
  
  public static final int bubbleContainer = 2131296500;
  
  public static final int buttonPanel = 2131296501;
  
  public static final int button_apply = 2131296502;
  
  public static final int button_back = 2131296503;
  
  public static final int button_preview = 2131296504;
  
  public static final int calendar_body_content = 2131296506;
  
  public static final int calendar_body_week = 2131296507;
  
  public static final int callMeasure = 2131296508;
  
  public static final int cancel = 2131296515;
  
  public static final int cancel_button = 2131296517;
  
  public static final int card_bg = 2131296527;
  
  public static final int carryVelocity = 2131296528;
  
  public static final int center = 2131296532;
  
  public static final int centerPopupContainer = 2131296533;
  
  public static final int chain = 2131296536;
  
  public static final int chain2 = 2131296537;
  
  public static final int channelMenuContainerLinearLayout = 2131296541;
  
  public static final int check_view = 2131296543;
  
  public static final int checkbox = 2131296544;
  
  public static final int checked = 2131296545;
  
  /**
   * chip, chip1, chip2 and chip3 take 2131296547 to 2131296550, and chip_group follows at
   * 2131296551. The digit suffixes sort before the underscore, which is why chip_group comes after
   * chip3.
   */
  public static final int chip = 2131296547;
  
  public static final int chip1 = 2131296548;
  
  public static final int chip2 = 2131296549;
  
  public static final int chip3 = 2131296550;
  
  public static final int chip_group = 2131296551;
  
  public static final int chronometer = 2131296553;
  
  public static final int circleIndicator = 2131296554;
  
  public static final int clamp = 2131296559;
  
  public static final int clearRefImageButton = 2131296560;
  
  public static final int clear_text = 2131296561;
  
  public static final int clockwise = 2131296564;
  
  public static final int closest = 2131296566;
  
  public static final int confirm_button = 2131296574;
  
  public static final int constraint = 2131296576;
  
  public static final int container = 2131296577;
  
  /**
   * content at 2131296580, contentPanel at 2131296583 and content_container at 2131296586 are
   * three keys with gaps between them. Their order puts 'P' before '_', because upper-case letters
   * sort before the underscore.
   */
  public static final int content = 2131296580;
  
  public static final int contentPanel = 2131296583;
  
  public static final int content_container = 2131296586;
  
  public static final int continuousVelocity = 2131296590;
  
  public static final int conversationRecycler = 2131296591;
  
  public static final int coordinator = 2131296592;
  
  public static final int cos = 2131296593;
  
  public static final int currentState = 2131296649;
  
  public static final int custom = 2131296652;
  
  public static final int customPanel = 2131296653;
  
  public static final int cut = 2131296657;
  
  public static final int dark = 2131296661;
  
  public static final int dataBinding = 2131296662;
  
  public static final int date_picker_actions = 2131296669;
  
  public static final int day = 2131296670;
  
  public static final int decelerate = 2131296674;
  
  public static final int decelerateAndComplete = 2131296675;
  
  public static final int decor_content_parent = 2131296676;
  
  public static final int default_activity_button = 2131296678;
  
  public static final int deltaRelative = 2131296682;
  
  public static final int design_bottom_sheet = 2131296685;
  
  public static final int design_menu_item_action_area = 2131296686;
  
  public static final int design_menu_item_action_area_stub = 2131296687;
  
  public static final int design_menu_item_text = 2131296688;
  
  public static final int design_navigation_view = 2131296689;
  
  /**
   * The seven dialog_ fields occupy 2131296694 to 2131296700 consecutively. They are separate from
   * dialog_button's neighbours elsewhere, such as btn_negative at 2131296483 and btn_positive at
   * 2131296487.
   */
  public static final int dialog_button = 2131296694;
  
  public static final int dialog_modal_cancel = 2131296695;
  
  public static final int dialog_modal_ok = 2131296696;
  
  public static final int dialog_modal_title = 2131296697;
  
  public static final int dialog_msg = 2131296698;
  
  public static final int dialog_parent = 2131296699;
  
  public static final int dialog_title = 2131296700;
  
  public static final int disableInputTipTextView = 2131296704;
  
  public static final int divider = 2131296712;
  
  /**
   * down is 2131296715, and the eight drag fields follow it directly from 2131296716 to
   * 2131296723, sorted by the letter after "drag".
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
  
  public static final int easeIn = 2131296731;
  
  public static final int easeInOut = 2131296732;
  
  public static final int easeOut = 2131296733;
  
  /**
   * east is 2131296734, while north at 2131297386, south at 2131297704 and west at 2131298113 sit
   * far apart. Their values follow where the names fall in the whole list, not any order among the
   * four.
   */
  public static final int east = 2131296734;
  
  public static final int editText = 2131296742;
  
  public static final int edit_query = 2131296745;
  
  public static final int emotionContainerFrameLayout = 2131296747;
  
  public static final int emotionImageView = 2131296748;
  
  public static final int emotionLayout = 2131296749;
  
  public static final int empty_view = 2131296752;
  
  public static final int empty_view_content = 2131296753;
  
  public static final int end = 2131296754;
  
  public static final int et_input = 2131296764;
  
  public static final int expand_activities_button = 2131296791;
  
  public static final int expanded_menu = 2131296792;
  
  public static final int extContainerContainerLayout = 2131296794;
  
  public static final int extImageView = 2131296795;
  
  public static final int fade = 2131296800;
  
  public static final int fill = 2131296806;
  
  public static final int filled = 2131296812;
  
  public static final int fixed = 2131296819;
  
  public static final int fl_work_operate = 2131296825;
  
  public static final int flip = 2131296829;
  
  public static final int floating = 2131296831;
  
  public static final int forever = 2131296833;
  
  public static final int fragment_container_view_tag = 2131296836;
  
  public static final int frost = 2131296842;
  
  public static final int fullPopupContainer = 2131296843;
  
  public static final int ghost_view = 2131296905;
  
  public static final int ghost_view_holder = 2131296906;
  
  public static final int gif = 2131296907;
  
  public static final int glide_custom_view_target_tag = 2131296908;
  
  public static final int gone = 2131296912;
  
  public static final int gradient = 2131296914;
  
  public static final int group_divider = 2131296919;
  
  public static final int guideline = 2131296928;
  
  public static final int hardware = 2131296929;
  
  public static final int hint = 2131296937;
  
  public static final int home = 2131296940;
  
  public static final int honorRequest = 2131296942;
  
  public static final int horizontal_only = 2131296943;
  
  /**
   * hour is 2131296944, and the four hour_ variants follow it at 2131296945 to 2131296948. They
   * are ordered 12 before 24, and "has" before "no" within each.
   */
  public static final int hour = 2131296944;
  
  public static final int hour_12_has_second = 2131296945;
  
  public static final int hour_12_no_second = 2131296946;
  
  public static final int hour_24_has_second = 2131296947;
  
  public static final int hour_24_no_second = 2131296948;
  
  public static final int icon = 2131296950;
  
  public static final int icon_group = 2131296951;
  
  public static final int ignore = 2131296958;
  
  public static final int ignoreRequest = 2131296959;
  
  public static final int image = 2131296960;
  
  public static final int image_view = 2131296968;
  
  public static final int imgToast = 2131296970;
  
  public static final int immediateStop = 2131296980;
  
  public static final int included = 2131296981;
  
  public static final int indicatorInside = 2131296983;
  
  public static final int info = 2131296984;
  
  public static final int inputContainerLinearLayout = 2131296985;
  
  public static final int inputPanelFrameLayout = 2131296987;
  
  public static final int invisible = 2131296992;
  
  public static final int italic = 2131296993;
  
  public static final int item_touch_helper_previous_elevation = 2131296996;
  
  public static final int ivIcon = 2131296998;
  
  public static final int ivSlideIcon = 2131296999;
  
  public static final int iv_bank_logo = 2131297005;
  
  public static final int iv_image = 2131297020;
  
  public static final int iv_menu_icon = 2131297025;
  
  public static final int iv_menu_icon_red_tip = 2131297026;
  
  public static final int iv_navigation_icon = 2131297028;
  
  public static final int iv_navigation_icon_red_tip = 2131297029;
  
  public static final int jumpToEnd = 2131297049;
  
  public static final int jumpToStart = 2131297050;
  
  public static final int labeled = 2131297054;
  
  public static final int largeLabel = 2131297055;
  
  public static final int layout = 2131297056;
  
  public static final int left = 2131297062;
  
  public static final int left_to_right = 2131297063;
  
  public static final int light = 2131297065;
  
  public static final int lin_btn = 2131297067;
  
  public static final int line = 2131297068;
  
  public static final int line1 = 2131297069;
  
  public static final int line3 = 2131297071;
  
  public static final int linear = 2131297073;
  
  public static final int listMode = 2131297077;
  
  public static final int list_item = 2131297080;
  
  public static final int llPageNumber = 2131297088;
  
  public static final int llTabContainer = 2131297089;
  
  public static final int loadProgress = 2131297167;
  
  public static final int load_more_load_complete_view = 2131297169;
  
  public static final int load_more_load_end_view = 2131297170;
  
  public static final int load_more_load_fail_view = 2131297171;
  
  public static final int load_more_loading_view = 2131297172;
  
  public static final int loading_progress = 2131297173;
  
  public static final int loading_text = 2131297174;
  
  public static final int loadview = 2131297175;
  
  public static final int lottieView = 2131297190;
  
  public static final int lottie_layer_name = 2131297191;
  
  public static final int masked = 2131297202;
  
  public static final int match_constraint = 2131297203;
  
  public static final int match_parent = 2131297204;
  
  public static final int media_thumbnail = 2131297210;
  
  public static final int menuImageView = 2131297211;
  
  public static final int message = 2131297212;
  
  public static final int middle = 2131297214;
  
  public static final int min = 2131297215;
  
  public static final int mini = 2131297216;
  
  public static final int mirror = 2131297217;
  
  /**
   * The month fields run from month at 2131297223 to month_title at 2131297230 without gaps. The
   * navigation ones sit together because their names share the month_navigation_ prefix.
   */
  public static final int month = 2131297223;
  
  public static final int month_day = 2131297224;
  
  public static final int month_grid = 2131297225;
  
  public static final int month_navigation_bar = 2131297226;
  
  public static final int month_navigation_fragment_toggle = 2131297227;
  
  public static final int month_navigation_next = 2131297228;
  
  public static final int month_navigation_previous = 2131297229;
  
  public static final int month_title = 2131297230;
  
  public static final int motion_base = 2131297231;
  
  /**
   * The eight mtrl_calendar_ fields take 2131297235 to 2131297242. The values 2131297232 to
   * 2131297234, between motion_base and this group, belong to no field here.
   */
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
  
  /**
   * The nine mtrl_picker_ fields take 2131297247 to 2131297255. multiply follows at 2131297256,
   * and the next field, navigation_header_container, is 30 higher at 2131297286.
   */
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
  
  public static final int navigation_header_container = 2131297286;
  
  public static final int neverCompleteToEnd = 2131297378;
  
  public static final int neverCompleteToStart = 2131297379;
  
  public static final int noState = 2131297383;
  
  public static final int none = 2131297384;
  
  public static final int normal = 2131297385;
  
  public static final int north = 2131297386;
  
  public static final int notification_background = 2131297388;
  
  public static final int notification_main_column = 2131297389;
  
  public static final int notification_main_column_container = 2131297390;
  
  public static final int numIndicator = 2131297391;
  
  public static final int numIndicatorInside = 2131297392;
  
  public static final int off = 2131297401;
  
  public static final int on = 2131297402;
  
  public static final int onAttachStateChangeListener = 2131297403;
  
  public static final int onDateChanged = 2131297404;
  
  /**
   * option, options1, options2 and options3 take 2131297414 to 2131297417. optionspicker is
   * 2131297421, so three unused values lie between options3 and optionspicker.
   */
  public static final int option = 2131297414;
  
  public static final int options1 = 2131297415;
  
  public static final int options2 = 2131297416;
  
  public static final int options3 = 2131297417;
  
  public static final int optionspicker = 2131297421;
  
  public static final int original = 2131297444;
  
  public static final int originalLayout = 2131297445;
  
  public static final int outline = 2131297446;
  
  public static final int outmost_container = 2131297447;
  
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
  
  public static final int photoViewContainer = 2131297466;
  
  public static final int pin = 2131297471;
  
  public static final int placeholderView = 2131297472;
  
  public static final int position = 2131297477;
  
  public static final int positionPopupContainer = 2131297478;
  
  public static final int postLayout = 2131297479;
  
  public static final int preview_image = 2131297482;
  
  public static final int progress_circular = 2131297487;
  
  public static final int progress_horizontal = 2131297488;
  
  public static final int pttImageView = 2131297490;
  
  public static final int radio = 2131297504;
  
  public static final int rc_audio_state_image = 2131297533;
  
  public static final int rc_audio_state_text = 2131297534;
  
  public static final int rc_audio_timer = 2131297535;
  
  public static final int rectangles = 2131297547;
  
  /**
   * recyclerView at 2131297548 and recyclerview at 2131297550 differ only in the case of one
   * letter, yet they are distinct keys. Code written against one will not match a value stored
   * under the other.
   */
  public static final int recyclerView = 2131297548;
  
  public static final int recyclerview = 2131297550;
  
  public static final int refEditText = 2131297554;
  
  public static final int refRelativeLayout = 2131297555;
  
  public static final int repeat = 2131297563;
  
  public static final int restart = 2131297597;
  
  public static final int reverse = 2131297600;
  
  public static final int reverseSawtooth = 2131297601;
  
  public static final int right = 2131297605;
  
  public static final int right_icon = 2131297606;
  
  public static final int right_side = 2131297607;
  
  public static final int right_to_left = 2131297608;
  
  public static final int rlEmotionAdd = 2131297609;
  
  public static final int rl_logo = 2131297614;
  
  public static final int rl_toolbar = 2131297620;
  
  public static final int root = 2131297621;
  
  public static final int rounded = 2131297626;
  
  public static final int row_index_key = 2131297628;
  
  public static final int rv_topbar = 2131297637;
  
  public static final int save_non_transition_alpha = 2131297641;
  
  public static final int save_overlay_view = 2131297642;
  
  public static final int sawtooth = 2131297643;
  
  public static final int scale = 2131297644;
  
  public static final int screen = 2131297645;
  
  public static final int scrollIndicatorDown = 2131297647;
  
  public static final int scrollIndicatorUp = 2131297648;
  
  public static final int scrollView = 2131297649;
  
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
  
  public static final int select_dialog_listview = 2131297667;
  
  /**
   * selected at 2131297671 and selected_album at 2131297672 are separate keys. So are checked at
   * 2131296545 and unchecked at 2131298062, which are nowhere near each other.
   */
  public static final int selected = 2131297671;
  
  public static final int selected_album = 2131297672;
  
  public static final int sendButton = 2131297673;
  
  public static final int sharedValueSet = 2131297680;
  
  public static final int sharedValueUnset = 2131297681;
  
  public static final int shortcut = 2131297684;
  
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
  
  public static final int startHorizontal = 2131297724;
  
  public static final int startVertical = 2131297725;
  
  public static final int staticLayout = 2131297733;
  
  public static final int staticPostLayout = 2131297734;
  
  public static final int stop = 2131297744;
  
  public static final int stretch = 2131297745;
  
  public static final int submenuarrow = 2131297747;
  
  public static final int submit = 2131297748;
  
  public static final int submit_area = 2131297749;
  
  public static final int tabMode = 2131297760;
  
  /**
   * The tag_ fields run from 2131297762 to 2131297775, but 2131297766 is skipped between
   * tag_accessibility_pane_title and tag_on_apply_window_listener. That leaves 13 fields across 14
   * values.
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
  
  /**
   * The four test_ fields take 2131297785 to 2131297788, and they order checkbox before
   * radiobutton, then android before app within each.
   */
  public static final int test_checkbox_android_button_tint = 2131297785;
  
  public static final int test_checkbox_app_button_tint = 2131297786;
  
  public static final int test_radiobutton_android_button_tint = 2131297787;
  
  public static final int test_radiobutton_app_button_tint = 2131297788;
  
  public static final int text = 2131297789;
  
  public static final int text2 = 2131297790;
  
  public static final int textSpacerNoButtons = 2131297792;
  
  public static final int textSpacerNoTitle = 2131297793;
  
  public static final int textWatcher = 2131297795;
  
  public static final int text_input_end_icon = 2131297797;
  
  public static final int text_input_start_icon = 2131297798;
  
  /**
   * The six textinput_ fields occupy 2131297806 to 2131297811 without gaps. They are separate from
   * text_input_end_icon and text_input_start_icon at 2131297797 and 2131297798, whose names carry
   * an extra underscore.
   */
  public static final int textinput_counter = 2131297806;
  
  public static final int textinput_error = 2131297807;
  
  public static final int textinput_helper_text = 2131297808;
  
  public static final int textinput_placeholder = 2131297809;
  
  public static final int textinput_prefix_text = 2131297810;
  
  public static final int textinput_suffix_text = 2131297811;
  
  public static final int time = 2131297814;
  
  public static final int timepicker = 2131297821;
  
  public static final int title = 2131297823;
  
  public static final int titleDividerNoCustom = 2131297824;
  
  public static final int titleView = 2131297825;
  
  public static final int title_template = 2131297828;
  
  public static final int toolbar = 2131297834;
  
  public static final int top = 2131297837;
  
  public static final int topPanel = 2131297838;
  
  public static final int top_toolbar = 2131297841;
  
  public static final int touch_outside = 2131297845;
  
  public static final int transition_current_scene = 2131297848;
  
  public static final int transition_layout_save = 2131297849;
  
  public static final int transition_position = 2131297850;
  
  public static final int transition_scene_layoutid_cache = 2131297851;
  
  public static final int transition_transform = 2131297852;
  
  public static final int triangle = 2131297853;
  
  public static final int tvRight = 2131297859;
  
  public static final int tvSlideText = 2131297860;
  
  public static final int tvTitle = 2131297861;
  
  /**
   * tv_bank_name is 2131297875, and tv_card_num and tv_card_type are 2131297889 and 2131297890.
   */
  public static final int tv_bank_name = 2131297875;
  
  public static final int tv_card_num = 2131297889;
  
  public static final int tv_card_type = 2131297890;
  
  /**
   * tv_cancel is 2131297885. That value lies between tv_bank_name and tv_card_num, where "cancel"
   * falls when sorted, not at its place in this listing after tv_card_type. Anything that relies
   * on listing position instead of the value itself would be misled here.
   */
  public static final int tv_cancel = 2131297885;
  
  public static final int tv_confirm = 2131297896;
  
  public static final int tv_content = 2131297897;
  
  public static final int tv_end_menu = 2131297916;
  
  public static final int tv_menu = 2131297951;
  
  public static final int tv_message = 2131297952;
  
  public static final int tv_msg = 2131297959;
  
  public static final int tv_pager_indicator = 2131297973;
  
  public static final int tv_prompt = 2131297982;
  
  public static final int tv_save = 2131297989;
  
  public static final int tv_sub_title = 2131298010;
  
  public static final int tv_text = 2131298015;
  
  /**
   * tv_title at 2131298021 is a separate key from tvTitle at 2131297861, title at 2131297823 and
   * titleView at 2131297825.
   */
  public static final int tv_title = 2131298021;
  
  public static final int tv_work_operate = 2131298054;
  
  public static final int txtToast = 2131298057;
  
  public static final int unchecked = 2131298062;
  
  public static final int uniform = 2131298063;
  
  public static final int unlabeled = 2131298064;
  
  public static final int up = 2131298066;
  
  public static final int vertical_only = 2131298077;
  
  public static final int video_duration = 2131298081;
  
  public static final int video_play_button = 2131298084;
  
  public static final int view_offset_helper = 2131298095;
  
  public static final int view_transition = 2131298098;
  
  public static final int view_tree_lifecycle_owner = 2131298099;
  
  public static final int view_tree_saved_state_registry_owner = 2131298100;
  
  public static final int view_tree_view_model_store_owner = 2131298101;
  
  public static final int visible = 2131298102;
  
  public static final int visible_removing_fragment_view_tag = 2131298103;
  
  public static final int vpEmotioin = 2131298104;
  
  public static final int vv_divider = 2131298105;
  
  public static final int west = 2131298113;
  
  /**
   * wheelContainer is 2131298114, and the 26 wheel_picker_ fields follow it from 2131298115 to
   * 2131298140 with no gaps.
   */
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
  
  /**
   * The time group has both a label and a wheel for hour, minute and second. Meridiem has only
   * wheel_picker_time_meridiem_wheel, at 2131298135.
   */
  public static final int wheel_picker_time_meridiem_wheel = 2131298135;
  
  public static final int wheel_picker_time_minute_label = 2131298136;
  
  public static final int wheel_picker_time_minute_wheel = 2131298137;
  
  public static final int wheel_picker_time_second_label = 2131298138;
  
  public static final int wheel_picker_time_second_wheel = 2131298139;
  
  public static final int wheel_picker_time_wheel = 2131298140;
  
  public static final int withinBounds = 2131298145;
  
  public static final int wrap = 2131298146;
  
  public static final int wrap_content = 2131298147;
  
  public static final int wrap_content_constrained = 2131298148;
  
  public static final int x_left = 2131298149;
  
  public static final int x_right = 2131298150;
  
  /**
   * xpopup_divider, xpopup_divider1 and xpopup_divider2 take 2131298151 to 2131298153, just below
   * year at 2131298154.
   */
  public static final int xpopup_divider = 2131298151;
  
  public static final int xpopup_divider1 = 2131298152;
  
  public static final int xpopup_divider2 = 2131298153;
  
  public static final int year = 2131298154;
  
  public static final int year_month = 2131298155;
  
  public static final int year_month_day = 2131298156;
  
  /**
   * zero_corner_chip holds the largest value, 2131298157, which is 1900 above the smallest value
   * of 2131296257. With 589 fields spread across 1901 possible values, most numbers in that span
   * name no field.
   */
  public static final int zero_corner_chip = 2131298157;
  
  /**
   * The only constructor is private and nothing in the class calls it, so no instance is ever
   * created. Callers reach every field statically as R$id.name.
   */
  private R$id() {}
}
