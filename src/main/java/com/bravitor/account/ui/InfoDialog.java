/*
 * Shows a modal message with a confirm button and a tips button, each reporting clicks through an
 * optional callback interface. Callers set the text, the message gravity and the listeners first,
 * and these are held in fields. When onCreate runs, it inflates the layout, looks up the views,
 * copies the stored text and gravity onto them, and attaches click handlers. The text and gravity
 * are copied only at that point, so changing them after the dialog is first created has no visible
 * effect. Listeners are read at click time and can be swapped at any point.
 */
package com.bravitor.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravitor.account.util.ResUtils;

public class InfoDialog extends Dialog {
    private Button yes;
    private Button tips;
    private TextView message;
    private onYesOnclickListener yesOnclickListener;
    private onTipOnclickListener tipOnclickListener;
    private String yesStr;
    private String messageStr;
    /**
     * 水平位置
     */
    private int gravitySide = Gravity.CENTER;

    public InfoDialog(Context context) {
        // Uses a theme resolved by name at runtime rather than a compile-time resource id.
        super(context, ResUtils.getStyle("yd_customDialog"));
    }

    public InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initData() {
        // The null checks keep the layout's own default text when the caller never set a value.
        if (messageStr != null) {
            message.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听  该处体现了接口的回调
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no listener set are ignored. The field is read on each click, so a
                // listener set after show still works.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipOnclickListener != null) {
                    tipOnclickListener.onTipOnclick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("yd_info_dialog"));
        // initView must run first, since initData and initEvent dereference the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        yes = (Button) findViewById(ResUtils.getId("yd_info_dialog_yes"));
        tips = (Button) findViewById(ResUtils.getId("yd_info_dialog_tips"));
        message = (TextView) findViewById(ResUtils.getId("yd_info_dialog_message"));
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        message.setGravity(gravitySide);
    }


    /**
     * 从外界设置提示框内容
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setMessageGravity(int side) {
        this.gravitySide = side;
    }

    /**
     * 从外界设置确定按钮的文字和按钮被点击后的监听
     */
    public void setYesOnclickListener(String yesStr, onYesOnclickListener onYesOnclickListener) {
        // A null label keeps the previous text, but the listener is replaced even when null.
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setTipOnclickListener(onTipOnclickListener listener) {
        tipOnclickListener = listener;
    }


    /**
     * 从外界提供yes 被点击后的监听
     */
    public interface onYesOnclickListener {
        public void onYesOnclick();
    }
    public interface onTipOnclickListener {
        public void onTipOnclick();
    }
}
