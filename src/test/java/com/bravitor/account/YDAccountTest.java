/*
 * Robolectric tests of YDAccount in the three modes that the server app's sdkFlag selects.
 * SDK_BRAVITOR uses the SDK's own login screens, checkout and float ball; SDK_CHANNEL runs
 * everything through QYManager; SDK_CHANNEL_BRAVITOR logs in through QY and pays through the own
 * checkout. Helpers build the LoginSDKActivity that yd.login starts, type into its fields and
 * press its buttons, then wait for the Game callback with BraviTorSDKTest.await. field reads
 * private static or instance fields by reflection to reach the float ball and the user-centre web
 * view. YdServer supplies accounts, verification codes and recorded reports, and is reset before
 * each test.
 */
package com.bravitor.account;

import static com.bravitor.account.BraviTorSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bravitor.account.activity.LoginSDKActivity;
import com.bravitor.account.activity.YdPay;
import com.bravitor.account.activity.YdCheckoutActivity;
import com.bravitor.account.jsbridge.JsBridge;
import com.bravitor.account.ui.FloatView;
import com.bravitor.account.ui.UserCenterWebView;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.security.MD5Utils;
import com.pgame.sdkall.QYManager;
import com.renvaro.game.R;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.YdServer;
import com.u8.sdk.SdkConfig;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** YDAccount as a game calls it, in the modes the server's sdkFlag selects, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YDAccountTest {
    /**
     * The app id and open key under which YdServer.app(APP) is configured; every init passes both
     * to yd.init.
     */
    private static final String APP = "10001", KEY = "yd-open-key-10001";
    private Activity activity;
    private final BraviTorSDKTest.Game game = new BraviTorSDKTest.Game();
    private final YDAccount yd = YDAccount.getInstance();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        YdServer.reset();
        SdkConfig.CHANNEL = "yd";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void init(int sdkFlag) throws Exception {
        // sdkFlag is set on the server's app before yd.init, so init sees the mode under test.
        YdServer.app(APP).sdkFlag = sdkFlag;
        yd.init(activity, APP, KEY, game);
        // In SDK_CHANNEL mode only init success is awaited; the other modes also wait for the
        // stored is_device_active flag.
        await(() -> game.calls.contains("init:init success") && (sdkFlag == SdkConfig.SDK_CHANNEL
                || PreferenceUtils.getPrefBoolean("is_device_active", false)));
    }

    private static Object field(Object owner, String name) throws Exception {
        // For a Class owner the field is static and read with a null receiver. Otherwise
        // getDeclaredField looks on the object's runtime class, so a private field declared in a
        // superclass is not found.
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** YDAccount.login in own mode: the login screen. */
    private LoginSDKActivity loginScreen() {
        yd.login(activity);
        // The intent yd.login started on the activity is built into a real LoginSDKActivity, so
        // its views can be typed into and clicked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(LoginSDKActivity.class, intent).setup().get();
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private LoginSDKActivity submitLogin(String userName, String password) {
        LoginSDKActivity screen = loginScreen();
        type(screen, R.id.yd_commonlogin_username, userName);
        type(screen, R.id.yd_commonlogin_password, password);
        // Calls are cleared just before the click, so game.last sees this submission's result and
        // not an earlier login.
        game.calls.clear();
        screen.findViewById(R.id.yd_login_common_btn).performClick();
        return screen;
    }

    private JSONObject loginAs(String userName, String password) throws Exception {
        submitLogin(userName, password);
        await(() -> game.last("login:") != null);
        return new JSONObject(game.last("login:"));
    }

    @Test
    public void ownModeInitStartsThePaySdkAndThePermissionResultDoesOnce() throws Exception {
        init(SdkConfig.SDK_BRAVITOR);
        assertTrue(YdPay.isInitSucc);
        // the game forwards the permission answer: the pay SDK starts once only
        YDAccount.isGetPre = false;
        PreferenceUtils.setPrefString("channelId", "");
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        yd.onRequestPermissionsResult(204, permissions, new int[] {0});
        yd.onRequestPermissionsResult(205, permissions, new int[] {0});
        // A non-empty channelId marks that the pay SDK start after the permission answer has
        // finished.
        await(() -> !PreferenceUtils.getPrefString("channelId", "").isEmpty());
        assertEquals(2, game.calls.stream().filter(c -> c.equals("init:init success")).count());
        assertTrue(YDAccount.isGetPre);
    }

    @Test
    public void refusedSwitchRequestReachesTheGameAsInitFailure() throws Exception {
        // With the app removed from YdServer, the server refuses the switch request, and the game
        // receives a result starting with init fail: instead of init success.
        YdServer.apps.remove(APP);
        yd.init(activity, APP, KEY, game);
        await(() -> game.last("init:") != null);
        assertTrue(game.last("init:").startsWith("init fail:"));
    }

    @Test
    public void channelModeRunsEveryJobThroughQy() throws Exception {
        init(SdkConfig.SDK_CHANNEL);
        // In channel mode no login screen is started, so the QY login result is awaited directly.
        yd.login(activity);
        await(() -> game.last("login:") != null);
        String uid = new JSONObject(game.last("login:")).getString("uid");
        yd.pay(activity, "cp-q1", "60钻石", "u", "p60", 600, "para", "title", "https://cb.example/n");
        yd.submitExtraData("{\"type\":\"enterServer\",\"zoneid\":1,\"zonename\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"勇者\","
                + "\"rolelevel\":3,\"vip\":0,\"gender\":\"女\",\"power\":10,\"partyname\":\"\",\"balancenum\":0}");
        yd.onPause(activity);
        yd.onResume(activity);
        yd.onActivityResult(3, 0, null);
        yd.onStart();
        // The waits and asserts quote the recorded forms: YdServer gets role:uid:0:r1:勇者, and QY
        // gets role:1:r1:3, whose last part is the rolelevel of 3.
        await(() -> YdServer.reports.contains("role:" + uid + ":0:r1:勇者")
                && QYManager.getInstace().events.stream().anyMatch(e -> e.startsWith("pay:")));
        assertTrue(QYManager.getInstace().events.containsAll(java.util.Arrays.asList("role:1:r1:3", "onPause",
                "onResume", "onActivityResult:3", "onStart")));
        // Logout in channel mode must send both logout and switch to the game.
        yd.logout(activity);
        await(() -> game.calls.contains("logout"));
        assertTrue(game.calls.contains("switch"));
        yd.exit();
        await(() -> QYManager.getInstace().events.contains("exit"));
        // getChannelInfo returns the channel set in setUp.
        assertEquals("yd", yd.getChannelInfo());
    }

    @Test
    public void mixedModeLogsInThroughQyAndPaysThroughTheOwnCheckout() throws Exception {
        init(SdkConfig.SDK_CHANNEL_BRAVITOR);
        assertTrue(QYManager.getInstace().events.contains("init"));
        yd.login(activity);
        await(() -> game.last("login:") != null);
        assertTrue(QYManager.getInstace().events.contains("login"));
        // The eight-argument pay, which has no callbackUrl, still opens YdCheckoutActivity and
        // passes the price 600 as an int extra.
        yd.pay(activity, "cp-m1", "60钻石", "u", "p60", 600, "para", "title");
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(YdCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(600, checkout.getIntExtra("price", 0));
    }

    @Test
    public void ownLoginChecksThePasswordAndKeepsTheAccount() throws Exception {
        init(SdkConfig.SDK_BRAVITOR);
        // YdServer stores the MD5 of the password, so logging in with the typed secret1 must reach
        // the server in that same hashed form.
        YdServer.Account account = YdServer.create("player01", MD5Utils.md5("secret1"), "13800000001");
        JSONObject wrong = loginAs("player01", "secret2");
        // A wrong password still produces a login callback, carrying code 403 in its JSON.
        assertEquals(403, wrong.getInt("code"));
        JSONObject ok = loginAs("player01", "secret1");
        assertEquals(account.uid, ok.getString("uid"));
        assertEquals("player01", ok.getString("key"));
        // In own mode openId comes back as yd, while key holds the user name.
        assertEquals("yd", ok.getString("openId"));
        assertEquals(account.token, ok.getString("token"));
        assertEquals(account.uid, new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}")).getString("uid"));
        assertTrue(PreferenceUtils.getPrefBoolean("login_status", false));
        // Once logged in, bindGameUserId returns true and stores the id on the server account;
        // before any login it returns false.
        assertTrue(yd.bindGameUserId("game-42"));
        assertEquals("game-42", account.gameUserId);
    }

    @Test
    public void registrationQuickDuplicateAndCancel() throws Exception {
        init(SdkConfig.SDK_BRAVITOR);
        // Nobody is logged in yet, so binding a game user id fails.
        assertFalse(yd.bindGameUserId("game-1"));
        LoginSDKActivity screen = loginScreen();
        screen.findViewById(R.id.yd_login_tourist_btn).performClick();
        // a new account has no phone: the bind prompt; "later" goes on with the login
        await(() -> screen.findViewById(R.id.yd_bind_no) != null);
        screen.findViewById(R.id.yd_bind_no).performClick();
        await(() -> game.last("login:") != null);
        // The tourist login returns a generated user name as key, which must exist on YdServer.
        String name = new JSONObject(game.last("login:")).getString("key");
        assertNotNull(YdServer.byName(name));
        LoginSDKActivity again = loginScreen();
        type(again, R.id.yd_commonlogin_username, name);
        type(again, R.id.yd_commonlogin_password, "whatever1");
        game.calls.clear();
        // Registering again with the name just taken gives a login callback with code 405.
        again.findViewById(R.id.yd_login_no_tourist_btn).performClick();
        await(() -> game.last("login:") != null);
        assertEquals(405, new JSONObject(game.last("login:")).getInt("code"));
        // Leaving the login screen with back reports code 100 with msg cancel login to the game.
        again.onBackPressed();
        assertEquals(100, new JSONObject(game.last("login:")).getInt("code"));
        assertEquals("cancel login", new JSONObject(game.last("login:")).getString("msg"));
        // more games closes on its title; binding now opens the user centre's bind page and goes on with the login
        LoginSDKActivity third = loginScreen();
        third.findViewById(R.id.yd_login_more_game).performClick();
        third.findViewById(R.id.yd_more_title).performClick();
        third.findViewById(R.id.yd_login_tourist_btn).performClick();
        game.calls.clear();
        await(() -> third.findViewById(R.id.yd_bind_yes) != null);
        third.findViewById(R.id.yd_bind_yes).performClick();
        await(() -> game.last("login:") != null);
        // The user centre is a static singleton, read after the bind-yes click to check which page
        // it opened for the new account.
        UserCenterWebView centre = (UserCenterWebView) field(UserCenterWebView.class, "mUserCenterWebView");
        assertTrue(centre.mUrl.endsWith("&page=Bindtel"));
        assertTrue(centre.mUrl.contains("userName=" + new JSONObject(game.last("login:")).getString("key")));
    }

    @Test
    public void phoneLoginWithCodeAndPasswordReset() throws Exception {
        init(SdkConfig.SDK_BRAVITOR);
        LoginSDKActivity screen = loginScreen();
        screen.findViewById(R.id.yd_login_tel_text).performClick();
        type(screen, R.id.yd_phonelogin_username, "13900000002");
        screen.findViewById(R.id.yd_reset_btn_code).performClick();
        await(() -> YdServer.codes.containsKey("13900000002"));
        type(screen, R.id.yd_phonelogin_password, YdServer.codes.get("13900000002"));
        screen.findViewById(R.id.yd_login_common_btn).performClick();
        await(() -> game.last("login:") != null);
        YdServer.Account account = YdServer.byName("13900000002");
        assertEquals(account.uid, new JSONObject(game.last("login:")).getString("uid"));

        LoginSDKActivity reset = loginScreen();
        reset.findViewById(R.id.yd_commonlogin_forget_password).performClick();
        type(reset, R.id.yd_reset_phone, "13900000002");
        reset.findViewById(R.id.yd_reset_btn_code).performClick();
        await(() -> YdServer.codes.containsKey("13900000002"));
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so the check
        // cannot pass by chance.
        type(reset, R.id.yd_reset_verifyCode, "000000".equals(YdServer.codes.get("13900000002")) ? "111111" : "000000");
        type(reset, R.id.yd_reset_password, "newpass1");
        reset.findViewById(R.id.yd_reset_confirm_btn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.yd_reset_verifyCode, YdServer.codes.get("13900000002"));
        reset.findViewById(R.id.yd_reset_confirm_btn).performClick();
        // The reset is done when YdServer's stored hash equals the MD5 of newpass1; the new
        // password must then log in.
        await(() -> MD5Utils.md5("newpass1").equals(account.passwd));
        assertEquals("13900000002", loginAs("13900000002", "newpass1").getString("key"));
    }

    @Test
    public void realNameIsAskedAtLoginAndByGoRealName() throws Exception {
        init(SdkConfig.SDK_BRAVITOR);
        // These two server switches make the login show the real-name notice, with a next-time
        // button that lets the login go on.
        YdServer.app(APP).identitySwitch = 1;
        YdServer.app(APP).identityBoxSwitch = 0;
        String uid = YdServer.create("player03", MD5Utils.md5("secret3"), "13800000003").uid;
        // "next time" on the notice goes on with the login
        LoginSDKActivity skipped = submitLogin("player03", "secret3");
        await(() -> skipped.findViewById(R.id.yd_btn_unbinding) != null);
        skipped.findViewById(R.id.yd_btn_unbinding).performClick();
        await(() -> game.last("login:") != null);
        assertTrue(skipped.isFinishing());
        assertEquals(uid, new JSONObject(game.last("login:")).getString("uid"));
        LoginSDKActivity screen = submitLogin("player03", "secret3");
        await(() -> screen.findViewById(R.id.yd_btn_binding) != null);
        screen.findViewById(R.id.yd_btn_binding).performClick();
        type(screen, R.id.yd_realname_edit, "张三");
        // 123 fails the local length check and sets an error on the field. The 18-digit ...0000 is
        // rejected with a toast. ...0011 is accepted, so the login completes and the auth callback
        // carries birthday 1990-03-07.
        type(screen, R.id.yd_realname_number, "123");
        screen.findViewById(R.id.yd_realname_binding).performClick();
        assertEquals("身份证号位数不正确", ((EditText) screen.findViewById(R.id.yd_realname_number)).getError().toString());
        type(screen, R.id.yd_realname_number, "110101199003070000");
        screen.findViewById(R.id.yd_realname_binding).performClick();
        await(() -> "身份证号码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.yd_realname_number, "110101199003070011");
        screen.findViewById(R.id.yd_realname_binding).performClick();
        await(() -> game.last("login:") != null);
        assertEquals("1990-03-07", new JSONObject(game.last("auth:")).getString("birthday"));
        assertEquals("1", YdServer.byName("player03").authState);

        // the real-name page: close only leaves it, back leaves the account too; so does the notice's back
        LoginSDKActivity[] pages = new LoginSDKActivity[3];
        // Three goRealName runs. Run 0 opens the form and closes it, keeping cur_account and
        // login_status without a switch. Run 1 opens the form and backs out of it, and run 2 backs
        // out of the notice itself. Both drop the account, clear login_status and send switch.
        for (int i = 0; i < 3; i++) {
            game.calls.clear();
            yd.goRealName(activity);
            pages[i] = Robolectric.buildActivity(LoginSDKActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            if (i < 2) {
                pages[i].findViewById(R.id.yd_btn_binding).performClick();
            }
            pages[i].findViewById(i == 0 ? R.id.yd_realname_close : R.id.yd_realname_back).performClick();
            assertTrue(pages[i].isFinishing());
            assertEquals(i == 0, PreferenceUtils.getPrefString("cur_account", "{}").contains(uid));
            assertEquals(i == 0, PreferenceUtils.getPrefBoolean("login_status", false));
            assertEquals(i > 0, game.calls.contains("switch"));
        }
    }

    /** A finger on the ball from rawX to toX, then lifted: the ball moves with it, so it stays at one place on the ball. */
    private static void touch(View ball, float rawX, float toX) {
        // All three events share one timestamp and a fixed y of 400. setLocation(1,1) keeps the
        // point fixed relative to the ball while the raw x moves, which is how the ball sees a
        // finger it follows.
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, rawX}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}}) {
            MotionEvent event = MotionEvent.obtain(t, t, (int) step[0], step[1], 400, 0);
            event.setLocation(1, 1);
            ball.dispatchTouchEvent(event);
        }
        // Idling runs whatever the touch posted, such as a click handler, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatBallOpensTheUserCentreAndItsBridgeWorks() throws Exception {
        init(SdkConfig.SDK_BRAVITOR);
        YdServer.create("player04", MD5Utils.md5("secret4"), "13800000004");
        String uid = loginAs("player04", "secret4").getString("uid");
        // The float view singleton is read after an own-mode login; its private fields give the
        // ball view and its window layout params.
        Object floatView = field(FloatView.class, "mFloatViewInstance");
        View ball = (View) field(floatView, "mContentLayout");
        assertEquals(R.id.yd_float, ball.getId());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) field(floatView, "mWmParams");
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserCenterWebView centre = (UserCenterWebView) field(UserCenterWebView.class, "mUserCenterWebView");
        // The centre URL carries the logged-in userName and the app id.
        assertTrue(centre.mUrl.startsWith("https://user.sdk-center.example/center/v41_sdk/index.html?userName=player04&appID=10001"));
        WebView page = (WebView) field(centre, "mWebView");
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("JsBridge");
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The page is marked finished with the centre's own URL before bridge calls; after an
        // outside URL finishes, the bridge does not answer, as the check further on shows.
        client.onPageFinished(page, centre.mUrl);
        bridge.call("getUserInfo", "{}", "7");
        shadowOf(Looper.getMainLooper()).idle();
        // Answers come back as an onCallback(id, json) script URL loaded into the page, here with
        // id 7 and the logged-in uid in the JSON.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("onCallback(\"7\",\"{\\\"uid\\\":\\\"" + uid));
        bridge.call("setAutoLogin", "{\"state\":false}", "8");
        // setAutoLogin stores its state under auto_logined_ plus the uid.
        assertFalse(PreferenceUtils.getPrefBoolean("auto_logined_" + uid, true));
        bridge.call("authenticationInfo", "{\"birthday\":\"2001-02-03\"}", "9");
        shadowOf(Looper.getMainLooper()).idle();
        // authenticationInfo passes its JSON unchanged to the game's onAuthenticationInfo.
        assertEquals("{\"birthday\":\"2001-02-03\"}", game.last("auth:"));
        bridge.call("getSdkVerison", "{}", "11");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("onCallback(\"11\",\"3.1.9\")"));
        bridge.call("updateAccount", "{\"userName\":\"player04b\",\"password\":\"secret44\",\"tel\":\"13800000004\"}", "12");
        // updateAccount rewrites the stored cur_account with the new user name.
        assertEquals("player04b", new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}")).getString("userName"));
        bridge.call("openQQ", "{\"qq\":\"12345\"}", "13");
        // Each open call starts an activity whose data URI is built from the call's arguments.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(activity).getNextStartedActivity().getDataString());
        bridge.call("openWechat", "{}", "15");
        assertEquals("weixin://", shadowOf(activity).getNextStartedActivity().getDataString());
        // an outside link opens in the browser; an outside page gets no answer from the bridge; own links stay
        assertTrue(client.shouldOverrideUrlLoading(page, "https://www.sample-studio.example/news"));
        assertEquals("https://www.sample-studio.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        client.onPageFinished(page, "https://www.sample-studio.example/news");
        bridge.call("getUserInfo", "{}", "18");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(page).getLastLoadedUrl().contains("onCallback(\"18\""));
        client.shouldOverrideUrlLoading(page, "https://user.account.example/center/v41/index.html?page=Bindtel");
        // A link on the account site stays in the same web view and is loaded there.
        assertEquals("https://user.account.example/center/v41/index.html?page=Bindtel", shadowOf(page).getLastLoadedUrl());
        client.onPageFinished(page, centre.mUrl);
        bridge.call("close", "{}", "16");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((Boolean) field(centre, "isShowing"));
        bridge.call("openAdvUrl", "{\"url\":\"https://www.sample-studio.example/adv\"}", "17");
        shadowOf(Looper.getMainLooper()).idle();
        // openAdvUrl hides the centre and opens its URL in an outside activity.
        assertFalse((Boolean) field(centre, "isShowing"));
        assertEquals("https://www.sample-studio.example/adv", shadowOf(activity).getNextStartedActivity().getDataString());
        // the heartbeat runs while logged in
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        await(() -> YdServer.reports.contains("heartbeat:" + uid));
        // the ball docks to the left edge, faded, 6 s after it shows (a java.util.Timer: wall-clock time)
        await(() -> params.alpha == 0.7f);
        assertEquals(0.7f, params.alpha, 0);
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) ((View) field(floatView, "mIvFloatLogo")).getLayoutParams()).gravity);
        // dragging the ball opens nothing
        touch(ball, 5, 105);
        assertFalse((Boolean) field(centre, "isShowing"));
        // offline a tap opens nothing, and online again it opens the page
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network a tap builds no page; the saved NetworkInfo is restored before
        // the next tap, which must attach a new WebView to the window.
        shadowOf(cm).setActiveNetworkInfo(null);
        touch(ball, 5, 5);
        shadowOf(cm).setActiveNetworkInfo(online);
        touch(ball, 5, 5);
        WebView again = (WebView) field(centre, "mWebView");
        assertTrue(again != page && again.isAttachedToWindow());
        // a page that fails twice closes the centre; the next tap loads it again
        client.onReceivedError(again, -2, "net::ERR_CONNECTION_REFUSED", centre.mUrl);
        WebView retry = (WebView) field(centre, "mWebView");
        client.onReceivedError(retry, -2, "net::ERR_CONNECTION_REFUSED", centre.mUrl);
        client.onPageFinished(retry, centre.mUrl);
        touch(ball, 5, 5);
        WebView third = (WebView) field(centre, "mWebView");
        assertTrue(retry != again && third != retry && third.isAttachedToWindow());
        // setHideBall removes the float view singleton, so the static field becomes null.
        bridge.call("setHideBall", "{}", "14");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(field(FloatView.class, "mFloatViewInstance"));
        // switchAccount from the page sends switch to the game and clears login_status.
        bridge.call("switchAccount", "{}", "10");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.calls.contains("switch"));
        assertFalse(PreferenceUtils.getPrefBoolean("login_status", false));
    }

    @Test
    public void ownPayExitAndHooks() throws Exception {
        init(SdkConfig.SDK_BRAVITOR);
        YdServer.create("player05", MD5Utils.md5("secret5"), "13800000005");
        loginAs("player05", "secret5");
        yd.pay(activity, "cp-o1", "60钻石", "u", "p60", 600, "para", "title", "https://cb.example/n");
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(YdCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The callbackUrl given to the nine-argument pay reaches the checkout activity as an
        // extra.
        assertEquals("https://cb.example/n", checkout.getStringExtra("callbackUrl"));
        // chosen[0] records choiceService's answer and chosen[1] the openStore callback; one
        // negative click on the latest dialog must leave both true.
        boolean[] chosen = {false, false};
        yd.choiceService("一区", "1", ok -> chosen[0] = ok);
        yd.openStore(activity, () -> chosen[1] = true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chosen[0] && chosen[1]);
        yd.openDiscount(activity, () -> chosen[0] = false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("超级折扣", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        yd.openResourcesStore(activity);
        AlertDialog resources = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("无限资源阁", shadowOf(resources).getTitle().toString());
        resources.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // openDiscount's callback has set chosen[0] back to false after its negative click, and
        // the resources dialog closes on its positive button.
        assertFalse(chosen[0] || resources.isShowing());
        yd.exit();
        // In own mode exit shows a confirmation dialog rather than leaving at once.
        assertEquals("是否退出游戏", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        yd.logout(activity);
        assertTrue(game.calls.contains("switch"));
        // Logout sends switch, resets cur_account to its default {} and removes the float ball.
        assertEquals("{}", PreferenceUtils.getPrefString("cur_account", "{}"));
        assertNull(field(FloatView.class, "mFloatViewInstance"));
    }
}
