/*
 * Base class for the account fragments, holding a callback shared by all of them through a static
 * field, a per-fragment login listener and handler, and at most one progress dialog.
 * showProgressDialog builds and shows a dialog only when none exists, and hideProgressDialog
 * dismisses it and clears the field so the next show builds a fresh one.
 */
package com.bravitor.account.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.bravitor.account.listener.OnLoginFragmentListener;
import com.bravitor.account.listener.YDAccountCallback;

import java.io.Serializable;

public class BaseFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = 1L;
	private ProgressDialog mProgressDialog;
	/**
	 * Static, so the last value assigned by any subclass is the one every fragment sees.
	 */
	protected static YDAccountCallback mYDAccountCallback;
	protected OnLoginFragmentListener onLoginFragmentListener;
	protected Handler mainHandler;

	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		// Cleared even when the dialog was not showing, so the next show always creates a new one.
		mProgressDialog = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}

	public void showProgressDialog(String message) {
		// A second call while a dialog exists does nothing, so its message stays the first one.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(message);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}
}
