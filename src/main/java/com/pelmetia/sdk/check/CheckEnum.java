/*
 * String constants, grouped by kind in nested classes, whose values match their own names. They
 * serve as keys for the flags CheckUtils records; SYApplication passes ApplicationEnum.INIT once
 * the app process starts.
 */
package com.pelmetia.sdk.check;

public class CheckEnum {
    public class ApplicationEnum {
        public static final String INIT = "INIT";
    }

    /**
     * Keys named after activity lifecycle callbacks, so each callback can be recorded as having
     * run.
     */
    public class ActivityEnum {
        public static final String onActivityResult = "onActivityResult";
        public static final String onBackPressed = "onBackPressed";
        public static final String onCreate = "onCreate";
        public static final String onDestroy = "onDestroy";
        public static final String onNewIntent = "onNewIntent";
        public static final String onPause = "onPause";
        public static final String onRequestPermissionsResult = "onRequestPermissionsResult";
        public static final String onRestart = "onRestart";
        public static final String onResume = "onResume";
        public static final String onStart = "onStart";
        public static final String onStop = "onStop";
        public static final String onConfigurationChanged = "onConfigurationChanged";
    }

    /**
     * Keys named after the SDK calls a game makes; showFloatWindow joins the same set.
     */
    public class SdkMethodEnum {
        public static final String initSdk = "initSdk";
        public static final String pay = "pay";
        public static final String submitRoleInfo = "submitRoleInfo";
        public static final String exit = "exit";
        public static final String login = "login";
        public static final String logout = "logout";
        public static final String switchAccount = "switchAccount";
        //显示浮标
        public static final String showFloatWindow = "showFloatWindow";
    }

}
