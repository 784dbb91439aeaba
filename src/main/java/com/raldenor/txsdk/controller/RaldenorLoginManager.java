/*
 * Keeps self-registered accounts on the device. Each account is a JSON record in
 * TxSharedPreference under USER_KEY plus the account name, and CURR_KEY remembers the last account
 * that signed in. regist checks that the name is free, stores the record, then signs in with the
 * same arguments. signIn reads the record back, compares passwords and on success hands the user
 * Bundle to loginController.txLogin. getCurrUser rebuilds the Bundle of the remembered account.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.os.Bundle;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.ToastUtil;
import com.raldenor.txsdk.utils.TxSharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** 自有帐号: 没有配置服务器, 注册的帐号保存在本机, 登录时校验; 注册时按身份证号的出生日期认证成年 */
public class RaldenorLoginManager {
    private static final String USER_KEY = "raldenor_user_";
    private static final String CURR_KEY = "raldenor_curr_user";
    /**
     * Set true only by a successful signIn; nothing in this class resets it.
     */
    public static boolean signInState = false;
    private static boolean agreeState = false;

    public static Bundle getCurrUser() {
        String account = TxSharedPreference.get(CURR_KEY);
        // Null when no one has signed in on this device, or when the remembered record is missing
        // or unreadable.
        return account == null ? null : readUser(account);
    }

    /**
     * Returns null for an unknown account, or for a record without password or is_verify, because
     * getString and getInt throw then; cname and cid fall back to empty values.
     */
    private static Bundle readUser(String account) {
        String saved = TxSharedPreference.get(USER_KEY + account);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            Bundle user = new Bundle();
            user.putString("account", account);
            user.putString("password", json.getString("password"));
            user.putString("cname", json.optString("cname"));
            user.putString("cid", json.optString("cid"));
            user.putInt("is_verify", json.getInt("is_verify"));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void signIn(Bundle args, Activity act) {
        String account = args.getString("account");
        Bundle user = readUser(account);
        // An unknown account and a wrong password both end here with the same toast.
        if (user == null || !user.getString("password").equals(args.getString("password"))) {
            MyLogger.i("signIn", "failed: " + account);
            ToastUtil.show("帐号或密码错误");
            return;
        }
        signInState = true;
        // Stored before txLogin, so getCurrUser returns this account from then on.
        TxSharedPreference.set(CURR_KEY, account);
        RaldenorSDK.ins().loginController.txLogin(user);
    }

    public static void regist(Bundle args, Activity act) {
        String account = args.getString("account");
        if (readUser(account) != null) {
            ToastUtil.show("帐号已存在");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("password", args.getString("password"));
            json.put("cname", args.getString("cname"));
            json.put("cid", args.getString("cid"));
            // A cid that shows age 18 or over stores is_verify 2; otherwise the caller's is_verify
            // value is kept.
            json.put("is_verify", isAdult(args.getString("cid")) ? 2 : args.getInt("is_verify"));
            TxSharedPreference.set(USER_KEY + account, json.toString());
        } catch (JSONException e) {
            return;
        }
        MyLogger.i("regist", "ok: " + account);
        // Reuses args, so the password just stored matches and the new account is signed in at
        // once.
        signIn(args, act);
    }

    /** 18 位身份证号第 7-14 位是出生日期, 年满 18 周岁算已认证 */
    private static boolean isAdult(String cid) {
        // Must be 17 digits plus a digit or X/x check character; anything else, including a
        // 15-digit number, counts as not adult.
        if (!cid.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Strict parsing rejects impossible month or day values instead of rolling them into
            // the next month, and such a cid counts as not adult.
            format.setLenient(false);
            Calendar adult = Calendar.getInstance();
            adult.setTime(format.parse(cid.substring(6, 14)));
            // Adult when the birth date plus 18 years is not after now, so the 18th birthday
            // itself already counts.
            adult.add(Calendar.YEAR, 18);
            return !adult.after(Calendar.getInstance());
        } catch (ParseException e) {
            return false;
        }
    }

    public static void setAgreeState(boolean agree) {
        agreeState = agree;
    }
}
