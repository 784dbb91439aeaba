/*
 * Shows a permission explanation built from two string resources and a single confirm button.
 * Confirming asks the permission controller, taken from the SDK singleton, to request all
 * permissions, and then removes this fragment through the shared FragmentManager.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.PermissionController;
import com.raldenor.txsdk.utils.MyLogger;

/** 权限说明页 */
public class PermissionFragment extends Fragment implements View.OnClickListener {

  private View view;
  /**
   * Bound once, when the class is first loaded, from the SDK singleton.
   */
  private static PermissionController controller = RaldenorSDK.ins().permission;

  /**
   * Takes a String only to match the factory signature that FragmentManager calls by reflection;
   * the value is unused.
   */
  public static PermissionFragment newInstance(String param) {
    PermissionFragment fragment = new PermissionFragment();
    return fragment;
  }

  /** 实例化时只会调用一次 */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyLogger.i("permission fragment creted !");
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    LayoutInflater localInflater =
        inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
    PermissionFragment.this.view = localInflater.inflate(R.layout.fragment_permission, container, false);
    TextView content = view.findViewById(R.id.txt_permi_content);
    String base = getResources().getString(R.string.permission_intro);
    String others = getResources().getString(R.string.permission_intro_sdcard);
    // The permission_intro resource must accept at least three format arguments. The first two are
    // filled with empty strings and the third with the storage-permission text.
    String result = String.format(base, "", "", others);
    content.setText(result);
    ImageButton btn_confirm = view.findViewById(R.id.btn_permi_confirm);
    btn_confirm.setOnClickListener(this);
    return PermissionFragment.this.view;
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.btn_permi_confirm) {
      // The permission request is started before the fragment is removed from the container.
      controller.applyAllPermissionAndDo();
      FragmentManager.getIns().clearFragment();
    }
  }
}
