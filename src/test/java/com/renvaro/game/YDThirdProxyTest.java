/*
 * Robolectric tests of the YD adapter, sdk.third, as the host drives it. Each test seeds the
 * YdServer state (apps, accounts, orders, reports), and the singleton QYManager's event list
 * records what reached the YD SDK. start() prepares the server and then runs the host through
 * agreement and permissions. next() waits for the next started activity and builds it, so login
 * and checkout screens can be driven through views found by resource name. The last URL loaded
 * into the game web view, read through loaded(), is the sign that a login finished; the tests then
 * check its door URL and follow-ups such as pay, logout, role reports and lifecycle forwarding.
 */
package com.renvaro.game;

import static com.bravitor.account.BraviTorSDKTest.await;
import static com.renvaro.game.MainActivityTest.idle;
import static com.renvaro.game.MainActivityTest.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravitor.account.activity.LoginSDKActivity;
import com.bravitor.account.activity.YdCheckoutActivity;
import com.pgame.sdkall.QYManager;
import com.raldenor.txsdk.TxJSInterface;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.YdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The shell's channel adapter over the YD SDK, through the host as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YDThirdProxyTest {
    /**
     * The controller is kept so the lifecycle test can pause, resume, stop and restart the same
     * host.
     */
    ActivityController<MainActivity> controller;
    MainActivity host;

    /** Starts the host with the YD server in the given mode (0: the server refuses the app) and runs the queue past the agreement and permissions. */
    private void start(int sdkFlag) throws Exception {
        StandInServer.start();
        // The server is reset before the flag is set on app "10001". In mode 0 the app map is then
        // emptied, so the server knows no app at all.
        YdServer.reset();
        YdServer.app("10001").sdkFlag = sdkFlag;
        if (sdkFlag == 0) {
            YdServer.apps.clear();
        }
        // The permissions are granted before the host starts, so the permission step finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // QYManager is a singleton, so its events are cleared here to keep each test's list to its
        // own calls.
        QYManager.getInstace().events.clear();
        controller = MainActivityTest.start();
        host = controller.get();
        assertEquals("", sdk.third.getEnterLink()); // before the login
        sdk.agreement.userAgreeHandler();
        sdk.permission.applyAllPermissionAndDo();
        idle();
    }

    private TxJSInterface txApp() {
        return (TxJSInterface) shadowOf(sdk.gameController.getWebView()).getJavascriptInterface("txApp");
    }

    private String loaded() {
        // This returns null until the game web view exists, so awaits can poll it from the first
        // moment.
        return sdk.gameController.getWebView() == null ? null : shadowOf(sdk.gameController.getWebView()).getLastLoadedUrl();
    }

    /**
     * A one-element array lets the lambda hand out the intent it found. The intent must name the
     * expected class before that activity is built and set up from it.
     */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    private View view(Activity a, String id) {
        // Views are looked up by resource name in the activity's package at run time.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void ownLoginCancelledWaitsAtTheLoginButtonThenLogsIn() throws Exception {
        YdServer.Account a = new YdServer.Account();
        a.uid = "900001";
        a.userName = "player01";
        a.passwd = "e14fcd72fc01736928c70c08a0328de5"; // md5("123456")
        a.tel = "13800000001";
        a.token = "t0";
        start(1);
        // The account is put in after start(1), whose reset runs first.
        YdServer.accounts.put(a.uid, a);
        LoginSDKActivity login = next(LoginSDKActivity.class);
        login.onBackPressed(); // the player closes the login
        idle();
        // After the login is cancelled, the login button and background stay visible and no enter
        // link exists yet. A tap on the button opens the login screen again.
        assertEquals(View.VISIBLE, sdk.base.loginBtn.getVisibility());
        assertEquals(View.VISIBLE, sdk.base.bgImage.getVisibility());
        assertEquals("", sdk.third.getEnterLink());
        sdk.base.loginBtn.performClick();
        idle();
        login = next(LoginSDKActivity.class);
        ((TextView) view(login, "yd_commonlogin_username")).setText("player01");
        ((TextView) view(login, "yd_commonlogin_password")).setText("123456");
        view(login, "yd_login_common_btn").performClick();
        // A successful login sets isSignIn and stores the uid under "account", and the door URL
        // then carries the account's token.
        await(() -> sdk.third.isSignIn);
        assertEquals("900001", sdk.third.loginUser.getString("account"));
        await(() -> loaded() != null);
        Uri door = Uri.parse(loaded());
        assertEquals("/door/index.html", door.getPath());
        assertEquals(a.token, door.getQueryParameter("token"));
    }

    @Test
    public void failedInitWaitsAtTheLoginButtonThenInitsAgain() throws Exception {
        // In mode 0 the init fails, and the host shows the login button instead of a login screen.
        start(0);
        await(() -> sdk.base.loginBtn.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, sdk.base.loginBtn.getVisibility());
        YdServer.reset(); // the server takes the app again: the tap initialises and logs in
        sdk.base.loginBtn.performClick();
        idle();
        next(LoginSDKActivity.class);
    }

    @Test
    public void channelLoginLoadsTheDoorUrlForTheAccount() throws Exception {
        // In mode 2 the server creates the account itself, so the test finds it through the uid
        // query parameter. Its name starts with yd_qy_user_, and the URL carries its token and
        // channelId "yd".
        start(2);
        await(() -> loaded() != null);
        Uri door = Uri.parse(loaded());
        YdServer.Account a = YdServer.accounts.get(door.getQueryParameter("uid"));
        assertNotNull(a);
        // Cutting at the first '?' leaves the door URL without its query.
        assertEquals("https://game.sample-host.example/door/index.html", loaded().substring(0, loaded().indexOf('?')));
        assertTrue(a.userName.startsWith("yd_qy_user_"));
        assertEquals(a.token, door.getQueryParameter("token"));
        assertEquals("yd", door.getQueryParameter("channelId"));
        assertTrue(QYManager.getInstace().events.contains("login"));
    }

    /** In channel mode the login needs no screen: the host reaches the door URL by itself. */
    private String channelGame() throws Exception {
        start(2);
        await(() -> loaded() != null);
        return Uri.parse(loaded()).getQueryParameter("uid");
    }

    @Test
    public void pageOrderReachesYdPayAndItsUnpaidAnswerReachesTheAdapter() throws Exception {
        YdServer.Account a = new YdServer.Account();
        a.uid = "900002";
        a.userName = "player02";
        a.passwd = "e14fcd72fc01736928c70c08a0328de5";
        a.tel = "13800000002";
        a.token = "t0";
        start(1);
        YdServer.accounts.put(a.uid, a);
        LoginSDKActivity login = next(LoginSDKActivity.class);
        ((TextView) view(login, "yd_commonlogin_username")).setText("player02");
        ((TextView) view(login, "yd_commonlogin_password")).setText("123456");
        view(login, "yd_login_common_btn").performClick();
        await(() -> loaded() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the background hides 2 s after the page loads
        // Message 1 opens the wait dialog, so the test can check later that the unpaid answer
        // closes it.
        txApp().postMessage(1, "pay");
        idle();
        assertTrue(sdk.base.waitDialog.isShowing());
        // The server keys the order by orderId "cp-7" and records price 600 unchanged as the
        // amount, with status 0 while it is unpaid.
        txApp().askPay("{\"orderId\":\"cp-7\",\"orderName\":\"60钻石\",\"productNo\":\"p60\",\"price\":600,"
                + "\"userpara\":\"s1\",\"payTitle\":\"充值\"}");
        idle();
        YdCheckoutActivity checkout = next(YdCheckoutActivity.class);
        assertEquals("900002", checkout.getIntent().getStringExtra("userId"));
        // The pay button is awaited because it is shown only after the checkout screen loads.
        await(() -> view(checkout, "yd_pay_button") != null && view(checkout, "yd_pay_button").isShown());
        view(checkout, "yd_pay_button").performClick();
        Intent[] page = new Intent[1];
        await(() -> (page[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        assertEquals(0, YdServer.orders.get("cp-7").status);
        assertEquals(600, YdServer.orders.get("cp-7").amount);
        shadowOf(checkout).receiveResult(page[0], Activity.RESULT_CANCELED, null); // the player leaves the pay page
        // Ten seconds of main-looper time let the delayed work after the cancelled pay page run
        // before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> !sdk.base.waitDialog.isShowing());
        assertTrue(!sdk.base.waitDialog.isShowing());
        assertEquals("yd", txApp().getPayFlag());
    }

    @Test
    public void logoutGoesBackToLoginAndLogsInTheNextUser() throws Exception {
        // After logout the background shows again, and the channel login signs in a new account.
        // The door URL's uid changes, and QYManager ends with init, login, switchUser, login.
        String first = channelGame();
        txApp().loginout();
        idle();
        assertEquals(View.VISIBLE, sdk.base.bgImage.getVisibility());
        await(() -> !first.equals(Uri.parse(loaded()).getQueryParameter("uid")));
        assertTrue(sdk.third.isSignIn);
        assertEquals(Uri.parse(loaded()).getQueryParameter("uid"), sdk.third.loginUser.getString("account"));
        assertTrue(QYManager.getInstace().events.toString().endsWith("init, login, switchUser, login]"));
    }

    @Test
    public void roleEventsReachYdSubmitExtraData() throws Exception {
        String uid = channelGame();
        String role = "{\"zoneid\":3,\"zonename\":\"三区\",\"roleid\":\"r9\",\"rolename\":\"勇者\",\"rolelevel\":%d,"
                + "\"vip\":1,\"gender\":\"男\",\"power\":999,\"partyname\":\"p\",\"balancenum\":5}";
        // Level 1 is sent for entering and creating and level 2 for the level-up. The server logs
        // each as role:<uid>:<type>:<id>:<name> with types 0, 1 and 2, and QYManager logs
        // role:<type>:<id>:<level>, which pairs type 2 with level 2.
        txApp().enterServer(String.format(role, 1));
        txApp().createNewRole(String.format(role, 1));
        txApp().roleLevelUp(String.format(role, 2));
        List<String> reported = List.of("role:" + uid + ":0:r9:勇者", "role:" + uid + ":1:r9:勇者", "role:" + uid + ":2:r9:勇者");
        // The reports reach the server off the main thread, so the test awaits them before
        // asserting.
        await(() -> YdServer.reports.containsAll(reported));
        assertTrue(YdServer.reports.containsAll(reported));
        assertTrue(QYManager.getInstace().events.containsAll(List.of("role:1:r9:1", "role:0:r9:1", "role:2:r9:2")));
    }

    @Test
    public void lifecycleReachesYdAndExitAsksYdExit() throws Exception {
        channelGame();
        // Events are cleared after the login so that the list holds only the lifecycle calls. The
        // exact expected list shows that stop() adds no event while restart() adds onReStart.
        QYManager.getInstace().events.clear();
        controller.pause().resume();
        controller.newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        host.startActivityForResult(pick, 7);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, null);
        controller.stop().restart();
        host.onBackPressed(); // the page is loaded: the page goes back
        idle();
        assertTrue(loaded().contains("TxGame.SDK_doWindowBack()"));
        // Message 4 with "true" leads to the YD exit and then destroy.
        txApp().postMessage(4, "true");
        await(() -> QYManager.getInstace().events.contains("destroy"));
        assertEquals("[onPause, onResume, onNewIntent, onActivityResult:7, onReStart, exit, destroy]",
                QYManager.getInstace().events.toString());
    }
}
