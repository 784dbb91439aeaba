/*
 * Two-string bean that SYCertificationManager fills from and writes to preferences. Fields are
 * null until set, but values read back through the manager are empty strings when nothing was
 * stored.
 */
package com.pelmetia.sdk.certification.sp;

/**
 * 记住的实名信息（姓名与身份证号）
 */
public class SYCertificationInfo {
    private String certification_name;
    private String certification_code;

    public String getCertification_name() {
        return certification_name;
    }

    public void setCertification_name(String certification_name) {
        this.certification_name = certification_name;
    }

    public String getCertification_code() {
        return certification_code;
    }

    public void setCertification_code(String certification_code) {
        this.certification_code = certification_code;
    }
}
