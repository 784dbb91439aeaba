/*
 * Shows a tips dialog with a title, a scrollable message and a close button; touching outside does
 * not cancel it. The setters only store values, and onCreate copies them into the views, so set
 * them before the dialog is first shown. The close button does not dismiss the dialog itself; it
 * only calls the optional listener.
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

public class TipsDialog extends Dialog {
    private Button close;
    private String messageStr;
    private TextView titleTV;
    private String titleStr;
    private TextView message;
    private onNoOnclickListener noOnclickListener;

    public TipsDialog(Context context) {
        super(context);
    }

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A null string leaves the layout's own text in place.
     */
    private void initData(){
        if(titleStr != null){
            titleTV.setText(titleStr);
        }
        if(messageStr != null) {
            message.setText(messageStr);
        }
    }

    private void initEvent(){
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping close does nothing.
                if(noOnclickListener != null){
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView(){
        close = (Button)findViewById(ResUtils.getId("yd_tip_dialog_close"));
        titleTV = (TextView)findViewById(ResUtils.getId("yd_tip_dialog_atitle"));
        message = (TextView)findViewById(ResUtils.getId("yd_tip_dialog_message"));
        // A long message scrolls inside the text view instead of being cut off.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        message.setGravity(Gravity.LEFT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("yd_tip_dialog"));
        setCanceledOnTouchOutside(false);
        // initView must run first, because initData and initEvent use the fields it assigns.
        initView();
        initData();
        initEvent();
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener){
       this.noOnclickListener = noOnclickListener;
    }
    /**
     * This overload takes a String, so it does not replace Dialog.setTitle(CharSequence); it only
     * stores the text for onCreate.
     */
    public void setTitle(String title){
        this.titleStr = title;
    }
    public interface onNoOnclickListener{
        public void onNoClick();
    }
}
