/*
 * Shows a phone-binding prompt with bind, skip and back controls. Bind reads the current account
 * JSON from preferences, builds an account-center page URL from the user name, app ID, auto-login
 * flag and open key, sends it to mainHandler in a message with what 1, then finishes the activity.
 * Skip sends an empty message 0 and finishes. Back clears the stored account and calls exit(false)
 * on the listener, which must be set through setOnLoginFragmentListener before onCreate runs.
 */
package com.bravitor.account.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravitor.account.activity.LoginSDKActivity;
import com.bravitor.account.listener.OnLoginFragmentListener;
import com.bravitor.account.util.AccountUtils;
import com.bravitor.account.util.MResource;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingFragment extends BaseFragment {

	private View rootView;
	private TextView tv_header_back;
	private Button btn_bind, btn_unbind;

	/**
	 * The orientation is stored under "orientation", but nothing in this class reads it back.
	 */
	public static BindingFragment newInstance(int orientation) {
		BindingFragment fragment = new BindingFragment();
		Bundle args = new Bundle();
		args.putInt("orientation", orientation);
		fragment.setArguments(args);
		return fragment;
	}

	public void initEvent() {

		btn_bind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Message msg = new Message();
					Bundle mData = new Bundle();
					// The "{}" default parses to an empty object, so optString returns "" for both
					// userName and uid.
					String curAccount = PreferenceUtils
							.getPrefString("cur_account", "{}");
					JSONObject json = new JSONObject(curAccount);
					String username = json.optString("userName");
					// The key is per uid; with no stored account it becomes "auto_logined_", and
					// the default true gives autoLogin=1.
					boolean autoLogined = (boolean) PreferenceUtils
							.getPrefBoolean("auto_logined_"
									+ json.optString("uid"), true);
					String openKey = AccountUtils.getOpenKey();
					// The user name and open key are URI-encoded, while the app ID goes in
					// unencoded.
					String url = String
							.format("https://user.account.example/center/v41/index.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s&page=Bindtel",
									Uri.encode(username), AccountUtils.getAPPID(),
									autoLogined ? 1 : 0, Uri.encode(openKey));
					mData.putString("url", url);

					msg.setData(mData);
					msg.what = 1;
					mainHandler.sendMessage(msg);
					getActivity().finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		btn_unbind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					mainHandler.sendEmptyMessage(0);
					getActivity().finish();
				}
			}
		});

		tv_header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After this reset, a later bind builds its URL with an empty userName.
				PreferenceUtils.setPrefString("cur_account","{}");
				onLoginFragmentListener.exit(false);
			}
		});

	}

	public void initView() {
		// This needs rootView, so onCreateView inflates the layout before calling it.
		tv_header_back = (TextView) rootView
				.findViewById(ResUtils.getId("yd_bang_back"));

		btn_bind = (Button) rootView.findViewById(ResUtils
				.getId("yd_bind_yes"));
		btn_unbind = (Button) rootView.findViewById(ResUtils
				.getId("yd_bind_no"));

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
		mYDAccountCallback = LoginSDKActivity.getLoginCallback();
		// Touches outside the window do not close the activity, so the user must choose a control.
		getActivity().setFinishOnTouchOutside(false);
		getArguments();
		rootView = inflater
				.inflate(MResource.getIdByName(
						getActivity().getApplication(), "layout",
						"yd_bangding"), container, false);
		initView();
		initEvent();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		super.onStop();
	}


	public void setOnLoginFragmentListener(
			OnLoginFragmentListener onLoginFragmentListener) {
		this.onLoginFragmentListener = onLoginFragmentListener;
	}


}
