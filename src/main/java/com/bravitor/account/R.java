package com.bravitor.account;

public final class R
{
    private R()
    {
    }

    public static final class color
    {

        public static int yd_gray = 2130771992;
        public static int yd_gray_light = 2130771993;
        public static int yd_sdk_bg_stroke = 2130771994;
        public static int yd_sdk_black = 2130771995;
        public static int yd_sdk_black_fz = 2130771996;
        public static int yd_sdk_blue = 2130771997;
        public static int yd_sdk_dark = 2130771998;
        public static int yd_sdk_gray = 2130771999;
        public static int yd_sdk_gray_voice = 2130772000;
        public static int yd_sdk_white = 2130772001;
        public static int yd_sdk_yellow = 2130772002;
        public static int yd_share_text = 2130772003;
        public static int yd_transparent = 2130772004;
        public static int yd_white = 2130772005;
        public static int yd_yellow_half_transparent = 2130772006;
        public static int ydpay_checkout_item_line = 2130772007;
        public static int ydpay_common_half_transparent = 2130772008;
        public static int ydpay_common_translucence_light = 2130772009;
        public static int ydpay_common_transparent = 2130772010;
        public static int ydpay_common_white = 2130772011;

        private color()
        {
        }
    }

    public static final class drawable
    {

        public static int yd_account = 2130903068;
        public static int yd_anouce_bg = 2130903069;
        public static int yd_back_gray = 2130903070;
        public static int yd_bt_in_bg_whi_hz = 2130903071;
        public static int yd_bt_in_edt_whi_hz = 2130903072;
        public static int yd_bt_in_gray_hz = 2130903073;
        public static int yd_btn_blue_bg = 2130903074;
        public static int yd_btn_gray_bg = 2130903075;
        public static int yd_checkbox_normal = 2130903076;
        public static int yd_checkbox_pressed = 2130903077;
        public static int yd_close_bg = 2130903078;
        public static int yd_close_btn = 2130903079;
        public static int yd_closeeye = 2130903080;
        public static int yd_copy = 2130903081;
        public static int yd_corner_white_bg = 2130903082;
        public static int yd_corner_yellow_bg = 2130903083;
        public static int yd_dialog_bg = 2130903084;
        public static int yd_dialog_bgblack = 2130903085;
        public static int yd_down_arrow = 2130903086;
        public static int yd_edit_background = 2130903087;
        public static int yd_float_view_ball = 2130903088;
        public static int yd_float_view_left = 2130903089;
        public static int yd_float_view_right = 2130903090;
        public static int yd_invite_bg = 2130903091;
        public static int yd_listview_item_select = 2130903092;
        public static int yd_moregame_btn = 2130903093;
        public static int yd_new_background = 2130903094;
        public static int yd_new_line = 2130903095;
        public static int yd_openeye = 2130903096;
        public static int yd_passwd_logo = 2130903097;
        public static int yd_payitem_checkbox = 2130903098;
        public static int yd_qr_code = 2130903099;
        public static int yd_share_bg = 2130903100;
        public static int yd_switch_account = 2130903101;
        public static int yd_tips_bg = 2130903102;
        public static int yd_user_pop_window = 2130903103;
        public static int yd_user_tip = 2130903104;
        public static int yd_win_title = 2130903105;
        public static int ydpay_alipay = 2130903106;
        public static int ydpay_app = 2130903107;
        public static int ydpay_bankpay = 2130903108;
        public static int ydpay_cftpay = 2130903109;
        public static int ydpay_checkout_item_selector = 2130903110;
        public static int ydpay_common_transparent_selector = 2130903111;
        public static int ydpay_czkpay = 2130903112;
        public static int ydpay_qqpay = 2130903113;
        public static int ydpay_wechatpay = 2130903114;

        private drawable()
        {
        }
    }

    public static final class id
    {

        public static int ewm_text = 2130968591;
        public static int yd_activity_login_content = 2130968672;
        public static int yd_agreement = 2130968673;
        public static int yd_announcement_close = 2130968674;
        public static int yd_announcement_page = 2130968675;
        public static int yd_bang_back = 2130968676;
        public static int yd_bind_no = 2130968677;
        public static int yd_bind_yes = 2130968678;
        public static int yd_binding_layout = 2130968679;
        public static int yd_btn_binding = 2130968680;
        public static int yd_btn_unbinding = 2130968681;
        public static int yd_commonlogin_forget_password = 2130968682;
        public static int yd_commonlogin_password = 2130968683;
        public static int yd_commonlogin_recoreded_username = 2130968684;
        public static int yd_commonlogin_username = 2130968685;
        public static int yd_dialog_atitle = 2130968686;
        public static int yd_dialog_message = 2130968687;
        public static int yd_dialog_no = 2130968688;
        public static int yd_dialog_yes = 2130968689;
        public static int yd_download_dialog_atitle = 2130968690;
        public static int yd_download_dialog_close = 2130968691;
        public static int yd_download_dialog_message = 2130968692;
        public static int yd_download_dialog_ok = 2130968693;
        public static int yd_download_dialog_yes = 2130968694;
        public static int yd_downloading = 2130968695;
        public static int yd_float = 2130968696;
        public static int yd_float_iv = 2130968697;
        public static int yd_info_dialog_atitle = 2130968698;
        public static int yd_info_dialog_message = 2130968699;
        public static int yd_info_dialog_tips = 2130968700;
        public static int yd_info_dialog_yes = 2130968701;
        public static int yd_login_agreement_box = 2130968702;
        public static int yd_login_agreement_text = 2130968703;
        public static int yd_login_common_btn = 2130968704;
        public static int yd_login_common_line = 2130968705;
        public static int yd_login_common_text = 2130968706;
        public static int yd_login_common_tip = 2130968707;
        public static int yd_login_input = 2130968708;
        public static int yd_login_logo = 2130968709;
        public static int yd_login_more_game = 2130968710;
        public static int yd_login_no_tourist_btn = 2130968711;
        public static int yd_login_no_tourist_layout = 2130968712;
        public static int yd_login_phone_tip = 2130968713;
        public static int yd_login_qq_num = 2130968714;
        public static int yd_login_tel_line = 2130968715;
        public static int yd_login_tel_text = 2130968716;
        public static int yd_login_tip = 2130968717;
        public static int yd_login_tourist_btn = 2130968718;
        public static int yd_login_with_tourist_layout = 2130968719;
        public static int yd_more_title = 2130968720;
        public static int yd_pay_agreement_box = 2130968721;
        public static int yd_pay_agreement_info = 2130968722;
        public static int yd_pay_button = 2130968723;
        public static int yd_pay_channel_item_discount = 2130968724;
        public static int yd_pay_channel_item_icon = 2130968725;
        public static int yd_pay_channel_item_name = 2130968726;
        public static int yd_pay_line = 2130968727;
        public static int yd_pay_list = 2130968728;
        public static int yd_pay_order_name = 2130968729;
        public static int yd_pay_order_price = 2130968730;
        public static int yd_pay_right_checkbox = 2130968731;
        public static int yd_pay_title = 2130968732;
        public static int yd_pay_username = 2130968733;
        public static int yd_phonelogin_password = 2130968734;
        public static int yd_phonelogin_username = 2130968735;
        public static int yd_realname_account = 2130968736;
        public static int yd_realname_back = 2130968737;
        public static int yd_realname_binding = 2130968738;
        public static int yd_realname_binding2 = 2130968739;
        public static int yd_realname_close = 2130968740;
        public static int yd_realname_edit = 2130968741;
        public static int yd_realname_number = 2130968742;
        public static int yd_realname_tips = 2130968743;
        public static int yd_reset_back = 2130968744;
        public static int yd_reset_btn_code = 2130968745;
        public static int yd_reset_confirm_btn = 2130968746;
        public static int yd_reset_inputtype = 2130968747;
        public static int yd_reset_password = 2130968748;
        public static int yd_reset_phone = 2130968749;
        public static int yd_reset_verifyCode = 2130968750;
        public static int yd_share_check_box = 2130968751;
        public static int yd_share_copy_btn = 2130968752;
        public static int yd_share_copy_text = 2130968753;
        public static int yd_share_float = 2130968754;
        public static int yd_share_float_manu = 2130968755;
        public static int yd_share_layout = 2130968756;
        public static int yd_tip_dialog_atitle = 2130968757;
        public static int yd_tip_dialog_close = 2130968758;
        public static int yd_tip_dialog_message = 2130968759;
        public static int yd_twobutton_layout = 2130968760;
        public static int yd_userinfo_item_delete_btn = 2130968761;
        public static int yd_userinfo_item_userid = 2130968762;
        public static int ydpay_activity_close_btn = 2130968763;
        public static int ydpay_activity_contenter = 2130968764;

        private id()
        {
        }
    }

    public static final class layout
    {

        public static int yd_activity_login = 2131034125;
        public static int yd_announcement = 2131034126;
        public static int yd_authentication = 2131034127;
        public static int yd_bangding = 2131034128;
        public static int yd_boxdialog = 2131034129;
        public static int yd_commonlogin_layout = 2131034130;
        public static int yd_download = 2131034131;
        public static int yd_floatball_menu_view = 2131034132;
        public static int yd_info_dialog = 2131034133;
        public static int yd_login = 2131034134;
        public static int yd_moregame = 2131034135;
        public static int yd_pay = 2131034136;
        public static int yd_phonelogin_layout = 2131034137;
        public static int yd_pop_view = 2131034138;
        public static int yd_realname = 2131034139;
        public static int yd_resetpassword = 2131034140;
        public static int yd_share = 2131034141;
        public static int yd_share_menu_view = 2131034142;
        public static int yd_tip_dialog = 2131034143;
        public static int yd_userinfo_item = 2131034144;
        public static int ydpay_activity_webpay = 2131034145;
        public static int ydpay_item_checkout_channel = 2131034146;

        private layout()
        {
        }
    }

    public static final class string
    {

        public static int hours_ago = 2131165281;
        public static int just_now = 2131165282;
        public static int minutes_ago = 2131165287;
        public static int yd_app_name = 2131165322;
        public static int yd_bind_account_more_secure = 2131165323;
        public static int yd_bind_be_prior_to_game = 2131165324;
        public static int yd_bind_bind_immediately = 2131165325;
        public static int yd_bind_privileges_of_activity = 2131165326;
        public static int yd_bind_quick_search_psw_to_ensure_secure = 2131165327;
        public static int yd_bind_specialized_customer = 2131165328;
        public static int yd_bind_talk_to_next_time = 2131165329;
        public static int yd_bind_to_connect_specialized_customer = 2131165330;
        public static int yd_dialog_binding_phone_title = 2131165331;
        public static int yd_dialog_login_code_hint = 2131165332;
        public static int yd_dialog_login_password_hint = 2131165333;
        public static int yd_dialog_login_password_temp_hint = 2131165334;
        public static int yd_dialog_login_phone_hint = 2131165335;
        public static int yd_dialog_modify_passwd_tip = 2131165336;
        public static int yd_dialog_phonelogin_title = 2131165337;
        public static int yd_dialog_realname = 2131165338;
        public static int yd_dialog_register = 2131165339;
        public static int yd_dialog_register_name_hint = 2131165340;
        public static int yd_dialog_register_title = 2131165341;
        public static int yd_dialog_retrieve_title = 2131165342;
        public static int yd_land_app_name = 2131165343;
        public static int yd_login_account_input_error_tip = 2131165344;
        public static int yd_login_please_input_account = 2131165345;
        public static int yd_login_please_input_psw = 2131165346;
        public static int yd_login_psw_input_error_tip = 2131165347;
        public static int yd_login_sdk_activity_comeback = 2131165348;
        public static int yd_login_sdk_activity_fail_to_login = 2131165349;
        public static int yd_login_sdk_activity_fail_to_quick_regist = 2131165350;
        public static int yd_login_sdk_activity_fail_to_regist = 2131165351;
        public static int yd_login_sdk_activity_fail_to_retrieve = 2131165352;
        public static int yd_login_sdk_activity_success_in_quick_registing = 2131165353;
        public static int yd_login_sdk_activity_success_in_registing = 2131165354;
        public static int yd_login_sdk_activity_success_in_retrieving = 2131165355;
        public static int yd_login_sdk_activity_welcome = 2131165356;
        public static int yd_password_type = 2131165357;
        public static int yd_port_app_name = 2131165358;
        public static int yd_realname_notice = 2131165359;
        public static int yd_regist_account_input_error_tip = 2131165360;
        public static int yd_regist_please_input_psw = 2131165361;
        public static int yd_regist_psw_input_again = 2131165362;
        public static int yd_regist_psw_input_different_from_pre = 2131165363;
        public static int yd_regist_psw_input_error_tip = 2131165364;
        public static int yd_regist_psw_input_error_tip2 = 2131165365;
        public static int yd_retrieve_fail_to_get_business_code = 2131165366;
        public static int yd_retrieve_phone_format_is_illegal = 2131165367;
        public static int yd_retrieve_phone_num_can_not_be_null = 2131165368;
        public static int yd_retrieve_please_input_legal_phone_number = 2131165369;
        public static int yd_retrieve_please_input_psw = 2131165370;
        public static int yd_retrieve_please_input_verificationcode = 2131165371;
        public static int yd_retrieve_psw_input_again = 2131165372;
        public static int yd_retrieve_psw_input_different_from_pre = 2131165373;
        public static int yd_retrieve_psw_input_error_tip = 2131165374;
        public static int yd_retrieve_retrieve_code = 2131165375;
        public static int yd_retrieve_send_business_code = 2131165376;
        public static int yd_retrieve_str_second = 2131165377;
        public static int yd_verification_login = 2131165378;
        public static int yd_verification_send_business_verificationcode = 2131165379;
        public static int ydpay_action_cancel = 2131165380;
        public static int ydpay_action_pay_cancel = 2131165381;
        public static int ydpay_action_pay_succ = 2131165382;
        public static int ydpay_checkout_launching_notice = 2131165383;
        public static int ydpay_goto_pay_failure_notice = 2131165384;
        public static int ydpay_launch_checkout_failure_init_notice = 2131165385;
        public static int ydpay_launch_checkout_failure_notice = 2131165386;
        public static int ydpay_launch_checkout_failure_param_notice = 2131165387;
        public static int ydpay_launch_checkout_failure_pic = 2131165388;
        public static int ydpay_rmb_exception_notice = 2131165389;
        public static int ydpay_rmb_unit = 2131165390;
        public static int ydpay_sdk_checkout_activity_qqphone = 2131165391;
        public static int ydpay_sdk_checkout_activity_weixin = 2131165392;
        public static int ydpay_sdk_checkout_activity_yinlian = 2131165393;
        public static int ydpay_sdk_checkout_activity_zhifubao = 2131165394;
        public static int ydpay_text_checkout_order_notice_1 = 2131165395;
        public static int ydpay_text_checkout_order_notice_2 = 2131165396;

        private string()
        {
        }
    }

    public static final class style
    {

        public static int yd_customDialog = 2131230725;
        public static int yd_loginDialogTheme = 2131230726;
        public static int yd_payCheckBoxTheme = 2131230727;
        public static int ydpay_NoActionBar = 2131230728;

        private style()
        {
        }
    }

    public static final class xml
    {

        public static int yd_provider_paths = 2131296259;

        private xml()
        {
        }
    }

}
