/*
 * Dialog for a download prompt that turns into a progress and install control. A canClose of 1
 * hides the two-button layout and blocks cancelling by back or outside touch, leaving the yes
 * button; any other value hides yes and shows the layout. After the user confirms, the buttons are
 * replaced by the downloading text, which the caller updates through setDownloadProgress and which
 * fires the install listener when tapped. setTitle and setMessage only store values applied in
 * onCreate, while reSetTitle, setDownloadProgress and setUnClose write to views that are null
 * until onCreate has run.
 */
package com.bravitor.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.account.util.ResUtils;

public class DownloadDialog extends Dialog {
    private Button close;
    private Button yes, ok;
    private TextView yd_downloading;
    private LinearLayout yd_twobutton_layout;
    private TextView titleTV;
    private TextView message;
    private String titleStr;
    private String messageStr;

    /**
     * Only the value 1 selects the non-cancellable mode; 0 and every other value act alike.
     */
    private int isCanClose;

    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private onInstallListener installOnclickListener;

    /**
     * Uses the default dialog theme and leaves isCanClose at 0, so the dialog is cancellable.
     */
    public DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, int canClose) {
        super(context, ResUtils.getStyle("yd_customDialog"));
        isCanClose = canClose;
    }

    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }
    }

    private void initEvent() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }

        });
        // The swap to the downloading text happens only when a yes listener is set; otherwise the
        // click does nothing.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                    yes.setVisibility(View.INVISIBLE);
                    yd_downloading.setVisibility(View.VISIBLE);

                }
            }
        });
        // Same confirm action as yes, but it hides the whole two-button layout instead of one
        // button.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                    yd_twobutton_layout.setVisibility(View.INVISIBLE);
                    yd_downloading.setVisibility(View.VISIBLE);

                }
            }
        });
        // After confirm, the downloading text doubles as the install button.
        yd_downloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (installOnclickListener != null) {
                    installOnclickListener.onInstallOnclick();
                }
            }
        });
    }

    private void initView() {
        close = (Button) findViewById(ResUtils
                .getId("yd_download_dialog_close"));
        yes = (Button) findViewById(ResUtils.getId("yd_download_dialog_yes"));
        yd_twobutton_layout = (LinearLayout) findViewById(ResUtils.getId("yd_twobutton_layout"));
        // Example: new DownloadDialog(ctx, 1) shows only yes and ignores back and outside touches;
        // new DownloadDialog(ctx, 0) shows the two-button layout and stays cancellable.
        if (isCanClose == 1) {
            yd_twobutton_layout.setVisibility(View.INVISIBLE);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } else {
            yes.setVisibility(View.INVISIBLE);
        }
        ok = (Button) findViewById(ResUtils.getId("yd_download_dialog_ok"));
        yd_downloading = (TextView) findViewById(ResUtils.getId("yd_downloading"));
        // Kept hidden until one of the confirm buttons is clicked.
        yd_downloading.setVisibility(View.INVISIBLE);
        titleTV = (TextView) findViewById(ResUtils
                .getId("yd_download_dialog_atitle"));
        message = (TextView) findViewById(ResUtils
                .getId("yd_download_dialog_message"));
        // Lets a long message scroll inside its TextView instead of being cut off.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("yd_download"));
        initView();
        // 初始化界面数据
        initData();
        // 初始化界面控件的事件
        initEvent();
    }

    /**
     * Unlike setTitle, this writes straight to the view, so it takes effect on a dialog already
     * shown.
     */
    public void reSetTitle(String title) {
        titleTV.setText(title);
    }

    /**
     * Called repeatedly by the caller to show progress text after confirm.
     */
    public void setDownloadProgress(String downloadProgress) {
        yd_downloading.setText(downloadProgress);
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setOnInstallListener(onInstallListener onInstallListener) {
        this.installOnclickListener = onInstallListener;
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * Hides the close button for the rest of the dialog's life; only valid after onCreate.
     */
    public void setUnClose() {
        close.setVisibility(View.INVISIBLE);
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }


    public interface onYesOnclickListener {
        public void onYesOnclick();
    }

    public interface onInstallListener {
        void onInstallOnclick();
    }
}
