/*
 * Records which named steps have run, and checks role and order data before it is used. setResult
 * marks a key true in an in-memory map and, when SPManage has a storage helper, in persistent
 * storage as well. getResult reads the map first and falls back to storage, caching what it finds.
 * checkRoleInfo and checkPay test fields in a fixed order and stop at the first bad one, logging
 * it, showing it as a toast and returning its message.
 */
package com.pelmetia.sdk.check;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.ToastUtil;
import com.pelmetia.sdk.core.utils.sp.SPManage;

import java.util.HashMap;
import java.util.Map;

public class CheckUtils {

    private static CheckUtils checkUtils;
    private static final String TAG = "CheckUtils";
    /**
     * Static, yet a new map replaces it each time the public constructor runs. Calls made through
     * getInstance build the object once, so they share one map.
     */
    private static Map<String, Boolean> checkMap;

    public CheckUtils() {
        checkMap = new HashMap<>();
    }

    /**
     * Every call synchronizes on the class, so two threads cannot both see null and create
     * separate instances.
     */
    public static CheckUtils getInstance() {
        synchronized (CheckUtils.class) {
            if (checkUtils == null) {
                checkUtils = new CheckUtils();
            }
            return checkUtils;
        }
    }

    /**
     * Flags can only be turned on here. The storage write is skipped when SPManage has no helper
     * yet, so the flag then lasts only for this process.
     */
    public void setResult(String objectEnum){
        checkMap.put(objectEnum, true);
        if (SPManage.getInstance().getSpUtils() != null){
            SPManage.getInstance().getSpUtils().put(objectEnum, true);
        }
    }

    /**
     * Only a true already in the map ends the lookup early. A missing or cached false entry reads
     * storage again, so a flag saved by an earlier run still counts. For example, after a restart
     * the map is empty, storage holds true, and the method returns true and caches it. With no
     * storage helper, an unset key returns false.
     */
    public boolean getResult(String objectEnum){
        boolean flag = false;
        if (checkMap.containsKey(objectEnum)){
            flag = checkMap.get(objectEnum);
        }
        if (!flag && SPManage.getInstance().getSpUtils() != null){
            flag = SPManage.getInstance().getSpUtils().getBoolean(objectEnum, false);
            checkMap.put(objectEnum, flag);
        }
        return flag;
    }

    /**
     * Returns an empty string when every field passes. Otherwise it returns the message for the
     * first failing field, checked in this order: role id, role name, server id, server name,
     * level, fight value. For example, a missing server name is reported even if the level is also
     * missing.
     */
    public String checkRoleInfo(SYRoleInfo syRoleInfo){
        String msg = "";
        if (!checkString(syRoleInfo.getRoleId())) {
            LogUtils.d(TAG, "角色id传入不规范");
            ToastUtil.showToast("角色id传入不规范");
            msg = "角色id传入不规范";
        } else if (!checkString(syRoleInfo.getRoleName())) {
            LogUtils.d(TAG, "角色名传入不规范");
            ToastUtil.showToast("角色名传入不规范");
            msg = "角色名传入不规范";
        } else if (!checkString(syRoleInfo.getServerId())) {
            LogUtils.d(TAG, "服务器id传入不规范");
            ToastUtil.showToast("服务器id传入不规范");
            msg = "服务器id传入不规范";
        } else if (!checkString(syRoleInfo.getServerName())) {
            LogUtils.d(TAG, "服务器名称传入不规范");
            ToastUtil.showToast("服务器名称传入不规范");
            msg = "服务器名称传入不规范";
        } else if (!checkString(syRoleInfo.getRoleLevel())) {
            LogUtils.d(TAG, "角色等级传入不规范");
            ToastUtil.showToast("角色等级传入不规范");
            msg = "角色等级传入不规范";
        } else if (!checkString(syRoleInfo.getFightValue())) {
            LogUtils.d(TAG, "角色战力值不能为空，可填0");
            ToastUtil.showToast("角色战力值不能为空，可填0");
            msg = "角色战力值不能为空，可填0";
        }
        return msg;
    }

    /**
     * Works the same way as checkRoleInfo. Fields are checked in this order: role id, role name,
     * role level, server id, server name, money, product id, product name, product description.
     */
    public String checkPay(SYOrderInfo syOrderInfo) {
        String msg = "";
        if (!checkString(syOrderInfo.getRoleId())) {
            LogUtils.d(TAG, "订单角色id传入不规范");
            ToastUtil.showToast("订单角色id传入不规范");
            msg = "订单角色id传入不规范";
        } else if (!checkString(syOrderInfo.getRoleName())) {
            LogUtils.d(TAG, "订单角色名称传入不规范");
            ToastUtil.showToast("订单角色名称传入不规范");
            msg = "订单角色名称传入不规范";
        } else if (!checkString(syOrderInfo.getRoleLevel())) {
            LogUtils.d(TAG, "订单角色等级传入不规范");
            ToastUtil.showToast("订单角色等级传入不规范");
            msg = "订单角色等级传入不规范";
        } else if (!checkString(syOrderInfo.getServerId())) {
            LogUtils.d(TAG, "订单服务器id传入不规范");
            ToastUtil.showToast("订单服务器id传入不规范");
            msg = "订单服务器id传入不规范";
        } else if (!checkString(syOrderInfo.getServerName())) {
            LogUtils.d(TAG, "订单服务器名称传入不规范");
            ToastUtil.showToast("订单服务器名称传入不规范");
            msg = "订单服务器名称传入不规范";
        } else if (!checkString(syOrderInfo.getMoney())) {
            LogUtils.d(TAG, "订单金额传入不规范");
            ToastUtil.showToast("订单金额传入不规范");
            msg = "订单金额传入不规范";
        } else if (!checkString(syOrderInfo.getProductId())) {
            LogUtils.d(TAG, "订单id传入不规范");
            ToastUtil.showToast("订单id传入不规范");
            msg = "订单id传入不规范";
        } else if (!checkString(syOrderInfo.getProductName())) {
            LogUtils.d(TAG, "订单名称传入不规范");
            ToastUtil.showToast("订单名称传入不规范");
            msg = "订单名称传入不规范";
        } else if (!checkString(syOrderInfo.getProductDesc())) {
            LogUtils.d(TAG, "订单详情传入不规范");
            ToastUtil.showToast("订单详情传入不规范");
            msg = "订单详情传入不规范";
        }
        return msg;
    }

    /**
     * Rejects null, the empty string and the literal text null in any case, such as "NULL". A
     * string of only spaces passes.
     */
    private boolean checkString(String str) {
        return !(str == null || str.equalsIgnoreCase("null") || str.equals(""));
    }
}
