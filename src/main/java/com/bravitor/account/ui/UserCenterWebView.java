/*
 * Shows a web page in a floating overlay window added through the current activity's
 * WindowManager, using one process-wide instance. getInstance records the newest activity and
 * main-thread Handler; show(url) checks connectivity and the error flag, builds a WebView, wraps
 * it in a LinearLayout added as a window, and registers a home-key receiver, while
 * removePoppedView undoes all of that. Pages call back through a JsBridge whose named handlers
 * either forward to WebViewJsFunction or post Message codes 0, 11 and 12 to the main handler. Back
 * presses with no history, outside touches and hide-ball requests all post a close message instead
 * of removing the window directly, while the home key removes it at once. Static fields hold the
 * current activity, the instance and the last URL, and isShowing keeps adds and removals paired.
 */
package com.bravitor.account.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.account.jsbridge.JsBridge;
import com.bravitor.account.jsbridge.ServerCallback;
import com.bravitor.account.jsbridge.SimpleServerHandler;
import com.bravitor.account.util.AppUtils;
import com.bravitor.account.util.NetUtils;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;
import com.bravitor.account.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *浮动在屏幕上的窗口类
 */
public class UserCenterWebView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Replaced on every getInstance call; it supplies the configuration, WindowManager, layout
     * context, startActivity and runOnUiThread, so the newest caller's activity is always the one
     * used.
     */
    private static Activity mCurActivity;

    /**
     * Created once by getInstance and reused afterwards; later calls only refresh its handler and
     * JS function object.
     */
    private static UserCenterWebView mUserCenterWebView;

    /**
     * Last non-empty URL accepted by show; the error-view refresh buttons and onReceivedError
     * reload this URL, and it being static keeps it across instances' lifetimes.
     */
    private static String sCurrentUrl = "";


    /**
     * Application context taken from the first activity; used for the WebView, receiver
     * registration, toasts and network checks.
     */
    private Context mContext;

    private WebView mWebView;

    /**
     * Whatever view is currently inside mContentLayout, either the WebView or the error view.
     */
    private View mContentView;

    /**
     * Root view handed to the WindowManager; a new one is built on every initLayoutParam call.
     */
    private LinearLayout mContentLayout;

    private LinearLayout.LayoutParams mContentLayoutParams;

    private int mOrientation;

    private int mScreenHeight;

    private int mScreenWidth;

    /**
     * Fetched in show and nulled in removePoppedView, so initLayoutParam only works after show has
     * set it.
     */
    private WindowManager mWindowManager;

    /**
     * Rebuilt in each initLayoutParam and set to null on removal.
     */
    private WindowManager.LayoutParams windowLayoutParams;

    private JsBridge jsBridge;

    /**
     * Receives every message this class posts; getInstance overwrites it on each call.
     */
    private Handler mainHandler;

    private WebViewJsFunction mWebViewJsFunction;

    /**
     * Tracks registration of the home-key receiver so it is registered and unregistered only once
     * per show.
     */
    private boolean isRegister = false;

    /**
     * Set true only after initWebView completes in show and cleared at the end of
     * removePoppedView; show returns early while it is true and removePoppedView returns early
     * while it is false.
     */
    private boolean isShowing = false;

    /**
     * While true, show loads nothing; onReceivedError sets it, and initWebView or onPageFinished
     * of the current WebView clears it.
     */
    private boolean isRequestError = false;

    private View mErrorView;

    private TextView refresh_id1;

    private Button refresh_id2;

    private TextView backButton;

    /**
     * URL most recently passed to loadUrl by initWebView.
     */
    public String mUrl = "";

    /**
     * 单例模式创建 UserCenterWebView实例
     *
     * @param activity  登录的上下文环境
     * @param mainHandler 与UI主线程交互的Handler
     */
    private UserCenterWebView(final Activity activity, final Handler mainHandler) {
        mContext = activity.getApplicationContext();

        mScreenHeight = getScreenHight(mContext);
        mScreenWidth = getScreenWidth(mContext);

        this.mainHandler = mainHandler;

        // getInstance replaces this right after construction, so the value set here only lasts
        // until the constructor returns.
        mWebViewJsFunction = WebViewJsFunction.getInstance(activity, mainHandler);

    }

    /**
     * Synchronized so that only one instance is ever built; every call still refreshes the
     * activity, handler and WebViewJsFunction, so messages go to the latest caller's handler.
     */
    public static synchronized UserCenterWebView getInstance(final Activity activity,
        final Handler mainHandler) {
        mCurActivity = activity;
        if (mUserCenterWebView == null) {
            mUserCenterWebView = new UserCenterWebView(activity, mainHandler);
        }
        mUserCenterWebView.mainHandler = mainHandler;
        mUserCenterWebView.mWebViewJsFunction = WebViewJsFunction.getInstance(activity, mainHandler);
        return mUserCenterWebView;
    }

    /**
     * 获得屏幕的高度
     *
     * @param context 当前的上下文环境
     * @return 屏幕的高度
     */
    private int getScreenHight(Context context) {
        // Reads the default display's metrics at call time; the constructor stores the result
        // once, so later rotations do not update it.
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // 窗口高度
        int mScreenHeight = dm.heightPixels;
        return mScreenHeight;
    }

    /**
     * 获得屏幕的宽度
     *
     * @param context 当前的上下文环境
     * @return 屏幕的宽度
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        WindowManager mWindowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // 窗口的宽度
        int mScreenWidth = dm.widthPixels;
        return mScreenWidth;
    }

    /**
     * Builds the error page: the layout is resolved by name through ResUtils, and a null inflate
     * result leaves the error view unset and adds nothing to the window.
     */
    private void initErrorView() {
        mErrorView = LayoutInflater.from(mContext).inflate(
            ResUtils.getLayout("yd_fragment_error"), null);
        if (mErrorView == null) {
            return;
        }
        refresh_id1 = (TextView) mErrorView
            .findViewById(ResUtils.getId("error_notification_l2_part2"));
        refresh_id2 = (Button) mErrorView.findViewById(ResUtils.getId("refresh_id"));

        backButton = (TextView) mErrorView.findViewById (ResUtils.getId("tv_header_back"));
        refresh_id1.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // A tap while offline is ignored; when connected, removing first clears isShowing
                // so the following show call is not rejected.
                if(NetUtils.isConnected(mContext)){
                    removePoppedView();
                    show(sCurrentUrl);
                }
            }
        });
        refresh_id2.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if(NetUtils.isConnected(mContext)){
                    removePoppedView();
                    show(sCurrentUrl);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the most recently created WebView: go back in its history if possible,
                // otherwise ask the main handler to close.
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    sendCloseMsg();
                }
            }
        });
        // Adds the error view as a window, which needs mWindowManager already set by show.
        initLayoutParam (mErrorView);
    }

    /**
     * 初始化布局
     *
     * @param view 要设置布局的View视图，可以是webView和错误View
     */
    private void initLayoutParam(View view) {
        // The activity's current orientation decides the window's shape.
        Configuration mConfiguration = mCurActivity.getResources().getConfiguration();
        // An application window tied to the activity; FLAG_WATCH_OUTSIDE_TOUCH delivers touches
        // outside the window as ACTION_OUTSIDE events, and this three-argument constructor starts
        // with width and height at MATCH_PARENT.
        windowLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FULLSCREEN,
            PixelFormat.TRANSLUCENT);
        // Landscape gives a left-anchored window 1000 px wide and full height; portrait gives a
        // bottom-anchored window full width and 1000 px high.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowLayoutParams.gravity = Gravity.LEFT;
            windowLayoutParams.width = 1000;
            windowLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            windowLayoutParams.height = 1000;
            windowLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            windowLayoutParams.gravity = Gravity.BOTTOM;
        }
        mContentLayout = new LinearLayout(mCurActivity);
        mContentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContentLayoutParams.gravity = Gravity.CENTER;
        mContentView = view;
        mContentLayout.addView(view, mContentLayoutParams);
        // Any touch the content view does not consume reaches onTouch, which posts a close
        // message.
        mContentLayout.setOnTouchListener(this);
        // The layout is not attached yet, so this token is null and the token is left to the
        // activity's window manager.
        windowLayoutParams.token = mContentLayout.getWindowToken();
        // The overlay appears as soon as this call returns.
        mWindowManager.addView(mContentLayout, windowLayoutParams);
        // Registration happens once per show and is undone in removePoppedView, which resets the
        // flag.
        if (!isRegister) {
            mContext.registerReceiver(mHomeListenerReceiver, mHomeFilter);
            isRegister = true;
        }
    }

    /**
     * 初始化WebView
     *
     * @param url 要加载的Web页面地址
     */
    private void initWebView(String url) {
        // A new WebView is made on every show; earlier ones are not reused.
        mWebView = new WebView(mContext, null);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setVerticalScrollBarEnabled(true);
        // Remote debugging of web contents follows the app's debuggable build flag.
        WebView.setWebContentsDebuggingEnabled ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings mSettings = mWebView.getSettings();
        // 不使用缓存
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用支持javascript
        mSettings.setJavaScriptEnabled(true);
        // Mixed-content mode is only set on API levels above 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mSettings.setBlockNetworkImage(false);
        // Downloads are not handled in the WebView; the URL is passed to AppUtils.openUrl.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
                AppUtils.openUrl(mContext, url);
            }
        });
        // Only ACTION_DOWN of the back key is consumed; it steps back in history or posts a close
        // message, while the key-up and other keys return false.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        if(mWebView.canGoBack()){
                            mWebView.goBack();
                        }else{
                            sendCloseMsg();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // The bridge and its handlers are set up before the window is added and the page loads, so
        // they exist before the page can call them.
        jsBridge = new JsBridge(mWebView);

        jsBridge.DEBUG = true;

        registerJavaServer();

        mContentView = mWebView;

        initLayoutParam(mContentView);

        // Clears any earlier error before the new load starts.
        isRequestError = false;

        mUrl = url;

        mWebView.loadUrl(url);
    }

    /**
     * Returning true in every case means the WebView never navigates by itself: own pages are
     * loaded here explicitly and every other link goes to AppUtils.openUrl.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只有SDK自己的页面在用户中心里打开，其他链接交给系统浏览器
            if (JsBridge.isOwnPage(url)) {
                view.loadUrl(url);
            } else {
                AppUtils.openUrl(mContext, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 当前页面加载结束（成功或出错后）：下次显示时重新加载
            if (view == mWebView) {
                isRequestError = false;
            }
            jsBridge.monitor(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
            // Tears down the window and calls show with the last URL; the flag is still false at
            // that moment, so a new WebView is built, and setting it afterwards makes later show
            // calls return until that page finishes.
            removePoppedView();
            show(sCurrentUrl);
            isRequestError = true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
            handler.useHttpAuthUsernamePassword();
        }
    };

    /**
     * Both overrides defer to the superclass, so titles and JavaScript confirm dialogs get the
     * default handling.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
    };

    /**
     * 注册Web页面里能够被调用的Sdk方法
     */
    private void registerJavaServer() {
        jsBridge.register(new SimpleServerHandler("getSdkVerison") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                mWebViewJsFunction.getSdkVerison (serverCallback);
            }
        });
        jsBridge.register(new SimpleServerHandler("close") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
            }
        });
        // Forwards the whole JSON string, not only the birthday, and only when the input is
        // non-empty and has a non-empty "birthday"; a missing key throws JSONException, which is
        // printed, and nothing is sent.
        jsBridge.register(new SimpleServerHandler("authenticationInfo") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                try {
                    if(!TextUtils.isEmpty(s)){
                        JSONObject mJSONObject = new JSONObject(s);
                        String birthday = mJSONObject.getString("birthday");
                        if(!TextUtils.isEmpty(birthday)){
                            sendAuthenticationInfoMsg(s);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        jsBridge.register(new SimpleServerHandler("switchAccount") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                mWebViewJsFunction.switchAccount (serverCallback);
            }
        });
        // Posts the hide-ball code 12 first and then the close code 0, in that order.
        jsBridge.register(new SimpleServerHandler("setHideBall") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                sendCloseFloatBall();
                sendCloseMsg();
            }
        });
        // The JSON must hold userName, password and tel or parsing fails and nothing happens; the
        // account is updated only when userName and password are non-empty, but the reload runs
        // after any successful parse.
        jsBridge.register(new SimpleServerHandler("updateAccount") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                Log.e ("hz", "updateAccount");
                try {
                    JSONObject object = new JSONObject(s);
                    String userName  = object.getString ("userName");
                    String password = object.getString ("password");
                    String tel  = object.getString ("tel");

                    if(userName != null && !userName.equals ("") && password != null && !password.equals ("")){
                        mWebViewJsFunction.updateUserName (serverCallback, userName, tel, password);
                    }
                    // The reload is posted to the current activity's UI thread via runOnUiThread.
                    mCurActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.reload ();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e ("hz", "updateAccount JSONException: " + e);
                }
            }
        });

        // Stores the "state" boolean under a preference key built from the uid of the stored
        // current account, so each account keeps its own auto-login setting.
        jsBridge.register(new SimpleServerHandler ("setAutoLogin") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                try {

                    JSONObject object1 = new JSONObject(s);
                    boolean autoLogin  = object1.getBoolean ("state");
                    

                    String account = PreferenceUtils.getPrefString("cur_account", "{}");
                    JSONObject jo;
                    jo = new JSONObject(account);
                    
                    PreferenceUtils.setPrefBoolean("auto_logined_" + jo.optString("uid"), autoLogin);
                
                } catch (JSONException e) {    
                    e.printStackTrace();
                }  
            }
        });
        
        jsBridge.register(new SimpleServerHandler("getUserInfo") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                mWebViewJsFunction.getUserInfo (serverCallback);
            }
        });

        // Posts a close message before opening the URL; if "url" is missing the JSONException
        // stops both steps.
        jsBridge.register(new SimpleServerHandler ("openAdvUrl") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                try {
                    JSONObject object = new JSONObject(s);
                    String url = object.getString ("url");

                    if(mUserCenterWebView != null){
                        mUserCenterWebView.sendCloseMsg();
                    }
                    AppUtils.openUrl(mContext, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
  
        // Appends the given qq value to a custom-scheme URI and starts it from the current
        // activity; without an app that handles the scheme a long toast is shown instead.
        jsBridge.register(new SimpleServerHandler("openQQ") { 
            @Override 
            public void handle(String s, ServerCallback serverCallback) {
                try {
                    JSONObject object1 = new JSONObject(s); 
                    String qq  = object1.getString ("qq");
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mCurActivity.startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        ToastUtils.showLong (mContext,"检查到您手机没有安装qq，请安装后使用该功能");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsBridge.register(new SimpleServerHandler("openWechat") {
            @Override
            public void handle(String s, ServerCallback serverCallback) {
                try {
                    Intent intent = new Intent();
                    intent.setAction (Intent.ACTION_VIEW);
                    intent.setData (Uri.parse ("weixin://"));
                    mCurActivity.startActivity (intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLong (mContext, "检查到您手机没有安装微信，请安装后使用该功能");
                }
            }
        });
    }

    public static interface ViewDismissHandler {

        void onViewDismiss();
    }

    /**
     * 当在帐户中心界面按Home键时调用的接口
     */
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    /**
     * 当在帐户中心界面按Home键时调用的接口
     */
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        // Removes the window only when the broadcast's "reason" extra equals "homekey"; other
        // reasons and a missing extra are ignored.
        final String SYSTEM_DIALOG_REASON_KEY = "reason";

        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        removePoppedView();
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 点击页面外部需要关闭中心
     *
     * @param v view
     * @param event 点击事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the event is not consumed; every touch that reaches the layout,
        // including outside touches, posts a close message.
        mUserCenterWebView.sendCloseMsg();
        return false;
    }

    /**
     * 移除视图
     */
    public void removePoppedView() {
        // Repeated calls return immediately once the window is gone.
        if (!isShowing) {
            return;
        }
        mContentView.setOnClickListener(null);
        mContentLayout.setOnTouchListener(null);
        // unregisterReceiver throws when the receiver is not registered, so the call is wrapped
        // and the exception only printed.
        try {
            if (isRegister) {
                mContext.unregisterReceiver(mHomeListenerReceiver);
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mWindowManager && null != mContentLayout) {
                mContentLayout.removeAllViews();
                mContentLayout.setVisibility(View.GONE);
                // Drops the params and the WindowManager, so the next show must fetch a
                // WindowManager again, which it does before building the window.
                windowLayoutParams.token = null;
                windowLayoutParams = null;
                mWindowManager.removeView(mContentLayout);
                mWindowManager = null;
        }
        // Cleared last, after the window is removed, so show can add it again.
        isShowing = false;
    }

    /**
     * 认证实名认证功能，传递参数birthday
     *
     * @param birthday 实名认证时输入的年龄
     */
    public void sendAuthenticationInfoMsg(String birthday) {
        // Posts code 11 with the JSON string from authenticationInfo stored under the bundle key
        // "birthday".
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("birthday", birthday);
        msg.setData(bundle);
        msg.what = 11;
        mainHandler.sendMessage(msg);
    }

    /**
     * 隐藏悬浮球
     */
    public void sendCloseFloatBall() {
        // Posts an empty message with code 12 to the main handler.
        Message msg = new Message();
        msg.what = 12;
        mainHandler.sendMessage(msg);
    }

    /**
     * 退出帐户中心Activity
     */
    public void sendCloseMsg() {
        // Posts an empty message with code 0; the overlay stays on screen until something calls
        // removePoppedView.
        Message msg = new Message();
        msg.what = 0;
        mainHandler.sendMessage(msg);
    }

    /**
     * Only stores the value.
     */
    public void setmOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    /**
     * 显示
     *
     * @param url webView要加载的Web页面地址
     */
    public void show(String url) {
        // An empty URL or a window already showing makes the call do nothing.
        if (isShowing || TextUtils.isEmpty(url)) {
            return;
        }
        // The URL and WindowManager are stored even when the check below then loads nothing, so a
        // later refresh reuses this URL.
        sCurrentUrl = url;
        mWindowManager = (WindowManager) mCurActivity.getSystemService(Context.WINDOW_SERVICE);
        // 网络已连接且未出现加载错误时才加载页面
        if (NetUtils.isConnected (mContext) && !isRequestError) {
            initWebView (url);
            // Set only after initWebView returns; when offline or after an error nothing is shown
            // and isShowing stays false.
            isShowing = true;
        }
    }
}
