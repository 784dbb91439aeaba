/*
 * Collects a real name and ID number, checks them, and submits them signed, together with the
 * stored account uid, through LoginSDKActivity.mServiceProxy. Checks run in this order: name
 * present, number present, number length of 15 or 18, and a stored uid; only the first failing
 * field shows an error. The identityBoxSwitch argument decides which header icon is hidden. The
 * back icon clears the stored account before leaving, while close only finishes the activity.
 */
package com.bravitor.account.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravitor.account.activity.HeartBeatReport;
import com.bravitor.account.activity.LoginSDKActivity;
import com.bravitor.account.listener.OnLoginFragmentListener;
import com.bravitor.account.net.SignUtils;
import com.bravitor.account.util.AccountUtils;
import com.bravitor.account.util.MResource;
import com.bravitor.account.util.PackageUtils;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;
import com.u8.control.MutilChannelPackageUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameFragment extends BaseFragment {

  private View rootView;
  private EditText real_name;
  private EditText realname_number;
  private Button btn_binding;
  private ImageView yd_realname_close;
  private ImageView yd_realname_tips;
  private ImageView yd_realname_back;
  /**
   * Taken from the identityBoxSwitch argument in onCreateView; 1 hides the close icon, and any
   * other value hides the tips icon.
   */
  public int switchBox;
  /**
   * Holds the last submitted number; it is filled only when the bind button is pressed.
   */
  public String realNameNo="";
  private String TAG = "RealNameFragment";

  /**
   * The fragment must be built through this method, because onCreateView reads its arguments
   * without a null check.
   */
  public static RealNameFragment newInstance(int switchBox) {
    RealNameFragment fragment = new RealNameFragment();
    Bundle args = new Bundle();
    args.putInt("identityBoxSwitch", switchBox);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns eight characters from the last submitted number, or "" if its length is neither 15 nor
   * 18. For 18 characters it takes indexes 6 to 13: "110101199003071234" gives "19900307". For 15
   * characters it prefixes "19" to indexes 6 to 11.
   */
  public String getIdentityNo() {
   if(TextUtils.isEmpty(realNameNo)){
     return "";
   }
    if(realNameNo.length()!=15 & realNameNo.length()!=18){
      return "";
    }
    return realNameNo.length()==15 ? "19"+realNameNo.substring(6,12) : realNameNo.substring(6,14);
  }

  public void initEvent() {
    btn_binding.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        String name = real_name.getText().toString();
        realNameNo = realname_number.getText().toString();
        String param="";
        String uid="";

        String prefString = PreferenceUtils.getPrefString("cur_account", "{}");
        try {
          JSONObject jObject = new JSONObject(prefString);
          uid = jObject.optString("uid");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        if (TextUtils.isEmpty(name)) {
          real_name.setError("请输入名字");
          real_name.requestFocus();
        }else if (TextUtils.isEmpty(realNameNo)) {
          realname_number.setError("请输入身份证号");
          realname_number.requestFocus();
        }else if(realNameNo.length()!=15 & realNameNo.length()!=18){
          realname_number.setError("身份证号位数不正确");
          realname_number.requestFocus();
        }else if(TextUtils.isEmpty(uid)){
          real_name.setError("未登陆，需重新登陆");
          real_name.requestFocus();
        }
        else {
          String channelId= MutilChannelPackageUtils.getChannelFromMeta(getActivity());
          // Falls back to "yd" when the manifest metadata gives an empty channel.
          if(channelId.isEmpty()){
            channelId= "yd";
          }
          HashMap<String, String> map = new HashMap<>();
          try {
            map.put("appID", AccountUtils.getAPPID());
            map.put("realName", name);
            map.put("identityNo", realNameNo);
            map.put("channelId", channelId);
            map.put("uid", uid);

            // The signature is computed over the map while realName is still raw. realName is
            // URL-encoded only afterwards for the query string, so the server must decode it
            // before checking the sign.
            String sign = SignUtils.getSign16(PackageUtils.mapToString(map), AccountUtils.getOpenKey());
            String urlEncodeSign = URLEncoder.encode(sign);
            map.put("realName", URLEncoder.encode(map.get("realName").toString(),"UTF-8"));


            param = PackageUtils.mapToString(map) + "&sign=" + urlEncodeSign;
          } catch (Exception e) {
            e.printStackTrace();
          }
          LoginSDKActivity.mServiceProxy.submit(param);
        }

      }
    });
    yd_realname_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();

      }
    });
    yd_realname_tips.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        showTipDialog(getActivity().getResources().getString(ResUtils.getString("yd_realname_notice")));


      }
    });
    yd_realname_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resets the stored account to an empty JSON object before finishing, so later reads of
        // uid find none.
        PreferenceUtils.setPrefString("cur_account", "{}");
        getActivity().finish();
        HeartBeatReport.switchAccount();
      }
    });

  }


  public void initView() {
    real_name = (EditText) rootView.findViewById(ResUtils.getId("yd_realname_edit"));
    realname_number = (EditText) rootView.findViewById(ResUtils.getId("yd_realname_number"));
    btn_binding = (Button) rootView.findViewById(ResUtils.getId("yd_realname_binding"));
    yd_realname_close = (ImageView) rootView.findViewById(ResUtils.getId("yd_realname_close"));
    yd_realname_tips = (ImageView) rootView.findViewById(ResUtils.getId("yd_realname_tips"));
    yd_realname_back = (ImageView) rootView.findViewById(ResUtils.getId("yd_realname_back"));
    // Exactly one of the two header icons is hidden, depending on switchBox.
    if(switchBox==1){
      yd_realname_close.setVisibility(View.INVISIBLE);
      Log.e("hz","yd_realname_close  INVISIBLE");
    }else{
      yd_realname_tips.setVisibility(View.INVISIBLE);
      Log.e("hz","yd_realname_tips  INVISIBLE");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setOnLoginFragmentListener has to be called before the fragment reaches onCreate, or
    // creation fails here.
    if (onLoginFragmentListener == null) {
      throw new RuntimeException("onLoginFragmentListener can not null");
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mYDAccountCallback = LoginSDKActivity.getLoginCallback();
    // Stops the hosting activity from finishing when the user touches outside it, so the form can
    // only be left through its own icons.
    getActivity().setFinishOnTouchOutside(false);
    switchBox = getArguments().getInt("identityBoxSwitch");
    rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplication(), "layout", "yd_realname"), container, false);
    // initView must run before initEvent, which attaches listeners to the views it looks up.
    initView();
    initEvent();
    return rootView;
  }


  public void setOnLoginFragmentListener(OnLoginFragmentListener onLoginFragmentListener) {
    this.onLoginFragmentListener = onLoginFragmentListener;
  }

  /**
   * Shows a centred dialog with a transparent window background around the message; its no button
   * dismisses it.
   */
  public void showTipDialog(String yd_tipsmessage) {
    final TipsDialog myDialog = new TipsDialog(getActivity());
    Window window = myDialog.getWindow();
    WindowManager.LayoutParams wl = window.getAttributes();
    //这里将系统dialog加载到屏幕的中间
    window.setGravity(Gravity.CENTER);

    //设置生效
    window.setAttributes(wl);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景设置全透明
    myDialog.setMessage(yd_tipsmessage);
    //设置取消监听
    myDialog.setNoOnclickListener(new TipsDialog.onNoOnclickListener() {
      @Override
      public void onNoClick() {
        myDialog.dismiss();
      }
    });
    myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        myDialog.dismiss();
      }
    });
    myDialog.show();
  }

}
