package com.brarofen.rn;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int rn_color_00000000 = 2131100774;
        public static int rn_color_191a45 = 2131100775;
        public static int rn_color_1A000000 = 2131100776;
        public static int rn_color_1a1a1a = 2131100777;
        public static int rn_color_222222 = 2131100778;
        public static int rn_color_27B5FE = 2131100779;
        public static int rn_color_2dc1e2 = 2131100780;
        public static int rn_color_2ddb83 = 2131100781;
        public static int rn_color_320FFF = 2131100782;
        public static int rn_color_323232 = 2131100783;
        public static int rn_color_333333 = 2131100784;
        public static int rn_color_3aacff = 2131100785;
        public static int rn_color_3b3b3b = 2131100786;
        public static int rn_color_3f312c = 2131100787;
        public static int rn_color_3f372f = 2131100788;
        public static int rn_color_3f3d2f = 2131100789;
        public static int rn_color_4154FF = 2131100790;
        public static int rn_color_4579FF = 2131100791;
        public static int rn_color_4E7FFF = 2131100792;
        public static int rn_color_4F80FF = 2131100793;
        public static int rn_color_4a7aff = 2131100794;
        public static int rn_color_4b4d7a = 2131100795;
        public static int rn_color_4f9eff = 2131100796;
        public static int rn_color_50c8bf = 2131100797;
        public static int rn_color_5741ff = 2131100798;
        public static int rn_color_57443e = 2131100799;
        public static int rn_color_5e6671 = 2131100800;
        public static int rn_color_61dfba = 2131100801;
        public static int rn_color_625C51 = 2131100802;
        public static int rn_color_626262 = 2131100803;
        public static int rn_color_6577ff = 2131100804;
        public static int rn_color_6590FF = 2131100805;
        public static int rn_color_66000000 = 2131100806;
        public static int rn_color_666666 = 2131100807;
        public static int rn_color_6c6c6c = 2131100808;
        public static int rn_color_707070 = 2131100809;
        public static int rn_color_7b7b7b = 2131100810;
        public static int rn_color_7c7f83 = 2131100811;
        public static int rn_color_80000000 = 2131100812;
        public static int rn_color_804579FF = 2131100813;
        public static int rn_color_806590FF = 2131100814;
        public static int rn_color_808D96C4 = 2131100815;
        public static int rn_color_80FFFFFF = 2131100816;
        public static int rn_color_867351 = 2131100817;
        public static int rn_color_8889A0 = 2131100818;
        public static int rn_color_8889a0 = 2131100819;
        public static int rn_color_8b4afc = 2131100820;
        public static int rn_color_8d8d8d = 2131100821;
        public static int rn_color_8d96c4 = 2131100822;
        public static int rn_color_939393 = 2131100823;
        public static int rn_color_97a3b4 = 2131100824;
        public static int rn_color_999999 = 2131100825;
        public static int rn_color_99FFFFFF = 2131100826;
        public static int rn_color_9F9CB0 = 2131100827;
        public static int rn_color_B0B0B0 = 2131100828;
        public static int rn_color_B2B2B2 = 2131100829;
        public static int rn_color_CCCCCC = 2131100830;
        public static int rn_color_EDEDED = 2131100831;
        public static int rn_color_EEEEEE = 2131100832;
        public static int rn_color_F2F2F2 = 2131100833;
        public static int rn_color_F6F7F9 = 2131100834;
        public static int rn_color_FE3B66 = 2131100835;
        public static int rn_color_FF6691 = 2131100836;
        public static int rn_color_FF6C9D = 2131100837;
        public static int rn_color_FF94AB = 2131100838;
        public static int rn_color_FFF2E8 = 2131100839;
        public static int rn_color_FFFFFF = 2131100840;
        public static int rn_color_adadad = 2131100841;
        public static int rn_color_b3222222 = 2131100842;
        public static int rn_color_b5b5b5 = 2131100843;
        public static int rn_color_c0c0c0 = 2131100844;
        public static int rn_color_c1b5a1 = 2131100845;
        public static int rn_color_c1bcff = 2131100846;
        public static int rn_color_c2c2c2 = 2131100847;
        public static int rn_color_cde3ff = 2131100848;
        public static int rn_color_daebff = 2131100849;
        public static int rn_color_dedede = 2131100850;
        public static int rn_color_e7e3d1 = 2131100851;
        public static int rn_color_ebebf5 = 2131100852;
        public static int rn_color_ed7794 = 2131100853;
        public static int rn_color_eef1f8 = 2131100854;
        public static int rn_color_f1f4f9 = 2131100855;
        public static int rn_color_f1f5f9 = 2131100856;
        public static int rn_color_f2f2f2 = 2131100857;
        public static int rn_color_f4f4f4 = 2131100858;
        public static int rn_color_f4f5ef = 2131100859;
        public static int rn_color_f5f4f0 = 2131100860;
        public static int rn_color_f6f7f8 = 2131100861;
        public static int rn_color_f74662 = 2131100862;
        public static int rn_color_f8f8fb = 2131100863;
        public static int rn_color_f8f9fc = 2131100864;
        public static int rn_color_fbe2ea = 2131100865;
        public static int rn_color_fbf7ec = 2131100866;
        public static int rn_color_fde0e9 = 2131100867;
        public static int rn_color_ff5151 = 2131100868;
        public static int rn_color_ff74b5 = 2131100869;
        public static int rn_color_ff8eb7 = 2131100870;
        public static int rn_color_ff8f20 = 2131100871;
        public static int rn_color_ff9500 = 2131100872;
        public static int rn_color_fffdf7 = 2131100873;
        public static int rn_color_green = 2131100874;
        public static int rn_color_red = 2131100875;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int _rn_common_dist_assets_dd_empty_icon= 2131230726;
        public static int _rn_common_dist_assets_empty_icon= 2131230727;
        public static int _rn_common_dist_assets_head_back= 2131230728;
        public static int _rn_common_dist_assets_nav_back= 2131230729;
        public static int _rn_common_dist_assets_refresh_first= 2131230730;
        public static int _rn_common_dist_assets_refresh_second= 2131230731;
        public static int _rn_common_dist_assets_refresh_third= 2131230732;
        public static int _rn_common_dist_assets_ts_loading= 2131230733;
        public static int cl_gif_sound1= 2131231253;
        public static int cl_gif_sound2= 2131231254;
        public static int cl_gif_sound3= 2131231255;
        public static int node_modules_reactnavigation_elements_src_assets_backicon= 2131233819;
        public static int node_modules_reactnavigation_elements_src_assets_backiconmask= 2131233820;
        public static int node_modules_taole_rn_rncommon_dist_assets_dd_empty_icon= 2131233821;
        public static int node_modules_taole_rn_rncommon_dist_assets_empty_icon= 2131233822;
        public static int node_modules_taole_rn_rncommon_dist_assets_head_back= 2131233823;
        public static int node_modules_taole_rn_rncommon_dist_assets_nav_back= 2131233824;
        public static int node_modules_taole_rn_rncommon_dist_assets_refresh_first= 2131233825;
        public static int node_modules_taole_rn_rncommon_dist_assets_refresh_second= 2131233826;
        public static int node_modules_taole_rn_rncommon_dist_assets_refresh_third= 2131233827;
        public static int node_modules_taole_rn_rncommon_dist_assets_ts_loading= 2131233828;
        public static int rn_bg_f5f5f5_noline_round3= 2131233979;
        public static int src_bundles_applycaptaindetail_assets_diandian_captain_audio_idle= 2131235452;
        public static int src_bundles_applycaptaindetail_assets_kaihei_captain_photo= 2131235453;
        public static int src_bundles_applycaptaindetail_assets_wolf_captain_audio_done= 2131235454;
        public static int src_bundles_applycaptaindetail_assets_wolf_captain_audio_idle= 2131235455;
        public static int src_bundles_applycaptaindetail_assets_wolf_captain_audio_recording= 2131235456;
        public static int src_bundles_applycaptaindetail_assets_wolf_captain_photo= 2131235457;
        public static int src_bundles_applycaptaindetail_assets_wolf_captain_seconds= 2131235458;
        public static int src_bundles_applycaptaindetail_assets_wolf_nav_back= 2131235459;
        public static int src_bundles_applycaptaindetail_assets_wolf_submit= 2131235460;
        public static int src_bundles_applycaptainreview_assets_review_apply= 2131235461;
        public static int src_bundles_applycaptainreview_assets_wolf_captain_review= 2131235462;
        public static int src_bundles_applycaptainreview_assets_wolf_nav_back= 2131235463;
        public static int src_bundles_followlist_assets_follow_avatar_default= 2131235464;
        public static int src_bundles_followlist_assets_follow_e_athlete= 2131235465;
        public static int src_bundles_followlist_assets_follow_gender_boy= 2131235466;
        public static int src_bundles_followlist_assets_follow_gender_girl= 2131235467;
        public static int src_bundles_giftrecord_assets_giftmagicamethyst= 2131235468;
        public static int src_bundles_giftrecord_assets_giftmagicgold= 2131235469;
        public static int src_bundles_giftrecord_assets_giftmagiclove= 2131235470;
        public static int src_bundles_giftrecord_assets_giftmagiclucky= 2131235471;
        public static int src_bundles_giftrecord_assets_giftmagicwish= 2131235472;
        public static int src_bundles_giftrecord_assets_gifttypeamethyst= 2131235473;
        public static int src_bundles_giftrecord_assets_gifttypediamond= 2131235474;
        public static int src_bundles_messageannouncement_assets_announcement_avatar= 2131235475;
        public static int src_bundles_messageannouncement_assets_cell_more= 2131235476;
        public static int src_bundles_messageannouncement_assets_nav_back_diandian= 2131235477;
        public static int src_bundles_messageannouncement_assets_nav_back_txc= 2131235478;
        public static int src_bundles_messageannouncement_assets_nav_back_wolf= 2131235479;
        public static int src_bundles_playedtogether_assets_played_fleet_add= 2131235480;
        public static int src_bundles_playedtogether_assets_played_fleet_number= 2131235481;
        public static int src_bundles_playedtogether_assets_played_list_music= 2131235482;
        public static int src_bundles_profiletags_assets_nav_back= 2131235483;
        public static int src_bundles_rank_assets_default_avatar= 2131235484;
        public static int src_bundles_rank_assets_gender_boy= 2131235485;
        public static int src_bundles_rank_assets_gender_girl= 2131235486;
        public static int src_bundles_rank_assets_honor_center= 2131235487;
        public static int src_bundles_rank_assets_honor_frame= 2131235488;
        public static int src_bundles_rank_assets_nav_back= 2131235489;
        public static int src_bundles_rank_assets_period_selected= 2131235490;
        public static int src_bundles_rank_assets_podium_first= 2131235491;
        public static int src_bundles_rank_assets_podium_second= 2131235492;
        public static int src_bundles_rank_assets_podium_third= 2131235493;
        public static int src_bundles_rank_assets_rank_bg= 2131235494;
        public static int src_bundles_search_assets_cl_gif_sound1= 2131235495;
        public static int src_bundles_search_assets_cl_gif_sound2= 2131235496;
        public static int src_bundles_search_assets_cl_gif_sound3= 2131235497;
        public static int src_bundles_search_assets_empty_cry= 2131235498;
        public static int src_bundles_search_assets_ic_clear= 2131235499;
        public static int src_bundles_search_assets_ic_search= 2131235500;
        public static int src_bundles_search_assets_ic_search_delete= 2131235501;
        public static int src_bundles_search_assets_search_empty_data= 2131235502;
        public static int src_bundles_systemmessage_assets_empty_diandian= 2131235503;
        public static int src_bundles_systemmessage_assets_empty_txc= 2131235504;
        public static int src_bundles_systemmessage_assets_empty_wolf= 2131235505;
        public static int src_bundles_systemmessage_assets_nav_back_diandian= 2131235506;
        public static int src_bundles_systemmessage_assets_nav_back_txc= 2131235507;
        public static int src_bundles_systemmessage_assets_nav_back_wolf= 2131235508;
        public static int src_bundles_systemmessage_assets_refresh_dd_first= 2131235509;
        public static int src_bundles_systemmessage_assets_refresh_dd_second= 2131235510;
        public static int src_bundles_systemmessage_assets_refresh_dd_third= 2131235511;
        public static int src_bundles_systemmessage_assets_refresh_txc_first= 2131235512;
        public static int src_bundles_systemmessage_assets_refresh_txc_second= 2131235513;
        public static int src_bundles_systemmessage_assets_refresh_txc_third= 2131235514;
        public static int src_bundles_systemmessageaggregate_assets_announcement_avatar= 2131235515;
        public static int src_bundles_systemmessageaggregate_assets_cell_more= 2131235516;
        public static int src_bundles_systemmessageaggregate_assets_empty_diandian= 2131235517;
        public static int src_bundles_systemmessageaggregate_assets_empty_txc= 2131235518;
        public static int src_bundles_systemmessageaggregate_assets_empty_wolf= 2131235519;
        public static int src_bundles_systemmessageaggregate_assets_nav_back_diandian= 2131235520;
        public static int src_bundles_systemmessageaggregate_assets_nav_back_txc= 2131235521;
        public static int src_bundles_systemmessageaggregate_assets_nav_back_wolf= 2131235522;
        public static int src_bundles_systemmessageaggregate_assets_refresh_dd_first= 2131235523;
        public static int src_bundles_systemmessageaggregate_assets_refresh_dd_second= 2131235524;
        public static int src_bundles_systemmessageaggregate_assets_refresh_dd_third= 2131235525;
        public static int src_bundles_systemmessageaggregate_assets_refresh_txc_first= 2131235526;
        public static int src_bundles_systemmessageaggregate_assets_refresh_txc_second= 2131235527;
        public static int src_bundles_systemmessageaggregate_assets_refresh_txc_third= 2131235528;
        public static int src_bundles_tournament_assets_detail_back_dot1= 2131235529;
        public static int src_bundles_tournament_assets_detail_back_dot2= 2131235530;
        public static int src_bundles_tournament_assets_detail_back_icon= 2131235531;
        public static int src_bundles_tournament_assets_detail_back_room= 2131235532;
        public static int src_bundles_tournament_assets_detail_back_user= 2131235533;
        public static int src_bundles_tournament_assets_empty_icon= 2131235534;
        public static int src_bundles_tournament_assets_nav_back= 2131235535;
        public static int src_bundles_tournament_assets_refresh_first= 2131235536;
        public static int src_bundles_tournament_assets_refresh_second= 2131235537;
        public static int src_bundles_tournament_assets_refresh_third= 2131235538;
        public static int src_bundles_tournament_assets_share_share_action_save= 2131235539;
        public static int src_bundles_tournament_assets_share_share_action_scan= 2131235540;
        public static int src_bundles_tournament_assets_share_share_action_wechat_scan= 2131235541;
        public static int src_bundles_tournament_assets_share_share_appicon= 2131235542;
        public static int src_bundles_tournament_assets_share_share_bg= 2131235543;
        public static int src_bundles_tournament_assets_share_share_icon_moments= 2131235544;
        public static int src_bundles_tournament_assets_share_share_icon_qq= 2131235545;
        public static int src_bundles_tournament_assets_share_share_icon_save= 2131235546;
        public static int src_bundles_tournament_assets_share_share_icon_wechat= 2131235547;
        public static int src_bundles_tournament_assets_share_share_icon_wechatzone= 2131235548;
        public static int src_bundles_tournament_assets_share_share_qrcode_frame= 2131235549;
        public static int src_bundles_tournament_assets_tournament_change_img= 2131235550;
        public static int src_bundles_tournament_assets_tournament_close= 2131235551;
        public static int src_bundles_tournament_assets_tournament_game_header= 2131235552;
        public static int src_bundles_tournament_assets_tournament_player_delete= 2131235553;
        public static int src_bundles_tournament_assets_tournament_question= 2131235554;
        public static int src_bundles_tournament_assets_tournament_right_row= 2131235555;
        public static int src_bundles_tournament_assets_tournament_selecte_row= 2131235556;
        public static int src_bundles_tournament_assets_ts_loading= 2131235557;
        public static int src_bundles_transactionrecord_assets_datedropdown= 2131235558;
        public static int src_bundles_transactionrecord_assets_taxnoticeinfo= 2131235559;
        public static int src_bundles_visitor_assets_user_header_boy= 2131235560;
        public static int src_bundles_visitor_assets_user_header_girl= 2131235561;
    }

    public static final class id {
        private id() {
        }

        public static int iv_icon= 2131364809;
        public static int message= 2131365808;
        public static int tv_tab_title= 2131369840;
    }

    public static final class layout {
        private layout() {
        }

        public static int dialog_rn_loading= 2131558872;
        public static int rn_test_layout= 2131560614;
    }

    public static final class raw {
        private raw() {
        }

        public static int keep= 2131820547;
    }

    public static final class string {
        private string() {
        }

        public static int dev_rn_hot_update= 2131886544;
        public static int dev_rn_metro_scan= 2131886545;
        public static int dev_rn_metro_scan_camera_denied= 2131886546;
        public static int dev_rn_metro_scan_invalid_qr= 2131886547;
        public static int dev_rn_metro_scan_open_fail= 2131886548;
        public static int dev_rn_metro_scan_prompt= 2131886549;
        public static int rn_test= 2131887042;
    }

    public static final class style {
        private style() {
        }

        public static int RNLoadingDialog= 2131951975;
        public static int S1SeasonBoxDialog= 2131951997;
        public static int rn_test = 2131952553;
    }
}
