/*
 * Dialog base whose lookups resolve names, including styles, to resource ids in the host
 * activity's package. They need the fragment attached, since getActivity is null otherwise.
 */
package com.pelmetia.sdk.core.dialog;

import android.app.DialogFragment;

import com.pelmetia.sdk.core.utils.SYInflaterUtils;

/**
 * SDK弹窗的基类：按名称查找布局、控件与样式
 */
public class SYBaseDialog extends DialogFragment {

    public int getLayout(String name) {
        return SYInflaterUtils.getLayout(getActivity(), name);
    }

    public int getId(String name) {
        return SYInflaterUtils.getId(getActivity(), name);
    }

    public int getStyle(String name) {
        return SYInflaterUtils.getIdentifier(getActivity(), name, "style");
    }
}
