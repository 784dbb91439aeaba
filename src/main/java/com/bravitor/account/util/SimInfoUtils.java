/*
 * Gathers device identifiers (getDeviceId) and subscriber identifiers (getSubscriberId) from
 * phones that may have two SIM slots, trying several telephony interfaces through reflection
 * because no single one is present on every build. getImeiList and getImsiList first query each
 * name in mServiceNames through TelephonyManagerFactory, then merge the results of four per-slot
 * reflective helpers, each of which returns null on any failure so that an absent interface
 * contributes nothing. Every candidate passes through validNumber, and a HashMap removes
 * duplicates before the list is returned. The remaining public methods are single lookups on the
 * default TelephonyManager.
 */
package com.bravitor.account.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IMSI,IMEI获取工具类，适配双卡双待, MTK,高通等平台.
 */
public class SimInfoUtils {
    /**
     * Selector values passed as imeiOrImsi to the per-slot helpers; getImeiList and getImsiList
     * pass the literals 0 and 1, so these must keep those values.
     */
    private static final int SIM_INFO_TYPE_IMEI = 0;
    private static final int SIM_INFO_TYPE_IMSI = 1;
    private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";
    /**
     * Services queried in turn by the list methods; TelephonyManagerFactory compares names against
     * mServiceNames[3] to pick its special branch, so the spread name must stay at index 3.
     */
    private static String[] mServiceNames = {
            Context.TELEPHONY_SERVICE,
            "phone1",
            "phone2",
            SPREAD_DOUBLE_SIM_SERVICE_NAME
    };

    /**
     * 获取AndroidL接口双卡IMEI和IMSI的方法:getSubscriberId(int subId);
     */
    private static List<String> getAndroidLDoubleSimNumber(Context context, int imeiOrImsi) {
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager == null) return null;
            // Where PhoneConstants is absent, loading it throws ClassNotFoundException, which the
            // outer catch turns into a null result.
            Class<?> phoneClazz = Class.forName("com.android.internal.telephony.PhoneConstants");
            Integer dualSimCardOne = 0;
            Integer dualSimCardTwo = 1;
            // If either constant is missing or not an Integer, both slots reset to 0 and 1
            // together, so a half-read pair is never used.
            try {
                Field field = phoneClazz.getField("SIM_ID_1");
                field.setAccessible(true);
                dualSimCardOne = (Integer) field.get(null);

                field = phoneClazz.getField("SIM_ID_2");
                field.setAccessible(true);
                dualSimCardTwo = (Integer) field.get(null);
            } catch (Exception e) {
                dualSimCardOne = 0;
                dualSimCardTwo = 1;
            }

            String imsiSIM1 = "";
            String imsiSIM2 = "";
            // Any other selector leaves both strings empty, which validNumber rejects, giving an
            // empty list rather than null.
            if (imeiOrImsi == SIM_INFO_TYPE_IMEI) {
                Method getDeviceIdMethod = null;
                getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                // A null return from either slot makes trim throw NullPointerException; the outer
                // catch then returns null, discarding the other slot's value as well.
                imsiSIM1 = ((String) getDeviceIdMethod.invoke(telephonyManager, dualSimCardOne)).trim();
                imsiSIM2 = ((String) getDeviceIdMethod.invoke(telephonyManager, dualSimCardTwo)).trim();

            } else if (imeiOrImsi == SIM_INFO_TYPE_IMSI) {
                Method getSubscriberIdMethod = null;
                getSubscriberIdMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
                imsiSIM1 = ((String) getSubscriberIdMethod.invoke(telephonyManager, dualSimCardOne)).trim();
                imsiSIM2 = ((String) getSubscriberIdMethod.invoke(telephonyManager, dualSimCardTwo)).trim();

            }
            // Slot order is kept: slot one's value, if valid, comes before slot two's.
            List<String> imsis = new ArrayList<>();
            if (validNumber(imsiSIM1)) {
                imsis.add(imsiSIM1);
            }
            if (validNumber(imsiSIM2)) {
                imsis.add(imsiSIM2);
            }
            return imsis;

        } catch (Exception e) {

        }
        // Reached only after an exception; null tells the list methods this interface gave
        // nothing, and they check for it before merging.
        return null;
    }

    /**
     * Returns the default manager's device ID, or an empty string when the context or manager is
     * missing, the call throws (for example a SecurityException without phone-state permission),
     * or the ID is null or empty.
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }

        } catch (Exception e1) {

        }
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return imei;
    }

    /**
     * 返回所有卡的imei num通过getDeviceId()
     */
    public static List<String> getImeiList(Context context) {
        // The map's keys collect accepted identifiers purely to drop duplicates, so the returned
        // order follows HashMap iteration, not query order.
        Map<String, String> imeisMap = new HashMap<String, String>();
        List<String> imeis = new ArrayList<>();
        List<String> totalImeis = new ArrayList<String>();
        // One try spans the whole loop, so an exception from one service name skips every name
        // after it.
        try {
            for (String serviceName : mServiceNames) {
                TelephonyManager telephonyManager = TelephonyManagerFactory.factory(context,
                        serviceName);
                if (telephonyManager == null) {
                    continue;
                }
                String imei = telephonyManager.getDeviceId();
                if (imei == null) {
                    continue;
                }
                // Validity is tested on the trimmed string, but the untrimmed value is what gets
                // stored.
                if (validNumber(imei.trim())) {
                    totalImeis.add(imei);
                }

            }
        } catch (Exception e) {

        }
        // Each helper receives SIM_INFO_TYPE_IMEI (0) and may return null or an empty list; both
        // add nothing.
        List<String> imeiList = getQualcommDoubleSimNumber(context, 0);
        if (imeiList != null && imeiList.size() > 0) {
            totalImeis.addAll(imeiList);
        }
        imeiList = getMtkDoubleSimNumber(context, 0);
        if (imeiList != null && imeiList.size() > 0) {
            totalImeis.addAll(imeiList);
        }
        imeiList = getMtkSecondDoubleSimNumber(context, 0);
        if (imeiList != null && imeiList.size() > 0) {
            totalImeis.addAll(imeiList);
        }
        imeiList = getAndroidLDoubleSimNumber(context, 0);
        if (imeiList != null && imeiList.size() > 0) {
            totalImeis.addAll(imeiList);
        }
        // Example: if the service loop yields 123456789012345 and a helper yields it again plus
        // fifteen ones, the all-ones value fails validNumber and the duplicate collapses to one
        // map key, leaving a single entry.
        for (String s : totalImeis) {
            if (s == null) {
                continue;
            }
            if (validNumber(s.trim())) {
                imeisMap.put(s, "");
            }
        }
        // The result is never null; it is empty when no source produced a valid identifier.
        for (String key : imeisMap.keySet()) {
            imeis.add(key);
        }
        return imeis;
    }

    /**
     * 返回所有卡的imsi list通过getSubscriberId()
     */
    public static List<String> getImsiList(Context context) {
        // Mirrors getImeiList using getSubscriberId and selector SIM_INFO_TYPE_IMSI (1); the
        // imei-named variables here hold subscriber IDs.
        Map<String, String> imeisMap = new HashMap<String, String>();
        List<String> imeis = new ArrayList<>();
        List<String> totalImsis = new ArrayList<String>();
        try {
            for (String serviceName : mServiceNames) {
                TelephonyManager telephonyManager = TelephonyManagerFactory.factory(context,
                        serviceName);
                if (telephonyManager == null) {
                    continue;
                }
                String imei = telephonyManager.getSubscriberId();
                if (imei == null) {
                    continue;
                }
                if (validNumber(imei.trim())) {
                    totalImsis.add(imei);
                }

            }
        } catch (Exception e) {

        }
        // Same merge order as getImeiList: the MSimTelephonyManager helper, both Gemini-based
        // helpers, then the indexed-method helper.
        List<String> imeiList = getQualcommDoubleSimNumber(context, 1);
        if (imeiList != null && imeiList.size() > 0) {
            totalImsis.addAll(imeiList);
        }
        imeiList = getMtkDoubleSimNumber(context, 1);
        if (imeiList != null && imeiList.size() > 0) {
            totalImsis.addAll(imeiList);
        }
        imeiList = getMtkSecondDoubleSimNumber(context, 1);
        if (imeiList != null && imeiList.size() > 0) {
            totalImsis.addAll(imeiList);
        }
        imeiList = getAndroidLDoubleSimNumber(context, 1);
        if (imeiList != null && imeiList.size() > 0) {
            totalImsis.addAll(imeiList);
        }
        for (String s : totalImsis) {
            if (s == null) {
                continue;
            }
            if (validNumber(s.trim())) {
                imeisMap.put(s, "");
            }
        }
        for (String key : imeisMap.keySet()) {
            imeis.add(key);
        }
        return imeis;
    }

    /**
     * 获取MTK平台接口双卡IMEI和IMSI的方法:getDeviceIdGemini和getSubscriberIdGemini。
     */
    private static List<String> getMtkDoubleSimNumber(Context context, int imeiOrImsi) {
        try {

            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager == null) return null;
            // Slot indexes come from the internal Phone class's GEMINI_SIM_1 and GEMINI_SIM_2,
            // falling back to 0 and 1 together if either is unreadable.
            Class<?> phoneClazz = Class
                    .forName("com.android.internal.telephony.Phone");
            Integer dualSimCardOne = 0;
            Integer dualSimCardTwo = 1;
            try {
                Field field = phoneClazz.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                dualSimCardOne = (Integer) field.get(null);

                field = phoneClazz.getField("GEMINI_SIM_2");
                field.setAccessible(true);
                dualSimCardTwo = (Integer) field.get(null);
            } catch (Exception e) {
                dualSimCardOne = 0;
                dualSimCardTwo = 1;
            }

            String imsiSIM1 = "";
            String imsiSIM2 = "";
            Method mGetImeiMethod = null;
            if (imeiOrImsi == SIM_INFO_TYPE_IMEI) {
                mGetImeiMethod = TelephonyManager.class.getDeclaredMethod(
                        "getDeviceIdGemini", int.class);
            } else if (imeiOrImsi == SIM_INFO_TYPE_IMSI) {
                mGetImeiMethod = TelephonyManager.class.getDeclaredMethod(
                        "getSubscriberIdGemini", int.class);
            }
            // Assertions are normally off at runtime, so with any other selector the method stays
            // null and invoke throws NullPointerException, which the outer catch turns into null
            // rather than an empty list.
            assert mGetImeiMethod != null;
            // Missing Gemini methods fail earlier with NoSuchMethodException; a null result here
            // throws on trim; either way the whole call yields null.
            imsiSIM1 = ((String) mGetImeiMethod.invoke(telephonyManager, dualSimCardOne)).trim();
            imsiSIM2 = ((String) mGetImeiMethod.invoke(telephonyManager, dualSimCardTwo)).trim();
            List<String> imsis = new ArrayList<>();
            if (validNumber(imsiSIM1)) {
                imsis.add(imsiSIM1);
            }
            if (validNumber(imsiSIM2)) {
                imsis.add(imsiSIM2);
            }
            return imsis;

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 通过反射获取MTK平台机的getDefault方法。
     */
    private static List<String> getMtkSecondDoubleSimNumber(Context context, int imeiOrImsi) {
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager == null) return null;
            // Same slot lookup as getMtkDoubleSimNumber, but the per-slot values come from
            // separate manager instances rather than from indexed methods.
            Class<?> phoneClazz = Class
                    .forName("com.android.internal.telephony.Phone");
            Integer dualSimCardOne = 0;
            Integer dualSimCardTwo = 1;
            try {
                Field field = phoneClazz.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                dualSimCardOne = (Integer) field.get(null);

                field = phoneClazz.getField("GEMINI_SIM_2");
                field.setAccessible(true);
                dualSimCardTwo = (Integer) field.get(null);
            } catch (Exception e) {
                dualSimCardOne = 0;
                dualSimCardTwo = 1;
            }

            String imsiSIM1 = "";
            String imsiSIM2 = "";

            Method getTelephonyManagerMethod = null;


            // getMethod finds only public methods, inherited ones included, unlike the
            // getDeclaredMethod lookups in the sibling helpers.
            getTelephonyManagerMethod = TelephonyManager.class
                    .getMethod("getDefault", int.class);
            // Each slot index yields its own TelephonyManager; a null one throws on the calls
            // below and the catch returns null.
            TelephonyManager sim1 = (TelephonyManager) getTelephonyManagerMethod
                    .invoke(telephonyManager, dualSimCardOne);
            TelephonyManager sim2 = (TelephonyManager) getTelephonyManagerMethod
                    .invoke(telephonyManager, dualSimCardTwo);
            // Selector values other than 0 and 1 leave both strings empty and produce an empty
            // list.
            if (imeiOrImsi == SIM_INFO_TYPE_IMEI) {
                imsiSIM1 = sim1.getDeviceId().trim();
                imsiSIM2 = sim2.getDeviceId().trim();
            } else if (imeiOrImsi == SIM_INFO_TYPE_IMSI) {
                imsiSIM1 = sim1.getSubscriberId().trim();
                imsiSIM2 = sim2.getSubscriberId().trim();
            }
            List<String> imsis = new ArrayList<>();
            if (validNumber(imsiSIM1)) {
                imsis.add(imsiSIM1);
            }
            if (validNumber(imsiSIM2)) {
                imsis.add(imsiSIM2);
            }
            return imsis;


        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Empty string when no manager is available; otherwise the platform value is returned as is,
     * without validNumber or any other check.
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) return "";
        return telManager.getNetworkOperatorName();
    }

    /**
     * 获取高通平台双卡IMEI、IMSI的方法:MSimTelephonyManager.getSubscriberId(int subId)和MSimTelephonyManager.getDeviceId(int subId)。
     */
    public static List<String> getQualcommDoubleSimNumber(Context context, int imeiOrImsi) {
        // Slot indexes are fixed at 0 and 1 here and no constants are read; a missing
        // MSimTelephonyManager class or an unregistered phone_msim service ends the call with
        // null.
        try {
            Class<?> mClass = Class
                    .forName("android.telephony.MSimTelephonyManager");
            Object mMSimTelephonyManager = context
                    .getSystemService("phone_msim");
            if (mMSimTelephonyManager == null) return null;
            Integer mSlot1 = 0;
            Integer mSlot2 = 1;


            String imsiSIM1 = "";
            String imsiSIM2 = "";
            Method mSimID = null;
            if (imeiOrImsi == SIM_INFO_TYPE_IMEI) {
                // The method comes from the loaded class but is invoked on the service object; if
                // that object is not an instance of the class, invoke throws
                // IllegalArgumentException and null is returned.
                mSimID = mClass.getMethod("getDeviceId", int.class);
                imsiSIM1 = ((String) mSimID.invoke(mMSimTelephonyManager, mSlot1)).trim();
                imsiSIM2 = ((String) mSimID.invoke(mMSimTelephonyManager, mSlot2)).trim();
            } else if (imeiOrImsi == SIM_INFO_TYPE_IMSI) {
                mSimID = mClass.getMethod("getSubscriberId", int.class);
                imsiSIM1 = ((String) mSimID.invoke(mMSimTelephonyManager, mSlot1)).trim();
                imsiSIM2 = ((String) mSimID.invoke(mMSimTelephonyManager, mSlot2)).trim();
            }

            List<String> imsis = new ArrayList<>();
            if (validNumber(imsiSIM1)) {
                imsis.add(imsiSIM1);
            }
            if (validNumber(imsiSIM2)) {
                imsis.add(imsiSIM2);
            }
            return imsis;

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns getSimOperator's value, or an empty string when no manager is available.
     */
    public static String getSimOperater(Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) return "";
        return telManager.getSimOperator();
    }

    /**
     * Null for a null context or when the telephony service is absent or not a TelephonyManager,
     * so callers need only a null check.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) return null;
        Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (service != null && service instanceof TelephonyManager) {
            return (TelephonyManager) service;
        }
        return null;
    }

    /**
     * Same checks for an arbitrary service name; names such as phone1 or phone2 yield null unless
     * the device registers a TelephonyManager under them.
     */
    private static TelephonyManager getTelephonyManager(Context context, String serviceName) {
        if (context == null) return null;
        Object service = context.getSystemService(serviceName);
        if (service != null && service instanceof TelephonyManager) {
            return (TelephonyManager) service;
        }
        return null;
    }

    /**
     * 判断字段开头是不是数字。
     *
     * @param sStrings 目标字段。
     * @return 是否。
     */
    public static boolean isStartWithNumber(String sStrings) {
        // Precondition: the argument must be non-null and non-empty; charAt(0) throws
        // StringIndexOutOfBoundsException on an empty string and NullPointerException on null.
        String strings = "" + sStrings.charAt(0);
        // Only the first character is matched, so the pattern amounts to a test for one ASCII
        // digit; for example 9abc gives true and +12 gives false.
        Pattern p1 = Pattern.compile("[0-9]*");
        Matcher m1 = p1.matcher(strings);
        if (!m1.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 判断IMEI、IMSI是否为异常数据。length大于10并小于20，不能全部字段都相同
     */
    private static Boolean validNumber(String number) {
        // Accepts lengths 11 through 19 inclusive, measured before trimming, while the
        // repeated-character test uses the trimmed string. Example: a 15-digit 123456789012345
        // passes, a 10-digit value fails on length, and fifteen ones fail as all-same.
        Boolean b = false;
        if (number == null) return b;
        Integer length = number.length();
        if (length > 10 && length < 20 && !validNumberSame(number.trim())) {
            b = true;
        }
        return b;
    }

    /**
     * True when every character equals the first, which validNumber treats as invalid; an empty
     * string also gives true because the loop never runs, but validNumber's length test excludes
     * it first.
     */
    private static Boolean validNumberSame(String number) {
        Boolean b = false;
        if (number == null) return b;
        char thefirst = '0';
        if (number.length() > 0) {
            thefirst = number.charAt(0);
        }
        b = true;
        for (int i = 0; i < number.length(); i++) {
            if (thefirst != number.charAt(i)) {
                b = false;
                break;
            }
        }
        return b;

    }

    /**
     * Maps a name from mServiceNames to a TelephonyManager, resolving the spread dual-SIM name
     * through PhoneFactory before the lookup.
     */
    private static class TelephonyManagerFactory {
        public static TelephonyManager factory(Context context,
                                               String serviceName) {
            try {
                TelephonyManager telephonyManager = null;
                // Compared by value against index 3 of mServiceNames, so this branch is tied to
                // that array's order.
                if (mServiceNames[3].equals(serviceName)) {
                    Class phoneFactoryClass = Class
                            .forName("com.android.internal.telephony.PhoneFactory");
                    Method getServiceNameMethod = phoneFactoryClass.getMethod(
                            "getServiceName", String.class, int.class);
                    // Asks PhoneFactory.getServiceName for the phone service name at index 1; the
                    // resulting name is then looked up like any other.
                    String realServiceName = (String) getServiceNameMethod
                            .invoke(phoneFactoryClass, Context.TELEPHONY_SERVICE,
                                    Integer.valueOf(1));
                    telephonyManager = getTelephonyManager(context, realServiceName);

                } else {
                    telephonyManager = getTelephonyManager(context, serviceName);
                }
                return telephonyManager;
            } catch (Exception e) {
                // Any reflective failure, such as a missing PhoneFactory class, is logged and
                // reported as null, which the list methods skip.
                YDLogger.self("Invoke TelephonyManagerFactory factory fail");
                return null;
            }
        }
    }


}
