/*
 * Screen that lists, one line of text each, whether CheckUtils has recorded each expected
 * integration point, grouped into application setup, activity lifecycle callbacks and SDK methods.
 * onCreate inflates the layout, binds the views, then fills each LinearLayout with one TextView
 * per result and collapses all three groups. The public methods taking a View have the signature a
 * layout's onClick attribute needs: each open_ method toggles one group between GONE and VISIBLE,
 * close and a tap on the root container finish the screen, and logout forwards to SYSDK.
 */
package com.pelmetia.sdk.flaot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.activity.SYBaseActivity;
import com.pelmetia.sdk.open.SYSDK;

import java.util.ArrayList;
import java.util.List;

public class FloatActivity extends SYBaseActivity {
    private TextView application_state;
    private LinearLayout application_list;
    private LinearLayout activity_list;
    private LinearLayout sdk_method_list;
    private LinearLayout float_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved from string names through SYBaseActivity helpers,
        // so the layout must be named sy_float_form and contain every id that initView looks up.
        setContentView(getLayout("sy_float_form"));
        initView();
        // initView must run first, because initData writes into the LinearLayout fields it
        // assigns.
        initData();
    }

    private void initData() {
        List<String> msgs = new ArrayList<>();
        // Each line reports one CheckUtils key, using the first text when getResult returns true
        // and the second otherwise.
        boolean result = CheckUtils.getInstance().getResult("INIT");
        msgs.add(result ? "application   (必接)  已接入" : "application   (必接)  未接入");
        addData(application_list, msgs);
        loadActivity();
        loadsdk();
        initConter();
    }

    /**
     * Runs after all three lists are filled, so every group starts collapsed until its open_
     * handler is called.
     */
    private void initConter() {
        application_list.setVisibility(View.GONE);
        activity_list.setVisibility(View.GONE);
        sdk_method_list.setVisibility(View.GONE);
    }

    private void loadsdk() {
        List<String> msgs = new ArrayList<>();
        // Display order follows call order; the first five keys are marked required (必接) and the
        // last three optional (选接).
        boolean result = CheckUtils.getInstance().getResult("initSdk");
        msgs.add(result ? "initSdk方法    (必接)  已接入" : "initSdk方法    (必接)  未接入");
        result = CheckUtils.getInstance().getResult("login");
        msgs.add(result ? "login方法    (必接)  已接入" : "login方法    (必接)  未接入");


        result = CheckUtils.getInstance().getResult("submitRoleInfo");
        msgs.add(result ? "submitRoleInfo方法    (必接)  已接入" : "submitRoleInfo方法    (必接)  未接入");

        result = CheckUtils.getInstance().getResult("pay");
        msgs.add(result ? "pay方法    (必接)  已接入" : "pay方法    (必接)  未接入");

        result = CheckUtils.getInstance().getResult("exit");
        msgs.add(result ? "exit方法    (必接)  已接入" : "exit方法    (必接)  未接入");

        result = CheckUtils.getInstance().getResult("logout");
        msgs.add(result ? "logout方法    (选接)  已接入" : "logout方法    (选接)  未接入");

        result = CheckUtils.getInstance().getResult("switchAccount");
        msgs.add(result ? "switchAccount方法    (选接)  已接入" : "switchAccount方法    (选接)  未接入");

        result = CheckUtils.getInstance().getResult("showFloatWindow");
        msgs.add(result ? "showFloatWindow方法    (选接)  已接入" : "showFloatWindow方法    (选接)  未接入");
        addData(sdk_method_list, msgs);
    }

    private void loadActivity() {
        List<String> msgs = new ArrayList<>();
        // Lifecycle keys follow the same pattern; the first eight are marked required and the last
        // four optional.
        boolean result = CheckUtils.getInstance().getResult("onCreate");
        msgs.add(result ? "onCreate    (必接)  已接入" : "onCreate    (必接)  未接入");
        result = CheckUtils.getInstance().getResult("onStart");
        msgs.add(result ? "onStart   (必接)  已接入" : "onStart   (必接)  未接入");
        result = CheckUtils.getInstance().getResult("onRestart");
        msgs.add(result ? "onRestart   (必接)  已接入" : "onRestart   (必接)  未接入");
        result = CheckUtils.getInstance().getResult("onPause");
        msgs.add(result ? "onPause   (必接)  已接入" : "onPause   (必接)  未接入");
        result = CheckUtils.getInstance().getResult("onResume");
        msgs.add(result ? "onResume   (必接)  已接入" : "onResume   (必接)  未接入");
        result = CheckUtils.getInstance().getResult("onStop");
        msgs.add(result ? "onStop   (必接)  已接入" : "onStop   (必接)  未接入");
        result = CheckUtils.getInstance().getResult("onActivityResult");
        msgs.add(result ? "onActivityResult   (必接)  已接入" : "onActivityResult   (必接)  未接入");
        result = CheckUtils.getInstance().getResult("onRequestPermissionsResult");
        msgs.add(result ? "onRequestPermissionsResult   (必接)  已接入" : "onRequestPermissionsResult   (必接)  未接入");

        result = CheckUtils.getInstance().getResult("onDestroy");
        msgs.add(result ? "onDestroy   (选接)  已接入" : "onDestroy   (选接)  未接入");

        result = CheckUtils.getInstance().getResult("onNewIntent");
        msgs.add(result ? "onNewIntent   (选接)  已接入" : "onNewIntent   (选接)  未接入");

        result = CheckUtils.getInstance().getResult("onBackPressed");
        msgs.add(result ? "onBackPressed   (选接)  已接入" : "onBackPressed   (选接)  未接入");

        result = CheckUtils.getInstance().getResult("onConfigurationChanged");
        msgs.add(result ? "onConfigurationChanged   (选接)  已接入" : "onConfigurationChanged   (选接)  未接入");
        addData(activity_list, msgs);
    }

    /**
     * Appends one centered black TextView per message in list order, with 10 horizontal and 20
     * vertical margins; an empty list adds nothing. Views are only ever added, so calling this
     * twice on one layout repeats the lines.
     */
    private void addData(LinearLayout linearLayout, List<String> msgs) {
        for (String msg : msgs) {
            TextView tv = new TextView(this);
            tv.setText(msg);
            tv.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(10, 20, 10, 20);
            linearLayout.addView(tv, layoutParams);
        }
    }

    private void initView() {
        application_state = findViewById(getId("application_state"));
        application_list = findViewById(getId("application_list"));
        sdk_method_list = findViewById(getId("sdk_method_list"));
        activity_list = findViewById(getId("activity_list"));
        float_activity = findViewById(getId("float_activity"));
        // A click that reaches the root container closes the screen.
        float_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public void logout(View view) {
        // Passes the activity stored in SYSDK rather than this screen, so logout acts on that
        // activity.
        SYSDK.getInstance().logout(SYSDK.getInstance().getActivity());
    }

    /**
     * GONE becomes VISIBLE; any other state, INVISIBLE included, becomes GONE.
     */
    public void open_activity(View view) {
        if (activity_list.getVisibility() == View.GONE) {
            activity_list.setVisibility(View.VISIBLE);
        } else {
            activity_list.setVisibility(View.GONE);
        }

    }

    public void open_application(View view) {
        if (application_list.getVisibility() == View.GONE) {
            application_list.setVisibility(View.VISIBLE);
        } else {
            application_list.setVisibility(View.GONE);
        }
    }

    public void open_sdk(View view) {
        if (sdk_method_list.getVisibility() == View.GONE) {
            sdk_method_list.setVisibility(View.VISIBLE);
        } else {
            sdk_method_list.setVisibility(View.GONE);
        }
    }

    public void close(View view) {
        finish();
    }
}
