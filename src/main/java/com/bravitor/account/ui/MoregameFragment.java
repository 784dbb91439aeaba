/*
 * Displays a more-games screen inside the login flow; tapping its title bar asks the listener to
 * exit with false. The listener must be supplied through setOnLoginFragmentListener before
 * onCreate, which throws otherwise. onCreateView then fetches the login callback from the activity
 * and stops the activity from finishing on outside touches. It also inflates the layout and wires
 * the title click.
 */
package com.bravitor.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravitor.account.activity.LoginSDKActivity;
import com.bravitor.account.listener.OnLoginFragmentListener;
import com.bravitor.account.util.MResource;
import com.bravitor.account.util.ResUtils;

public class MoregameFragment extends BaseFragment {

  private View rootView;
  private RelativeLayout yd_more_title;

  public static MoregameFragment newInstance(int orientation) {
    MoregameFragment fragment = new MoregameFragment();
    Bundle args = new Bundle();
    // The value goes into the arguments bundle rather than a field, so it survives when the system
    // recreates the fragment.
    args.putInt("orientation", orientation);
    fragment.setArguments(args);
    return fragment;
  }

  public void initEvent() {
    yd_more_title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onLoginFragmentListener.exit(false);
      }
    });
  }


  public void initView() {
    yd_more_title = (RelativeLayout) rootView.findViewById(ResUtils.getId("yd_more_title"));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (onLoginFragmentListener == null) {
      throw new RuntimeException("onLoginFragmentListener can not null");
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mYDAccountCallback = LoginSDKActivity.getLoginCallback();
    getActivity().setFinishOnTouchOutside(false);
    getArguments();
    rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplication(), "layout", "yd_moregame"), container, false);
    // initView must precede initEvent, because initEvent dereferences the title view it finds.
    initView();
    initEvent();
    return rootView;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void setOnLoginFragmentListener(OnLoginFragmentListener onLoginFragmentListener) {
    this.onLoginFragmentListener = onLoginFragmentListener;
  }
}
