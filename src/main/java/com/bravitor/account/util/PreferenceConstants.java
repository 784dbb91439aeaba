package com.bravitor.account.util;

/**
 * SharedPreferences 常量定义
 */
public class PreferenceConstants {

    /**
     * UDID
     */
    public static final String UDID = "udid";
    /**
     * 当前登录账号
     */
    public static final String CUR_ACCOUNT = "cur_account";
    /**
     * 所有登录账号
     */
    public static final String ACCOUNT_LIST = "account_password";
    /**
     * 角色信息
     */
    public static final String ROLE_INFO = "role_info";
    /**
     * 登录记录
     */
    public static final String AUTO_LOGINED = "auto_logined_";
    /**
     * 是否正在自动登录
     */
    public static final String AUTO_LOGINING = "auto_logining";

    /**
     * 登录有效天数记录
     */
    public static final String LOGIN_DATE = "ydaccount_login_date_";

    /**
     * 是否实名认证
     */
    public static final String AUTH_STATE = "authState";

    /**
     * 是否登录过
     */
    public static final String LOGINSTATUS = "login_status";

    /**
     * 绑定的游戏信息
     */
    public static final String GAME_USERID = "bind_game_info";

    /**
     * 防沉迷开关
     */
    public static final String ANTI_ACTION_SWITCH = "antiAddictionSwitch";
    /**
     * 实名认证开关
     */
    public static final String IDENTITY_SWITCH = "identitySwitch";

    /**
     * 渠道号
     */
    public static final String CHANNELID = "channelId";


    /**
     * 是否显示绑定手机框
     */
    public static final String IS_SHOW_BINDPHONE = "is_show_bindphone";

    /**
     * 是否快速注册
     */
    public static final String IS_QUICK_REGISTER = "is_quick_register";

    /**
     * 游戏Pcode
     */
    public static final String PAY_PCODE = "pay_pcode";

    /**
     * 缓存的支付订单
     */
    public static final String PAY_ORDER = "pay_order";

    /**
     * ua
     */
    public static final String UA = "ua";

    /**
     * oaid
     */
    public static final String OAID = "oaid";

    /**
     * 限制注册
     */
    public static final String LIMIT_REGISTER = "limit_register";

    /**
     * bgUri
     */
    public static final String BACKGROUD_URL = "backgroud_url";

    /**
     * bg 下载链接
     */
    public static final String DOWNLOAD_URL = "download_url";

}
