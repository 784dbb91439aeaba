/*
 * Tests the SYSDK facade under Robolectric, with SYApplication as the application. GameActivity
 * chains init, login, role submission and pay through BaseSdkResult callbacks. The other tests use
 * start(), which installs a dynamic-proxy listener recording every callback as its name plus its
 * arguments in calls. setUp starts StandInServer, nulls five static singleton fields by reflection
 * and turns on SDKConfing.TEST_MODE. Dialog fragments are driven by resource name through shown(),
 * view() and type(), and await() advances the main looper until a condition holds. start() has to
 * come before login or pay, since it waits for onInitSuccess.
 */
package com.pelmetia.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.sdk.certification.SYCertificationWorker;
import com.pelmetia.sdk.certification.alert.SYCertificationDialog;
import com.pelmetia.sdk.certification.sp.SYCertificationManager;
import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.flaot.FloatActivity;
import com.pelmetia.sdk.flaot.FloatUtils;
import com.pelmetia.sdk.flaot.IFloatWindowProvider;
import com.pelmetia.sdk.qudao.LoginInfo;
import com.pelmetia.sdk.core.SYApplication;
import com.pelmetia.sdk.core.activity.SYPayActivity;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.SyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = SYApplication.class)
public class SYSDKTest {

    /** The README's example: the game's part. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final SYSDK sdk = SYSDK.getInstance();
            sdk.onCreate(this);
            sdk.setSdkResultListener(new BaseSdkResult() {
                @Override
                public void onInitSuccess() {
                    sdk.login(GameActivity.this);
                }

                @Override
                public void onLoginSuccess(String token) {
                    // The server records a role as server name and role name joined by a slash,
                    // which the README test checks as 一区/剑客.
                    SYRoleInfo role = new SYRoleInfo();
                    role.setRoleId("1001");
                    role.setRoleName("剑客");
                    role.setServerId("1");
                    role.setServerName("一区");
                    role.setRoleLevel("1");
                    role.setFightValue("0");
                    sdk.submitRoleInfo(role, GameActivity.this);
                }

                @Override
                public void onSetRoleInfoSuccess() {
                    SYOrderInfo order = new SYOrderInfo();
                    order.setCpOrderId("cp-1");
                    order.setRoleId("1001");
                    order.setRoleName("剑客");
                    order.setServerId("1");
                    order.setServerName("一区");
                    // Money 6.00 and cp-1 appear at the end of the server order, followed by the
                    // pay method code.
                    order.setMoney("6.00");
                    order.setProductId("gem60");
                    order.setProductName("60钻石");
                    order.setProductDesc("60颗钻石");
                    sdk.pay(order, GameActivity.this);
                }
            });
            sdk.initSdk(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            SYSDK.getInstance().onResume(this);
        }
    }

    /**
     * A synchronized list; called() still locks it while streaming, because iterating a
     * synchronized list requires the caller to hold its lock.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Each pair names a class and its static singleton field. Setting them to null drops the
        // instances a previous test built, so nothing an earlier test stored in them is reused.
        for (String[] f : new String[][]{{"com.pelmetia.sdk.open.SYSDK", "sdk"},
                {"com.pelmetia.sdk.flaot.FloatUtils", "floatUtils"},
                {"com.pelmetia.sdk.certification.SYCertification", "syCertification"},
                {"com.pelmetia.sdk.core.model.manage.UserInfoManage", "instance"},
                {"com.pelmetia.sdk.check.CheckUtils", "checkUtils"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        SDKConfing.TEST_MODE = true;
    }

    /**
     * Runs up to 500 rounds, each advancing the main looper clock by 50 ms and sleeping 20 ms of
     * real time, so delayed tasks get up to 25 seconds of looper time. A final idle runs what is
     * due, and the assertion fails the test if the condition is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Finds a fragment's view by resource name in the com.renvaro.game package, since the tests
     * name layout ids as strings.
     */
    static View view(Fragment fragment, String name) {
        return fragment.getView().findViewById(fragment.getResources().getIdentifier(name, "id", "com.renvaro.game"));
    }

    static void type(Fragment fragment, String name, String text) {
        ((TextView) view(fragment, name)).setText(text);
    }

    /**
     * Waits until a fragment with that tag is added and has created its view, so that view() can
     * search it.
     */
    Fragment shown(final String tag) throws InterruptedException {
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Takes started intents off the activity's queue until one targets type; intents for other
     * activities are consumed and discarded. The one-element array lets the lambda store what it
     * found.
     */
    Intent started(Class<?> type) throws InterruptedException {
        final Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Only the registration and real-name forms are driven here. GameActivity's callbacks do the
     * rest, up to the money dialog, whose submit starts SYPayActivity.
     */
    @Test
    public void readmeExampleRegistersCertifiesReportsTheRoleAndOpensThePayPage() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        registerAndSubmitRealName("player01", "secret1");
        Fragment money = shown("SYMoneyDialog");
        view(money, "sy_pay_submit").performClick();
        Intent pay = started(SYPayActivity.class);
        // With no method chosen, the server order ends in 1. Pressing sy_pay_alipay first gives 0
        // instead, as payRejectsAnIncompleteOrderAndSendsTheChosenMethod checks.
        assertTrue(pay.getStringExtra("data").contains("wechat"));
        assertEquals("cp-1", ((SYOrderInfo) pay.getSerializableExtra("orderInfo")).getCpOrderId());
        assertTrue(SyServer.orders.get(pay.getStringExtra("ordernumber")).endsWith("/cp-1/6.00/1"));
        assertEquals("一区/剑客", SyServer.roles.get("player01"));
        assertNotNull(Robolectric.buildActivity(SYPayActivity.class, pay).setup().get());
    }

    final SYSDK sdk() {
        return SYSDK.getInstance();
    }

    /** A game activity with a recording listener, SDK initialised. */
    void start() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dynamic proxy implements ISdkResultListener. Every call records its name plus
        // Arrays.toString(args), so onPayFailed with cp-2 and a message becomes onPayFailed[cp-2,
        // message], while a call with no arguments records just the name. Returning null suits its
        // void methods.
        sdk().setSdkResultListener((ISdkResultListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISdkResultListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // onCreate comes before initSdk, and the wait for onInitSuccess means callers can log in
        // right away.
        sdk().onCreate(activity);
        sdk().initSdk(activity);
        await(() -> calls.contains("onInitSuccess"));
    }

    /**
     * Matches by prefix because recorded callbacks carry their arguments, e.g.
     * onLoginSuccess[token].
     */
    boolean called(String prefix) {
        synchronized (calls) {
            return calls.stream().anyMatch(c -> c.startsWith(prefix));
        }
    }

    /** Registers an account through the login dialog's register link and passes the real-name check. */
    void registerAndCertify(String name, String password) throws Exception {
        // Opens the login dialog, registers and certifies through it, then waits for
        // onLoginSuccess to confirm that login finished.
        sdk().login(activity);
        registerAndSubmitRealName(name, password);
        await(() -> called("onLoginSuccess"));
    }

    /** In the login dialog shown: the register link, the register form, then the real-name form. */
    void registerAndSubmitRealName(String name, String password) throws Exception {
        // The register link replaces the login fragment with another under the same tag, so the
        // old one has to leave before shown() looks the tag up again. The real-name dialog is
        // found instead as the fragment held in android.R.id.content.
        Fragment login = shown("SYLoginDialog");
        view(login, "sy_login_register").performClick();
        await(() -> login.isRemoving() || !login.isAdded());
        Fragment register = shown("SYLoginDialog");
        type(register, "sy_register_name", name);
        type(register, "sy_register_pwd", password);
        view(register, "sy_register_submit").performClick();
        await(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof SYCertificationDialog);
        Fragment certification = activity.getFragmentManager().findFragmentById(android.R.id.content);
        type(certification, "sy_certification_name", "张三");
        type(certification, "sy_certification_number", "110101199003070000");
        view(certification, "sy_certification_submit").performClick();
    }

    /**
     * Init requests READ_PHONE_STATE, is marked as called in CheckUtils, and answers onInitSuccess
     * again when given the application context. After setThirdApi and initSdkTestMode(activity,
     * false, false), the adapter receives exactly initSdk and then login.
     */
    @Test
    public void initAsksPermissionsAndAnswersSuccess() throws Exception {
        start();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_PHONE_STATE));
        assertTrue(CheckUtils.getInstance().getResult("initSdk"));
        assertEquals("https://sy-api.sample-host.example/sy/user/login", SDKConfing.LOGIN);
        calls.clear();
        sdk().initSdk(activity.getApplication());
        await(() -> calls.contains("onInitSuccess"));
        final List<String> adapter = Collections.synchronizedList(new ArrayList<String>());
        sdk().setThirdApi((ISYApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ISYApi.class},
                (proxy, method, args) -> adapter.add(method.getName()) ? null : null));
        sdk().initSdkTestMode(activity, false, false);
        sdk().login(activity);
        assertEquals(Arrays.asList("initSdk", "login"), adapter);
    }

    /**
     * After registration, no value in the SY_INFO preferences equals the password, yet the next
     * login dialog shows the account name. A wrong password gives the server's error toast. The
     * right one logs in, leaves the fragment in android.R.id.content detached and shows the float
     * window.
     */
    @Test
    public void loginPrefillsTheAccountAndSkipsTheCheckOnceCertified() throws Exception {
        start();
        registerAndCertify("player02", "secret2");
        assertTrue(!activity.getSharedPreferences("SY_INFO", Context.MODE_PRIVATE).getAll().containsValue("secret2"));
        calls.clear();
        sdk().login(activity);
        Fragment login = shown("SYLoginDialog");
        assertEquals("player02", ((TextView) view(login, "sy_login_name")).getText().toString());
        type(login, "sy_login_pwd", "wrong99");
        view(login, "sy_login_submit").performClick();
        await(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(login, "sy_login_pwd", "secret2");
        view(login, "sy_login_submit").performClick();
        await(() -> called("onLoginSuccess"));
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content).isDetached());
        await(() -> floatWindow().isShowing());
    }

    /**
     * Registering a name that is already taken shows the server's message as a toast. Submitting
     * the next login form without typing still logs in, so the form comes filled with the
     * registered account.
     */
    @Test
    public void registeringATakenNameShowsTheServersMessage() throws Exception {
        start();
        registerAndCertify("player03", "secret3");
        sdk().login(activity);
        Fragment login = shown("SYLoginDialog");
        view(login, "sy_login_register").performClick();
        await(() -> !login.isAdded());
        Fragment register = shown("SYLoginDialog");
        type(register, "sy_register_name", "player03");
        type(register, "sy_register_pwd", "other33");
        view(register, "sy_register_submit").performClick();
        await(() -> "账号已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        calls.clear();
        sdk().login(activity);
        view(shown("SYLoginDialog"), "sy_login_submit").performClick();
        await(() -> called("onLoginSuccess"));
    }

    /**
     * isLegalName accepts Chinese names, including one with a middle dot, and refuses Latin
     * letters and a trailing dot.
     */
    @Test
    public void certificationChecksTheNameStartsTheHeartbeatAndLogoutStopsIt() throws Exception {
        assertTrue(SYCertificationDialog.isLegalName("张三") && SYCertificationDialog.isLegalName("阿卜杜·热合曼"));
        assertTrue(!SYCertificationDialog.isLegalName("Tom") && !SYCertificationDialog.isLegalName("张三·"));
        // The finally turns reportPlayTime off even when start or registration fails, so later
        // tests do not inherit it.
        SyServer.reportPlayTime = true;
        try {
            start();
            registerAndCertify("player04", "secret4");
        } finally {
            SyServer.reportPlayTime = false;
        }
        assertEquals("张三", SYCertificationManager.getInstance().getCertificationInfo().getCertification_name());
        // Certification starts SYCertificationWorker with the uid in extra_token. The test starts
        // one worker with that intent and a second one with no intent extras.
        Intent worker = shadowOf(activity.getApplication()).getNextStartedService();
        String uid = worker.getStringExtra("extra_token");
        Robolectric.buildService(SYCertificationWorker.class, worker).startCommand(0, 1);
        ServiceController<SYCertificationWorker> restarted = Robolectric.buildService(SYCertificationWorker.class).startCommand(0, 2);
        // Advancing the looper 160 seconds lets the worker's delayed heartbeat reach the server
        // for uid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(160));
        await(() -> SyServer.heartbeats.contains(uid));
        // The worker started without a uid holds its handler only through this WeakReference, so
        // repeated collections must clear it.
        WeakReference<?> handler = (WeakReference<?>) field(restarted.get(), "taskCallback");
        await(() -> { System.gc(); return handler.get() == null; }); // no uid: polling stopped, nothing holds the handler
        restarted.destroy();
        // Logout answers onLogoutSuccess and stops the worker service.
        sdk().logout(activity);
        await(() -> called("onLogoutSuccess"));
        assertEquals(SYCertificationWorker.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * The order has no role id, server id or product id; only productName varies between the calls
     * in the pay test.
     */
    SYOrderInfo order(String cpOrderId, String productName) {
        SYOrderInfo order = new SYOrderInfo();
        order.setCpOrderId(cpOrderId);
        order.setRoleName("剑客");
        order.setServerName("一区");
        order.setMoney("30.00");
        order.setProductName(productName);
        order.setProductDesc("月卡");
        return order;
    }

    /**
     * An empty product name fails with the cp order id and a message once the money dialog is
     * submitted. Pressing sy_pay_alipay before submitting ends the server order in /cp-3/30.00/0
     * and names that method in the pay data.
     */
    @Test
    public void payRejectsAnIncompleteOrderAndSendsTheChosenMethod() throws Exception {
        start();
        registerAndCertify("player05", "secret5");
        sdk().pay(order("cp-2", ""), activity);
        view(shown("SYMoneyDialog"), "sy_pay_submit").performClick();
        await(() -> calls.contains("onPayFailed[cp-2, 订单名称传入不规范]"));
        sdk().pay(order("cp-3", "月卡"), activity);
        Fragment money = shown("SYMoneyDialog");
        view(money, "sy_pay_alipay").performClick();
        view(money, "sy_pay_submit").performClick();
        Intent pay = started(SYPayActivity.class);
        assertTrue(SyServer.orders.get(pay.getStringExtra("ordernumber")).endsWith("/cp-3/30.00/0"));
        assertTrue(pay.getStringExtra("data").contains("alipay"));
    }

    /**
     * A role without a name fails with a message. Once a name is set it succeeds, and the server
     * records 二区/法师. After expireTokens, the next submission ends in onLogoutSuccess.
     */
    @Test
    public void roleIsCheckedAndPostedAndAnExpiredTokenLogsOut() throws Exception {
        start();
        registerAndCertify("player06", "secret6");
        SYRoleInfo role = new SYRoleInfo();
        role.setServerName("二区");
        sdk().submitRoleInfo(role, activity);
        await(() -> calls.contains("onSetRoleInfoFailed[角色名传入不规范]"));
        role.setRoleName("法师");
        sdk().submitRoleInfo(role, activity);
        await(() -> calls.contains("onSetRoleInfoSuccess"));
        assertEquals("二区/法师", SyServer.roles.get("player06"));
        SyServer.expireTokens();
        sdk().submitRoleInfo(role, activity);
        await(() -> called("onLogoutSuccess"));
    }

    /**
     * switchAccount shows the prefilled login dialog. Submitting it records onLogoutSuccess and
     * then onSwitchAccountSuccess.
     */
    @Test
    public void switchAccountLogoutAndExitAnswer() throws Exception {
        start();
        registerAndCertify("player07", "secret7");
        sdk().switchAccount(activity);
        view(shown("SYLoginDialog"), "sy_login_submit").performClick();
        await(() -> called("onSwitchAccountSuccess"));
        int logout = calls.indexOf("onLogoutSuccess");
        // The logout entry must exist, must not be last, and must be followed directly by
        // onSwitchAccountSuccess.
        assertTrue(logout >= 0 && logout < calls.size() - 1 && calls.get(logout + 1).startsWith("onSwitchAccountSuccess"));
        // Exit shows an alert: the negative button answers onExitFailed with the cancel message,
        // and the positive one answers onExitSuccess.
        sdk().exit(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        sdk().exit(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> calls.contains("onExitSuccess"));
        assertTrue(calls.contains("onExitFailed[取消]"));
    }

    /**
     * getDeclaredField only sees fields declared on the owner's own runtime class, not inherited
     * ones.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Wraps any reflection exception in an AssertionError, so this can be called inside
     * BooleanSupplier lambdas, which cannot throw checked exceptions.
     */
    IFloatWindowProvider floatWindow() {
        try {
            return (IFloatWindowProvider) field(FloatUtils.getInstance(), "iFloatWindowProvider");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Calling onStop before showing the float marks it in the lifecycle list. Clicking the float's
     * content view starts FloatActivity, whose SDK list starts hidden. The initSdk row reads 已接入
     * and the login row 未接入, since start() only initialised. Lifecycle row 5 is onStop. open_sdk
     * shows the list and close finishes the activity.
     */
    @Test
    public void floatIconOpensTheSelfCheckListingTheCallsMade() throws Exception {
        start();
        sdk().onStop(activity);
        FloatUtils.getInstance().showFloat();
        await(() -> floatWindow().isShowing());
        ((View) field(field(floatWindow(), "builder"), "contentView")).performClick();
        Intent intent = started(FloatActivity.class);
        Activity form = Robolectric.buildActivity(FloatActivity.class, intent).setup().get();
        LinearLayout sdkList = form.findViewById(form.getResources().getIdentifier("sdk_method_list", "id", "com.renvaro.game"));
        LinearLayout lifecycle = form.findViewById(form.getResources().getIdentifier("activity_list", "id", "com.renvaro.game"));
        assertEquals(View.GONE, sdkList.getVisibility());
        assertEquals("initSdk方法    (必接)  已接入", ((TextView) sdkList.getChildAt(0)).getText().toString());
        assertEquals("login方法    (必接)  未接入", ((TextView) sdkList.getChildAt(1)).getText().toString());
        assertEquals("onStop   (必接)  已接入", ((TextView) lifecycle.getChildAt(5)).getText().toString());
        ((FloatActivity) form).open_sdk(null);
        assertEquals(View.VISIBLE, sdkList.getVisibility());
        FloatUtils.getInstance().hideFloat();
        await(() -> !floatWindow().isShowing());
        ((FloatActivity) form).close(null);
        assertTrue(form.isFinishing());
    }

    /**
     * CallBack turns channel reports into listener calls. A login with a LoginInfo gives
     * onLoginSuccess and a failure gives onLoginFailed with the message. A pay success carries the
     * order id, cp order id and ext, while a pay cancel carries only the cp order id. Role, exit
     * and logout reports give their success callbacks.
     */
    @Test
    public void channelReportsBecomeListenerAnswers() throws Exception {
        start();
        CallBack callBack = sdk().getCallBack();
        callBack.login(new LoginInfo("ch9", "channel-token", ""), CallBack.CODE_SUCCESS);
        await(() -> called("onLoginSuccess"));
        callBack.login("渠道登录失败", CallBack.CODE_FAILURE);
        callBack.pay(CallBack.CODE_SUCCESS, "o-1", "cp-9", "ext");
        callBack.pay(CallBack.CODE_CANCEL, "o-2", "cp-10", "");
        callBack.submitRoleInfo("", CallBack.CODE_SUCCESS);
        callBack.exit("", CallBack.CODE_SUCCESS);
        callBack.logout("", CallBack.CODE_SUCCESS);
        await(() -> calls.contains("onLogoutSuccess"));
        assertTrue(calls.containsAll(Arrays.asList("onLoginFailed[渠道登录失败]", "onPaySuccess[o-1, cp-9, ext]",
                "onPayCancel[cp-10]", "onSetRoleInfoSuccess", "onExitSuccess")));
    }

    /**
     * Each lifecycle method and showFloatWindow reaches the adapter exactly once, in call order,
     * and CheckUtils marks onConfigurationChanged as called.
     */
    @Test
    public void lifecycleCallsAreRecordedAndReachTheAdapter() throws Exception {
        final List<String> adapter = Collections.synchronizedList(new ArrayList<String>());
        start();
        sdk().setThirdApi((ISYApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ISYApi.class},
                (proxy, method, args) -> adapter.add(method.getName()) ? null : null));
        sdk().onStart(activity);
        sdk().onRestart(activity);
        sdk().onResume(activity);
        sdk().onPause(activity);
        sdk().onNewIntent(activity, new Intent());
        sdk().onActivityResult(activity, 1, 0, null);
        sdk().onConfigurationChanged(activity, activity.getResources().getConfiguration());
        sdk().onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        sdk().onBackPressed(activity);
        sdk().onDestroy(activity);
        sdk().showFloatWindow(activity);
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onNewIntent", "onActivityResult",
                "onConfigurationChanged", "onRequestPermissionsResult", "onBackPressed", "onDestroy", "showFloatWindow"), adapter);
        assertTrue(CheckUtils.getInstance().getResult("onConfigurationChanged"));
    }

    /**
     * A POST to a path the server lacks answers doFailure once, with a message holding HTTP code
     * 404. The 300 ms pause gives a second answer time to show up. The final wait expects no
     * thread named sy_sdk to remain.
     */
    @Test
    public void anHttpErrorIsAnsweredOnce() throws Exception {
        start();
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        HttpUtils.doPost("https://sy-api.sample-host.example/sy/missing", new HashMap<String, String>(), new HttpCallBack() {
            @Override
            public void doFailure(String msg, int code) {
                answers.add(msg);
            }

            @Override
            public void doSucess(String result) {
                answers.add(result);
            }
        }, "missing");
        await(() -> !answers.isEmpty());
        Thread.sleep(300);
        assertEquals(Arrays.asList("请求失败，HTTPCODE:404"), answers);
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("sy_sdk")));
    }
}
