/*
 * Loads SDK settings from the app's assets at startup. init reads a JSON asset only to log its
 * text. It then copies selected keys from the main properties file into the shared static map, and
 * the certification host from a second file into the static url. Read errors are logged and
 * swallowed, so map entries or url stay unset. The map is created by the private constructor, so
 * it is null until getInstance has run once.
 */
package com.pelmetia.sdk.core;

import android.content.Context;

import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigInfo {
    private static final String TAG = "ConfigInfo";
    private static final String CONFIG_SY = "sy_config.properties";
    private static final String CONFIG_TEST = "sy_test.json";
    private static final String CONFIG_SY_CERTIFICATION = "sy_certification_config.properties";
    private static ConfigInfo instance;

    /**
     * The map is static, so the single instance created by getInstance initializes it for every
     * static reader.
     */
    private ConfigInfo() {
        map = new HashMap();
    }

    /**
     * A key absent from the properties file still gets an entry, with a null value, because
     * getProperty returns null and HashMap accepts it.
     */
    public static Map<String, String> map;
    /**
     * Written only by loadAssets. It becomes null if the file lacks the key, and keeps its earlier
     * value if the file cannot be opened.
     */
    public static String url;

    public static ConfigInfo getInstance() {
        if (instance == null) {
            synchronized (ConfigInfo.class) {
                if (instance == null) {
                    instance = new ConfigInfo();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        String config = readFileToString(context, CONFIG_TEST);
        LogUtils.i(TAG, "config:" + config);
        loadProps(context, CONFIG_SY);
        loadAssets(context, CONFIG_SY_CERTIFICATION);
    }

    /**
     * Static, so it can run without an instance. The file is decoded as UTF-8 before Properties
     * parses it.
     */
    public static void loadAssets(Context context, String configName) {

        InputStream in = null;

        try {
            in = context.getAssets().open(configName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            Properties props = new Properties();
            props.load(bf);
            url = props.getProperty("http_certification_host");
            LogUtils.i(TAG, "certification config 配置参数 info :" + url);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, e);
            }
        }
    }

    /**
     * Needs getInstance to have created the map first. Keys loaded in an earlier call are
     * overwritten, not merged.
     */
    public void loadProps(Context context, String configName) {

        InputStream in = null;

        try {
            in = context.getAssets().open(configName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            Properties props = new Properties();
            props.load(bf);
            map.put("http_host", props.getProperty("http_host"));
            map.put("cp_id", props.getProperty("cp_id"));
            map.put("cp_game_id", props.getProperty("cp_game_id"));
            map.put("cp_game_key", props.getProperty("cp_game_key"));
            map.put("promote_id", props.getProperty("promote_id"));
            map.put("promote_game_id", props.getProperty("promote_game_id"));
            map.put("version_code", props.getProperty("version_code"));
            map.put("debug", props.getProperty("debug"));
            map.put("channel_param", props.getProperty("channel_param"));

            // Debug mode is sticky: once LogUtils.DEBUG is true, it stays true. Otherwise it
            // follows the file, so debug=1 turns it on and any other value or a missing key leaves
            // it off.
            if (LogUtils.DEBUG || "1".equals(map.get("debug"))) {
                LogUtils.DEBUG = true;
            } else {
                LogUtils.DEBUG = false;
            }

            // the game key is kept out of the log
            Map<String, String> logMap = new HashMap<>(map);
            // Removing the key from the copy keeps cp_game_key in the shared map for its other
            // readers.
            logMap.remove("cp_game_key");
            LogUtils.i(TAG, "config 配置参数 info :" + logMap.toString());

        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, e);
            }
        }
    }

    private String getValue(Properties props, String key) throws UnsupportedEncodingException {
        return new String(props.getProperty(key).getBytes("utf-8"), "utf-8");
    }

    /**
     * Lines are joined with no separator, so an asset with the lines {, "a":1 and } gives {"a":1}.
     * If the first readLine returns null, StringBuffer appends the text "null". On an exception,
     * whatever was read so far is returned, possibly an empty string.
     */
    public String readFileToString(Context context, String fileName) {
        LogUtils.d(TAG, "read file start");
        LogUtils.v(TAG, fileName);

        BufferedReader br;
        StringBuffer sb = new StringBuffer();
        InputStream inStream;
        try {
            inStream = context.getAssets().open(fileName);
            br = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            sb.append(br.readLine());
            while (br.ready()) {
                String str = br.readLine();
                // A read can still return null at the end of the stream; appending "" keeps the
                // text "null" out of the result.
                if (str == null) {
                    str = "";
                }
                sb.append(str);
            }
            br.close();
            inStream.close();
        } catch (IOException e) {
            LogUtils.w(TAG, "read config " + fileName + " IOException");
        } catch (Exception ex) {
            LogUtils.w(TAG, "read config " + fileName + " Exception: " + ex.getMessage());
        }
        LogUtils.d(TAG, "read file result: " + sb.toString());
        return sb.toString();
    }

    /**
     * Returns the live shared map as a raw type, so callers see later loadProps updates and can
     * modify it.
     */
    public Map getConfigInfo() {
        return map;
    }

    public String getUrl() {
        return url;
    }
}
