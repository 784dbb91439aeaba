package com.raldenor.txsdk;

public class JSEventType {
    //回调到JS
    //show wait 菊花 界面
    public static final int APK_SHOW_WAIT = 1;
    //hide wait
    public static final int APK_HIDE_WAIT = 2;
    //s_deslog {msg:""} 显示提示信息
    public static final int APK_SHOW_TOAST = 3;
    //exit 退出游戏
    public static final int APK_EXIT_APP = 4;
    //http={url:""}打开指定的连接
    public static final int APK_LINK_BROWSER = 5;
    //fileName,data 保存
    public static final int APK_SAVE_FILE = 6;
    //无参数回到登录
    public static final int APK_BACKTOLOGIN = 7;
    //账号退出
    public static final int APK_ACCOUNT_LOGINOUT = 8;
    //切换账号
    public static final int APK_ACCOUNT_SWITCH = 9;
    //APK_start_pay 去支付
    public static final int APK_START_PAY = 10;
    //清除缓存
    public static final int APK_CLEAR_CACHE = 11;
    //日志上传
    public static final int APK_LOG_UPLOAD = 12;

    //调用自JS
    //=====================================================================================
    public static final int GAME_ENTER_LOGIN = 1000;
    public static final int APK_REPORTDATA = 1001;
    public static final int GAME_ENTER_SERVER = 1002;
    public static final int GAME_CREATE_ROLE = 1003;
    public static final int GAME_ROLE_LEVELUP = 1004;
    public static final int GAME_ROLE_BIRTHUP = 1005;
    public static final int GAME_ROLE_BIRTHTASK = 1006;
    public static final int GAME_CHAPTER_UP = 1007;
    public static final int GAME_VIP_UP = 1008;
    public static final int GAME_TASK_COMMIT = 1009;
    public static final int GAME_GUIDE_COMMIT = 1010;
    public static final int GAME_BUY_ITEM = 1011;

//    game_enter_login 进入登陆界面
//    reportData 数据上报
//    game_enter_server 进入游戏
//    game_create_role 创建角色
//    game_role_levelUp 等级提升
//    game_role_birthUp 出生地提升
//    game_role_birthTask 主线剧情提升
//    game_chapter_up 章节提升
//    game_vip_up vip等级提升
//    game_task_commit 任务完成
//    game_guide_commit 新手引导完成
//    game_buy_item 道具购买
}
