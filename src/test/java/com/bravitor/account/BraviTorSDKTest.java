/*
 * Robolectric tests that drive the BraviTorSDK singleton through init, login, logout, pay, role
 * reports and lifecycle calls. They check what reaches the HTTP test server (request paths and
 * YdServer state), QYManager's recorded events, shared preferences and the Game callback. setUp
 * resets YdServer, the channel and the YD app id and key, and clears QYManager events. The init
 * and login helpers wait through await, which keeps idling the main looper so that callbacks
 * posted there run while network replies arrive.
 */
package com.bravitor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.UserInfoUtils;
import com.pgame.sdkall.QYManager;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.YdServer;
import com.u8.sdk.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The QY channel mode: BraviTorSDK as YDAccount (the game's facade) drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BraviTorSDKTest {

    /** The game's callback: records every call. */
    public static class Game implements YDCallBack {
        /**
         * Calls are kept in order as prefix:payload strings, so tests can search them by prefix.
         */
        public final List<String> calls = new ArrayList<>();

        public void onInitResult(String msg) { calls.add("init:" + msg); }
        public void onLoginResult(String json) { calls.add("login:" + json); }
        public void onLogout() { calls.add("logout"); }
        public void onSwitchAccount() { calls.add("switch"); }
        public void onPayResult(String msg) { calls.add("pay:" + msg); }
        public void onAuthenticationInfo(String msg) { calls.add("auth:" + msg); }

        /**
         * Searches from the end, so the newest match wins; e.g. with [login:a, init:x, login:b],
         * last("login:") returns b. null means no such call has happened yet.
         */
        public String last(String prefix) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).startsWith(prefix)) {
                    return calls.get(i).substring(prefix.length());
                }
            }
            return null;
        }
    }

    private StandInServer server;
    private Activity activity;
    private Game game = new Game();
    private BraviTorSDK sdk = BraviTorSDK.getInstance();

    /** Idles the main looper until the condition holds, at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of one idle and a 10 ms sleep, about 10 s, ending early once the
        // condition holds. A timeout does not fail here, so the assertion after the call reports
        // it. The final idle runs whatever the last round posted.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        YdServer.reset();
        // Reset each time because failedLoginReportGivesTheGameNoAccount switches the channel to
        // unknown.
        SdkConfig.CHANNEL = "yd";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDAccount.ydAppId = "10001";
        YDAccount.ydOpenKey = "yd-open-key-10001";
        // Events recorded by earlier tests are cleared, so list assertions such as the exact
        // lifecycle order see only this test's calls.
        QYManager.getInstace().events.clear();
    }

    private int count(String path) {
        int n = 0;
        synchronized (server) {
            for (String r : server.requests) {
                // Counts by substring, so a request counts whatever query string follows the path.
                n += r.contains(path) ? 1 : 0;
            }
        }
        return n;
    }

    private void init() throws Exception {
        sdk.initSDK(activity, game);
        // init is done only when both hold: the game saw init success and the device-active flag
        // is stored.
        await(() -> game.calls.contains("init:init success") && PreferenceUtils.getPrefBoolean("is_device_active", false));
    }

    private JSONObject login() throws Exception {
        init();
        sdk.login();
        await(() -> game.last("login:") != null);
        return new JSONObject(game.last("login:"));
    }

    @Test
    public void initActivatesTheDeviceOnceAndInitialisesQy() throws Exception {
        // Counted relative to before, so requests already on the server do not affect the check.
        int before = count("/api/v3/device/active");
        init();
        assertTrue(game.calls.contains("init:init success"));
        assertTrue(PreferenceUtils.getPrefBoolean("is_device_active", false));
        assertEquals(before + 1, count("/api/v3/device/active"));
        // already active: no second activation
        sdk.initSDK(activity, game);
        // await on false waits its full ~10 s, giving a second activation request time to show up
        // before the count is checked again.
        await(() -> false);
        assertEquals(before + 1, count("/api/v3/device/active"));
    }

    @Test
    public void loginVerifiesReportsAndKeepsTheAccount() throws Exception {
        JSONObject account = login();
        String uid = account.getString("uid");
        YdServer.Account kept = YdServer.accounts.get(uid);
        assertEquals(kept.userName, account.getString("key"));
        assertEquals(kept.token, account.getString("token"));
        assertEquals(kept.openId, account.getString("openId"));
        // The channel in the login result matches SdkConfig.CHANNEL set in setUp.
        assertEquals("yd", account.getString("channelId"));
        assertEquals(uid, new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}")).getString("uid"));
        assertTrue(new JSONObject(PreferenceUtils.getPrefString("account_password", "{}")).has(uid));
        assertTrue(UserInfoUtils.readTxtFile(activity, "y_uid").contains(uid));
        assertEquals(uid, new JSONObject(sdk.getExtInfo(activity)).getString("uid"));
        // a user name shorter than six characters is kept too
        kept.userName = "qy1";
        // The name on the YdServer account is changed before the second login, so the stored
        // cur_account must pick up the short name qy1.
        sdk.login();
        await(() -> PreferenceUtils.getPrefString("cur_account", "{}").contains("qy1"));
        assertEquals("qy1", new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}")).getString("userName"));
    }

    @Test
    public void failedLoginReportGivesTheGameNoAccount() throws Exception {
        init();
        // With an unknown channel the login report is expected to fail, so the game gets no login
        // call and cur_account stays at its default {}.
        SdkConfig.CHANNEL = "unknown";
        int reports = count("/api/v3/channel/login");
        sdk.login();
        // First waits for the report request itself; the following full wait gives a late login
        // callback time to arrive before the assertions.
        await(() -> count("/api/v3/channel/login") > reports);
        await(() -> false);
        assertNull(game.last("login:"));
        assertEquals("{}", PreferenceUtils.getPrefString("cur_account", "{}"));
    }

    @Test
    public void logoutSwitchesTheUser() throws Exception {
        String first = login().getString("uid");
        // loginout is expected to send both logout and switch to the game; the next login must
        // then return a different uid.
        sdk.loginout();
        await(() -> game.calls.contains("switch"));
        assertTrue(game.calls.contains("logout"));
        game.calls.clear();
        sdk.login();
        await(() -> game.last("login:") != null);
        assertFalse(first.equals(new JSONObject(game.last("login:")).getString("uid")));
    }

    @Test
    public void payCreatesTheOrderAndQyAnswersUnpaid() throws Exception {
        login();
        sdk.pay("cp-1", "60钻石", "u", "p60", 600, "extra");
        await(() -> QYManager.getInstace().events.stream().anyMatch(e -> e.startsWith("pay:")));
        // The order is taken as the first value, so this relies on it being the only order on
        // YdServer.
        YdServer.Order order = YdServer.orders.values().iterator().next();
        assertEquals("cp-1", order.cpOrderNo);
        assertEquals(0, order.status);
        // QY receives the server's order number and the price as pay:orderNo:600, while the server
        // keeps the CP number cp-1 with status 0.
        assertTrue(QYManager.getInstace().events.contains("pay:" + order.orderNo + ":600"));
        // the same CP order again: the server refuses it and the toast shows the error code
        sdk.pay("cp-1", "60钻石", "u", "p60", 600, "extra");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下单异常 错误码:406"));
    }

    @Test
    public void roleReportReachesServerAndQy() throws Exception {
        String uid = login().getString("uid");
        String role = "{\"type\":\"levelUp\",\"zoneid\":3,\"zonename\":\"三区\",\"roleid\":\"r9\",\"rolename\":\"勇者\","
                + "\"rolelevel\":12,\"vip\":1,\"gender\":\"男\",\"power\":999,\"partyname\":\"p\",\"balancenum\":5}";
        // The same role JSON goes to both calls; the assertions below quote YdServer's recorded
        // form role:uid:2:r9:勇者 and QY's form role:2:r9:12.
        sdk.onEventCreateRole(role);
        sdk.submitUserInfor(role);
        await(() -> YdServer.reports.contains("role:" + uid + ":2:r9:勇者"));
        assertTrue(YdServer.reports.contains("role:" + uid + ":2:r9:勇者"));
        assertEquals(role, PreferenceUtils.getPrefString("role_info", ""));
        // A levelUp report carries no creation time to QY.
        assertNull(QYManager.getInstace().lastRole.getCreateRoleTime());
        assertTrue(QYManager.getInstace().events.contains("role:2:r9:12"));
        // a new role carries its creation time to QY
        sdk.submitUserInfor(role.replace("levelUp", "createRole"));
        assertNotNull(QYManager.getInstace().lastRole.getCreateRoleTime());
    }

    @Test
    public void lifecycleAndExitReachQy() throws Exception {
        init();
        sdk.onStart();
        sdk.onPause();
        sdk.onResume();
        sdk.onRestart();
        sdk.onStop();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(7, 0, null);
        sdk.exit();
        await(() -> QYManager.getInstace().events.contains("destroy"));
        // The exact list checks that each lifecycle call reached QY once and in call order, with
        // exit followed by destroy.
        assertEquals("[init, onStart, onPause, onResume, onReStart, onStop, onNewIntent, onActivityResult:7, exit, destroy]",
                QYManager.getInstace().events.toString());
        // getExtInfo carries the channel set in setUp as channelId.
        assertEquals("yd", new JSONObject(sdk.getExtInfo(activity)).getString("channelId"));
    }
}
