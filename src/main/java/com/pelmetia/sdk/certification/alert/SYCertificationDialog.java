/*
 * A Fragment that shows the real-name form for one uid and submits it. onCreateView inflates the
 * layout by resource name, wires the submit button, and fills in the name and ID number saved by
 * SYCertificationManager. onViewCreated wires the close button and sizes the panel from the
 * screen. On submit, the name must be non-empty Chinese characters with at most one middle dot,
 * and the ID number only needs to be non-empty. The values, plus the configured game id and key,
 * then go into a signed post to SUBMIT_URL. Success reports to the result callback, shows the
 * float window and saves the name and number for next time.
 */
package com.pelmetia.sdk.certification.alert;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmetia.sdk.certification.SYCertificationConfig;
import com.pelmetia.sdk.certification.http.HttpCallBack;
import com.pelmetia.sdk.certification.http.HttpUtils;
import com.pelmetia.sdk.certification.model.SYCertificationInfo;
import com.pelmetia.sdk.certification.sp.SYCertificationManager;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.SYInflaterUtils;
import com.pelmetia.sdk.core.utils.ToastUtil;
import com.pelmetia.sdk.flaot.FloatUtils;
import com.pelmetia.sdk.open.ICallBack;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SYCertificationDialog extends Fragment {

    private View view;
    private LinearLayout certification_view;
    private Button certification_submit;
    private EditText certification_name, certification_number;
    /**
     * Set through setResult; the success path calls it without a null check, so setResult must be
     * called before a submission can succeed.
     */
    private ICallBack.Result result;
    private SYCertificationInfo syCertificationInfo;
    private String uid;

    public SYCertificationDialog(String uid) {
        this.uid = uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(SYInflaterUtils.getLayout(getActivity(), "sy_dialog_certification"),
                container, false);
        certification_view = view.findViewById(SYInflaterUtils.getId(getActivity(), "sy_certification_view"));
        certification_name = view.findViewById(SYInflaterUtils.getId(getActivity(), "sy_certification_name"));
        certification_number = view.findViewById(SYInflaterUtils.getId(getActivity(), "sy_certification_number"));
        certification_submit = view.findViewById(SYInflaterUtils.getId(getActivity(), "sy_certification_submit"));
        certification_submit.setOnClickListener(clickSubmit);
        // This is the stored sp SYCertificationInfo, a different class from the model
        // SYCertificationInfo that the submit path builds.
        com.pelmetia.sdk.certification.sp.SYCertificationInfo savedInfo = SYCertificationManager.getInstance().getCertificationInfo();
        certification_name.setText(savedInfo.getCertification_name());
        certification_number.setText(savedInfo.getCertification_code());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(SYInflaterUtils.getId(getActivity(), "sy_certification_detach")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog(true);
            }
        });
        // The cast requires the panel's parent in the layout to be a LinearLayout; any other
        // parent would throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) certification_view.getLayoutParams();
        Window window = getActivity().getWindow();
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        float x = point.x;
        float y = point.y;
        float size_x = 0f, size_y = 0f;
        // Width >= height means landscape, and both sides then scale from the shorter height:
        // 1920x1080 gives width (int)(1080*0.82*1.1) = 974 and height (int)(1080*0.694) = 749.
        // Portrait 1080x1920 gives width (int)(1080*0.888) = 959 and height 864.
        if (x >= y) {
            //竖屏旋转
            size_x = 0.82f;
            size_y = 0.694f;
            layoutParams.width = (int) (point.y * size_x * 1.1);
            layoutParams.height = (int) (point.y * size_y);
        } else {
            //竖屏
            size_x = 0.888f;
            size_y = 0.8f;
            layoutParams.width = (int) (point.x * size_x);
            layoutParams.height = (int) (point.x * size_y);
        }
        certification_view.setLayoutParams(layoutParams);
    }

    /**
     * Only isCancel true does anything; detach removes the view but keeps the fragment in the
     * manager. commitAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public void closeDialog(boolean isCancel) {
        if (isCancel) {
            getFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setResult(ICallBack.Result result) {
        this.result = result;
    }

    public View.OnClickListener clickSubmit = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only plain spaces are stripped; other whitespace remains and makes the name check
            // fail.
            String etUserName = certification_name.getText().toString().replace(" ", "");
            String etIDnum = certification_number.getText().toString().replace(" ", "");

            // The checks run in order, and the first failing check shows a toast and stops; the ID
            // number's format is never checked.
            if (etUserName.equals("")) {
                ToastUtil.showToast("姓名不能为空");
            } else if (!isLegalName(etUserName)) {
                ToastUtil.showToast("输入的姓名不规范");
            } else if (etIDnum.equals("")) {
                ToastUtil.showToast("身份证号不能为空");
            } else {
                syCertificationInfo = new SYCertificationInfo();
                syCertificationInfo.setName(etUserName);
                syCertificationInfo.setNumber(etIDnum);
                syCertificationInfo.setGame_id(String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("cp_game_id")));
                syCertificationInfo.setGame_key(String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("cp_game_key")));
                syCertificationInfo.setUid(uid);
                submitCertificationInfo(syCertificationInfo);
            }

        }


    };

    /**
     * With a middle dot (· or •), the name must be Chinese characters, one dot, then Chinese
     * characters: "阿·布" passes, but "·布" and "阿··布" fail. Without a dot, only characters U+4E00 to
     * U+9FA5 are allowed. An empty string fails both patterns because each needs at least one
     * character.
     */
    public static boolean isLegalName(String name) {
        boolean isLegal = true;
        //如果存在"·"
        if (name.contains("·") || name.contains("•")) {
            if (!name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                isLegal = false;
            }
        } else {
            if (!name.matches("^[\\u4e00-\\u9fa5]+$")) {
                isLegal = false;
            }
        }
        return isLegal;
    }

    /**
     * Returns its argument unchanged, so every parameter and header reaches HttpUtils as it is.
     */
    private String urlCode(String data) {
        return data;
    }


    private void submitCertificationInfo(final SYCertificationInfo syCertificationInfo) {

        final Map<String, String> map = new HashMap<String, String>();
        map.put("uid", urlCode(syCertificationInfo.getUid()));
        map.put("realname", urlCode(syCertificationInfo.getName()));
        map.put("idcard", urlCode(syCertificationInfo.getNumber()));
        map.put("game_id", urlCode(syCertificationInfo.getGame_id()));

        // The same seconds value goes into x-time and into the signature, so both must come from
        // this one reading.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("Content-Type", "multipart/form-data");
        headMap.put("x-time", urlCode(String.valueOf(time)));
        headMap.put("x-sign", urlCode(getSign(syCertificationInfo, time)));

        HttpUtils.doPost(SYCertificationConfig.SUBMIT_URL, map, headMap, "certification", new HttpCallBack() {
            @Override
            public void doFailure(String msg, int code) {
                LogUtils.e("ContentValues", "certification_" + msg);
                postFailure("实名认证失败");
            }

            @Override
            public void doSucess(String result) {
                // The result callback fires before the float window is shown and the info is
                // saved, so an exception in the callback would skip both.
                SYCertificationDialog.this.result.success("实名认证成功");
                FloatUtils.getInstance().showFloat();
                com.pelmetia.sdk.certification.sp.SYCertificationInfo certificationInfo = new com.pelmetia.sdk.certification.sp.SYCertificationInfo();
                certificationInfo.setCertification_name(syCertificationInfo.getName());
                certificationInfo.setCertification_code(syCertificationInfo.getNumber());
                SYCertificationManager.getInstance().setCertificationInfo(certificationInfo);
            }

            // Failure is reported with code 1 only when a callback was set; otherwise it is only
            // logged.
            private void postFailure(String msg) {
                if (result != null) {
                    result.failed(msg, 1);
                }
            }
        });
    }

    /**
     * Concatenates game_id, ID number, name, uid, seconds and game_key in that order, then digests
     * the string: "7", "X", "Y", "u", 1234, "k" gives digest("7XYu1234k"). Changing the order
     * changes the signature.
     */
    private String getSign(SYCertificationInfo syCertificationInfo, long time) {
        StringBuffer stringBuffer = new StringBuffer(syCertificationInfo.getGame_id());
        stringBuffer.append(syCertificationInfo.getNumber());
        stringBuffer.append(syCertificationInfo.getName());
        stringBuffer.append(syCertificationInfo.getUid());
        stringBuffer.append(time);
        stringBuffer.append(syCertificationInfo.getGame_key());
        return HttpUtils.digest(stringBuffer.toString());
    }
}
