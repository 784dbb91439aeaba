/*
 * Lazily creates one shared SPManage under a class lock and holds an SPUtils built for the name
 * "SY_INFO". init must run before getSpUtils, which returns null until then; calling init again
 * replaces the SPUtils.
 */
package com.pelmetia.sdk.core.utils.sp;

import android.content.Context;

public class SPManage {

    private static SPManage spManage;

    private SPUtils spUtils;

    public static SPManage getInstance() {
        synchronized (SPManage.class) {
            if (spManage == null) {
                spManage = new SPManage();
            }
            return spManage;
        }
    }


    /**
     * 初始化
     */
    public void init(Context context) {
        this.spUtils = new SPUtils(context, "SY_INFO");
    }


    public SPUtils getSpUtils(){
        return this.spUtils;
    }


}
