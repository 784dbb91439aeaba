/*
 * Stores and reads the remembered name and code as two string preferences through the shared
 * SPUtils, reached via a lazily created singleton.
 */
package com.pelmetia.sdk.certification.sp;

import com.pelmetia.sdk.core.utils.sp.SPManage;
import com.pelmetia.sdk.core.utils.sp.SPUtils;
import com.pelmetia.sdk.open.SYSDK;

/**
 * 实名信息的保存与读取（SY_INFO）
 */
public class SYCertificationManager {
    private static final String NAME_KEY = "Certification_Name_Key";
    private static final String CODE_KEY = "Certification_Code_Key";
    private static SYCertificationManager manager;

    public static synchronized SYCertificationManager getInstance() {
        if (manager == null) {
            manager = new SYCertificationManager();
        }
        return manager;
    }

    /**
     * Initialises the shared store from the SDK activity on first need, so callers need no
     * separate setup.
     */
    private SPUtils sp() {
        if (SPManage.getInstance().getSpUtils() == null) {
            SPManage.getInstance().init(SYSDK.getInstance().getActivity());
        }
        return SPManage.getInstance().getSpUtils();
    }

    public SYCertificationInfo getCertificationInfo() {
        SYCertificationInfo info = new SYCertificationInfo();
        // Missing keys read back as empty strings, not null.
        info.setCertification_name(sp().getString(NAME_KEY));
        info.setCertification_code(sp().getString(CODE_KEY));
        return info;
    }

    public void setCertificationInfo(SYCertificationInfo info) {
        // These are two separate writes, and a null value removes its key, which then reads back
        // as empty.
        sp().put(NAME_KEY, info.getCertification_name());
        sp().put(CODE_KEY, info.getCertification_code());
    }
}
