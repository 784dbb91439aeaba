/*
 * Saves a login name and password to the SDK's key-value store and reads them back as a new
 * SYLoginInfo, first setting up that store from the SDK activity when it is not yet ready.
 */
package com.pelmetia.sdk.core.login;

import com.pelmetia.sdk.core.utils.sp.SPManage;
import com.pelmetia.sdk.open.SYSDK;

public class SYLoginUtils {
    private static SYLoginUtils loginUtils;
    private final String Login_Name_Key = "Login_Name_Key";
    private final String Login_Pwd_Key = "Login_Pwd_Key";
    /**
     * Creates the single shared instance on first use; the lock is taken on every call, so the
     * null check and the creation cannot race.
     */
    public static SYLoginUtils getInstance(){
        synchronized (SYLoginUtils.class){
            if(loginUtils == null){
                loginUtils = new SYLoginUtils();
            }
            return loginUtils;
        }
    }

    public void setLoginInfo(SYLoginInfo syLoginInfo){
        // Both methods run this same guard, so either one may be called first.
        if(SPManage.getInstance().getSpUtils() == null){
            SPManage.getInstance().init(SYSDK.getInstance().getActivity());
        }
        SPManage.getInstance().getSpUtils().put(Login_Name_Key,syLoginInfo.getLoginName());
        SPManage.getInstance().getSpUtils().put(Login_Pwd_Key,syLoginInfo.getLoginPwd());
    }

    public SYLoginInfo getLoginInfo(){
        if(SPManage.getInstance().getSpUtils() == null){
            SPManage.getInstance().init(SYSDK.getInstance().getActivity());
        }
        SYLoginInfo syLoginInfo = new SYLoginInfo();
        syLoginInfo.setLoginName(SPManage.getInstance().getSpUtils().getString(Login_Name_Key));
        syLoginInfo.setLoginPwd(SPManage.getInstance().getSpUtils().getString(Login_Pwd_Key));
        return syLoginInfo;
    }
}
