package com.telrolia.heroes;

/**
 * Wrapper class for all resources defined in <b>res</b> dir
 */
public final class R {

	public static final class attr {
		public static final int adSize = 2130771968;
		public static final int adSizes = 2130771969;
		public static final int adUnitId = 2130771970;
		public static final int buyButtonAppearance = 2130772005;
		public static final int buyButtonHeight = 2130772002;
		public static final int buyButtonText = 2130772004;
		public static final int buyButtonWidth = 2130772003;
		public static final int cameraBearing = 2130771972;
		public static final int cameraTargetLat = 2130771973;
		public static final int cameraTargetLng = 2130771974;
		public static final int cameraTilt = 2130771975;
		public static final int cameraZoom = 2130771976;
		public static final int environment = 2130771999;
		public static final int fragmentMode = 2130772001;
		public static final int fragmentStyle = 2130772000;
		public static final int mapType = 2130771971;
		public static final int maskedWalletDetailsBackground = 2130772008;
		public static final int maskedWalletDetailsButtonBackground = 2130772010;
		public static final int maskedWalletDetailsButtonTextAppearance = 2130772009;
		public static final int maskedWalletDetailsHeaderTextAppearance = 2130772007;
		public static final int maskedWalletDetailsLogoImageType = 2130772012;
		public static final int maskedWalletDetailsLogoTextColor = 2130772011;
		public static final int maskedWalletDetailsTextAppearance = 2130772006;
		public static final int uiCompass = 2130771977;
		public static final int uiRotateGestures = 2130771978;
		public static final int uiScrollGestures = 2130771979;
		public static final int uiTiltGestures = 2130771980;
		public static final int uiZoomControls = 2130771981;
		public static final int uiZoomGestures = 2130771982;
		public static final int useViewLifecycle = 2130771983;
		public static final int zOrderOnTop = 2130771984;
		public static final int ptrAdapterViewBackground = 2130771985;
		public static final int ptrAnimationStyle = 2130771997;
		public static final int ptrDrawable = 2130771991;
		public static final int ptrDrawableBottom = 2130771993;
		public static final int ptrDrawableTop = 2130771992;
		public static final int ptrHeaderBackground = 2130771986;
		public static final int ptrHeaderSubTextColor = 2130771988;
		public static final int ptrHeaderTextAppearance = 2130771995;
		public static final int ptrHeaderTextColor = 2130771987;
		public static final int ptrMode = 2130771989;
		public static final int ptrOverScroll = 2130771994;
		public static final int ptrShowIndicator = 2130771990;
		public static final int ptrSubHeaderTextAppearance = 2130771996;
		public static final int theme = 2130771998;
	}

	/**
	 * Custom animation resources
	 * 
	 * @see android.R.anim
	 * @see android.R
	 */
	public static final class anim {
		public static final int slide_in_from_bottom = 2130968576;
		public static final int slide_in_from_top = 2130968577;
		public static final int slide_out_to_bottom = 2130968578;
		public static final int slide_out_to_top = 2130968579;
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 2131099648;
		public static final int ga_debug = 2131099649;
		public static final int ga_reportUncaughtExceptions = 2131099650;
	}

	public static final class color {
		public static final int common_action_bar_splitter = 2131165184;
		public static final int common_signin_btn_dark_text_default = 2131165185;
		public static final int common_signin_btn_dark_text_disabled = 2131165186;
		public static final int common_signin_btn_dark_text_focused = 2131165187;
		public static final int common_signin_btn_dark_text_pressed = 2131165188;
		public static final int common_signin_btn_default_background = 2131165189;
		public static final int common_signin_btn_light_text_default = 2131165190;
		public static final int common_signin_btn_light_text_disabled = 2131165191;
		public static final int common_signin_btn_light_text_focused = 2131165192;
		public static final int common_signin_btn_light_text_pressed = 2131165193;
		public static final int common_signin_btn_text_dark = 2131165209;
		public static final int common_signin_btn_text_light = 2131165210;
		public static final int loading_dialog_bg_color = 2131165194;
		public static final int pressed_telrolia = 2131165195;
		public static final int wallet_bright_foreground_disabled_holo_light = 2131165196;
		public static final int wallet_bright_foreground_holo_dark = 2131165197;
		public static final int wallet_bright_foreground_holo_light = 2131165198;
		public static final int wallet_dim_foreground_disabled_holo_dark = 2131165199;
		public static final int wallet_dim_foreground_holo_dark = 2131165200;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131165201;
		public static final int wallet_dim_foreground_inverse_holo_dark = 2131165202;
		public static final int wallet_highlighted_text_holo_dark = 2131165203;
		public static final int wallet_highlighted_text_holo_light = 2131165204;
		public static final int wallet_hint_foreground_holo_dark = 2131165205;
		public static final int wallet_hint_foreground_holo_light = 2131165206;
		public static final int wallet_holo_blue_light = 2131165207;
		public static final int wallet_link_text_light = 2131165208;
		public static final int wallet_primary_text_holo_light = 2131165211;
		public static final int wallet_secondary_text_holo_dark = 2131165212;
	}

	/**
	 * Used for sharing dimensions between different configurations. Also used to control
	 * dimensions for a specific layout when used in the layout
	 */
	public static final class dimen {
		/**
		 * Padding in header & footer
		 */
		public static final int header_footer_internal_padding = 2131296256;
		/**
		 * Padding in header & footer inner views
		 */
		public static final int header_footer_left_right_padding = 2131296257;
		/**
		 * Padding in header & footer inner views
		 */
		public static final int header_footer_top_bottom_padding = 2131296258;
		public static final int indicator_corner_radius = 2131296259;
		public static final int indicator_internal_padding = 2131296260;
		public static final int indicator_right_padding = 2131296261;
		/**
		 * Loading dialog game logo margin bottom
		 */
		public static final int loading_dialog_game_logo_margin_bottom = 2131296262;
		/**
		 * Loading dialog game logo margin left
		 */
		public static final int loading_dialog_game_logo_margin_left = 2131296263;
		/**
		 * Loading dialog game logo margin right
		 */
		public static final int loading_dialog_game_logo_margin_right = 2131296264;
		/**
		 * Loading dialog game logo margin top
		 */
		public static final int loading_dialog_game_logo_margin_top = 2131296265;
	}

	public static final class drawable {
		public static final int ab_bg_black = 2130837613;
		public static final int ab_bottom_solid_telrolia = 2130837504;
		public static final int ab_solid_telrolia = 2130837505;
		public static final int ab_stacked_solid_telrolia = 2130837506;
		public static final int ab_transparent_telrolia = 2130837507;
		public static final int arrow_backward = 2130837508;
		public static final int arrow_down = 2130837509;
		public static final int arrow_forward = 2130837510;
		public static final int arrow_up = 2130837511;
		public static final int btn_default_disabled_focused_holo_dark = 2130837512;
		public static final int btn_default_disabled_holo_dark = 2130837513;
		public static final int btn_default_focused_holo_dark = 2130837514;
		public static final int btn_default_holo_dark = 2130837515;
		public static final int btn_default_normal_holo_dark = 2130837516;
		public static final int btn_default_pressed_holo_dark = 2130837517;
		public static final int btn_google_playlogo = 2130837518;
		public static final int btn_time2play_logo = 2130837519;
		public static final int common_signin_btn_icon_dark = 2130837520;
		public static final int common_signin_btn_icon_disabled_dark = 2130837521;
		public static final int common_signin_btn_icon_disabled_focus_dark = 2130837522;
		public static final int common_signin_btn_icon_disabled_focus_light = 2130837523;
		public static final int common_signin_btn_icon_disabled_light = 2130837524;
		public static final int common_signin_btn_icon_focus_dark = 2130837525;
		public static final int common_signin_btn_icon_focus_light = 2130837526;
		public static final int common_signin_btn_icon_light = 2130837527;
		public static final int common_signin_btn_icon_normal_dark = 2130837528;
		public static final int common_signin_btn_icon_normal_light = 2130837529;
		public static final int common_signin_btn_icon_pressed_dark = 2130837530;
		public static final int common_signin_btn_icon_pressed_light = 2130837531;
		public static final int common_signin_btn_text_dark = 2130837532;
		public static final int common_signin_btn_text_disabled_dark = 2130837533;
		public static final int common_signin_btn_text_disabled_focus_dark = 2130837534;
		public static final int common_signin_btn_text_disabled_focus_light = 2130837535;
		public static final int common_signin_btn_text_disabled_light = 2130837536;
		public static final int common_signin_btn_text_focus_dark = 2130837537;
		public static final int common_signin_btn_text_focus_light = 2130837538;
		public static final int common_signin_btn_text_light = 2130837539;
		public static final int common_signin_btn_text_normal_dark = 2130837540;
		public static final int common_signin_btn_text_normal_light = 2130837541;
		public static final int common_signin_btn_text_pressed_dark = 2130837542;
		public static final int common_signin_btn_text_pressed_light = 2130837543;
		/**
		 * Default header drawable, bottom
		 */
		public static final int default_ptr_flip_bottom = 2130837544;
		/**
		 * Default header drawable, top
		 */
		public static final int default_ptr_flip_top = 2130837545;
		/**
		 * Default drawable rotate
		 */
		public static final int default_ptr_rotate = 2130837546;
		public static final int gplus_login_view_bg_color = 2130837614;
		public static final int ic_gplus_login_close = 2130837547;
		public static final int ic_launcher = 2130837548;
		public static final int ic_menu_about = 2130837549;
		public static final int ic_menu_exit = 2130837550;
		public static final int ic_menu_home = 2130837551;
		public static final int ic_menu_policy = 2130837552;
		public static final int ic_menu_support = 2130837553;
		public static final int ic_menu_time_2_play = 2130837554;
		public static final int ic_plusone_medium_off_client = 2130837555;
		public static final int ic_plusone_small_off_client = 2130837556;
		public static final int ic_plusone_standard_off_client = 2130837557;
		public static final int ic_plusone_tall_off_client = 2130837558;
		public static final int ic_stat_cancel = 2130837559;
		public static final int ic_stat_rate = 2130837560;
		public static final int indicator_bg_bottom = 2130837561;
		public static final int indicator_bg_top = 2130837562;
		public static final int list_focused_telrolia = 2130837563;
		public static final int loader0000 = 2130837564;
		public static final int loader0001 = 2130837565;
		public static final int loader0002 = 2130837566;
		public static final int loader0003 = 2130837567;
		public static final int loader0004 = 2130837568;
		public static final int loader0005 = 2130837569;
		public static final int loader0006 = 2130837570;
		public static final int loader0007 = 2130837571;
		public static final int loader0008 = 2130837572;
		public static final int loader0009 = 2130837573;
		public static final int loader0010 = 2130837574;
		public static final int loader0011 = 2130837575;
		public static final int loader0012 = 2130837576;
		public static final int loader0013 = 2130837577;
		public static final int loader0014 = 2130837578;
		public static final int loader0015 = 2130837579;
		public static final int loader0016 = 2130837580;
		public static final int loader0017 = 2130837581;
		public static final int loader0018 = 2130837582;
		public static final int loader0019 = 2130837583;
		public static final int loader0020 = 2130837584;
		public static final int loader0021 = 2130837585;
		public static final int loader0022 = 2130837586;
		public static final int loader0023 = 2130837587;
		public static final int loading_animation = 2130837588;
		public static final int loading_screen_game_logo = 2130837589;
		public static final int loading_screen_game_name = 2130837590;
		public static final int menu_dropdown_panel_telrolia = 2130837591;
		public static final int menu_hardkey_panel_telrolia = 2130837592;
		public static final int powered_by_google_dark = 2130837593;
		public static final int powered_by_google_light = 2130837594;
		public static final int pressed_background_telrolia = 2130837595;
		public static final int progress_bg_telrolia = 2130837596;
		public static final int progress_horizontal_telrolia = 2130837597;
		public static final int progress_primary_telrolia = 2130837598;
		public static final int progress_secondary_telrolia = 2130837599;
		public static final int selectable_background_telrolia = 2130837600;
		public static final int spinner_ab_default_telrolia = 2130837601;
		public static final int spinner_ab_disabled_telrolia = 2130837602;
		public static final int spinner_ab_focused_telrolia = 2130837603;
		public static final int spinner_ab_pressed_telrolia = 2130837604;
		public static final int spinner_background_ab_telrolia = 2130837605;
		public static final int splash_screen_background = 2130837615;
		public static final int splash_screen_logo = 2130837606;
		public static final int splash_screen_text = 2130837616;
		public static final int tab_indicator_ab_telrolia = 2130837607;
		public static final int tab_selected_focused_telrolia = 2130837608;
		public static final int tab_selected_telrolia = 2130837609;
		public static final int tab_selected_pressed_telrolia = 2130837610;
		public static final int tab_unselected_focused_telrolia = 2130837611;
		public static final int tab_unselected_pressed_telrolia = 2130837612;
	}

	/**
	 * Resource IDs that are not associated with any specific resources defined in <b>res</b>
	 * dir
	 */
	public static final class id {
		public static final int LinearLayout1 = 2131230765;
		public static final int about_menu_item = 2131230775;
		/**
		 * Back button image
		 */
		public static final int arrow_backward_imageView = 2131230751;
		/**
		 * Forward button image
		 */
		public static final int arrow_forward_imageView = 2131230752;
		/**
		 * Book now button
		 */
		public static final int book_now = 2131230742;
		public static final int both = 2131230728;
		public static final int buyButton = 2131230736;
		public static final int buy_now = 2131230741;
		public static final int buy_with_google = 2131230740;
		public static final int classic = 2131230743;
		/**
		 * Container layout
		 */
		public static final int containerLayout = 2131230749;
		public static final int debugLog = 2131230760;
		public static final int disabled = 2131230725;
		/**
		 * Exit menu item
		 */
		public static final int exit_menu_item = 2131230776;
		public static final int flip = 2131230730;
		/**
		 * Web view
		 */
		public static final int gameWebView = 2131230750;
		/**
		 * Close gplus login button
		 */
		public static final int gplus_login_view_close = 2131230754;
		public static final int gplus_sign_in_button = 2131230753;
		public static final int grayscale = 2131230744;
		/**
		 * Grid view
		 */
		public static final int gridview = 2131230746;
		public static final int holo_dark = 2131230731;
		public static final int holo_light = 2131230732;
		/**
		 * Home menu item
		 */
		public static final int home_menu_item = 2131230771;
		public static final int hybrid = 2131230724;
		/**
		 * Loading screen view loading animation image view
		 */
		public static final int loading_animation_imageView = 2131230758;
		/**
		 * Loading screen view Game logo image
		 */
		public static final int loading_screen_game_logo = 2131230756;
		/**
		 * Loading screen view Game name text view
		 */
		public static final int loading_screen_game_name = 2131230757;
		/**
		 * Loading screen view main layout
		 */
		public static final int loading_screen_main_layout = 2131230755;
		/**
		 * Main screen root layout
		 */
		public static final int mainScreenRootLayout = 2131230759;
		public static final int match_parent = 2131230738;
		public static final int monochrome = 2131230745;
		public static final int none = 2131230720;
		public static final int normal = 2131230721;
		/**
		 * Other games menu item
		 */
		public static final int other_games_menu_item = 2131230772;
		/**
		 * Policy menu item
		 */
		public static final int policy_menu_item = 2131230774;
		public static final int production = 2131230733;
		public static final int pullDownFromTop = 2131230726;
		public static final int pullUpFromBottom = 2131230727;
		public static final int pull_to_refresh_image = 2131230761;
		public static final int pull_to_refresh_progress = 2131230762;
		public static final int pull_to_refresh_sub_text = 2131230764;
		public static final int pull_to_refresh_text = 2131230763;
		public static final int rotate = 2131230729;
		/**
		 * Select payment view description text view
		 */
		public static final int select_payment_view_description = 2131230766;
		/**
		 * Select payment view Google Play Store button
		 */
		public static final int select_payment_view_googleplay = 2131230767;
		/**
		 * Select payment view Time2play button
		 */
		public static final int select_payment_view_time2play = 2131230768;
		public static final int selectionDetails = 2131230737;
		public static final int sandbox = 2131230734;
		public static final int satellite = 2131230722;
		public static final int scrollview = 2131230747;
		/**
		 * Splash screen logo image view
		 */
		public static final int splash_screen_logo_ImageView = 2131230769;
		/**
		 * Splash screen text text view
		 */
		public static final int splash_screen_text_textView = 2131230770;
		public static final int strict_sandbox = 2131230735;
		public static final int support_menu_item = 2131230773;
		public static final int terrain = 2131230723;
		/**
		 * Web view
		 */
		public static final int webview = 2131230748;
		public static final int wrap_content = 2131230739;
	}

	/**
	 * Define numeric values for resources defined in <b>res</b> dir
	 */
	public static final class integer {
		public static final int google_play_services_version = 2131361792;
	}

	/**
	 * Define numeric values for resources defined in <b>res</b> dir
	 */
	public static final class layout {
		/**
		 * The {@code <b>layout/game_view.xml</b>} view
		 */
		public static final int game_view = 2130903040;
		/**
		 * Google+ login view
		 */
		public static final int gplus_login_view = 2130903041;
		/**
		 * The {@code <b>layout/loading_screen_view.xml</b>} view
		 */
		public static final int loading_screen_view = 2130903042;
		/**
		 * The {@code <b>layout/main_screen_activity.xml</b>} view
		 */
		public static final int main_screen_activity = 2130903043;
		/**
		 * The {@code <b>layout/pull_to_refresh_header.xml</b>} view
		 */
		public static final int pull_to_refresh_header = 2130903044;
		/**
		 * The {@code <b>layout/select_payment_method_view.xml</b>} view
		 */
		public static final int select_payment_method_view = 2130903045;
		/**
		 * The <b>{@code layout/splash_screen_activity.xml}</b> view
		 */
		public static final int splash_screen_activity = 2130903046;
	}

	/**
	 * Menu resources
	 */
	public static final class menu {
		public static final int game_menu = 2131558400;
	}

	/**
	 * Use this class to reference styles.
	 */
	public static final class style {
		/**
		 * Action bar tab style
		 */
		public static final int ActionBarTabStyle_Telrolia = 2131492866;
		/**
		 * Solid action bar theme
		 */
		public static final int ActionBar_Solid_Telrolia = 2131492864;
		/**
		 * Transparent action bar theme
		 */
		public static final int ActionBar_Transparent_Telrolia = 2131492865;
		/**
		 * Drop down list view theme
		 */
		public static final int DropDownListView_Telrolia = 2131492867;
		/**
		 * Drop down navigation theme
		 */
		public static final int DropDownNav_Telrolia = 2131492868;
		/**
		 * Popup menu theme
		 */
		public static final int PopupMenu_Telrolia = 2131492869;
		/**
		 * Progress bar theme
		 */
		public static final int ProgressBar_Telrolia = 2131492870;
		public static final int Theme_IAPTheme = 2131492871;
		public static final int Theme_Telrolia_Widget = 2131492872;
		/**
		 * Main theme
		 */
		public static final int Theme_telrolia = 2131492873;
		public static final int WalletFragmentDefaultButtonTextAppearance = 2131492874;
		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131492875;
		public static final int WalletFragmentDefaultDetailsTextAppearance = 2131492876;
		public static final int WalletFragmentDefaultStyle = 2131492877;
		/**
		 * Loading screen style
		 */
		public static final int loading_screen = 2131492878;
	}

	public static final class string {
		/**
		 * About menu item string.
		 * 
		 */
		public static final int about_menu_item = 2131427328;
		/**
		 * The String to use as the label of the application.
		 */
		public static final int app_name = 2131427329;
		/**
		 * Content description for game's icon in app rater dialog
		 * 
		 */
		public static final int app_rater_dialog_game_icon_cd = 2131427330;
		/**
		 * String for rating dialog.
		 * 
		 */
		public static final int app_rater_dialog_text = 2131427331;
		/**
		 * Rater's not now text
		 * 
		 */
		public static final int app_rater_not_now = 2131427332;
		/**
		 * String for Notification Subtitle.
		 */
		public static final int app_rater_notification_subtitle = 2131427333;
		/**
		 * Notification title, message.
		 * 
		 */
		public static final int app_rater_notification_title = 2131427334;
		/**
		 * Rate app notification text
		 * 
		 */
		public static final int app_rater_rate = 2131427335;
		/**
		 * Rater's remind me later text
		 * 
		 */
		public static final int app_rater_remind_later = 2131427336;
		/**
		 * Backward arrow content description
		 */
		public static final int arrowbackwardcontentdescription = 2131427337;
		/**
		 * Go back arrow content description
		 */
		public static final int arrowgobackwrdcontentdescription = 2131427338;
		public static final int cd_gplus_login_view_close = 2131427339;
		/**
		 * Select payment view Google Play Store button content description
		 */
		public static final int cd_select_payment_view_google_play_btn = 2131427340;
		/**
		 * Select payment view Time2Play button content description
		 */
		public static final int cd_select_payment_view_time2play_btn = 2131427341;
		public static final int com_crashlytics_android_build_id = 2131427342;
		public static final int common_google_play_services_enable_button = 2131427343;
		public static final int common_google_play_services_enable_text = 2131427344;
		public static final int common_google_play_services_enable_title = 2131427345;
		public static final int common_google_play_services_error_notification_requested_by_msg = 2131427346;
		public static final int common_google_play_services_install_button = 2131427347;
		public static final int common_google_play_services_install_text_phone = 2131427348;
		public static final int common_google_play_services_install_text_tablet = 2131427349;
		public static final int common_google_play_services_install_title = 2131427350;
		public static final int common_google_play_services_invalid_account_text = 2131427351;
		public static final int common_google_play_services_invalid_account_title = 2131427352;
		public static final int common_google_play_services_needs_enabling_title = 2131427353;
		public static final int common_google_play_services_network_error_text = 2131427354;
		public static final int common_google_play_services_network_error_title = 2131427355;
		public static final int common_google_play_services_notification_needs_installation_title = 2131427356;
		public static final int common_google_play_services_notification_needs_update_title = 2131427357;
		public static final int common_google_play_services_notification_ticker = 2131427358;
		public static final int common_google_play_services_unknown_issue = 2131427359;
		public static final int common_google_play_services_unsupported_date_text = 2131427360;
		public static final int common_google_play_services_unsupported_text = 2131427361;
		public static final int common_google_play_services_unsupported_title = 2131427362;
		public static final int common_google_play_services_update_button = 2131427363;
		public static final int common_google_play_services_update_text = 2131427364;
		public static final int common_google_play_services_update_title = 2131427365;
		public static final int common_signin_button_text = 2131427366;
		public static final int common_signin_button_text_long = 2131427367;
		/**
		 * If exit game confirm dialog box message
		 * 
		 */
		public static final int dialog_exit_game_message = 2131427368;
		/**
		 * Exit game confirm dialog no button
		 * 
		 */
		public static final int dialog_exit_game_no = 2131427369;
		/**
		 * Exit game confirm dialog yes button
		 * 
		 */
		public static final int dialog_exit_game_yes = 2131427370;
		/**
		 * No internet connection dialog message
		 * 
		 */
		public static final int dialog_no_internet_connection_message = 2131427371;
		/**
		 * No internet connection dialog settings button
		 * 
		 */
		public static final int dialog_no_internet_connection_settings = 2131427372;
		/**
		 * No internet connection dialog try again button
		 * 
		 */
		public static final int dialog_no_internet_connection_try_again = 2131427373;
		/**
		 * Purchase validation problem message
		 */
		public static final int dialog_purchase_validation_problem = 2131427374;
		/**
		 * Unknown error dialog message
		 * 
		 */
		public static final int dialog_unknown_error_message = 2131427375;
		/**
		 * Unknown error dialog refresh
		 * 
		 */
		public static final int dialog_unknown_error_refresh = 2131427376;
		/**
		 * Error page url
		 */
		public static final int error_page_url = 2131427377;
		/**
		 * Exit menu item string.
		 * 
		 */
		public static final int exit_menu_item = 2131427378;
		public static final int ga_trackingId = 2131427379;
		public static final int google_plus_auth_in_progress = 2131427380;
		/**
		 * Google local error during Google+ login
		 */
		public static final int gplus_login_failed_DEVELOPER_ERROR = 2131427381;
		/**
		 * Google local error during Google+ login
		 */
		public static final int gplus_login_failed_INTERNAL_ERROR = 2131427382;
		/**
		 * Google local error during Google+ login
		 */
		public static final int gplus_login_failed_INVALID_ACCOUNT = 2131427383;
		/**
		 * Google+ login failed local error LICENSE_CHECK_FAILED
		 */
		public static final int gplus_login_failed_LICENSE_CHECK_FAILED = 2131427384;
		/**
		 * Google local error during Google+ login
		 */
		public static final int gplus_login_failed_NETWORK_ERROR = 2131427385;
		/**
		 * Google local error during Google+ login
		 */
		public static final int gplus_login_failed_SERVICE_INVALID = 2131427386;
		/**
		 * Google local error during Google+ login
		 */
		public static final int gplus_login_failed_default = 2131427387;
		/**
		 * Home menu item string.
		 * 
		 */
		public static final int home_menu_item = 2131427388;
		/**
		 * If product has already been purchased using Google Play Store
		 */
		public static final int iab_purchase_already_owned_on_google_play = 2131427389;
		/**
		 * Failed to connect to verification server message
		 */
		public static final int iab_purchase_faild_to_connect_to_verification_server = 2131427390;
		/**
		 * Purchase failed message
		 */
		public static final int iab_purchase_failed = 2131427391;
		/**
		 * Signature verification failed message
		 */
		public static final int iab_purchase_signature_verification_failed = 2131427392;
		/**
		 * Purchase success message
		 */
		public static final int iab_purchase_success = 2131427393;
		/**
		 * Purchase user cancelled message
		 */
		public static final int iab_purchase_user_cancelled = 2131427394;
		/**
		 * Loading screen view Game name text content description
		 */
		public static final int loading_screen_game_name_content_description = 2131427395;
		/**
		 * Loading screen view loading animation content description
		 */
		public static final int loading_screen_loading_animation_content_description = 2131427396;
		/**
		 * Loading screen view Game logo image content description
		 */
		public static final int loading_screen_logo_image_content_description = 2131427397;
		/**
		 * Slow loading toast
		 */
		public static final int loading_screen_slow_internet_connection_toast = 2131427398;
		/**
		 * Odnoklassniki login failed message
		 */
		public static final int odnoklassniki_login_failed = 2131427399;
		public static final int other_games_menu_item = 2131427400;
		/**
		 * Policy menu item string.
		 * 
		 */
		public static final int policy_menu_item = 2131427401;
		/**
		 * About menu item url.
		 */
		public static final int prefs_about_menu_url = 2131427402;
		/**
		 * App client type_Heroes_Android
		 */
		public static final int prefs_client_type_heroes_android = 2131427403;
		/**
		 * Default share url
		 * 
		 */
		public static final int prefs_default_url_to_share = 2131427404;
		/**
		 * First page url to load.
		 */
		public static final int prefs_first_page_to_load_url = 2131427405;
		/**
		 * Url to get the url to share from
		 * 
		 */
		public static final int prefs_get_url_to_share_url = 2131427406;
		/**
		 * Google Play Store GA tracking id
		 */
		public static final int prefs_google_play_GA_tracking_id = 2131427407;
		/**
		 * Google Play Store url to package mapping url
		 */
		public static final int prefs_google_play_url_to_package_mapping_url = 2131427408;
		/**
		 * Home menu item url.
		 */
		public static final int prefs_home_url = 2131427409;
		public static final int prefs_log_tag = 2131427410;
		/**
		 * Odnoklassniki app ID
		 */
		public static final int prefs_ok_app_id = 2131427411;
		/**
		 * Odnoklassniki app private key
		 */
		public static final int prefs_ok_app_private_key = 2131427412;
		/**
		 * Odnoklassniki app public key
		 */
		public static final int prefs_ok_app_public_key = 2131427413;
		/**
		 * Opera store specific GA tracking id string
		 * 
		 */
		public static final int prefs_opera_store_GA_tracking_id = 2131427414;
		/**
		 * First page url to load for opera store builds
		 * 
		 */
		public static final int prefs_opera_store_first_page_to_load_url = 2131427415;
		/**
		 * Opera Store url to package mapping url
		 */
		public static final int prefs_opera_store_url_to_package_mapping_url = 2131427416;
		/**
		 * Other games menu item url.
		 */
		public static final int prefs_other_games_menu_url = 2131427417;
		/**
		 * Policy menu item url.
		 */
		public static final int prefs_policy_menu_url = 2131427418;
		/**
		 * String for mail subject to use with share functionality
		 */
		public static final int prefs_share_subject = 2131427419;
		/**
		 * String for mail text body to use with share functionality
		 */
		public static final int prefs_share_text = 2131427420;
		public static final int prefs_ss_key = 2131427421;
		/**
		 * Support menu item url.
		 */
		public static final int prefs_support_menu_url = 2131427422;
		/**
		 * Supported login methods
		 * 
		 */
		public static final int prefs_supported_login_methods_android = 2131427423;
		/**
		 * Time2play play game url
		 */
		public static final int prefs_time2play_play_game_url = 2131427424;
		/**
		 * Pull to refresh header indicator from bottom text
		 */
		public static final int pull_to_refresh_from_bottom_pull_label = 2131427425;
		/**
		 * Pull to refresh header indicator from bottom text
		 */
		public static final int pull_to_refresh_from_bottom_refreshing_label = 2131427426;
		/**
		 * Pull to refresh header indicator from bottom text
		 */
		public static final int pull_to_refresh_from_bottom_release_label = 2131427427;
		/**
		 * Pull to refresh header indicator pull from top text
		 */
		public static final int pull_to_refresh_pull_label = 2131427428;
		/**
		 * Pull to refresh header indicator from top text
		 */
		public static final int pull_to_refresh_refreshing_label = 2131427429;
		/**
		 * Pull to refresh header indicator release from top text
		 */
		public static final int pull_to_refresh_release_label = 2131427430;
		/**
		 * Select payment view description text
		 */
		public static final int select_payment_view_description = 2131427431;
		/**
		 * Share menu item string.
		 * 
		 */
		public static final int share_menu_item = 2131427432;
		/**
		 * Splash screen logo text 
		 */
		public static final int splash_screen_logo_text = 2131427433;
		/**
		 * Splash screen text
		 */
		public static final int splash_screen_text = 2131427434;
		/**
		 * Support menu item string.
		 * 
		 */
		public static final int support_menu_item = 2131427435;
		/**
		 * Placeholder message
		 */
		public static final int wallet_buy_button_place_holder = 2131427436;
	}

	/**
	 * Attribute arrays of custom views and the indices of their attributes
	 */
	public static final class styleable {
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;
		public static final int PullToRefresh_ptrAdapterViewBackground = 0;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 8;
		public static final int PullToRefresh_ptrDrawableTop = 7;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int WalletFragmentOptions_environment = 1;
		public static final int WalletFragmentOptions_fragmentMode = 3;
		public static final int WalletFragmentOptions_fragmentStyle = 2;
		public static final int WalletFragmentOptions_theme = 0;
		public static final int WalletFragmentStyle_buyButtonAppearance = 3;
		public static final int WalletFragmentStyle_buyButtonHeight = 0;
		public static final int WalletFragmentStyle_buyButtonText = 2;
		public static final int WalletFragmentStyle_buyButtonWidth = 1;
		public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
		public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
		public static final int[] MapAttrs = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
				2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
		public static final int[] PullToRefresh = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
				2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
		public static final int[] WalletFragmentOptions = {2130771998, 2130771999, 2130772000, 2130772001};
		public static final int[] WalletFragmentStyle = {2130772002, 2130772003, 2130772004, 2130772005, 2130772006,
				2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012};
	}

	/**
	 * Define the values for resources defined in <b>res</b> dir
	 */
	public static final class raw {
		public static final int hide_t2p_banner = 2131034112;
	}

}
