/*
 * Shows a frameless popup where the user picks one of two payment options with a pair of radio
 * buttons, then passes the choice to an ICallBack.Result and closes. A caller builds it, calls
 * setResult, then show with a FragmentManager. onCreate sets the style, onCreateView inflates the
 * layout and wires the listeners, and onStart sizes the window from the display. The two radio
 * listeners keep the buttons mutually exclusive and keep payType in step with them, and the submit
 * listener reads payType.
 */
package com.pelmetia.sdk.core.dialog;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.open.ICallBack;

@SuppressLint("ValidFragment")
public class SYMoneyDialog extends SYBaseDialog {
    private final static String TAG = "SYMoneyDialog";

    private static final int PAY_ALIPAY = 0;
    private static final int PAY_WECHAT = 1;

    private Context mContext;

    private Button submitBt;
    private RadioButton alipayRn;
    private RadioButton weChatRn;

    private ICallBack.Result result;
    /**
     * Starts as PAY_WECHAT, so submitting before either radio listener fires reports "1".
     */
    private int payType = 1;

    @SuppressLint("ValidFragment")
    public SYMoneyDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout("sy_dialog_money"), container, false);
        submitBt = (Button) view.findViewById(getId("sy_pay_submit"));

        weChatRn = (RadioButton) view.findViewById(getId("sy_pay_wechat"));
        alipayRn = (RadioButton) view.findViewById(getId("sy_pay_alipay"));

        weChatRn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the other button to the opposite state fires its listener, which sets
                // this button to the value it already has. CompoundButton does not notify when the
                // state is unchanged, so the loop stops after one round.
                alipayRn.setChecked(!isChecked);
                if (isChecked) {
                    payType = PAY_WECHAT;
                } else {
                    payType = PAY_ALIPAY;
                }
            }
        });

        alipayRn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                weChatRn.setChecked(!isChecked);
                if (isChecked) {
                    payType = PAY_ALIPAY;
                } else {
                    payType = PAY_WECHAT;
                }
            }
        });

        submitBt.setOnClickListener(clickSubmit);
        return view;
    }

    /**
     * Must be called before the user presses submit, because clickSubmit calls result.success
     * without a null check.
     */
    public void setResult(ICallBack.Result result) {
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
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);

        int width = windowSize.x;
        int height = windowSize.y;

        float size_x;
        float size_y;
        // In landscape both sizes come from the height, the shorter side. For 1920x1080 the width
        // is (int)(1080*0.82*1.1)=974 and the height is (int)(1080*0.694)=749. In portrait both
        // come from the width. For 1080x1920 that gives 959 by 753.
        if (width >= height) {
            //横屏
            size_x = 0.82f;
            size_y = 0.694f;
            window.getAttributes().width = (int) (windowSize.y * size_x * 1.1);
            window.getAttributes().height = (int) (windowSize.y * size_y);
        } else {
            //竖屏
            size_x = 0.888f;
            size_y = 0.698f;
            window.getAttributes().width = (int) (windowSize.x * size_x);
            window.getAttributes().height = (int) (windowSize.x * size_y);
        }
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    public View.OnClickListener clickSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports the choice as a one-element array: "0" for PAY_ALIPAY, "1" for PAY_WECHAT.
            result.success(new String[]{String.valueOf(payType)});
            dismiss();
        }
    };

    /**
     * Adds this instance rather than a new one. Returns it, or null if fm is null.
     * commitAllowingStateLoss lets the add go through even after the host's state has been saved,
     * where commit would throw.
     */
    public SYMoneyDialog show(Context context, FragmentManager fm) {
        SYMoneyDialog dialog = null;
        final String TAG = "SYMoneyDialog";
        if (fm == null) {
            LogUtils.e(TAG, "show error : fragment manager is null.");
        } else {
            LogUtils.d(TAG, "show SYMoneyDialog");
            dialog = this;

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, TAG);
            ft.show(this);
            ft.commitAllowingStateLoss();
        }
        return dialog;
    }
}
