/*
 * Drives YdPay through init, pay, result queries and role reports, along with the checkout and
 * web-pay activities it starts. It checks shared preferences, YdServer state, request counts and
 * the codes the listener records. setUp resets YdServer, makes a fresh activity the static
 * YDAccount.ydActivity and clears the singleton's lastClickTime. Each test runs init() before
 * paying; checkout() then calls pay and builds the started checkout, payWith() picks a pay way and
 * presses pay, and nextForResult() hands back what was launched for a result. Codes seen here:
 * 9000 paid, 6001 still pending, 7000 failed.
 */
package com.bravitor.account.activity;

import static com.bravitor.account.BraviTorSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravitor.account.YDAccount;
import com.bravitor.account.listener.OnYdPayListener;
import com.bravitor.account.ui.DownloadDialog;
import com.bravitor.account.ui.InfoDialog;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.UserInfoUtils;
import com.renvaro.game.R;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.YdServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The YD SDK's own pay and update path, through YdPay and its screens as the game reaches them. */
@RunWith(RobolectricTestRunner.class)
public class YdPayTest {
    private static final String APP = "10001", KEY = "yd-open-key-10001";
    private StandInServer server;
    private Activity activity;
    /**
     * Only codes are kept and messages are dropped, so tests wait on code values such as 9000.
     */
    private final List<Integer> results = new ArrayList<>();
    private final OnYdPayListener listener = (code, msg) -> results.add(code);

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        YdServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Replaces whatever activity an earlier test left in the static.
        YDAccount.ydActivity = activity;
        // the singleton's double-tap clock outlives the test's clock
        java.lang.reflect.Field last = YdPay.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(YdPay.getInstance(), 0);
    }

    /**
     * Counts recorded requests whose text contains path, holding the server's monitor while
     * streaming them. Callers compare counts before and after a call to see that a new request
     * went out.
     */
    private int count(String path) {
        synchronized (server) {
            return (int) server.requests.stream().filter(r -> r.contains(path)).count();
        }
    }

    /**
     * The version-request count is taken before initChannel. That way the wait needs a request
     * from this init and is not satisfied by one an earlier init in the same test already made.
     */
    private void init() throws Exception {
        int versions = count("/api/v3/app/version");
        YdPay.getInstance().initChannel(activity, APP, KEY);
        await(() -> PreferenceUtils.getPrefBoolean("is_device_active", false) && count("/api/v3/app/version") > versions);
    }

    /** YdPay.pay as the game calls it, then the checkout screen with its pay ways listed. */
    private YdCheckoutActivity checkout(String orderId) throws Exception {
        // A pay right after another is dropped as a double tap, as
        // payRefusesBadInputDoubleTapsAndAsksForRealName shows. The pause lets several checkouts
        // run in one test.
        Thread.sleep(250);
        // The amount 600 and the callback URL end up on the server order, which the wap pay test
        // asserts.
        YdPay.getInstance().pay(activity, orderId, "60钻石", "u1", "p60", 600, "para", "pt", "https://cb.example/n", listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        YdCheckoutActivity checkout = Robolectric.buildActivity(YdCheckoutActivity.class, intent).setup().get();
        // Returns once the pay-way list exists, the checkout has finished, or a real-name
        // InfoDialog has shown, so callers expecting any of these outcomes share this helper.
        await(() -> checkout.findViewById(R.id.yd_pay_list) != null || checkout.isFinishing() || ShadowDialog.getLatestDialog() instanceof InfoDialog);
        return checkout;
    }

    /**
     * Selects the pay way at position, presses pay and returns what the checkout started for a
     * result. Position 0 gives the web pay page with payWay Z; position 1 gives an intent whose
     * data is a wap pay URI.
     */
    private ShadowActivity.IntentForResult payWith(YdCheckoutActivity checkout, int position) throws Exception {
        ListView list = checkout.findViewById(R.id.yd_pay_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        checkout.findViewById(R.id.yd_pay_button).performClick();
        return nextForResult(checkout);
    }

    /** The next activity started for a result (plain starts share the queue). */
    private ShadowActivity.IntentForResult nextForResult(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivityForResult() != null
                && shadowOf(from).peekNextStartedActivityForResult().requestCode >= 0);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // An entry with a negative request code is taken off the queue and discarded, and the
        // search repeats on the next one.
        return next.requestCode >= 0 ? next : nextForResult(from);
    }

    @Test
    public void initKeepsChannelLimitActivationAndSavedAccounts() throws Exception {
        // mediaChannel is expected back as the channelId preference, and oneRegisterSwitch 1 as
        // limit_register 1.
        YdServer.app(APP).mediaChannel = "m88";
        YdServer.app(APP).oneRegisterSwitch = 1;
        // Written before init, so the saved-accounts file's JSON appears unchanged in the
        // account_password preference.
        UserInfoUtils.writeTxtToFile("{\"7\":{\"uid\":\"7\"}}", UserInfoUtils.getUserInfoPath(activity), "y_uid");
        init();
        await(() -> PreferenceUtils.getPrefInt("limit_register", 0) == 1);
        assertEquals("m88", PreferenceUtils.getPrefString("channelId", ""));
        assertEquals("{\"7\":{\"uid\":\"7\"}}", PreferenceUtils.getPrefString("account_password", ""));
        assertTrue(YdPay.isInitSucc);
    }

    @Test
    public void updateIsForcedOrOnceADayAndDownloadsThroughTheProvider() throws Exception {
        // the provider's external-path root: the external storage that holds the app's external files
        File files = activity.getExternalFilesDir("download");
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        // Version 2 with a description on the server makes init show a DownloadDialog.
        YdServer.app(APP).version = 2;
        YdServer.app(APP).versionDesc = "新版本";
        init();
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog daily = ShadowDialog.getLatestDialog();
        // Without updateSwitch the update is optional, so the close button is visible.
        assertEquals(View.VISIBLE, daily.findViewById(R.id.yd_download_dialog_close).getVisibility());
        daily.dismiss();
        // A second init the same day shows nothing new: the latest dialog is still the one just
        // dismissed.
        init();
        assertTrue(daily == ShadowDialog.getLatestDialog());
        // updateSwitch 1 forces the update. A new dialog appears even though one was shown today,
        // and its close button is hidden.
        YdServer.app(APP).updateSwitch = 1;
        init();
        await(() -> ShadowDialog.getLatestDialog() != daily);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.yd_download_dialog_close).getVisibility());
        // the file is missing on the server: the download fails and its retry downloads it
        YdServer.app(APP).apkMissing = true;
        // Yes starts the download. With apkMissing set it fails, and the progress label turns into
        // the retry label, which is itself clickable.
        forced.findViewById(R.id.yd_download_dialog_yes).performClick();
        TextView progress = forced.findViewById(R.id.yd_downloading);
        await(() -> "点击重试".equals(progress.getText().toString()));
        assertEquals("点击重试", progress.getText().toString());
        YdServer.app(APP).apkMissing = false;
        progress.performClick();
        // Once the retried download completes, an install intent is started from the game
        // activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The file name joins app id, channel and version with underscores (10001_yd_2.apk) and
        // lies under the download external-files directory. It is offered through the provider's
        // content URI with the APK MIME type and must be 64 * 1024 = 65536 bytes on disk.
        assertTrue(install.getData().toString().matches("content://com.renvaro.game.provider/download/.*/10001_yd_2.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new File(activity.getExternalFilesDir("download"), "10001_yd_2.apk").length());
        assertEquals("安装新版本", ((TextView) forced.findViewById(R.id.yd_downloading)).getText().toString());
    }

    /**
     * The checkout lists three pay ways. The first opens YdWebPayActivity with action pay and
     * payWay Z, and by then the server order already holds amount 600 and the callback URL.
     */
    @Test
    public void wapPayOpensThePayPageAndItsResultReachesTheGame() throws Exception {
        init();
        YdCheckoutActivity checkout = checkout("cp-1");
        assertEquals(3, ((ListView) checkout.findViewById(R.id.yd_pay_list)).getAdapter().getCount());
        ShadowActivity.IntentForResult page = payWith(checkout, 0);
        assertEquals("pay", page.intent.getStringExtra("action"));
        assertEquals("Z", page.intent.getStringExtra("payWay"));
        YdServer.Order order = YdServer.orders.get("cp-1");
        assertEquals(600, order.amount);
        assertEquals("https://cb.example/n", order.callbackUrl);
        YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, page.intent).setup().get();
        // Loading the return URL with orderNo=cp-1 makes the web activity set its result. Handing
        // that result back to the checkout gives 9000 and finishes the checkout.
        web.openUrl("https://return.sample-host.example/?orderNo=cp-1");
        shadowOf(checkout).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        await(() -> results.contains(9000));
        assertTrue(checkout.isFinishing());
    }

    /**
     * cp-2 is paid by way 1 and left unsettled. cp-3 is settled with state 2 and its pay page
     * comes back cancelled. Advancing the looper 10 seconds lets the result queries run, giving
     * 6001 for cp-2 and 7000 for cp-3.
     */
    @Test
    public void queryReportsPendingThenPaidAndFailed() throws Exception {
        init();
        ShadowActivity.IntentForResult wx = payWith(checkout("cp-2"), 1);
        assertTrue(wx.intent.getData().toString().startsWith("weixin://wap/pay"));
        YdCheckoutActivity failing = checkout("cp-3");
        ShadowActivity.IntentForResult wx3 = payWith(failing, 1);
        YdServer.settle("cp-3", 2);
        shadowOf(failing).receiveResult(wx3.intent, Activity.RESULT_CANCELED, null);
        // Cleared so that only answers from the queries below are seen.
        results.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> results.contains(6001) && results.contains(7000));
        // Settling cp-2 with state 1 and advancing 30 more seconds turns its next query into 9000
        // and removes cp-2 from the pay_order preference.
        YdServer.settle("cp-2", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> results.contains(9000));
        assertFalse(PreferenceUtils.getPrefString("pay_order", "{}").contains("cp-2"));
    }

    /**
     * While a checkout is open, a PAY_RESULT_ACTION broadcast with PAY_RESULT WX_FAIL gives 7000
     * and one with WX_OK gives 9000. The success also finishes the checkout.
     */
    @Test
    public void weChatBroadcastReachesTheGame() throws Exception {
        init();
        YdCheckoutActivity checkout = checkout("cp-4");
        activity.sendBroadcast(new Intent(YdPay.PAY_RESULT_ACTION).putExtra("PAY_RESULT", "WX_FAIL"));
        await(() -> results.contains(7000));
        activity.sendBroadcast(new Intent(YdPay.PAY_RESULT_ACTION).putExtra("PAY_RESULT", "WX_OK"));
        await(() -> results.contains(9000));
        assertTrue(checkout.isFinishing());
    }

    /**
     * An empty order id or an amount of 0 starts nothing. After the pause, two identical pays in a
     * row start exactly one checkout.
     */
    @Test
    public void payRefusesBadInputDoubleTapsAndAsksForRealName() throws Exception {
        init();
        YdPay.getInstance().pay(activity, "", "n", "u", "p", 600, null, null, null, listener);
        YdPay.getInstance().pay(activity, "cp-5", "n", "u", "p", 0, null, null, null, listener);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Thread.sleep(250);
        YdPay.getInstance().pay(activity, "cp-5", "n", "u", "p", 600, null, null, null, listener);
        YdPay.getInstance().pay(activity, "cp-5", "n", "u", "p", 600, null, null, null, listener);
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a checkout started without the order stops at once
        int ways = count("/pay/getAllPayWay.do");
        assertTrue(Robolectric.buildActivity(YdCheckoutActivity.class, new Intent()).setup().get().isFinishing());
        assertEquals(ways, count("/pay/getAllPayWay.do"));
        // With payNeedsRealName the checkout shows an InfoDialog instead of the list. Its yes
        // button, once the looper runs, finishes the checkout.
        YdServer.app(APP).payNeedsRealName = true;
        YdCheckoutActivity checkout = checkout("cp-6");
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.yd_info_dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkout.isFinishing());
    }

    /**
     * The agreement link opens YdWebPayActivity for a result, with action agreement and the
     * agreement URL. Closing that page returns to a checkout that stays open, and pay_order is
     * still the empty JSON object.
     */
    @Test
    public void agreementOpensTheWebPageAndComingBackIsNoPayment() throws Exception {
        init();
        YdCheckoutActivity checkout = checkout("cp-7");
        checkout.findViewById(R.id.yd_pay_agreement_info).performClick();
        ShadowActivity.IntentForResult page = nextForResult(checkout);
        assertEquals("agreement", page.intent.getStringExtra("action"));
        assertEquals("https://user.sdkhost.example/help/payment-agreement.html", page.intent.getStringExtra("url"));
        YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, page.intent).setup().get();
        web.findViewById(R.id.ydpay_activity_close_btn).performClick();
        shadowOf(checkout).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertFalse(checkout.isFinishing());
        assertEquals("{}", PreferenceUtils.getPrefString("pay_order", "{}"));
    }

    @Test
    public void pendingOrdersAreQueriedAgainAndRemoved() throws Exception {
        init();
        // setPrefJson records cp-8 with value 1 in the pay_order JSON object, marking it as an
        // order awaiting its result.
        PreferenceUtils.setPrefJson("pay_order", "cp-8", 1);
        // the network drops the query: the order stays for the next check
        YdServer.app(APP).dropQueries = true;
        // The dropped query gives no answer to wait on, so the wait is on the request count
        // instead.
        int dropped = count("/pay/query");
        YdPay.getInstance().queryPayResult();
        await(() -> count("/pay/query") > dropped);
        assertTrue(PreferenceUtils.getPrefString("pay_order", "{}").contains("cp-8"));
        YdServer.app(APP).dropQueries = false;
        int queries = count("/pay/query");
        // With queries answered again, the entry is removed and pay_order goes back to {}.
        YdPay.getInstance().queryPayResult();
        await(() -> count("/pay/query") > queries && "{}".equals(PreferenceUtils.getPrefString("pay_order", "{}")));
        assertEquals("{}", PreferenceUtils.getPrefString("pay_order", "{}"));
    }

    /**
     * createRole takes the uid of an account YdServer created and a JSON role description. The
     * server records the role as role, uid, zone id, role id and role name joined by colons.
     */
    @Test
    public void roleReportInOwnMode() throws Exception {
        init();
        ShadowBuild.setModel("荣耀畅玩"); // a device model in Chinese: the signed ext carries it
        String uid = YdServer.create("role_user", "x", "").uid;
        YdPay.getInstance().createRole(uid, "{\"type\":\"createRole\",\"zoneid\":1,\"zonename\":\"一区\",\"roleid\":\"r1\","
                + "\"rolename\":\"勇者\",\"rolelevel\":1,\"vip\":0,\"gender\":\"女\",\"power\":10}");
        await(() -> YdServer.reports.contains("role:" + uid + ":1:r1:勇者"));
        assertTrue(YdServer.reports.contains("role:" + uid + ":1:r1:勇者"));
    }
}
