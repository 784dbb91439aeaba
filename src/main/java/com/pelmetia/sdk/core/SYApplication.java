/*
 * On process start, SPManage storage is set up first, so that recording the INIT flag through
 * CheckUtils also persists it.
 */
package com.pelmetia.sdk.core;

import android.app.Application;

import com.pelmetia.sdk.check.CheckEnum;
import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.utils.sp.SPManage;

public class SYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPManage.getInstance().init(this);
        CheckUtils.getInstance().setResult(CheckEnum.ApplicationEnum.INIT);

    }
}
