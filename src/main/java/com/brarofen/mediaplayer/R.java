package com.brarofen.mediaplayer;

public final class R {

    private R() {
    }

    /**
     * 动画
     */
    public static final class anim {
        private anim() {
        }

        public static int anim_player_alpha_in = 2130771985;
        public static int anim_player_alpha_out = 2130771986;
    }

    /**
     * 颜色资源
     */
    public static final class color {
        private color() {
        }

        public static int media_47484d = 2131100416;
        public static int media_ff5051 = 2131100418;
        public static int media_ffffff = 2131100419;
        public static int media_tralation = 2131100420;
    }

    /**
     * 图片资源
     */
    public static final class drawable {
        private drawable() {
        }

        public static int player_bg_ff5051_noline_round0_size14 = 2131233864;
        public static int player_bg_ff5051_noline_round30 = 2131233865;
        public static int player_bg_transparent_angle270_noline_round0 = 2131233866;
        public static int player_bg_transparent_noline_size40 = 2131233868;
        public static int player_ic_action_arrow_back = 2131233869;
        public static int player_ic_action_autorenew = 2131233870;
        public static int player_ic_action_brightness = 2131233871;
        public static int player_ic_action_fast_forward = 2131233872;
        public static int player_ic_action_fast_rewind = 2131233873;
        public static int player_ic_action_fullscreen = 2131233874;
        public static int player_ic_action_fullscreen_exit = 2131233875;
        public static int player_ic_action_lock_open = 2131233876;
        public static int player_ic_action_lock_outline = 2131233877;
        public static int player_ic_action_more_vert = 2131233878;
        public static int player_ic_action_pause = 2131233879;
        public static int player_ic_action_play_arrow = 2131233880;
        public static int player_ic_action_volume_off = 2131233882;
        public static int player_ic_action_volume_up = 2131233883;
        public static int player_ic_retry = 2131233884;
        public static int player_layer_list_progress_bar = 2131233885;
        public static int player_rotate_progress_loading = 2131233886;
        public static int player_selector_full_screen_button = 2131233887;
        public static int player_selector_lock_button = 2131233888;
        public static int player_selector_play_button = 2131233889;
        public static int player_selector_seekbar_thumb = 2131233890;
        public static int player_selector_seekbar_thumb_normal = 2131233891;
    }

    /**
     * id资源
     */
    public static final class id {
        private id() {
        }

        public static int back = 2131362072;
        public static int bottom_container = 2131362161;
        public static int bottom_progress = 2131362168;
        public static int complete_container = 2131362574;
        public static int curr_time = 2131362630;
        public static int fullscreen = 2131363343;
        public static int iv_battery = 2131364660;
        public static int iv_icon = 2131364809;
        public static int iv_play = 2131364956;
        public static int iv_refresh = 2131364983;
        public static int iv_replay = 2131364990;
        public static int iv_status = 2131365055;
        public static int loading = 2131365726;
        public static int lock = 2131365736;
        public static int message = 2131365808;
        public static int pro_percent = 2131366125;
        public static int seekBar = 2131367229;
        public static int start_play = 2131367413;
        public static int status_btn = 2131367424;
        public static int sys_time = 2131367548;
        public static int thumb = 2131367632;
        public static int title = 2131367637;
        public static int top_container = 2131367681;
        public static int total_time = 2131367685;
        public static int tv_percent = 2131369586;
    }

    /**
     * 布局资源
     */
    public static final class layout {
        private layout() {
        }

        public static int player_layout_center_window = 2131560270;
        public static int player_layout_standard_controller = 2131560271;
        public static int player_layout_standard_controller_music_release = 2131560272;
        public static int player_layout_status_view = 2131560273;
    }

    /**
     * 字符串资源
     */
    public static final class string {
        private string() {
        }

        public static int lock_tip = 2131886726;
        public static int locked = 2131886727;
        public static int player_continue_play = 2131886919;
        public static int player_error_message = 2131886920;
        public static int player_retry = 2131886921;
        public static int player_wifi_tip = 2131886922;
        public static int replay = 2131887037;
        public static int unlocked = 2131887248;
    }
}
