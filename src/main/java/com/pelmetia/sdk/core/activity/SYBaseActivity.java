/*
 * Base activity whose getLayout and getId resolve resource names to ids in this app's package; an
 * unknown name yields 0.
 */
package com.pelmetia.sdk.core.activity;

import android.app.Activity;

import com.pelmetia.sdk.core.utils.SYInflaterUtils;

/**
 * SDK页面的基类：按名称查找布局与控件
 */
public class SYBaseActivity extends Activity {

    public int getLayout(String name) {
        return SYInflaterUtils.getLayout(this, name);
    }

    public int getId(String name) {
        return SYInflaterUtils.getId(this, name);
    }
}
