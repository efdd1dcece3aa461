package io.dcloud.feature;

public final class R {

	public static final class drawable {

		public static final int weibosdk_common_shadow_top = 0x7f060187;

		public static final int weibosdk_empty_failed = 0x7f060188;

		public static final int default_ptr_rotate = 0x7f0600b7;


		public static final int retry_btn_default = 0x7f0600e4;


		public static final int retry_btn_press = 0x7f0600e5;


		public static final int retry_btn_selector = 0x7f0600e6;


		public static final int voice_dialog_voice_icon = 0x7f060173;


		public static final int browser_voice_dialog_content_bg = 0x7f06005f;

	}

	public static final class layout {

		public static final int getui_notification = 0x7f09004c;

		public static final int speech_dialog = 0x7f090062;
	}

	public static final class raw {

		public static final int keep = 0x7f0a0013;
	}

	public static final class id {

		public static final int getui_big_bigtext_defaultView = 0x7f07009a;

		public static final int getui_big_bigview_defaultView = 0x7f07009b;

		public static final int getui_big_defaultView = 0x7f07009c;

		public static final int getui_big_default_Content = 0x7f07009d;

		public static final int getui_big_imageView_headsup = 0x7f07009e;

		public static final int getui_big_imageView_headsup2 = 0x7f07009f;

		public static final int getui_big_notification = 0x7f0700a0;

		public static final int getui_big_notification_content = 0x7f0700a1;

		public static final int getui_big_notification_date = 0x7f0700a2;

		public static final int getui_big_notification_icon = 0x7f0700a3;

		public static final int getui_big_notification_icon2 = 0x7f0700a4;

		public static final int getui_big_notification_title = 0x7f0700a5;

		public static final int getui_big_notification_title_center = 0x7f0700a6;

		public static final int getui_big_text_headsup = 0x7f0700a7;

		public static final int getui_bigview_banner = 0x7f0700a8;

		public static final int getui_bigview_expanded = 0x7f0700a9;

		public static final int getui_headsup_banner = 0x7f0700aa;

		public static final int getui_icon_headsup = 0x7f0700ab;

		public static final int getui_message_headsup = 0x7f0700ac;

		public static final int getui_notification_L = 0x7f0700ad;

		public static final int getui_notification_L_context = 0x7f0700ae;

		public static final int getui_notification_L_icon = 0x7f0700af;

		public static final int getui_notification_L_line1 = 0x7f0700b0;

		public static final int getui_notification_L_line2 = 0x7f0700b1;

		public static final int getui_notification_L_line3 = 0x7f0700b2;

		public static final int getui_notification_L_right_icon = 0x7f0700b3;

		public static final int getui_notification_L_time = 0x7f0700b4;

		public static final int getui_notification__style2_title = 0x7f0700b5;

		public static final int getui_notification_bg = 0x7f0700b6;

		public static final int getui_notification_date = 0x7f0700b7;

		public static final int getui_notification_download_L = 0x7f0700b8;

		public static final int getui_notification_download_content = 0x7f0700b9;

		public static final int getui_notification_download_content_L = 0x7f0700ba;

		public static final int getui_notification_download_info_L = 0x7f0700bb;

		public static final int getui_notification_download_progressBar_L = 0x7f0700bc;

		public static final int getui_notification_download_progressbar = 0x7f0700bd;

		public static final int getui_notification_download_title_L = 0x7f0700be;

		public static final int getui_notification_headsup = 0x7f0700bf;

		public static final int getui_notification_icon = 0x7f0700c0;

		public static final int getui_notification_icon2 = 0x7f0700c1;

		public static final int getui_notification_l_layout = 0x7f0700c2;

		public static final int getui_notification_style1 = 0x7f0700c3;

		public static final int getui_notification_style1_content = 0x7f0700c4;

		public static final int getui_notification_style1_title = 0x7f0700c5;

		public static final int getui_notification_style2 = 0x7f0700c6;

		public static final int getui_notification_style3 = 0x7f0700c7;

		public static final int getui_notification_style3_content = 0x7f0700c8;

		public static final int getui_notification_style4 = 0x7f0700c9;

		public static final int getui_notification_title_L = 0x7f0700ca;

		public static final int getui_root_view = 0x7f0700cb;

		public static final int getui_time_headsup = 0x7f0700cc;

		public static final int getui_title_headsup = 0x7f0700cd;

		public static final int voiceDialogContent = 0x7f070213;

		public static final int voiceDialogRootView = 0x7f070214;

		public static final int voiceDialogTitle = 0x7f070215;

		public static final int voiceToTextAnimationIV = 0x7f070216;

		public static final int voiceToTextAnimationLayout = 0x7f070217;
	}
	
}
