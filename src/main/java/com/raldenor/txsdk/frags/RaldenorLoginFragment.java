/*
 * Implements an account and password sign-in form. The iptIds, tipIds, contents, errTips and
 * maxLens arrays run in parallel, with index 0 for the account and index 1 for the password. When
 * the view is created, each field gets input filters and focus and text listeners. updateUI then
 * pre-fills the fields from the login manager's current user and may start an automatic sign-in.
 * Typing keeps contents and the empty-field hints in step, and the sign-in button re-reads both
 * fields, checks them and passes them to RaldenorLoginManager.signIn.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.RaldenorLoginController;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RaldenorLoginFragment extends Fragment
    implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
  private View view;
  private static RaldenorLoginController controller = RaldenorSDK.ins().loginController;
  private int[] iptIds = {R.id.login_name_ipt, R.id.login_pw_ipt};
  private int[] tipIds = {R.id.login_nameTip_txt, R.id.login_pwTip_txt};
  private String[] contents = {"", ""};
  private String[] errTips = {"请输入帐号", "请输入密码"};
  private int[] maxLens = {20, 20};

  public static RaldenorLoginFragment newInstance(String param) {
    RaldenorLoginFragment fragment = new RaldenorLoginFragment();
    return fragment;
  }

  /**
   * 设置禁止输入特殊字符
   *
   * @param editText
   * @param maxLength 限制的最大长度
   */
  public static void setEditTextInputSpeChat(EditText editText, int maxLength) {
    InputFilter filter =
        new InputFilter() {

          Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
          @Override
          public CharSequence filter(
              CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {
              return "";
            }
            return null;
          }
        };
    InputFilter blankFilter =
        new InputFilter() {
          @Override
          public CharSequence filter(
              CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if  (source.equals(" ")) return "";
            return null;
          }
        };
    editText.setFilters(new InputFilter[] {filter, blankFilter, new InputFilter.LengthFilter(maxLength)});
  }

  /**
   * @return 返回输入信息为空的第一个编辑框 即-1:全不为空 >=0:返回第一个为空的编辑框 并更新错误提示状态
   */
  private int checkContentEmpty() {
    int len = iptIds.length;
    int idx;
    for (int i = 0; i < len; i++) {
      idx = i;
      EditText editText = view.findViewById(iptIds[idx]);
      TextView errTip = view.findViewById(tipIds[idx]);
      Boolean empty = editText.getText().toString().isEmpty();
      errTip.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
      if (empty) return idx;
    }
    return -1;
  }

  private int getIndexOf(int[] arr, int id) {
    for (int i = 0; i < arr.length; i++) {
      if (arr[i] == id) return i;
    }
    return -1;
  }

  /**
   * Both fields get their text from the stored user Bundle. When signInState is set, this also
   * calls controller.txLogin with that Bundle, so opening the view can start a sign-in with no
   * tap.
   */
  private void updateUI(){
      Bundle user = RaldenorLoginManager.getCurrUser();
      MyLogger.i("login act : ", "update ui -------->" + (user == null)+"----" + RaldenorLoginManager.signInState);
      if(user != null) {
        String account = user.getString("account");
        String password = user.getString("password");
        EditText et0 = view.findViewById(iptIds[0]);
        if(et0 != null) {
          et0.setText(account);
        }
        contents[0] = account;
        EditText et1 = view.findViewById(iptIds[1]);
        if(et1 != null) {
          et1.setText(password);
        }
        contents[1] = password;
        if(RaldenorLoginManager.signInState){
          // auto sign in
          controller.txLogin(user);
        }
      }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    LayoutInflater localInflater =
        inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
    view = localInflater.inflate(R.layout.fragment_login, container, false);

    Button registBtn = view.findViewById(R.id.login_signin_btn);
    registBtn.setOnClickListener(this);
    // Taps on this view open registration through the controller, see onClick.
    View xieyiTxt = view.findViewById(R.id.login_regist_txt);
    xieyiTxt.setOnClickListener(this);
    int len = iptIds.length;
    for (int i = 0; i < len; i++) {
      EditText curr = view.findViewById(iptIds[i]);
      setEditTextInputSpeChat(curr, maxLens[i]);
      curr.setOnFocusChangeListener(this);
      // The listeners are attached before updateUI, so the setText calls there also reach
      // afterTextChanged.
      curr.addTextChangedListener(this);
    }
    updateUI();
    return view;
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.login_signin_btn) {
      // 点击登陆
      int len = iptIds.length;
      // The fields are re-read here because contents may be stale, since afterTextChanged skips
      // updates when no field has focus. The values read here are not trimmed.
      for (int i = 0; i < len; i++) {
        int idx = i;
        EditText editText = view.findViewById(iptIds[idx]);
        contents[idx] = editText.getText().toString();
      }
      int empty = checkContentEmpty();
      if (empty >= 0) {
        ToastUtil.show(errTips[empty]);
        return;
      }
      MyLogger.i("发起登陆");
      Bundle userInfo = new Bundle();
      userInfo.putString("account", contents[0]);
      userInfo.putString("password", contents[1]);
      RaldenorLoginManager.signIn(userInfo, this.getActivity());
    } else if (viewId == R.id.login_regist_txt) {
      // 点击注册
      controller.toRegist();
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    EditText editText = (EditText) v;
    if (!hasFocus) {

      // Restores the hint saved in the tag when the field gained focus, so the tag must already
      // have been set by an earlier focus gain.
      editText.setHint(editText.getTag().toString());

    } else {

      editText.setTag(editText.getHint().toString());
      editText.setHint(null);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    // The Editable does not say which field changed, so the field is found through the currently
    // focused view's id. Example: clearing the password while it has focus gives index 1, so
    // contents[1] becomes "" and tipIds[1] is shown.
    View focus = getActivity().getCurrentFocus();
    if (focus == null) {
      return;
    }
    int viewId = focus.getId();
    String content = s.toString().trim();

    int currTip = getIndexOf(iptIds, viewId);
    // Focus on a view that is neither input field leaves contents and the tips unchanged.
    if (currTip == -1) return;
    contents[currTip] = content;

    int errId = tipIds[currTip];
    TextView tip = view.findViewById(errId);
    tip.setVisibility(content.isEmpty() ? View.VISIBLE : View.INVISIBLE);
  }
}
