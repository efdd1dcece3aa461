package io.dcloud.feature.media;

public final class R {
    public static final class layout {

        public static final int video_layout_player_view = 2131296392;

        public static final int video_layout_bottom_bar = 2131296391;

        public static final int video_layout_touch_gestures = 2131296393;
    }
    
    public static final class id {
        
        public static final int video_view = 2131165713;

        public static final int iv_play_circle = 2131165433;

        public static final int iv_thumb = 2131165435;

        public static final int fl_reload_layout = 2131165330;

        public static final int fl_video_box = 2131165332;

        public static final int pb_loading = 2131165473;

        public static final int tv_reload = 2131165703;

        public static final int fl_touch_layout = 2131165331;

        public static final int tv_brightness = 2131165692;

        public static final int tv_volume = 2131165708;

        public static final int tv_fast_forward = 2131165695;

        public static final int tv_fast_rewind = 2131165696;

        public static final int ll_bottom_bar = 2131165445;

        public static final int iv_play = 2131165431;

        public static final int tv_cur_time = 2131165693;

        public static final int player_seek = 2131165477;

        public static final int tv_end_time = 2131165694;

        public static final int sv_danmaku = 2131165544;

        public static final int iv_danmaku_control = 2131165418;

        public static final int iv_fullscreen = 2131165419;

        public static final int tv_recover_screen = 2131165702;
    }
    
    public static final class drawable {
        
        public static final int video_sel_btn_play = 2131100013;

        public static final int video_ic_reload = 2131100004;

        public static final int video_layer_battery_progress = 2131100009;

        public static final int video_transition_item_background = 2131100018;

        public static final int video_ic_play_circle = 2131100003;

        public static final int video_ic_fullscreen = 2131100001;

        public static final int video_sel_item_background = 2131100014;

        public static final int video_ic_fast_rewind = 2131100000;

        public static final int video_ic_volume_off = 2131100007;

        public static final int video_sel_btn_fullscreen = 2131100012;

        public static final int video_ic_fullscreen_exit = 2131100002;

        public static final int video_shape_seek_ball = 2131100016;

        public static final int video_ic_brightness = 2131099996;

        public static final int video_ic_battery_charging = 2131099994;

        public static final int video_ic_video_play = 2131100006;

        public static final int video_ic_fast_forward = 2131099999;

        public static final int video_ic_video_pause = 2131100005;

        public static final int video_ic_volume_on = 2131100008;

        public static final int video_sel_btn_danmaku_control = 2131100011;

        public static final int video_layer_seek_progress = 2131100010;

        public static final int video_shape_player_lock_bg = 2131100015;

        public static final int video_ic_battery_red = 2131099995;

        public static final int video_ic_battery = 2131099993;

        public static final int video_shape_video_bg = 2131100017;
    }
    
    public static final class dimen {

        public static final int video_danmaku_input_options_height = 2131034246;

        public static final int video_danmaku_input_options_color_radio_btn_margin = 2131034243;

        public static final int video_danmaku_input_options_color_radio_btn_size = 2131034244;

        public static final int video_aspect_btn_size = 2131034240;

        public static final int video_danmaku_input_options_color_radio_btn_width = 2131034245;

        public static final int video_control_bar_height = 2131034241;

        public static final int video_aspect_btn_height = 2131034239;

        public static final int video_danmaku_input_options_color_radio_btn_height = 2131034242;
    }

    public static final class color {
        public static final int video_seek_background = 2130968741;

        public static final int video_recover_screen_text = 2130968740;

        public static final int video_btn_danmaku_control_color = 2130968739;

        public static final int video_seek_secondary_progress = 2130968744;

        public static final int video_background_gray = 2130968736;

        public static final int video_background_gray_light = 2130968737;

        public static final int video_bg_video_view = 2130968738;

        public static final int video_seek_ball = 2130968742;

        public static final int video_seek_progress = 2130968743;
    }

    public static final class style {
        public static final int Video_DanmakuInputOptionRadioButton = 2131493173;

        public static final int Video_ProgressBarBattery = 2131493174;

        public static final int Video_AspectRatioButton = 2131493172;
    }
}
