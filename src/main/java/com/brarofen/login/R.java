package com.brarofen.login;

public  final class R {
    private R() {}

    public static final class drawable {
        public static int bg_mask_phone_login_up = 0x7f080100;
        public static int icon_login_btn_login_enable = 0x7f080725;
        public static int icon_login_mima = 0x7f080726;
        public static int icon_login_no_agree = 0x7f080727;
        public static int icon_login_onlogin_select = 0x7f080728;
        public static int icon_login_onlogin_unselect = 0x7f080729;
        public static int icon_login_phone_small_icon = 0x7f08072a;
        public static int icon_login_qq = 0x7f08072b;
        public static int icon_login_weixin = 0x7f08072c;
        public static int icon_txc_login_logo = 0x7f080812;
        public static int login_404040_round8_noline = 0x7f08089f;
        public static int login_agree_white_bliue_selector = 0x7f0808a0;
        public static int login_agree_white_bliue_selector_phone = 0x7f0808a1;
        public static int login_animation_spinner = 0x7f0808a2;
        public static int login_cc000000_noline_round10 = 0x7f0808a3;
        public static int txc_ic_black_text_delete = 0x7f081314;
        private drawable() {}
    }

    public static final class id {
        public static int btnOneLogin = 0x7f0a019d;
        public static int btn_register = 0x7f0a01c7;
        public static int btn_register_get = 0x7f0a01c8;
        public static int cbCheckbox = 0x7f0a01fd;
        public static int cb_checkbox = 0x7f0a0205;
        public static int centerLine = 0x7f0a022e;
        public static int et_login_account = 0x7f0a045a;
        public static int et_login_pwd = 0x7f0a045b;
        public static int et_phone_num = 0x7f0a0464;
        public static int et_register_ma = 0x7f0a0466;
        public static int et_register_number = 0x7f0a0467;
        public static int et_register_pas = 0x7f0a0468;
        public static int et_sms_code = 0x7f0a046e;
        public static int et_verification_num = 0x7f0a0472;
        public static int fake_status_bar = 0x7f0a04ad;
        public static int ic_back = 0x7f0a06d9;
        public static int ivDeleteNum = 0x7f0a0844;
        public static int ivTopBg = 0x7f0a0a9c;
        public static int iv_login_by_mima = 0x7f0a0c1b;
        public static int iv_one_login_btn_phone = 0x7f0a0c4c;
        public static int iv_register_look = 0x7f0a0c78;
        public static int iv_titlebar_back = 0x7f0a0cd6;
        public static int llProtocol = 0x7f0a0e17;
        public static int ll_login_youmeng = 0x7f0a0ee5;
        public static int ll_one_login = 0x7f0a0ef6;
        public static int ll_phone_login = 0x7f0a0efa;
        public static int ll_phone_other_login = 0x7f0a0efb;
        public static int ll_phone_title = 0x7f0a0efc;
        public static int ll_protocol = 0x7f0a0f01;
        public static int ll_xieyi = 0x7f0a0f4d;
        public static int login_2_bottomtitle = 0x7f0a0f69;
        public static int login_2_subtitle = 0x7f0a0f6a;
        public static int login_2_title = 0x7f0a0f6b;
        public static int login_3_subtitle = 0x7f0a0f6c;
        public static int register_kfss = 0x7f0a116a;
        public static int riv_round_logo = 0x7f0a11c5;
        public static int rlBack = 0x7f0a11e0;
        public static int rl_all = 0x7f0a1281;
        public static int rl_back = 0x7f0a128f;
        public static int rl_back_all = 0x7f0a1290;
        public static int rl_login_bg = 0x7f0a1340;
        public static int rl_mima = 0x7f0a1348;
        public static int rl_register_look = 0x7f0a1391;
        public static int rl_top = 0x7f0a13e7;
        public static int rl_verfication = 0x7f0a13ff;
        public static int root = 0x7f0a143b;
        public static int rootView = 0x7f0a1440;
        public static int shanyan_dmeo_qq = 0x7f0a155e;
        public static int shanyan_dmeo_weixin = 0x7f0a155f;
        public static int textView2 = 0x7f0a16ad;
        public static int title_reg = 0x7f0a16de;
        public static int toolbar = 0x7f0a16f3;
        public static int tvBindOtherPhone = 0x7f0a176a;
        public static int tvCompanyDesc = 0x7f0a17bd;
        public static int tvNotGetCode = 0x7f0a19a0;
        public static int tvNotReceiveVerifyCode = 0x7f0a19a2;
        public static int tvOneLoginNumber = 0x7f0a19bb;
        public static int tvOtherLoginTitle = 0x7f0a19d4;
        public static int tvProtocol = 0x7f0a1a11;
        public static int tvTitle = 0x7f0a1b4a;
        public static int tv_company_desc = 0x7f0a1c61;
        public static int tv_ignore = 0x7f0a1d5c;
        public static int tv_login = 0x7f0a1dcc;
        public static int tv_login_by_mima = 0x7f0a1dcd;
        public static int tv_login_by_phone_num = 0x7f0a1dce;
        public static int tv_login_forget_pwd = 0x7f0a1dcf;
        public static int tv_login_qq = 0x7f0a1dd0;
        public static int tv_login_regist = 0x7f0a1dd1;
        public static int tv_login_weixin = 0x7f0a1dd3;
        public static int tv_one_login_btn_text = 0x7f0a1e4c;
        public static int tv_one_login_number = 0x7f0a1e4d;
        public static int tv_phone_title = 0x7f0a1e79;
        public static int tv_protocol = 0x7f0a1e98;
        public static int tv_sms_code_get = 0x7f0a1f47;
        public static int tv_verfication = 0x7f0a201a;
        public static int tv_yinsi = 0x7f0a2045;
        public static int tv_yinsi2 = 0x7f0a2046;
        public static int tv_yonghu = 0x7f0a2049;
        public static int view_back = 0x7f0a210a;
        public static int view_line_phone = 0x7f0a2130;
        public static int view_line_verfication = 0x7f0a2133;
        public static int view_mima = 0x7f0a2139;
        private id() {}
    }

    public static final class layout {
        public static int act_login = 0x7f0d0029;
        public static int act_login_edit_verification = 0x7f0d002a;
        public static int act_login_phone = 0x7f0d002b;
        public static int act_login_verification = 0x7f0d002c;
        public static int act_login_welcome = 0x7f0d002d;
        public static int act_new_bind_phone_num = 0x7f0d002e;
        public static int act_one_login_bind = 0x7f0d002f;
        public static int act_register = 0x7f0d0030;
        public static int act_transparent = 0x7f0d0031;
        public static int dialog_shanyan_login = 0x7f0d01df;
        public static int include_back_login = 0x7f0d02ce;
        public static int toast_custom_view = 0x7f0d0990;
        private layout() {}
    }

    public static final class raw {
        public static int login_video = 0x7f110006;
        private raw() {}
    }
}
