package com.google.android.gms.ads;

public final class R {
	public static final class attr {
		public static final int adSize = 2130771999;

		public static final int adSizes = 2130772000;

		public static final int adUnitId = 2130772001;

		public static final int circleCrop = 2130772024;

		public static final int imageAspectRatio = 2130772023;

		public static final int imageAspectRatioAdjust = 2130772022;
	}

	public static final class color {
		public static final int common_action_bar_splitter = 2131492898;

		public static final int common_signin_btn_dark_text_default = 2131492899;

		public static final int common_signin_btn_dark_text_disabled = 2131492900;

		public static final int common_signin_btn_dark_text_focused = 2131492901;

		public static final int common_signin_btn_dark_text_pressed = 2131492902;

		public static final int common_signin_btn_default_background = 2131492903;

		public static final int common_signin_btn_light_text_default = 2131492904;

		public static final int common_signin_btn_light_text_disabled = 2131492905;

		public static final int common_signin_btn_light_text_focused = 2131492906;

		public static final int common_signin_btn_light_text_pressed = 2131492907;

		public static final int common_signin_btn_text_dark = 2131493006;

		public static final int common_signin_btn_text_light = 2131493007;
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837601;

		public static final int common_ic_googleplayservices = 2130837602;

		public static final int common_signin_btn_icon_dark = 2130837603;

		public static final int common_signin_btn_icon_disabled_dark = 2130837604;

		public static final int common_signin_btn_icon_disabled_focus_dark = 2130837605;

		public static final int common_signin_btn_icon_disabled_focus_light = 2130837606;

		public static final int common_signin_btn_icon_disabled_light = 2130837607;

		public static final int common_signin_btn_icon_focus_dark = 2130837608;

		public static final int common_signin_btn_icon_focus_light = 2130837609;

		public static final int common_signin_btn_icon_light = 2130837610;

		public static final int common_signin_btn_icon_normal_dark = 2130837611;

		public static final int common_signin_btn_icon_normal_light = 2130837612;

		public static final int common_signin_btn_icon_pressed_dark = 2130837613;

		public static final int common_signin_btn_icon_pressed_light = 2130837614;

		public static final int common_signin_btn_text_dark = 2130837615;

		public static final int common_signin_btn_text_disabled_dark = 2130837616;

		public static final int common_signin_btn_text_disabled_focus_dark = 2130837617;

		public static final int common_signin_btn_text_disabled_focus_light = 2130837618;

		public static final int common_signin_btn_text_disabled_light = 2130837619;

		public static final int common_signin_btn_text_focus_dark = 2130837620;

		public static final int common_signin_btn_text_focus_light = 2130837621;

		public static final int common_signin_btn_text_light = 2130837622;

		public static final int common_signin_btn_text_normal_dark = 2130837623;

		public static final int common_signin_btn_text_normal_light = 2130837624;

		public static final int common_signin_btn_text_pressed_dark = 2130837625;

		public static final int common_signin_btn_text_pressed_light = 2130837626;
	}

	public static final class id {
		public static final int adjust_height = 2131558427;

		public static final int adjust_width = 2131558428;

		public static final int none = 2131558414;

		public static final int normal = 2131558410;

		public static final int wrap_content = 2131558434;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131427332;
	}

	public static final class raw {
		public static final int gtm_analytics = 2131099649;
	}

	public static final class string {
		public static final int accept = 2131165299;

		public static final int auth_google_play_services_client_facebook_display_name = 2131165301;

		public static final int auth_google_play_services_client_google_display_name = 2131165302;

		public static final int common_android_wear_notification_needs_update_text = 2131165219;

		public static final int common_android_wear_update_text = 2131165220;

		public static final int common_android_wear_update_title = 2131165221;

		public static final int common_google_play_services_api_unavailable_text = 2131165222;

		public static final int common_google_play_services_enable_button = 2131165223;

		public static final int common_google_play_services_enable_text = 2131165224;

		public static final int common_google_play_services_enable_title = 2131165225;

		public static final int common_google_play_services_error_notification_requested_by_msg = 2131165226;

		public static final int common_google_play_services_install_button = 2131165227;

		public static final int common_google_play_services_install_text_phone = 2131165228;

		public static final int common_google_play_services_install_text_tablet = 2131165229;

		public static final int common_google_play_services_install_title = 2131165230;

		public static final int common_google_play_services_invalid_account_text = 2131165231;

		public static final int common_google_play_services_invalid_account_title = 2131165232;

		public static final int common_google_play_services_needs_enabling_title = 2131165233;

		public static final int common_google_play_services_network_error_text = 2131165234;

		public static final int common_google_play_services_network_error_title = 2131165235;

		public static final int common_google_play_services_notification_needs_update_title = 2131165236;

		public static final int common_google_play_services_notification_ticker = 2131165237;

		public static final int common_google_play_services_sign_in_failed_text = 2131165238;

		public static final int common_google_play_services_sign_in_failed_title = 2131165239;

		public static final int common_google_play_services_unknown_issue = 2131165240;

		public static final int common_google_play_services_unsupported_text = 2131165241;

		public static final int common_google_play_services_unsupported_title = 2131165242;

		public static final int common_google_play_services_update_button = 2131165243;

		public static final int common_google_play_services_update_text = 2131165244;

		public static final int common_google_play_services_update_title = 2131165245;

		public static final int common_google_play_services_updating_text = 2131165246;

		public static final int common_google_play_services_updating_title = 2131165247;

		public static final int common_open_on_phone = 2131165248;

		public static final int common_signin_button_text = 2131165313;

		public static final int common_signin_button_text_long = 2131165314;

		public static final int create_calendar_message = 2131165315;

		public static final int create_calendar_title = 2131165316;

		public static final int decline = 2131165317;

		public static final int store_picture_message = 2131165331;

		public static final int store_picture_title = 2131165332;
	}

	public static final class style {
		public static final int Theme_IAPTheme = 2131362042;
	}

	public static final class styleable {
		public static final int[] AdsAttrs = {
				2130771999, 2130772000, 2130772001 };

		public static final int AdsAttrs_adSize = 0;

		public static final int AdsAttrs_adSizes = 1;

		public static final int AdsAttrs_adUnitId = 2;

		public static final int[] LoadingImageView = { 2130772022, 2130772023,
				2130772024 };

		public static final int LoadingImageView_circleCrop = 2;

		public static final int LoadingImageView_imageAspectRatio = 1;

		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
	}

}
