package com.renvaro.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * 游戏主界面（隐私启动页 ACTION_PRIVACY_ACTIVITY 跳转到这里）
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
