/*
 * Activity that on creation only keeps a reference to itself; the static initView launches it from
 * a given activity with an explicit intent.
 */
package com.u8.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 启动游戏界面
 */
public class UiActivity extends FragmentActivity {
    private UiActivity uiActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiActivity=this;
    }
    public static void initView(Activity activity){
        Intent intent = new Intent(activity, UiActivity.class);
        activity.startActivity(intent);
    }
}
