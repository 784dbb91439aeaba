/*
 * Confirmation dialog with a title, message, and yes and no buttons. The setters only store
 * strings and listeners; onCreate, which runs when the dialog is first shown, applies them to the
 * views. Calls made after that do not update the views. Button clicks only forward to the
 * listeners, so dismissing is the caller's job.
 */
package com.bravitor.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravitor.account.util.ResUtils;

public class BoxDialog extends Dialog {
	private Button yes;
	private Button no;
	private TextView titleTV;
	private TextView message;
	private String titleStr;
	private String messageStr;
	private String yesStr, noStr;

	private onNoOnclickListener noOnclickListener;
	private onYesOnclickListener yesOnclickListener;

	public BoxDialog(Context context) {
		// Uses the style looked up by name through ResUtils.
		super(context, ResUtils.getStyle("yd_customDialog"));
	}

	public BoxDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * A null field leaves whatever text the layout defines for that view.
	 */
	private void initData() {
		if (titleStr != null) {
			titleTV.setText(titleStr);
		}
		if (messageStr != null) {
			message.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
	}

	/**
	 * With no listener set, a click does nothing and the dialog stays open.
	 */
	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesOnclick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	/**
	 * The lookups need the content view, so this runs after setContentView in onCreate.
	 */
	private void initView() {
		yes = (Button) findViewById(ResUtils.getId(
				"yd_dialog_yes"));
		no = (Button) findViewById(ResUtils.getId("yd_dialog_no"));
		titleTV = (TextView) findViewById(ResUtils
				.getId("yd_dialog_atitle"));
		message = (TextView) findViewById(ResUtils
				.getId("yd_dialog_message"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayout("yd_boxdialog"));
		// 按空白处不能取消
		setCanceledOnTouchOutside(false);
		initView();
		// 初始化界面数据
		initData();
		// 初始化界面控件的事件
		initEvent();
	}

	public void setMessage(String message) {
		this.messageStr = message;
	}

	/**
	 * A null label keeps the earlier or layout label, but the listener is always replaced, even
	 * with null.
	 */
	public void setNoOnclickListener(String str,
			onNoOnclickListener onNoOnclickListener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	/**
	 * Stores the text for the custom title view; the value is applied only in initData.
	 */
	public void setTitle(String title) {
		this.titleStr = title;
	}

	public void setYesOnclickListener(String str,
			onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	public interface onYesOnclickListener {
		public void onYesOnclick();
	}

}
