/*
 * Static entry points record the game activity and callback, build the shared request proxy, then
 * start this activity, which shows either the login page or the real-name notice in one content
 * container. Requests go through mServiceProxy, and replies come back on mainHandler, which
 * reaches the open instance through the static current field. A successful login is held in
 * pendingAccount while real-name or phone-binding pages are shown; finishLogin then hands it to
 * the game, starts the heartbeat, closes the activity and shows the floating ball. All of this
 * state is static, so a second flow shares and overwrites the same fields, and prepare must run
 * before the activity is created.
 */
package com.bravitor.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.account.listener.OnLoginFragmentListener;
import com.bravitor.account.listener.YDAccountCallback;
import com.bravitor.account.listener.YDAccountModel;
import com.bravitor.account.listener.YDAccountSwitchCallback;
import com.bravitor.account.net.JsonResult;
import com.bravitor.account.net.LoginServiceProxy;
import com.bravitor.account.net.MessageType;
import com.bravitor.account.net.SignUtils;
import com.bravitor.account.net.YdPayHttpUsage;
import com.bravitor.account.ui.AuthenticationNoticeFragment;
import com.bravitor.account.ui.BaseFragment;
import com.bravitor.account.ui.BindingFragment;
import com.bravitor.account.ui.FloatView;
import com.bravitor.account.ui.MoregameFragment;
import com.bravitor.account.ui.RealNameFragment;
import com.bravitor.account.ui.UserCenterWebView;
import com.bravitor.account.util.AccountUtils;
import com.bravitor.account.util.PackageUtils;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;
import com.bravitor.account.util.UserInfoUtils;
import com.bravitor.account.util.security.MD5Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有账号SDK的登录界面：账号登录、快速注册、账号注册、手机注册、找回密码，
 * 登录后的实名认证与绑定手机提示；并管理悬浮球、用户中心与心跳。
 */
public class LoginSDKActivity extends FragmentActivity implements OnLoginFragmentListener {
    /**
     * Built in prepare from the application context and mainHandler; null until a login entry
     * point has run.
     */
    public static LoginServiceProxy mServiceProxy;
    private static YDAccountCallback loginCallback;
    private static YDAccountSwitchCallback switchUserCallback;
    /**
     * The game's activity; resume replaces it so the floating ball and user center attach to the
     * latest one.
     */
    private static Activity gameActivity;
    /**
     * Set in onCreate and cleared in onDestroy; mainHandler and the static helpers use it to reach
     * the open instance and skip their work when it is null.
     */
    private static LoginSDKActivity current;
    /** 已登录、等待实名/绑定提示结束后交给游戏的账号 */
    private static YDAccountModel pendingAccount;
    /**
     * Set when message 1 opens the user center; later messages and logout close its popped view.
     */
    private static UserCenterWebView userCenter;
    private static FloatView floatView;

    /**
     * Intent extra key; the value PAGE_REALNAME puts the activity in real-name-only mode instead
     * of the login flow.
     */
    private static final String PAGE = "page";
    private static final String PAGE_REALNAME = "realname";

    private ViewGroup content;
    private Fragment fragment;
    /**
     * True only while the login page is shown; onBackPressed uses it to decide whether back
     * cancels the login.
     */
    private boolean loginPage;

    /** 主线程消息：6 账号接口应答；0 继续/关闭用户中心；1 打开用户中心(url)；11 实名信息；12 隐藏悬浮球 */
    static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The what code picks the action; the comment above lists them.
            switch (msg.what) {
                // Messages whose what equals MessageType.BIND_GAME_USERID are treated as account
                // replies and passed to the open activity; they are dropped if none is open.
                case MessageType.BIND_GAME_USERID:
                    if (current != null) {
                        current.onReply((JsonResult) msg.obj);
                    }
                    break;
                case 0:
                    // A pending login is completed first; only without one does this message close
                    // the user center's popped view.
                    if (pendingAccount != null) {
                        finishLogin();
                    } else if (userCenter != null) {
                        userCenter.removePoppedView();
                    }
                    break;
                case 1:
                    // Handing over a pending login first also closes this activity, so the user
                    // center opens over the game activity.
                    if (pendingAccount != null) {
                        finishLogin();
                    }
                    userCenter = UserCenterWebView.getInstance(gameActivity, mainHandler);
                    userCenter.show(msg.getData().getString("url"));
                    break;
                case 11:
                    // The bundle's birthday entry carries the whole JSON info string, which
                    // onAuthenticationInfo parses.
                    onAuthenticationInfo(msg.getData().getString("birthday"));
                    break;
                case 12:
                    hideFloat();
                    break;
            }
        }
    };

    public static void registerSwitchUserCallback(YDAccountSwitchCallback callback) {
        switchUserCallback = callback;
    }

    public static YDAccountCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Must run before this activity starts: onCreate inflates through ResUtils, which needs the
     * package name, and every page sends requests through mServiceProxy.
     */
    private static void prepare(Activity activity, YDAccountCallback callback) {
        gameActivity = activity;
        loginCallback = callback;
        ResUtils.setPkgName(activity, activity.getPackageName());
        PreferenceUtils.initPreferenceUtils(activity.getApplicationContext());
        mServiceProxy = LoginServiceProxy.getInstance(activity.getApplicationContext(), mainHandler);
    }

    public static void login(Activity activity, String appId, String openKey, YDAccountCallback callback) {
        prepare(activity, callback);
        // Started without the page extra, so onCreate shows the login page.
        activity.startActivity(new Intent(activity, LoginSDKActivity.class));
    }

    public static void realNameAuthentication(Activity activity, YDAccountCallback callback) {
        prepare(activity, callback);
        activity.startActivity(new Intent(activity, LoginSDKActivity.class).putExtra(PAGE, PAGE_REALNAME));
    }

    /**
     * Does nothing when no login activity is open.
     */
    public static void goRealNameFragment(int identityBoxSwitch) {
        if (current != null) {
            RealNameFragment fragment = RealNameFragment.newInstance(identityBoxSwitch);
            fragment.setOnLoginFragmentListener(current);
            current.showFragment(fragment);
        }
    }

    public static void gameActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes.
        Log.e("hz", "gameActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public static void pause(Activity activity) {
        hideFloat();
    }

    /**
     * The float is rebuilt only when logged in and not in the middle of the post-login notices.
     */
    public static void resume(Activity activity) {
        gameActivity = activity;
        if (PreferenceUtils.getPrefBoolean("login_status", false) && pendingAccount == null) {
            showFloat();
        }
    }

    /**
     * Clears the stored account to an empty object, so bindGameUserId then returns false and
     * resume no longer shows the float; the switch callback is not called here.
     */
    public static void logout(Activity activity) {
        HeartBeatReport.stop();
        YdPayHttpUsage.onEventLogout();
        PreferenceUtils.setPrefString("cur_account", "{}");
        PreferenceUtils.setPrefBoolean("login_status", false);
        pendingAccount = null;
        hideFloat();
        if (userCenter != null) {
            userCenter.removePoppedView();
        }
    }

    /** 绑定游戏内的用户id（usr/bindGame.do），等待应答 */
    public static boolean bindGameUserId(String gameUserId) {
        JSONObject cur;
        try {
            cur = new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}"));
        } catch (JSONException e) {
            return false;
        }
        // Needs a logged-in account: with no proxy or no token it returns false without sending
        // anything.
        if (mServiceProxy == null || TextUtils.isEmpty(cur.optString("token"))) {
            return false;
        }
        // The reply arrives on a private HandlerThread rather than the main looper, so the caller
        // can block on the latch without also being the thread that must deliver the reply.
        final JsonResult[] reply = new JsonResult[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("bindGameUserId");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (JsonResult) msg.obj;
                latch.countDown();
            }
        };
        try {
            JSONObject json = new JSONObject();
            json.put("uid", cur.optString("uid"));
            json.put("token", cur.optString("token"));
            json.put("gameUserId", gameUserId);
            mServiceProxy.httpRequst(json.toString(), "https://user.accounts.example/usr/bindGame.do",
                    MessageType.BIND_GAME_USERID, "bindGameUserId", handler);
            // Blocks the calling thread for up to 30 seconds; on timeout reply[0] stays null and
            // the method returns false.
            latch.await(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("hz", "bindGameUserId error:" + e);
        } finally {
            // Quitting in finally ends the helper thread whether the reply came, timed out or the
            // request threw.
            thread.quit();
        }
        // Only a successful reply stores the game user id under bind_game_info.
        boolean ok = reply[0] != null && reply[0].isSuccess();
        if (ok) {
            PreferenceUtils.setPrefString("bind_game_info", gameUserId);
        }
        return ok;
    }

    /** 当前账号被退出（返回、用户中心切换账号）：通知游戏 */
    static void onAccountSwitched() {
        // The pending account and the float are cleared before the callback runs, and the callback
        // receives null rather than an account.
        pendingAccount = null;
        hideFloat();
        if (switchUserCallback != null) {
            switchUserCallback.callback(null);
        }
    }

    /**
     * Merges birthday and authState into the stored account, with authState defaulting to "1" when
     * the info omits it; the raw info still goes to onResult even when parsing fails.
     */
    private static void onAuthenticationInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            JSONObject cur = new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}"));
            cur.put("birthday", json.optString("birthday"));
            cur.put("authState", json.optString("authState", "1"));
            PreferenceUtils.setPrefString("cur_account", cur.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (loginCallback != null) {
            loginCallback.onResult(info);
        }
    }

    private static void finishLogin() {
        // pendingAccount is cleared before anything else, so a second trigger (message 0 or 1, or
        // a REALNAME reply) finds nothing and onSuccess fires once; the local copy keeps the
        // account for the callback.
        YDAccountModel account = pendingAccount;
        pendingAccount = null;
        HeartBeatReport.start();
        if (current != null) {
            current.finish();
        }
        showFloat();
        if (loginCallback != null && account != null) {
            loginCallback.onSuccess(MessageType.LOGIN, account);
        }
    }

    /**
     * Builds the floating ball on the current game activity; does nothing until prepare or resume
     * has set one.
     */
    private static void showFloat() {
        if (gameActivity != null) {
            floatView = FloatView.getInstance(gameActivity.getApplicationContext(), gameActivity, mainHandler);
        }
    }

    /**
     * Destroys and forgets the ball so the next showFloat builds a fresh one; repeated calls do
     * nothing.
     */
    private static void hideFloat() {
        if (floatView != null) {
            floatView.destroy();
            floatView = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published statically so mainHandler can route replies to this instance.
        current = this;
        setContentView(ResUtils.getLayout("yd_activity_login"));
        content = (ViewGroup) findViewById(ResUtils.getId("yd_activity_login_content"));
        // Real-name-only mode shows the notice for the stored account; if none is stored,
        // curAccount gives an empty object and uid and userName are empty.
        if (PAGE_REALNAME.equals(getIntent().getStringExtra(PAGE))) {
            showAuthentication(curAccount(), 0);
        } else {
            showLoginView();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have set current in its own onCreate, so it is cleared only
        // while it still points here.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the login page back cancels the login; elsewhere it returns to the login page, except
        // during post-login notices or in real-name mode, where back is ignored.
        if (loginPage) {
            finish();
            if (loginCallback != null) {
                loginCallback.onCancel();
            }
        } else if (pendingAccount == null && !PAGE_REALNAME.equals(getIntent().getStringExtra(PAGE))) {
            showLoginView();
        }
    }

    /** 片段请求退出（返回）：登录未完成则取消登录，否则回到登录页 */
    @Override
    public void exit(boolean b) {
        // Leaving a post-login notice abandons the login: login_status goes false although
        // cur_account keeps the new account, so resume will not show the float.
        if (pendingAccount != null) {
            pendingAccount = null;
            PreferenceUtils.setPrefBoolean("login_status", false);
            finish();
            if (loginCallback != null) {
                loginCallback.onCancel();
            }
        } else if (PAGE_REALNAME.equals(getIntent().getStringExtra(PAGE))) {
            finish();
        } else {
            showLoginView();
        }
    }

    /**
     * Falls back to an empty object on malformed data, so optString returns "" rather than
     * throwing.
     */
    private static JSONObject curAccount() {
        try {
            return new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private View inflate(String layout) {
        // The fragment is removed and the transaction executed at once, so its view is gone before
        // content is cleared and the new layout is added.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            fragment = null;
        }
        content.removeAllViews();
        // With attach true, inflate returns content itself, so findViewById on the result searches
        // the new layout.
        return getLayoutInflater().inflate(ResUtils.getLayout(layout), content, true);
    }

    private void showFragment(BaseFragment fragment) {
        // Leaving the login page means back no longer cancels the login.
        loginPage = false;
        content.removeAllViews();
        fragment.setMainHandler(mainHandler);
        // The proxy is given the fragment before it is attached to the container.
        mServiceProxy.setCurFragment(fragment);
        this.fragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    private String text(View root, String id) {
        // The text is trimmed, so input made only of spaces counts as empty.
        return ((TextView) root.findViewById(ResUtils.getId(id))).getText().toString().trim();
    }

    private void click(View root, String id, View.OnClickListener listener) {
        root.findViewById(ResUtils.getId(id)).setOnClickListener(listener);
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private String string(String name) {
        return getString(ResUtils.getString(name));
    }

    /** 登录页：账号登录/注册（yd_commonlogin_layout）或手机号+验证码登录（yd_phonelogin_layout），快速注册、找回密码、更多游戏 */
    private void showLoginView() {
        final View root = inflate("yd_login");
        loginPage = true;
        final ViewGroup input = (ViewGroup) root.findViewById(ResUtils.getId("yd_login_input"));
        // A one-element array lets the anonymous listeners change the mode: false means account
        // and password input, true means phone and code.
        final boolean[] phone = {false};
        showInput(input, false);
        click(root, "yd_login_common_text", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone[0] = false;
                showInput(input, false);
            }
        });
        click(root, "yd_login_tel_text", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone[0] = true;
                showInput(input, true);
            }
        });
        click(root, "yd_login_common_btn", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In phone mode the main button logs in with phone and code, and account fields
                // are not read.
                if (phone[0]) {
                    String tel = text(root, "yd_phonelogin_username");
                    String code = text(root, "yd_phonelogin_password");
                    if (!isPhone(tel)) {
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        toast(string("yd_retrieve_please_input_verificationcode"));
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appID", AccountUtils.getAPPID());
                        map.put("tel", tel);
                        map.put("code", code);
                        map.put("channelId", PackageUtils.getCHANNELID(LoginSDKActivity.this));
                        // The sign covers the exact string that is sent, because mapToString runs
                        // twice on the same unchanged map; the sign is URL-encoded before being
                        // appended.
                        String sign = SignUtils.getSign16(PackageUtils.mapToString(map), AccountUtils.getOpenKey());
                        mServiceProxy.telRigist(PackageUtils.mapToString(map) + "&sign=" + URLEncoder.encode(sign));
                    }
                    return;
                }
                // account returns null after its own toast when input is invalid, and then nothing
                // is sent.
                JSONObject json = account(text(root, "yd_commonlogin_username"), text(root, "yd_commonlogin_password"));
                if (json != null) {
                    mServiceProxy.login(json.toString(), "login");
                }
            }
        });
        click(root, "yd_login_no_tourist_btn", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In phone mode this button switches back to account input instead of registering.
                if (phone[0]) {
                    showInput(input, phone[0] = false);
                    return;
                }
                JSONObject json = account(text(root, "yd_commonlogin_username"), text(root, "yd_commonlogin_password"));
                if (json != null) {
                    mServiceProxy.regist(json.toString());
                }
            }
        });
        click(root, "yd_login_tourist_btn", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty body; a reply carrying a password is shown to the user in
                // onLogined.
                mServiceProxy.quickRegister("{}");
            }
        });
        click(root, "yd_login_more_game", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoregameFragment fragment = MoregameFragment.newInstance(getResources().getConfiguration().orientation);
                fragment.setOnLoginFragmentListener(LoginSDKActivity.this);
                showFragment(fragment);
            }
        });
    }

    private void showInput(ViewGroup input, boolean phone) {
        input.removeAllViews();
        final View root = getLayoutInflater().inflate(ResUtils.getLayout(phone ? "yd_phonelogin_layout" : "yd_commonlogin_layout"), input, true);
        // Phone mode wires the code button; account mode pre-fills the user name from the stored
        // account (empty when none) and links to password reset.
        if (phone) {
            click(root, "yd_reset_btn_code", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCode(text(root, "yd_phonelogin_username"), "login");
                }
            });
        } else {
            ((TextView) root.findViewById(ResUtils.getId("yd_commonlogin_username"))).setText(curAccount().optString("userName"));
            click(root, "yd_commonlogin_forget_password", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResetView();
                }
            });
        }
    }

    /** 账号与密码检查，返回请求数据（密码以md5提交） */
    private JSONObject account(String userName, String password) {
        // Returns null after a toast when the name is empty or the password is shorter than 6
        // characters, so "abc12" with 5 is rejected.
        if (TextUtils.isEmpty(userName)) {
            toast(string("yd_login_please_input_account"));
            return null;
        }
        if (password.length() < 6) {
            toast(string("yd_login_psw_input_error_tip"));
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userName", userName);
            // Only the MD5 of the password is sent, and onLogined later stores that same value as
            // passwd.
            json.put("passwd", MD5Utils.md5(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** 手机号检查，不合法时提示 */
    private boolean isPhone(String tel) {
        // Accepts exactly 11 digits starting with 1, such as 12345678901; a +86 prefix or inner
        // spaces or dashes fail.
        if (tel.matches("1\\d{10}")) {
            return true;
        }
        toast(string("yd_retrieve_please_input_legal_phone_number"));
        return false;
    }

    /**
     * type is "login" from phone login and "retrieve" from the reset page; a successful reply
     * shows the code-sent toast in onReply.
     */
    private void getCode(String tel, String type) {
        if (!isPhone(tel)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("tel", tel);
            json.put("type", type);
            mServiceProxy.getCode(json.toString(), mainHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 找回密码：手机号 + 验证码 + 新密码 */
    private void showResetView() {
        final View root = inflate("yd_resetpassword");
        // Back from this page returns to the login page instead of cancelling.
        loginPage = false;
        click(root, "yd_reset_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginView();
            }
        });
        click(root, "yd_reset_btn_code", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(text(root, "yd_reset_phone"), "retrieve");
            }
        });
        click(root, "yd_reset_confirm_btn", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = text(root, "yd_reset_phone");
                String code = text(root, "yd_reset_verifyCode");
                String passwd = text(root, "yd_reset_password");
                // Checked in order: phone, code, new password; the first failure shows its toast
                // and nothing is sent.
                if (!isPhone(tel)) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    toast(string("yd_retrieve_please_input_verificationcode"));
                } else if (passwd.length() < 6) {
                    toast(string("yd_retrieve_psw_input_error_tip"));
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("tel", tel);
                        json.put("code", code);
                        json.put("passwd", MD5Utils.md5(passwd));
                        mServiceProxy.retrieve(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the notice's input from the account's uid and userName plus identityBoxSwitch.
     */
    private void showAuthentication(JSONObject account, int identityBoxSwitch) {
        JSONObject info = new JSONObject();
        try {
            info.put("identityBoxSwitch", identityBoxSwitch);
            info.put("uid", account.optString("uid"));
            info.put("userName", account.optString("userName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthenticationNoticeFragment fragment = AuthenticationNoticeFragment.newInstance(info.toString());
        fragment.setOnLoginFragmentListener(this);
        showFragment(fragment);
    }

    /** 账号接口应答 */
    void onReply(JsonResult result) {
        int type = result.getType();
        if (!result.isSuccess()) {
            // Falls back to the numeric code as text when the message is empty, so code 1002 with
            // no message shows "1002".
            String msg = TextUtils.isEmpty(result.getMessage()) ? String.valueOf(result.getCode()) : result.getMessage();
            toast(msg);
            // Only the four login-type requests report onError; other failures only show the
            // toast.
            if (type == MessageType.LOGIN || type == MessageType.REGIST || type == MessageType.QUICK_REGIST
                    || type == MessageType.TELRIGIST) {
                if (loginCallback != null) {
                    loginCallback.onError(type, result.getCode(), msg);
                }
            }
            return;
        }
        try {
            switch (type) {
                case MessageType.LOGIN:
                case MessageType.REGIST:
                case MessageType.QUICK_REGIST:
                case MessageType.TELRIGIST:
                    onLogined(new JSONObject(result.getData()), result.getCaller(), result.getRequestData());
                    break;
                case MessageType.RETRIEVE:
                    toast(string("yd_login_sdk_activity_success_in_retrieving"));
                    // After a successful reset the user is sent back to the login page to sign in
                    // with the new password.
                    showLoginView();
                    break;
                case MessageType.RETRIEVE_GETCODE:
                    toast(string("yd_retrieve_send_business_code"));
                    break;
                case MessageType.REALNAME:
                    onAuthenticationInfo(result.getData());
                    // In real-name-only mode there is no pending account, so the activity just
                    // closes.
                    if (pendingAccount != null) {
                        finishLogin();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Bad reply data is only logged, which leaves a login unfinished and the page
            // unchanged.
            Log.e("hz", "onReply error:" + e);
        }
    }

    /** 登录/注册成功：保存账号，按需提示实名认证或绑定手机，然后交给游戏 */
    private void onLogined(JSONObject data, String caller, JSONObject request) throws JSONException {
        // getString throws when uid, userName or token is missing; onReply catches it and the
        // login does not complete.
        String uid = data.getString("uid");
        String userName = data.getString("userName");
        String token = data.getString("token");
        JSONObject user = new JSONObject();
        String password = data.optString("password");
        // The stored passwd is the MD5 of a password returned by the server, else the already
        // hashed passwd from the request, else empty.
        user.put("passwd", !TextUtils.isEmpty(password) ? MD5Utils.md5(password)
                : request == null ? "" : request.optString("passwd"));
        user.put("tel", data.optString("tel"));
        user.put("token", token);
        user.put("userName", userName);
        user.put("uid", uid);
        user.put("loginTime", System.currentTimeMillis());
        // isQR is 1 only when the request came from quick register.
        user.put("isQR", "quickRegister".equals(caller) ? 1 : 0);
        user.put("caller", caller);
        PreferenceUtils.setPrefString("cur_account", user.toString());
        // The account is also recorded under its uid in account_password, and that whole map is
        // then written to the external y_uid file.
        PreferenceUtils.setPrefJsonNoWriteOver("account_password", uid, user);
        PreferenceUtils.setPrefBoolean("login_status", true);
        UserInfoUtils.writeTxtToFile(PreferenceUtils.getPrefString("account_password", "{}"),
                UserInfoUtils.getUserInfoPath(this), "y_uid");
        // A password in the reply is shown as "name / password" so the user sees generated
        // credentials.
        if (!TextUtils.isEmpty(password)) {
            toast(userName + " / " + password);
        }

        // pendingAccount is set before any notice page, so back and exit treat the login as
        // unfinished and resume keeps the float hidden.
        pendingAccount = new YDAccountModel(uid, userName, data.optString("birthday"), data.optString("authState"), token);
        // The real-name notice comes first when authState is not "1" and identitySwitch is 1;
        // otherwise an account without a phone gets the binding page; otherwise the login finishes
        // at once.
        if (!"1".equals(data.optString("authState")) && data.optInt("identitySwitch") == 1) {
            showAuthentication(user, data.optInt("identityBoxSwitch"));
        } else if (TextUtils.isEmpty(data.optString("tel"))) {
            BindingFragment fragment = BindingFragment.newInstance(getResources().getConfiguration().orientation);
            fragment.setOnLoginFragmentListener(this);
            showFragment(fragment);
        } else {
            finishLogin();
        }
    }
}
