/*
 * Hosts the game's web page in a view inside the SDK layout and bridges events between the page's
 * JavaScript and native code. doing() marks the step as running. It then polls every 1.5 s until
 * the SDK reports the web engine ready. After that it creates the view once, exposes the "txApp"
 * bridge and loads the third-party enter link when one exists. Page events arrive through
 * handlerJSEvent, are handled natively in apkMethodCall, and are then forwarded to any third-party
 * method registered in methodMap. Native-to-page calls go through executeJavaScript, and lifecycle
 * callbacks for the main activity pause, resume or destroy the view.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.JSEventType;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.res.ResPath;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.raldenor.txsdk.webView.RaldenorWebView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its lifecycle callbacks act only when the activity passed in is the SDK's main activity;
 * callbacks for other activities are ignored.
 */
public class WebGameController  implements  IStepHandler,Application.ActivityLifecycleCallbacks
{


	/**
	 * Created once in addWebViewToStage and reset to null when the main activity is destroyed, so
	 * callers check it for null before use.
	 */
	private  RaldenorWebView  mWebView;

	/**
	 * Step state: 0 before doing(), 1 while the page is being set up, 2 after stepOver().
	 */
	private  int _state = 0;
	
	/**
	 * Counts polls while the engine is not ready and is reset to 0 once it is; for example, polls
	 * 3 and 6 show the longer dotted text and the others show the shorter one.
	 */
	private  int waitTime = 0 ;   //等待次数
	

	private  boolean isEnableLocalCacheChecked = false ;  //是否更改了本地开关
	

	
	/**
	 * Cleared by the first showWebView call.
	 */
	private  Boolean isFirstLogin = true; //是不是第一次登录


	/**
	 * Last URL given to showWebView, and empty until then; onBackPressed uses the empty value to
	 * decide between going back in the page and exiting.
	 */
	private  String  webUrl = "";

	public String mediaUrl;

	//JS事件类型到第三方方法名的映射
	public  HashMap<Integer,String> methodMap = new HashMap<>();

	/**
	 * The state moves from 1 to 2 only through stepOver, not here.
	 */
	@Override
	public void doing() 
	{
		setState(1);
		addWebViewToStage();
		
	}


	/**
	 * 添加webview
	 */
	private  void addWebViewToStage()
	{

		Context ctx = RaldenorSDK.ins().getActivity();
		BaseController base = RaldenorSDK.ins().base;
		// While the engine is not ready, this method reschedules itself after 1500 ms and returns;
		// there is no retry limit.
		if (!RaldenorSDK.ins().isWebViewInit)
		{
			waitTime ++ ;
			if(	waitTime % 3 == 0)
			{
				base.setTxUpdateText("Waiting engine init......");
			}else
			{
				base.setTxUpdateText("Waiting engine init...");
			}

			RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener(){
                @Override
                public void onCallback(Object data) {
                    addWebViewToStage();
                }
            }, 1500);

			return;
		}
		waitTime = 0 ;
		base.setTxUpdateText(ctx.getString( R.string.enter_game_step_7));

		// Prevents a second view when this method runs again; index 0 places the full-size view
		// beneath the layout's other children.
		if (mWebView == null)
		{
			mWebView = new RaldenorWebView(RaldenorSDK.ins().getActivity(),null);

			ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

			RaldenorSDK.ins().base.relativeLayout.addView(mWebView,0,params);
			RaldenorWebView.setWebContentsDebuggingEnabled(RaldenorSDK.ins().isDebug);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);

			TxJSInterface tjsi = new TxJSInterface();
			// The page reaches this object as window.txApp, which the script in forceReport calls.
			mWebView.addJavascriptInterface(tjsi,"txApp");
			
			MyLogger.i("addXWalkView2Stage finished");
		}


		enterGame();
	}




	/**
	 * With an empty link nothing is loaded, so the view stays created but shows no page.
	 */
	public void enterGame()
	{
		String loginLink =  RaldenorSDK.ins().third.getEnterLink();
		if (loginLink.isEmpty())
		{
			MyLogger.i("------> webview初始化成功,等待完成登录.");
			return;
		}
		if (mWebView == null) return;
        showWebView(loginLink);
	}


	@Override
	public void setState(int state) 
	{
		_state = state;
		
	}

	@Override
	public int getState() 
	{

		return _state;
	}



	public RaldenorWebView getWebView()
	{
		if (mWebView == null)
		{
			return  null;
		}
		return mWebView;
	}

	public String getWebUrl()
	{
		return webUrl;
	}





    /**
     * Native handling always runs first; the same code and message then go to the mapped
     * third-party method, and codes with no name or an empty name are handled natively only.
     */
    public  void  handlerJSEvent(final int code, final String msg) {
		// JS事件来自JavaBridge线程, 在主线程处理
		RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				apkMethodCall(code,msg);
				MyLogger.i("收到JS事件，类型：" + code);
				if(methodMap != null)
				{
					String methodName = methodMap.get(code);
					if (methodName != null && !methodName.isEmpty())
					{
						RaldenorSDK.ins().third.thirdMethodCall(methodName,msg);
					}
				}
			}
		});
	}

	/**
	 * Codes that match no case are ignored here but can still be forwarded by handlerJSEvent.
	 */
	private void apkMethodCall(int method,String msg){
		BaseController base = RaldenorSDK.ins().base;
		switch (method)
		{
			case JSEventType.APK_SHOW_WAIT:
				// The message "login" picks the login tip; any other message picks the payment
				// wait text.
				base.showWaitDialog("login".equals(msg) ? R.string.apk_login_tips_2 : R.string.apk_pay_wait);
				break;
			case JSEventType.APK_HIDE_WAIT:
				base.hideWaitDialog();
				break;

			case JSEventType.APK_EXIT_APP:
				// Only the exact string "true" exits directly; any other value goes through
				// reqExit.
				if ("true".equals(msg))
				{
					RaldenorSDK.ins().exit();
				}else{
					RaldenorSDK.ins().reqExit();
				}

				break;
			case JSEventType.APK_LINK_BROWSER:
				txLinkToBrowserURL(msg);
				break;
			case JSEventType.APK_SAVE_FILE:
				txSaveFile(msg);
				break;
			case JSEventType.APK_SHOW_TOAST:
				RaldenorSDK.ins().showTipsLong(msg);
				break;
			// The pre-login step runs only when the message is exactly "true".
			case JSEventType.APK_BACKTOLOGIN:MyLogger.i(" -  - --- -- - backtologin called");backToLogin(  "true".equals(msg) );
				break;
			case JSEventType.APK_ACCOUNT_SWITCH:backToLogin(false);
				break;
			case JSEventType.APK_ACCOUNT_LOGINOUT:loginout();
				break;
			case JSEventType.APK_START_PAY:startPay(msg);
				break;
			case JSEventType.APK_LOG_UPLOAD:
				MyLogger.i("-------准备上传日志 -----------");
				RaldenorSDK.ins().postAppLog();
				break;
			case JSEventType.APK_CLEAR_CACHE:
				try{
					clearCacheHandler();
				}
				catch (Exception ex){
					MyLogger.e("清除缓存报错了。" + ex.getMessage());
				}
				break;
			// Order matters here: account data and RaldenorConfig.cdnUrl are stored first, then
			// device info is pushed to the page, then the currency code is sent back.
			case JSEventType.GAME_ENTER_LOGIN:
				initGameAccount(msg);
				setGameDevice();
				sendEnterLoginBack();
				break;
		}
	}



	public  void audioRecord(int code){

	}


	/**
	 * Removes the WebView databases, cache directory and preferences through the application
	 * context, then clears the view's own cache and form data on the UI thread; the success toast
	 * is shown after that clearing is only scheduled.
	 */
	public  void clearCacheHandler(){
		Activity act = RaldenorSDK.ins().getActivity();
		Context ctx = RaldenorSDK.ins().base.context;
		try{
			ctx.getApplicationContext().deleteDatabase("webview.db");
			ctx.getApplicationContext().deleteDatabase( "webviewCache.db");
			ctx.getApplicationContext().getCacheDir().delete();
			// deleteSharedPreferences exists only from API 24.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				ctx.getApplicationContext().deleteSharedPreferences("WebView.SharedPreferences");
			}
			if ( mWebView != null)
			{
				// WebView methods must run on the UI thread.
				act.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        mWebView.clearCache(true);
                        mWebView.clearFormData();
                    }
                });
			}

			String  msg = act.getString( R.string.apk_clearchache_success);
			RaldenorSDK.ins().showTipsLong(msg);
		}catch (Exception ex)
		{
			ex.printStackTrace();
			String  msg = act.getString( R.string.apk_clearchache_fail);
			RaldenorSDK.ins().showTipsLong(msg);
		}
	}

	/**
	 * Reloads the last URL on the UI thread; before any page has been shown, this loads an empty
	 * string.
	 */
	public  void refreshWebview(){
		RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final  String web = getWebUrl();
                showWebView(web);
            }
        });
	}



	/**
	 * Sends brand, model, device, the SDK language tag and the display name of the default country
	 * to the page.
	 */
	public  void  setGameDevice()
	{

		JsonObject deviceInfo = new JsonObject();
		deviceInfo.addProperty("brand",android.os.Build.BRAND);
		deviceInfo.addProperty("model",android.os.Build.MODEL);
		deviceInfo.addProperty("device",android.os.Build.DEVICE);
		deviceInfo.addProperty("language", RaldenorSDK.ins().curLangTag);
		deviceInfo.addProperty("location", Locale.getDefault().getDisplayCountry());


		{
			//开始赋值逻辑
			String js = deviceInfo.toString();
			// Defines a fallback TxGame.SDK_SetDeviceInfo only when the page lacks one; the
			// fallback merges brand and model into TxGame.tparams and is then called with the full
			// JSON.
			js = "if(!TxGame.SDK_SetDeviceInfo)TxGame.SDK_SetDeviceInfo=function(){var t=TxGame.tparams||{};t.brand='"+android.os.Build.BRAND+"',t.model='"+android.os.Build.MODEL+"';TxGame.tparams=t};"+ "TxGame.SDK_SetDeviceInfo("+js+")";
			// The "JavaScript:" prefix makes loadUrl run the text as a script instead of
			// navigating to it.
			js = "JavaScript:" + js;
			MyLogger.i(js+"");
			try {
				executeJavaScript( js );
			}
			catch (Exception e)
			{
				MyLogger.e("设备信息赋值失败");
			}
		}
	}



	/**
	 * Posts to the view's message queue, so the script runs on the UI thread whatever thread calls
	 * this; the call is dropped when there is no view.
	 */
	public  void executeJavaScript(final String jsCode){

		if (mWebView == null) return;
		mWebView.post( new Runnable(){
            @Override
            public void run()
            {
                mWebView.loadUrl( jsCode );
            }
        });

	}

	public  void forceReport(){

		// Defines a fallback SDK_gameLogin that takes cdn from TxGame.tparams or window.config and
		// passes it as JSON to txApp.enterLogin when the bridge has that method.
		String downloadJs = "JavaScript:if(!TxGame.SDK_gameLogin)TxGame.SDK_gameLogin=function(){var send={cdn:(TxGame.tparams && TxGame.tparams.cdn) || (window.config && window.config.cdn)};  var cfgStr = JSON.stringify(send); if(window.txApp && window.txApp.enterLogin)window.txApp.enterLogin(cfgStr);};TxGame.SDK_gameLogin()";
		MyLogger.i(downloadJs);
		try{
			executeJavaScript(  downloadJs);
		}catch(Exception ex)
		{
			MyLogger.e("强制调用webview,enterLogin失败:" + ex.getMessage() );
		}


	}
	
	public  void  showWebView(String webUrl)
	{
		this.webUrl = webUrl;
		final BaseController base = RaldenorSDK.ins().base;
		{
			// After 2000 ms the background image is hidden, but only if a user is logged in at
			// that moment.
			RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener(){
                @Override
                public void onCallback(Object data) {
                    if (RaldenorSDK.ins().third.loginUser == null) return;
                    base.hideBgImage();
                }
            },2000);
		}

		if ( mWebView != null ){
			MyLogger.i( "showWebView:" + webUrl  );
			mWebView.loadUrl( webUrl );
			// Restarts the timers paused by backToLogin or onActivityPaused.
			mWebView.resumeTimers();
		}
		
		if (isFirstLogin)
		{
			isFirstLogin = false;
		}
	}





	
	
	/**
	 * Does nothing when there is no view; callers must pass a non-null value, because null would
	 * throw when unboxed in the if.
	 */
	public void backToLogin(Boolean isPreLogin)
	{
		if(mWebView == null)
			return;
		
		mWebView.pauseTimers();
		RaldenorSDK.ins().base.showBgImage();

		if (isPreLogin)
		{
			RaldenorSDK.ins().third.proxy.preSDKLogin();
		}
	}
	
	/**
	 * The SDK logout runs on the calling thread, while the return to the login screen is queued on
	 * the UI thread.
	 */
	public  void  loginout()
	{
		MyLogger.i("========= start login out ===========");

		RaldenorSDK.ins().loginOut();
		
		RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable(){
			public void run(){
				MyLogger.i("========= start back to login ===========");
			    backToLogin(false);
			}
		});
	}
	

	


	public  void showGameLock()
	{
		// The call succeeds only if the page defines TxGame.SDK_showLockView.
		String js = "JavaScript:TxGame.SDK_showLockView()";
		MyLogger.e(js);
		
		try {
			executeJavaScript(js);
		}catch (Exception e)
		{
			MyLogger.e("游戏内未定义SDK_showLockView方法");
		}
	}

	

	
	public  void hideGameLock()
	{
		// The counterpart of showGameLock; it expects the page to define TxGame.SDK_hideLockView.
		String js = "JavaScript:TxGame.SDK_hideLockView()";
		MyLogger.e(js);
		
		try {
			executeJavaScript(js);
		}catch (Exception e)
		{
			MyLogger.e("游戏内未定义SDK_hideLockView方法");
		}
	}


	public  void destroy()
	{

	}


	public  void startPay(String msg)
	{
		MyLogger.i("调用第三方支付");
		// The page message is passed to the third party unchanged.
		RaldenorSDK.ins().third.thirdStartPay(msg);
	}


	public  void  txLinkToBrowserURL(String msg)
	{
		// The message is used directly as the URI to open.
		Uri uri =  Uri.parse( msg );
		Intent  it = new Intent(Intent.ACTION_VIEW,uri);
		RaldenorSDK.ins().getActivity().startActivity(it);
	}

	public  void  txPlayerShare(String msg)
	{
		RaldenorSDK.ins().third.thirdMethodCall("playerShare",msg);
	}

	public  void  playerShareCallBack(int state)
	{
		// For example, state 1 gives "JavaScript:TxGame.SDK_shareCallBack(1)".
		String json =  "(" + state +")" ;
		String sscall = "JavaScript:TxGame.SDK_shareCallBack"+ json;
		MyLogger.e(sscall);

		executeJavaScript(sscall);
	}



	/***
	 * 保存base64到磁盘
	 */
	public  void  txSaveFile(String msg)
	{
		try {
			JSONObject json =  new JSONObject(msg);
			String path = json.getString("path");
			String data = json.getString("data");
			File resDir = new File(ResPath.getResourcePath());
			File file = new File(resDir, path); // 页面给的路径指游戏资源目录下的文件
			// Comparing canonical paths with a trailing separator rejects targets outside the
			// resource folder, such as "../x", and the folder itself. For example, "img/a.png"
			// resolves to resDir/img/a.png and passes the check.
			if (!file.getCanonicalPath().startsWith(resDir.getCanonicalPath() + File.separator)) {
				MyLogger.e("写入BASE64文件路径不在资源目录内:" + path);
				return;
			}
			FileUtils.writeFileByString(file.getPath(),data);
		}catch (JSONException | IOException ex)
		{
			MyLogger.e("写入BASE64文件报错");
		}

	}


	public  void  registJSEvent(int methodID,String methodName)
	{
		// Registering an ID that already exists replaces the earlier method name.
		methodMap.put(methodID,methodName);
	}



	/***
	 * 通知游戏登录完成并传递货币代码
	 */
	public  void  sendEnterLoginBack()
	{
		JsonObject obj = new JsonObject();
		obj.addProperty("currencyCode", RaldenorSDK.ins().getCurrencyCode());

		String js = "TxGame.sendEnterLoginBack";
		// For example, currency "USD" gives
		// if(TxGame.sendEnterLoginBack)TxGame.sendEnterLoginBack({"currencyCode":"USD"}), and the
		// guard skips the call if the page lacks that function.
		String script = "if("+ js +")"+ js +"("+obj.toString() +")"  ;

		script = "JavaScript:" + script;
		MyLogger.i("" +  script);
		try {
			executeJavaScript(script);
		}
		catch (Exception e)
		{
			MyLogger.e("给游戏传递参数报错");
		}

	}

	
	private  void  initGameAccount(String msg)
	{
		MyLogger.i("玩家登录了游戏------");
		String account = "";

		int agent = 0;

		String cdn ="" ;

		int channel = 0;

		// The account, agent and cdn keys are required, and channel_id defaults to 0. A missing
		// required key throws before anything is stored, so the Bundle and cdnUrl keep their
		// earlier values.
		try{
			JSONObject json = new JSONObject(msg);

			account =json.getString("account");

			agent    = json.getInt("agent");

			cdn      = json.getString("cdn");

			if (json.has("channel_id"))
			{
				channel = json.getInt("channel_id");
			}
			Bundle acData = TxGameData.getIns().account;
			acData.putString("account",account);
			acData.putInt("agent",agent);
			acData.putString("cdn",cdn);
			acData.putInt("channel",channel);
			RaldenorConfig.cdnUrl = cdn;



		}catch (JSONException ex)
		{
			MyLogger.e("帐号数据解析失败" );
		}
	}
	

	
	private  void stepOver()
	{
		setState(2);
		MyLogger.i("-----------------完成游戏登录----------------");
		MyLogger.i("                               ");
		// Message 1 tells the SDK that the game login step is done.
		RaldenorSDK.ins().sendEmptyMessage2SDK(1);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

		// Timers and visibility are restored together, mirroring onActivityPaused.
		if  (activity == RaldenorSDK.ins().base.main) {
			if ( mWebView != null) {
				mWebView.resumeTimers();
				mWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {

		if  (activity == RaldenorSDK.ins().base.main) {
			if ( mWebView != null) {
				// pauseTimers stops JavaScript timers for the page while the main activity is in
				// the background, and the view is hidden.
				mWebView.pauseTimers();
				mWebView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if  (activity == RaldenorSDK.ins().base.main) {
			if ( mWebView != null) {
				// After the view is destroyed the field is nulled so later calls skip it; a later
				// addWebViewToStage would create a new view.
				mWebView.destroy();
				mWebView = null;
			}
		}
	}


	public String getPayFlag() {

		// Delegates directly to the third-party proxy.
		return RaldenorSDK.ins().third.proxy.getPayFlag();
	}

	public void onBackPressed() {
		// Once a URL has been shown, the back press goes to the page's SDK_doWindowBack; with no
		// view or no URL, it requests an exit instead.
		if( getWebView() != null && !this.getWebUrl().equals(""))
		{
			MyLogger.i("从页面退出");
			String js = "JavaScript:TxGame.SDK_doWindowBack()";
			MyLogger.e(js);
			executeJavaScript(js);
		}else
		{
			MyLogger.i("直接退出");
			RaldenorSDK.ins().reqExit();
			return;
		}
	}
}
