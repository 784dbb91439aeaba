/*
 * Shows a frameless login dialog whose account and password fields are prefilled from the stored
 * login info, then posts the account and a SHA-256 password digest to the login endpoint. A code
 * of 200 saves the credentials and token, dismisses the dialog and starts certification. When no
 * certification dialog is requested, it also shows the float and reports success through the
 * `result` callback. Every failure reaches `result.failed` with code 1. `setResult` must be called
 * before the user submits, or outcomes are dropped; `show` attaches the fragment, and the register
 * link swaps to the register dialog.
 */
package com.pelmetia.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetia.sdk.certification.SYCertification;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.login.SYLoginInfo;
import com.pelmetia.sdk.core.login.SYLoginUtils;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.DigestUtils;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.ToastUtil;
import com.pelmetia.sdk.core.utils.Utils;
import com.pelmetia.sdk.flaot.FloatUtils;
import com.pelmetia.sdk.open.ICallBack;
import com.pelmetia.sdk.open.SYSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SYLoginDialog extends SYBaseDialog {
    private final static String TAG = "SYLoginDialog";

    /**
     * Must be an Activity, because `clickRegister` casts it to open the register dialog.
     */
    private Context mContext;

    private EditText nameEt;
    private EditText pwdEt;
    private Button submitBt;

    private TextView registerTv;

    private SYUserInfo userInfo;
    private ICallBack.Result result;
    /**
     * Set in `onCreateView` from the stored login info, and compared with the field on submit to
     * tell whether the user left the remembered password unchanged.
     */
    private String savedPwd;//记住的密码摘要

    @SuppressLint("ValidFragment")
    public SYLoginDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout("sy_dialog_login"), container, false);

        nameEt = (EditText) view.findViewById(getId("sy_login_name"));
        pwdEt = (EditText) view.findViewById(getId("sy_login_pwd"));
        submitBt = (Button) view.findViewById(getId("sy_login_submit"));

        registerTv = (TextView) view.findViewById(getId("sy_login_register"));

        submitBt.setOnClickListener(clickSubmit);
        registerTv.setOnClickListener(clickRegister);

        SYLoginInfo syLoginInfo = SYLoginUtils.getInstance().getLoginInfo();
        nameEt.setText(syLoginInfo.getLoginName());
        // The field is filled with the stored value, which is the digest rather than the typed
        // password. The same value is kept in `savedPwd` for that comparison.
        pwdEt.setText(savedPwd = syLoginInfo.getLoginPwd());
        return view;
    }

    /**
     * 设置登录返回
     */
    public void setResult(ICallBack.Result result) {
        // May stay null; every use checks for null, so no callback fires then.
        this.result = result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无边框样式
        this.setStyle(DialogFragment.STYLE_NO_FRAME, this.getStyle("SYCustomWhiteDialog"));
    }

    @Override
    public void onStart() {
        // Landscape takes both sides from the screen height, portrait from the width. For example,
        // 1920x1080 gives about 974x749 (1080*0.82*1.1, 1080*0.694), and 1080x1920 gives 959x864.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);

        int width = windowSize.x;
        int height = windowSize.y;

        float size_x;
        float size_y;
        if (width >= height) {
            //横屏
            size_x = 0.82f;
            size_y = 0.694f;
            window.getAttributes().width = (int) (windowSize.y * size_x * 1.1);
            window.getAttributes().height = (int) (windowSize.y * size_y);
        } else {
            //竖屏
            size_x = 0.888f;
            size_y = 0.800f;
            window.getAttributes().width = (int) (windowSize.x * size_x);
            window.getAttributes().height = (int) (windowSize.x * size_y);
        }
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    public View.OnClickListener clickRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A non-Activity context throws ClassCastException here.
            Activity activity = (Activity) mContext;
            SYRegisterDialog registerDialog = new SYRegisterDialog(activity);
            registerDialog.show(activity, activity.getFragmentManager());
            // The login dialog closes once the register dialog is shown, and from then on the
            // register dialog handles the outcome.
            dismiss();
        }
    };

    public View.OnClickListener clickSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every space is removed, not only the edges, so "a b" is submitted as "ab".
            final String name = nameEt.getText().toString().replace(" ", "");
            final String pwd = pwdEt.getText().toString().replace(" ", "");
            //未改动的记住密码即SHA-256摘要，原样提交
            final boolean saved = !pwd.isEmpty() && pwd.equals(savedPwd);
            if (Utils.verifyAccount(name)) {
                // A remembered digest skips `verifyPassword`, because a hash need not meet the
                // password format rules.
                if (saved || Utils.verifyPassword(pwd)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("username", name);
                    // The server always receives the hashed form; a remembered value is sent as
                    // is, so it is not hashed twice.
                    map.put("fromPassword", saved ? pwd : DigestUtils.getSHA256(pwd));
                    HttpUtils.doPost(SDKConfing.LOGIN, map, new HttpCallBack() {
                        @Override
                        public void doFailure(String msg, int errorCode) {
                            LogUtils.e(TAG, "login_" + msg);
                            postFailure("登录失败");
                        }

                        @Override
                        public void doSucess(String result) {
                            try {
                                SYLoginInfo syLoginInfo = new SYLoginInfo();
                                syLoginInfo.setLoginName(name);
                                // The submitted digest is stored, so next time the prefilled value
                                // matches `savedPwd` and is resent unchanged.
                                syLoginInfo.setLoginPwd(map.get("fromPassword"));

                                JSONObject root = new JSONObject(result);
                                JSONObject data = root.optJSONObject("data");
                                // A missing code reads as 0 and takes the failure branch.
                                int code = root.optInt("code");
                                if (code == 200) {
                                    // Credentials are remembered only after a successful login.
                                    SYLoginUtils.getInstance().setLoginInfo(syLoginInfo);
                                    String token = data.optString("val");
                                    LogUtils.i(TAG, "logintoken received");
                                    UserInfoManage mUserInfo = UserInfoManage.getInstance();
                                    mUserInfo.setToken(token);
                                    SYUserInfo info = new SYUserInfo("", token);
                                    //隐藏自己
                                    dismiss();
                                    //开启认证
                                    boolean isShowDialog = true;
                                    // Defaults to true when `is_report` is absent. Any value other
                                    // than 1 turns the certification dialog off.
                                    if (data.has("is_report")) {
                                        if (data.optInt("is_report") == 1) {//是否弹窗 1：是0：否
                                            isShowDialog = true;
                                        } else {
                                            isShowDialog = false;
                                        }
                                    }
                                    SYCertification.getInstance().startCertification(SYSDK.getInstance().getActivity(), info.getToken(), isShowDialog);
                                    // Success is delivered here only when no certification dialog
                                    // is requested; in that case the float is shown before the
                                    // caller is told.
                                    if (SYLoginDialog.this.result != null && !isShowDialog) {
                                        FloatUtils.getInstance().showFloat();
                                        SYLoginDialog.this.result.success(info);
                                    }
                                } else {
                                    String msg = root.optString("info");

                                    // The server's message goes both to the caller, with code 1,
                                    // and to a toast.
                                    postFailure(msg);
                                    ToastUtil.showToast(msg);
                                    LogUtils.i(TAG, "login请求失败：code:" + code + "__msg:" + msg);
                                }
                            } catch (JSONException e) {
                                LogUtils.e(TAG, "login数据解析错误", e);
                                // A malformed response is reported with the same generic message
                                // as a network failure.
                                postFailure("登录失败");
                            }
                        }

                        // Collects every failure path. The server's own code is not passed on; the
                        // caller always gets 1.
                        private void postFailure(final String msg) {
                            if (SYLoginDialog.this.result != null) {
                                SYLoginDialog.this.result.failed(msg, 1);
                            }
                        }
                    }, "login");


                } else {
                    ToastUtil.showToast("密码不合法");
                }
            } else {
                ToastUtil.showToast("账号不合法");
            }
        }
    };

    /**
     * Returns this dialog, or null when `fm` is null. `commitAllowingStateLoss` lets the fragment
     * be added even after the activity has saved its state.
     */
    public SYLoginDialog show(Context context, FragmentManager fm) {
        SYLoginDialog dialog = null;
        final String TAG = "SYLoginDialog";
        if (fm == null) {
            LogUtils.e(TAG, "show error : fragment manager is null.");
        } else {
            LogUtils.d(TAG, "show SYLoginDialog");
            dialog = this;

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, TAG);
            ft.show(this);
            ft.commitAllowingStateLoss();
        }
        return dialog;
    }

}
