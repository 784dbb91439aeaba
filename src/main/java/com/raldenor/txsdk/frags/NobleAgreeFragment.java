/*
 * Shows the asset agreement.txt as HTML in a view themed with CustomDialog. It routes taps on a
 * back image, two checkboxes and two title links. Ticking the first checkbox reports consent to
 * AgreementController. The title links switch to the XIEYI fragment with a page number and this
 * class name. The back image and the second checkbox fall to the final branch, which clears a
 * ticked box and asks RaldenorSDK whether to exit.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.AssetFileUtils;

/** noble 平台的隐私协议页: 勾选同意继续, 勾选拒绝/返回则询问退出 */
public class NobleAgreeFragment extends Fragment implements View.OnClickListener {

  private View view;

  /**
   * The param argument is ignored; every call returns a fresh fragment with no arguments.
   */
  public static NobleAgreeFragment newInstance(String param) {
    return new NobleAgreeFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The cloned inflater applies the CustomDialog theme to this layout only, leaving the
    // Activity's theme unchanged.
    LayoutInflater localInflater =
        inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
    view = localInflater.inflate(R.layout.fragment_agree_noble, container, false);
    // The pieces returned by readFileToString are joined back to back into one HTML string.
    String content = String.join("", AssetFileUtils.readFileToString(getActivity(), "agreement.txt", null));
    ((TextView) view.findViewById(R.id.txt_agreeN_content)).setText(Html.fromHtml(content));
    int[] clickable = {R.id.img_agreeN_back, R.id.cb_agreeN_1, R.id.cb_agreeN_2, R.id.txt_agreeN_title2, R.id.txt_agreeN_title4};
    for (int id : clickable) {
      view.findViewById(id).setOnClickListener(this);
    }
    return view;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    String name = NobleAgreeFragment.class.getName();
    if (id == R.id.cb_agreeN_1) {
      RaldenorSDK.ins().agreement.userAgreeHandler();
    } else if (id == R.id.txt_agreeN_title2) {
      // The argument is the page number, a comma, then this class's name, e.g.
      // "1,com.raldenor.txsdk.frags.NobleAgreeFragment" for the first title link.
      FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "1," + name);
    } else if (id == R.id.txt_agreeN_title4) {
      FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "2," + name);
    } else {
      // Unticking keeps the refusal box clear if the user cancels the exit dialog; the back image
      // is not a CheckBox and skips this.
      if (v instanceof CheckBox) {
        ((CheckBox) v).setChecked(false);
      }
      RaldenorSDK.ins().reqExit();
    }
  }
}
