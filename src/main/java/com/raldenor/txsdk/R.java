package com.raldenor.txsdk;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2130771968;
        public static int colorPrimaryVariant = 2130771977;
        public static int purple_200 = 2130771978;
        public static int purple_500 = 2130771979;
        public static int purple_700 = 2130771980;
        public static int teal_200 = 2130771981;
        public static int teal_700 = 2130771982;
        public static int tx_black = 2130771983;
        public static int tx_colorPrimaryVariant = 2130771984;
        public static int tx_purple_200 = 2130771985;
        public static int tx_purple_500 = 2130771986;
        public static int tx_purple_700 = 2130771987;
        public static int tx_teal_200 = 2130771988;
        public static int tx_teal_700 = 2130771989;
        public static int tx_white = 2130771990;
        public static int white = 2130771991;

        private color() {}
    }

    public static final class drawable {
        public static int aaa = 2130903041;
        public static int denglu_black = 2130903046;
        public static int denglu_gray = 2130903047;
        public static int denglu_orange = 2130903048;
        public static int denglu_selector = 2130903049;
        public static int ditu_01 = 2130903050;
        public static int ditu_05 = 2130903051;
        public static int game_logo = 2130903053;
        public static int hu_rotate_img = 2130903055;
        public static int ic_launcher_background = 2130903057;
        public static int ic_launcher_foreground = 2130903058;
        public static int sekuai = 2130903063;
        public static int textview_border = 2130903066;
        public static int ty_xuanku_ditu_01 = 2130903067;

        private drawable() {}
    }

    public static final class id {
        public static int FrameLayout1 = 2130968576;
        public static int appCenter = 2130968577;
        public static int appIcon = 2130968578;
        public static int btn_agree_cancel = 2130968579;
        public static int btn_agree_confirm = 2130968580;
        public static int btn_permi_confirm = 2130968581;
        public static int button = 2130968582;
        public static int cb_agreeN_1 = 2130968584;
        public static int cb_agreeN_2 = 2130968585;
        public static int closedebug = 2130968586;
        public static int content = 2130968587;
        public static int content_login = 2130968588;
        public static int description = 2130968589;
        public static int divider = 2130968590;
        public static int func_grid = 2130968594;
        public static int imageView3 = 2130968597;
        public static int img_agreeN_back = 2130968599;
        public static int img_agree_back = 2130968600;
        public static int img_login_back = 2130968601;
        public static int img_permi_back = 2130968603;
        public static int login_nameTip_txt = 2130968605;
        public static int login_name_ipt = 2130968606;
        public static int login_pwTip_txt = 2130968607;
        public static int login_pw_ipt = 2130968608;
        public static int login_regist_txt = 2130968609;
        public static int login_signin_btn = 2130968610;
        public static int message = 2130968611;
        public static int negativeTextView = 2130968615;
        public static int notificationLayout = 2130968616;
        public static int packContent = 2130968617;
        public static int positiveTextView = 2130968618;
        public static int progress_bar = 2130968619;
        public static int progress_bar_frame = 2130968620;
        public static int progress_text = 2130968621;
        public static int reg_Agree_cb = 2130968622;
        public static int reg_accountTip_txt = 2130968623;
        public static int reg_backLogin_txt = 2130968624;
        public static int reg_hasAccount_txt = 2130968625;
        public static int reg_name_ipt = 2130968626;
        public static int reg_needRealName_txt = 2130968627;
        public static int reg_pwTip_txt = 2130968628;
        public static int reg_pw_ipt = 2130968629;
        public static int reg_realNameTip_txt = 2130968630;
        public static int reg_realName_ipt = 2130968631;
        public static int reg_realNumTip_txt = 2130968632;
        public static int reg_realNum_ipt = 2130968633;
        public static int reg_regist_btn = 2130968634;
        public static int reg_repeatTip_txt = 2130968635;
        public static int reg_repeat_ipt = 2130968636;
        public static int reg_xieyi1_txt = 2130968637;
        public static int reg_xieyi2_txt = 2130968638;
        public static int space_text = 2130968639;
        public static int textView2 = 2130968640;
        public static int textView3 = 2130968641;
        public static int textView4 = 2130968642;
        public static int textView6 = 2130968643;
        public static int textView7 = 2130968644;
        public static int textView_tmp1 = 2130968645;
        public static int textView_tmp2 = 2130968646;
        public static int textView_tmp3 = 2130968647;
        public static int textView_tmp4 = 2130968648;
        public static int textView_tmp5 = 2130968649;
        public static int text_verify = 2130968650;
        public static int time_remaining = 2130968651;
        public static int title = 2130968652;
        public static int txt_agreeN_content = 2130968654;
        public static int txt_agreeN_content2 = 2130968655;
        public static int txt_agreeN_title = 2130968656;
        public static int txt_agreeN_title2 = 2130968657;
        public static int txt_agreeN_title4 = 2130968658;
        public static int txt_agree_cancelTxt = 2130968659;
        public static int txt_agree_confirmTxt = 2130968660;
        public static int txt_agree_content = 2130968661;
        public static int txt_agree_title = 2130968662;
        public static int txt_permi_confirmTxt = 2130968663;
        public static int txt_permi_content = 2130968664;
        public static int txt_permi_title = 2130968665;
        public static int xieyi_back = 2130968668;
        public static int xieyi_close_iv = 2130968669;
        public static int xieyi_content_txt = 2130968670;
        public static int xieyi_title_txt = 2130968671;

        private id() {}
    }

    public static final class layout {
        public static int activity_crash_dialog = 2131034112;
        public static int dialog_normal_layout = 2131034115;
        public static int fragment_agree = 2131034116;
        public static int fragment_agree_noble = 2131034117;
        public static int fragment_login = 2131034118;
        public static int fragment_permission = 2131034120;
        public static int fragment_regist = 2131034121;
        public static int fragment_xieyi = 2131034122;
        public static int layout_home = 2131034123;
        public static int status_bar_ongoing_event_progress_bar = 2131034124;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131099648;
        public static int ic_launcher_round = 2131099649;

        private mipmap() {}
    }

    public static final class string {
        public static int apk_agreeN_agree = 2131165184;
        public static int apk_agreeN_refuse = 2131165185;
        public static int apk_agreeN_title = 2131165186;
        public static int apk_agreeN_title2 = 2131165187;
        public static int apk_agreeN_title3 = 2131165188;
        public static int apk_agree_and = 2131165189;
        public static int apk_agree_please = 2131165190;
        public static int apk_agree_read = 2131165191;
        public static int apk_agree_xiyi1 = 2131165192;
        public static int apk_agree_xiyi2 = 2131165193;
        public static int apk_agreement_check_1 = 2131165194;
        public static int apk_agreement_check_2 = 2131165195;
        public static int apk_agreement_force_tip = 2131165196;
        public static int apk_agreement_tips_0 = 2131165197;
        public static int apk_chat_err_0 = 2131165198;
        public static int apk_chat_err_1 = 2131165199;
        public static int apk_chat_err_2 = 2131165200;
        public static int apk_chat_tips_0 = 2131165201;
        public static int apk_clearchache_fail = 2131165202;
        public static int apk_clearchache_success = 2131165203;
        public static int apk_exit_cancel = 2131165204;
        public static int apk_exit_confirm = 2131165205;
        public static int apk_exit_msg = 2131165206;
        public static int apk_exit_title = 2131165207;
        public static int apk_login_failed = 2131165208;
        public static int apk_login_realname = 2131165209;
        public static int apk_login_tips_0 = 2131165210;
        public static int apk_login_tips_1 = 2131165211;
        public static int apk_login_tips_2 = 2131165212;
        public static int apk_login_young = 2131165213;
        public static int apk_logout_tips_0 = 2131165214;
        public static int apk_logout_tips_1 = 2131165215;
        public static int apk_logout_tips_2 = 2131165216;
        public static int apk_logout_tips_3 = 2131165217;
        public static int apk_logout_tips_4 = 2131165218;
        public static int apk_logout_tips_5 = 2131165219;
        public static int apk_logout_tips_6 = 2131165220;
        public static int apk_logout_tips_7 = 2131165221;
        public static int apk_logout_tips_8 = 2131165222;
        public static int apk_pay_err_0 = 2131165223;
        public static int apk_pay_wait = 2131165224;
        public static int apk_refuse2_msg = 2131165225;
        public static int apk_refuse_cancel = 2131165226;
        public static int apk_refuse_confirm = 2131165227;
        public static int apk_refuse_msg = 2131165228;
        public static int apk_refuse_title = 2131165229;
        public static int apk_regist_success = 2131165230;
        public static int apk_res_download_tips_0 = 2131165231;
        public static int apk_res_download_tips_1 = 2131165232;
        public static int apk_res_download_tips_2 = 2131165233;
        public static int apk_res_download_tips_3 = 2131165234;
        public static int apk_res_download_tips_4 = 2131165235;
        public static int apk_run_err_0 = 2131165236;
        public static int apk_run_err_1 = 2131165237;
        public static int apk_run_tips_0 = 2131165238;
        public static int apk_update_context_0 = 2131165239;
        public static int apk_update_context_1 = 2131165240;
        public static int apk_update_err_tips_0 = 2131165241;
        public static int apk_update_err_tips_1 = 2131165242;
        public static int apk_update_err_tips_3 = 2131165243;
        public static int apk_update_err_tips_4 = 2131165244;
        public static int apk_update_net_err_0 = 2131165245;
        public static int apk_update_net_err_1 = 2131165246;
        public static int apk_update_net_err_2 = 2131165247;
        public static int apk_update_net_err_3 = 2131165248;
        public static int apk_update_net_err_4 = 2131165249;
        public static int apk_upload_err_0 = 2131165250;
        public static int apk_xieyi_agree_content = 2131165251;
        public static int apk_xieyi_agree_link1 = 2131165252;
        public static int apk_xieyi_agree_link2 = 2131165253;
        public static int audio_time_max = 2131165255;
        public static int change_wifi_tips_cancel = 2131165256;
        public static int change_wifi_tips_confirm = 2131165257;
        public static int change_wifi_tips_msg = 2131165258;
        public static int change_wifi_tips_title = 2131165259;
        public static int check_info_exit = 2131165260;
        public static int check_info_message = 2131165261;
        public static int check_info_setting = 2131165262;
        public static int check_info_title = 2131165263;
        public static int desc_google_icon = 2131165270;
        public static int disconnect = 2131165271;
        public static int enter_game_step_1 = 2131165273;
        public static int enter_game_step_2 = 2131165274;
        public static int enter_game_step_3 = 2131165275;
        public static int enter_game_step_4 = 2131165276;
        public static int enter_game_step_5 = 2131165277;
        public static int enter_game_step_6 = 2131165278;
        public static int enter_game_step_7 = 2131165279;
        public static int kilobytes_per_second = 2131165283;
        public static int login_bg_content = 2131165284;
        public static int logo_pic = 2131165286;
        public static int my_app_login = 2131165288;
        public static int notification_download_failed = 2131165289;
        public static int permission_iknow = 2131165290;
        public static int permission_intro = 2131165291;
        public static int permission_intro_phone = 2131165292;
        public static int permission_intro_sdcard = 2131165293;
        public static int permission_title = 2131165294;
        public static int sign_out = 2131165297;
        public static int signed_out = 2131165298;
        public static int signed_out_facebook = 2131165299;
        public static int signed_out_google = 2131165300;
        public static int state_completed = 2131165301;
        public static int state_connecting = 2131165302;
        public static int state_downloading = 2131165303;
        public static int state_failed = 2131165304;
        public static int state_failed_cancelled = 2131165305;
        public static int state_failed_fetching_url = 2131165306;
        public static int state_failed_sdcard_full = 2131165307;
        public static int state_failed_unlicensed = 2131165308;
        public static int state_fetching_url = 2131165309;
        public static int state_idle = 2131165310;
        public static int state_paused_by_request = 2131165311;
        public static int state_paused_network_setup_failure = 2131165312;
        public static int state_paused_network_unavailable = 2131165313;
        public static int state_paused_roaming = 2131165314;
        public static int state_paused_sdcard_unavailable = 2131165315;
        public static int state_paused_wifi_disabled = 2131165316;
        public static int state_paused_wifi_unavailable = 2131165317;
        public static int state_unknown = 2131165318;
        public static int time_remaining = 2131165319;
        public static int time_remaining_notification = 2131165320;
        public static int title_text = 2131165321;

        private string() {}
    }

    public static final class style {
        public static int CustomDialog = 2131230722;
        public static int MAgreementDialogTheme = 2131230723;
        public static int MyLoginDialogTheme = 2131230724;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131296256;
        public static int data_extraction_rules = 2131296257;

        private xml() {}
    }
}
