/*
 * Shows a real-name authentication notice for one account and lets the user start verification,
 * leave, or go back and drop the current account. newInstance packs a JSON string into the
 * arguments, and onCreateView parses identityBoxSwitch, uid and userName from it before inflating
 * the layout. initView reads identityBoxSwitch to choose which buttons appear, then initEvent
 * wires them, so the parse must come first and both init methods must follow the inflate.
 * setOnLoginFragmentListener must be called before the fragment is created, or onCreate throws.
 */
package com.bravitor.account.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.account.activity.HeartBeatReport;
import com.bravitor.account.activity.LoginSDKActivity;
import com.bravitor.account.listener.OnLoginFragmentListener;
import com.bravitor.account.util.MResource;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationNoticeFragment extends BaseFragment {
    private String TAG = "AuthenticationNoticeFragment";
    private View rootView;
    private Button btn_unbinding, btn_binding, btn_binding2;
    private int identityBoxSwitch = 1;// 1=强制实名认证
    private TextView text_title;
    private LinearLayout binding_layout;
    private String uid = "";
    private String userName = "";
    private ImageView yd_realname_back, yd_realname_tips;

    /**
     * The string is stored as given; it is only parsed later in onCreateView, so malformed JSON
     * does not fail here.
     */
    public static AuthenticationNoticeFragment newInstance(String realname_info) {
        AuthenticationNoticeFragment fragment = new AuthenticationNoticeFragment();
        Bundle args = new Bundle();
        args.putString("realname_info", realname_info);
        fragment.setArguments(args);
        return fragment;
    }

    public void initEvent() {

        yd_realname_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the stored current account with an empty JSON object before leaving;
                // finish() only requests closing, so switchAccount below still runs.
                PreferenceUtils.setPrefString("cur_account",
                        "{}");
                getActivity().finish();
                HeartBeatReport.switchAccount();
            }
        });

        btn_unbinding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment may already be detached, in which case getActivity() returns null
                // and nothing is sent.
                if (getActivity() != null) {
                    // Sends what=0 to the handler given through setMainHandler; its handling lives
                    // with that handler's owner.
                    mainHandler.sendEmptyMessage(0);

                    getActivity().finish();
                }
            }
        });

        // Both binding buttons do the same thing; which one is visible depends on
        // identityBoxSwitch in initView.
        btn_binding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用实名认证
                LoginSDKActivity.goRealNameFragment(identityBoxSwitch);
            }
        });
        btn_binding2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用实名认证
                LoginSDKActivity.goRealNameFragment(identityBoxSwitch);
            }
        });
        yd_realname_tips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is resolved by resource name through ResUtils, then read from the
                // activity's resources.
                showTipDialog(getActivity().getResources().getString(ResUtils.getString("yd_realname_notice")));
            }
        });
    }

    public void initView() {
        yd_realname_back = (ImageView) rootView
                .findViewById(ResUtils.getId("yd_realname_back"));
        yd_realname_tips = (ImageView) rootView.findViewById(ResUtils.getId("yd_realname_tips"));
        btn_unbinding = (Button) rootView
                .findViewById(ResUtils.getId("yd_btn_unbinding"));
        btn_binding2 = (Button) rootView
                .findViewById(ResUtils.getId("yd_realname_binding2"));

        btn_binding = (Button) rootView
                .findViewById(ResUtils.getId("yd_btn_binding"));
        binding_layout = (LinearLayout) rootView
                .findViewById(ResUtils.getId("yd_binding_layout"));
        // Only a value of exactly 1 shows the single btn_binding2; any other value shows
        // binding_layout instead. INVISIBLE keeps the hidden view's space in the layout.
        if (identityBoxSwitch == 1) {
            binding_layout.setVisibility(View.INVISIBLE);
            btn_binding2.setVisibility(View.VISIBLE);
        } else  {
            binding_layout.setVisibility(View.VISIBLE);
            btn_binding2.setVisibility(View.INVISIBLE);
            
        }

        text_title = (TextView) rootView
                .findViewById(ResUtils.getId("yd_realname_account"));
        // userName is still "" when no usable info was passed, giving a bare prefix.
        text_title.setText("您的账号:"+userName);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onLoginFragmentListener == null) {
            throw new RuntimeException("onLoginFragmentListener can not null");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mYDAccountCallback is static in BaseFragment, so this assignment is seen by every
        // fragment.
        mYDAccountCallback = LoginSDKActivity.getLoginCallback();
        try {

            if (getArguments() != null) {
                String realname_info = getArguments().getString("realname_info");
                // Null, empty or "{}" skips parsing and keeps the defaults: switch 1, empty uid
                // and userName. getInt and getString throw on a missing key, so a failure on "uid"
                // leaves identityBoxSwitch already set while userName stays "".
                if(!TextUtils.isEmpty(realname_info)&&!realname_info.equals("{}")){
                    JSONObject objectInfo = new JSONObject(realname_info);
                    identityBoxSwitch=objectInfo.getInt("identityBoxSwitch");
                    uid=objectInfo.getString("uid");
                    userName=objectInfo.getString("userName");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rootView = inflater.inflate(
                MResource.getIdByName(getActivity().getApplication(), "layout",
                        "yd_authentication"), container, false);
        initView();
        initEvent();
        return rootView;
    }
    public void setOnLoginFragmentListener(
            OnLoginFragmentListener onLoginFragmentListener) {
        this.onLoginFragmentListener = onLoginFragmentListener;
    }
    /**
     * Centers the dialog and clears the window background so only the dialog layout's own drawing
     * shows; its no button dismisses it.
     */
    public void showTipDialog(String msg) {

        final TipsDialog myDialog = new TipsDialog(getActivity());
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setMessage(msg);

        myDialog.setNoOnclickListener(
                new TipsDialog.onNoOnclickListener() {
                    public void onNoClick() {
                        myDialog.dismiss();
                    }
                });
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

}
