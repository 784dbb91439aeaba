/*
 * Bridges a game to a channel SDK reached through QYManager and to a backend reached through
 * ControlModel. initSDK must run first: it keeps the activity and callback, builds the base ext
 * JSON, reports device activation once, and registers the channel listener. A channel login then
 * runs toVerify, then reportLogin, then the game's onLoginResult and local account caching. pay
 * stores the order details under the game's order id, asks the backend for an order, then reads
 * the details back to start channel payment. Role events update fields that payment reads, and go
 * to both the channel and the backend.
 */
package com.bravitor.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.u8.control.ControlModel;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;
import com.u8.sdk.SdkConfig;
import com.bravitor.account.net.SignUtils;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.UserInfoUtils;
import com.bravitor.account.util.security.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BraviTorSDK {

	/**
	 * Created on the first getInstance call and then shared by every caller, so all state below is
	 * process-wide.
	 */
	private static BraviTorSDK instance = null;

	private String notifyUrl;

	private Activity activity;

	public YDCallBack mYDCallBack;

	/**
	 * The yd* values are filled from the reportLogin reply. ydUid also goes into every ext string
	 * and order, so it stays "" until a login completes.
	 */
	private  String ydUid = "";
	private  String ydUserName = "";
	private  String ydOpenId = "";
	private  String channelUserName = "";
	private  String channelOpenId = "";
	/**
	 * These role fields are sent as they stand until submitUserInfor overwrites them; payChannel
	 * reads roleName and roleId from here.
	 */
	private  String roleId = "123";
	private  String roleName = "123";
	private  String roleLevel = "123";
	private  String serverId = "123";
	private  String rolecreatetime = "123";
	private  String serverName = "123";
	private  String vip = "123";
	private  String partyName = "123";
	private  String balance = "123";

	/**
	 * Becomes true only when the channel reports init code 0; login() does nothing until then.
	 */
	public  boolean isInit = false;
	/**
	 * JSON text from PackageUtils.buildExt; getExtInfo parses it again on each call and adds uid
	 * and channelId.
	 */
	public  String extInfo;

	private BraviTorSDK() {
		notifyUrl = "";
	}

	public static BraviTorSDK getInstance() {
		if (instance == null) {
			instance = new BraviTorSDK();
		}
		return instance;
	}

	public void initSDK(final Activity mactivity, final YDCallBack ydCallBack) {
		activity = mactivity;
		mYDCallBack = ydCallBack;
		extInfo = PackageUtils.buildExt(activity);
		// Preferences must be ready before the activation flag is read and before any other
		// preference access below.
		PreferenceUtils.initPreferenceUtils(activity);
		// The flag is set only in deviceActive's success callback, so a failed activation request
		// is sent again on the next init.
		if (!PreferenceUtils.getPrefBoolean("is_device_active", false)) {
			deviceActive();
		}

		SdkInitInfo initInfo = new SdkInitInfo();
		initInfo.setmCtx(mactivity);
		QYManager.getInstace().init(initInfo, new SDKListener() {
			@Override
			public void onInit(int code) {
				// Nonzero init codes are dropped: isInit stays false and the game's callback is
				// never told.
				if (code == 0) {
					isInit = true;
					mYDCallBack.onInitResult("init success");
				}
			}
			@Override
			public void onLogin(Object obj, int code) {
				if (code == 0) {
					CallbackInfo callbackInfo = (CallbackInfo) obj;
					Log.e("hz", "callbackInfo.toString() = " + callbackInfo.toString());
					// Recorded before verification so reportLogin and getPayOrderId can send the
					// channel user id.
					channelOpenId = callbackInfo.userId;
					toVerify(callbackInfo.userId,callbackInfo.platformId,callbackInfo.timestamp,callbackInfo.sign);
				} else {
					Log.e("hz", "obj.toString() = " + obj.toString());
				}
			}
			@Override
			public void onLogout(int code) {
				// A successful channel logout reaches the game as both a logout and an account
				// switch.
				if (code == 0) {
					mYDCallBack.onLogout();
					mYDCallBack.onSwitchAccount();
				}
			}
			@Override
			public void onExit(int code) {
				Log.e("hz", "exitcode:" + code);
				if (code == 0) {
					// The SDK is torn down and the process killed, so no code after this runs.
					QYManager.getInstace().sdkDestroy();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
			@Override
			public void onPay(int state) {
				// The pay result is only logged; the game is not notified from here.
				Log.e("hz", "onPay statusCode = " + state);
			}
		});
	}

	/**
	 * Only logs; the arrays are printed as object references, not their contents.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.e("hz", "grantResults = " + grantResults);
		Log.e("hz", "requestCode = " + requestCode);
		Log.e("hz", "permissions = " + permissions);
	}

	/**
	 * 设备激活
	 */
	private void deviceActive() {
		// The sign is computed over the raw "{}" and raw ext, while the request carries their
		// URL-encoded forms.
		String content = "{}";
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("appID", YDAccount.ydAppId);
			params.put("json", URLEncoder.encode(content, "UTF-8"));
			params.put("ext", URLEncoder.encode(this.getExtInfo(activity), "UTF-8"));
			params.put("sign",
					URLEncoder.encode(SignUtils.getSign(YDAccount.ydAppId, content, this.getExtInfo(activity),
							YDAccount.ydOpenKey), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Success only sets the activation flag; failure is ignored, leaving the flag false.
		ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_DEVICE_ACTIVE, PackageUtils.mapToString(params),
				new RequestCallback() {
					@Override
					public void onSuccess(String content) {
						PreferenceUtils.setPrefBoolean("is_device_active", true);
						Log.e("hz", "content:" + content);
					}

					@Override
					public void onFail(String error) {
					}
				});
	}

	public void pay(String orderId, String orderName, String userId, String productNo, int price, String reParams) {
		JSONObject jsonContent = new JSONObject();
		try {
			jsonContent.put("price", price);
			jsonContent.put("orderName", orderName);
			jsonContent.put("reservedParams", reParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = jsonContent.toString();
		// Stored under the game's order id so that getPayOrderId's success handler can find price,
		// name and reservedParams again through the reply's cpOrderNo.
		PreferenceUtils.setPrefString(orderId, content);

		getPayOrderId(orderId, orderName, productNo, price, reParams);
	}

	public void login() {
		// Calls made before a successful channel init are logged and dropped.
		if (!isInit) {
			Log.e("hz", "return:" + isInit);
			return;
		}
		QYManager.getInstace().login();
	}


	private void toVerify(String id,String platformId,String timestamp,String channelSign) {
		// If building the parameters throws, content stays "" and the request is still sent with
		// it.
		String content = "";
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("appCode", SdkConfig.APPID);
			params.put("userId",id);
			params.put("platformId",platformId);
			params.put("timestamp",timestamp);
			params.put("channelSign",channelSign);
			// The sign covers the five plain, unencoded parameters and is appended after them as
			// "&sign=", so it is not part of the signed text.
			String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(params), YDAccount.ydOpenKey));
			content = PackageUtils.mapToString(params) + "&sign=" + sign;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("hz", "content:" + content);
		ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_VERIFY, content, new RequestCallback() {

			@Override
			public void onSuccess(String content) {
				Log.e("hz", "content:" + content);
				// Only a successful verification continues the login to reportLogin; a failure is
				// silent.
				reportLogin();
			}

			@Override
			public void onFail(String error) {
			}
		});
	}

	public void loginout() {
		Log.e("hz", "TheeOperate.logout()");
		// Logout goes through the channel's switch-user call rather than a separate logout.
		QYManager.getInstace().sdkSwitchUser();
	}

	private void getPayOrderId(String orderId, String orderName, String productNo,int price,String reParams) {
		JSONObject jsonContent = new JSONObject();
		try {
			jsonContent.put("orderNo", orderId);
			jsonContent.put("openUserId",channelOpenId);
			jsonContent.put("nickName",channelUserName);
			jsonContent.put("productNo",productNo);
			jsonContent.put("appCode", SdkConfig.APPID);
			jsonContent.put("amount", price + "");
			jsonContent.put("simpleCode", SdkConfig.CHANNEL);
			jsonContent.put("uid", ydUid);
			jsonContent.put("reservedParams", reParams);
			jsonContent.put("productName",orderName);
			jsonContent.put("extInfo","1");
			// role_info is the raw JSON last saved by onEventCreateRole; zone and role fields are
			// added only if present in it.
			String userInfo = PreferenceUtils.getPrefString("role_info","");
			if(!TextUtils.isEmpty(userInfo)){
				JSONObject contentObj = new JSONObject(userInfo);
				if(contentObj.has("zoneid")){
					// zoneid is read as an int; if it is not numeric the JSONException skips the
					// remaining role fields, but the order request below is still sent.
					jsonContent.put("zoneId", contentObj.getInt("zoneid"));
					Log.e("hz","submitOrder zoneId:"+contentObj.getInt("zoneid"));
				}
				if(contentObj.has("roleid")){
					jsonContent.put("roleId",contentObj.getString("roleid"));
					Log.e("hz","submitOrder roleId:"+contentObj.getString("roleid"));
				}
				if(contentObj.has("zonename")){
					jsonContent.put("zoneName",contentObj.getString("zonename"));
					Log.e("hz","submitOrder zoneName:"+contentObj.getString("zonename"));
				}
				if(contentObj.has("rolename")){
					jsonContent.put("roleName",contentObj.getString("rolename"));
					Log.e("hz","submitOrder roleName:"+contentObj.getString("rolename"));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String ext = this.getExtInfo(activity);

		String content = jsonContent.toString();

		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("appID", YDAccount.ydAppId);
			// Same signing scheme as deviceActive: the sign covers raw json and ext, and their
			// encoded forms are transmitted.
			params.put("json", URLEncoder.encode(content, "UTF-8"));
			params.put("ext", URLEncoder.encode(ext, "UTF-8"));
			params.put("sign",
					URLEncoder.encode(SignUtils.getSign(YDAccount.ydAppId, content, ext, YDAccount.ydOpenKey), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_GETORDER, PackageUtils.mapToString(params),
				new RequestCallback() {

					@Override
					public void onSuccess(String content) {
						Log.e("hz", "content:" + content);
						try {
							JSONObject contentObj = new JSONObject(content);
							// orderNo is the backend's order id and becomes the channel's
							// cpOrderId; cpOrderNo is the game's id used as the preferences key.
							String orderId = contentObj.getString("orderNo");
							contentObj.getString("notifyUrl");
							String cpOrderNo = contentObj.getString("cpOrderNo");
							String payContent = PreferenceUtils.getPrefString(cpOrderNo, "");
							// If no details were saved under cpOrderNo, this parses "" and throws,
							// so the caught JSONException means no payment starts.
							JSONObject payObj = new JSONObject(payContent);
							int price = payObj.getInt("price");
							String orderName = payObj.getString("orderName");
							String reservedParams = payObj.getString("reservedParams");
							// productNo comes from the enclosing call, not from the reply.
							payChannel(orderId, productNo, price, reservedParams, orderName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						try {
							// The failure body must be JSON with statusCode and statusInfo for the
							// toast to show; otherwise only a stack trace is printed.
							JSONObject contentObj = new JSONObject(error);
							int errorCode = contentObj.getInt("statusCode");
							String statusInfo = contentObj.getString("statusInfo");
							Toast.makeText(activity, "下单异常 错误码:" + errorCode + "  错误信息:" + statusInfo, Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void payChannel(String orderId, String productNo, int cpPrice, String reservedParams, String cpProductName) {
		QYPayInfo payInfo = new QYPayInfo();
		payInfo.setCpOrderId(orderId);
		// Joins the backend order id and the price, for example order A100 at price 600 gives
		// "A100_600".
		payInfo.setCallBackStr(orderId + "_" + cpPrice);
		payInfo.setRoleName(roleName);
		payInfo.setRoleId(roleId);
		payInfo.setProductId(productNo);
		payInfo.setMoney(cpPrice);
		payInfo.setProductName(cpProductName);
		payInfo.setRate(1);
		payInfo.setGameGold("钻石");
		payInfo.setExStr(orderId);
		Log.e("hz","payInfo:"+payInfo.toString());
		QYManager.getInstace().pay(payInfo);
	}

	private void reportLogin() {
		String content = "";
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("appID", YDAccount.ydAppId);
			params.put("ext", this.getExtInfo(activity));
			params.put("nickName", URLEncoder.encode(channelUserName, "UTF-8"));
			params.put("simpleCode",SdkConfig.CHANNEL);
			params.put("openUserId", channelOpenId);
			params.put("channelId", SdkConfig.CHANNEL);
			String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(params), YDAccount.ydOpenKey));
			String nickName = URLEncoder.encode(params.get("nickName"), "UTF-8");
			params.put("nickName", nickName);
			content = PackageUtils.mapToString(params) + "&sign=" + sign;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent through toLogin rather than getRequest.
		ControlModel.getInstance().toLogin(SdkConfig.ACTIONG_REPORTLOGIN, content, new RequestCallback() {

			@Override
			public void onSuccess(String content) {
				// the response carries the login token, so it is not logged
				Log.e("hz", "reportLogin success");
				try {
					JSONObject contentObj = new JSONObject(content);
					// Every field is read with getString, so a reply missing any of them throws
					// before the game is told and before caching.
					ydUid = contentObj.getString("uid");
					ydUserName = contentObj.getString("userName");
					ydOpenId = contentObj.getString("openId");
					String authState =  contentObj.getString("authState");
					String age = contentObj.getString("age");
					String birthday = contentObj.getString("birthday");
					String token = contentObj.getString("token");

					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("uid",ydUid);
						// The backend userName is handed to the game under the key "key".
						jsonObject.put("key",ydUserName);
						jsonObject.put("openId",ydOpenId);
						jsonObject.put("authState",authState);
						jsonObject.put("birthday",birthday);
						jsonObject.put("age",age);
						jsonObject.put("token",token);
						jsonObject.put("channelId",YDAccount.getInstance().getChannelInfo());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mYDCallBack.onLoginResult(jsonObject.toString());
					// Caching runs after the game already has the login result.
					saveUserInfoInLogin(contentObj);
					getRealNameInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				// The failure details are parsed and discarded; the game gets no login callback.
				try {
					JSONObject contentObj = new JSONObject(error);
					contentObj.getInt("statusCode");
					contentObj.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Maps the game's event type, by name or code, to the channel info type: createRole or "2"
	 * gives 0, enterServer or "1" gives 1, and levelUp or "3" gives 2. The local action_type (2,
	 * 1, 3) then decides which timestamps to fill. Unknown types return with nothing changed.
	 */
	public void submitUserInfor(String userExtraData){
		try {
			JSONObject contentObj = new JSONObject(userExtraData);

			String type = contentObj.getString("type");

			RoleInfos roleInfo = new RoleInfos();

			// info type: 0 create role, 1 enter server, 2 level up
			int action_type;
			if(type.equals("createRole")){
				action_type = 2;
				roleInfo.setInfoType(0);
			}else if(type.equals("enterServer")){
				action_type = 1;
				roleInfo.setInfoType(1);
			}else if(type.equals("levelUp")){
				action_type = 3;
				roleInfo.setInfoType(2);
			}else if(type.equals("1")){
				action_type = 1;
				roleInfo.setInfoType(1);
			}else if(type.equals("2")){
				action_type = 2;
				roleInfo.setInfoType(0);
			}else if(type.equals("3")){
				action_type = 3;
				roleInfo.setInfoType(2);
			}else{
				return;
			}

			// The shared role fields are overwritten one by one, so a missing or mistyped key
			// partway through leaves some updated and sends nothing to the channel.
			serverId = contentObj.getInt("zoneid")+"";
			roleId = contentObj.getString("roleid");
			roleName = contentObj.getString("rolename");
			roleLevel = contentObj.getString("rolelevel");
			serverName = contentObj.getString("zonename");
			vip =  contentObj.getString("vip");
			partyName = contentObj.getString("partyname");
			balance = contentObj.getString("balancenum");

			roleInfo.setRoleId(roleId);
			roleInfo.setRoleName(roleName);
			roleInfo.setRoleLevel(roleLevel);
			roleInfo.setServerId(serverId);
			roleInfo.setServerName(serverName);
			roleInfo.setPartyName(partyName);
			roleInfo.setVip(vip);
			roleInfo.setBalance(balance);
			roleInfo.setFightPower(contentObj.getLong("power")+"");

			// A supplied rolecreatetime wins; otherwise the current time is used only for role
			// creation.
			if(contentObj.has("rolecreatetime")){
				roleInfo.setCreateRoleTime(contentObj.getLong("rolecreatetime")+"");
			}else if(action_type == 2){
				roleInfo.setCreateRoleTime(System.currentTimeMillis()+"");
			}

			// Only level-up events carry an upgrade time.
			if(action_type == 3){
				roleInfo.setRoleUpLevelTime(System.currentTimeMillis()+"");
			}

			QYManager.getInstace().sdkRoleInfo(roleInfo);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void saveUserInfoInLogin(JSONObject loginBackInfo) {
		try {
			String userName = loginBackInfo.optString("userName");
			String token = loginBackInfo.optString("token");
			String uid = loginBackInfo.optString("uid");
			loginBackInfo.optString("openId");
			String tel = "";
			String caller = "quickRegist";

			// 获得用户信息列表
			String account_password_str = com.bravitor.account.util.PreferenceUtils.getPrefString("account_password", "{}");
			JSONObject account_password = new JSONObject(account_password_str);
			// 取出对应用户信息
			JSONObject user_info = account_password.optJSONObject(uid);
			// 密码为账号后六位（不足六位取整个账号），md5加密
			String passwd = userName.substring(Math.max(0, userName.length() - 6));
			passwd = MD5Utils.md5(passwd);
			// 获取当前系统时间戳
			long time = System.currentTimeMillis();
			// A new record gets the derived passwd, an empty tel, isQR 1 and the caller tag. An
			// existing record keeps those and only has userName, token and loginTime refreshed.
			if (user_info == null) { // 如果不存在，则进行创建
				JSONObject new_user_info = new JSONObject();
				new_user_info.put("passwd", passwd);
				new_user_info.put("tel", tel);
				new_user_info.put("token", token);
				new_user_info.put("userName", userName);
				new_user_info.put("uid", uid);
				new_user_info.put("loginTime", time);
				new_user_info.put("isQR", 1);
				new_user_info.put("caller", caller);
				account_password.put(uid, new_user_info);
				// cur_account always holds the record from the latest login.
				PreferenceUtils.setPrefString("cur_account", new_user_info.toString());
				PreferenceUtils.setPrefJsonNoWriteOver("account_password", uid, new_user_info);
			} else {
				user_info.put("userName", userName);
				user_info.put("token", token);
				user_info.put("loginTime", time);
				account_password.put(uid, user_info);
				PreferenceUtils.setPrefString("cur_account", user_info.toString());
				PreferenceUtils.setPrefJsonNoWriteOver("account_password", uid, user_info);
			}
			// The whole map, not only this user, is written to the user-info file.
			UserInfoUtils.writeTxtToFile(account_password.toString(), UserInfoUtils.getUserInfoPath(activity), "y_uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns extInfo with the current uid and channelId added; if extInfo does not parse as JSON,
	 * it is returned unchanged.
	 */
	public String getExtInfo(Context ctx){
		String channelId = SdkConfig.CHANNEL;
		String ext;
		try {
			JSONObject extInfoObject = new JSONObject(extInfo);
			extInfoObject.put("uid", ydUid);
			extInfoObject.put("channelId", channelId);
			Log.e("hz", "channelId = " + channelId);
			ext = extInfoObject.toString();
		} catch (JSONException e) {
			Log.e("hz", "getExtInfo parse ext info error!");
			ext = extInfo;
		}
		return ext;
	}

	public void exit() {
		Log.e("hz","TheeOperate.shouldQuitGame");
		QYManager.getInstace().sdkExit();
	}

	/**
	 * Called at the end of a successful reportLogin and does nothing.
	 */
	private void getRealNameInfo(){
	}

	public void onStart() {
		// Lifecycle events are forwarded only after initSDK has set the activity.
		if(activity!=null)
			QYManager.getInstace().onStart(activity);
	}

	public void onDestroy() {
		// Unlike the other lifecycle methods, the channel SDK is destroyed even if initSDK never
		// ran.
		QYManager.getInstace().sdkDestroy();
		if(activity!=null)
		{

		}
	}

	public void onPause() {
		if(activity!=null) {
			Log.e("hz","TTSDKV2.getInstance().onPause");
			QYManager.getInstace().onPause(activity);
		}
	}

	public void onRestart() {
		if(activity!=null)
			QYManager.getInstace().onReStart(activity);
	}

	public void onResume() {
		if(activity!=null) {
			QYManager.getInstace().onResume(activity);
			Log.e("hz","TTSDKV2.getInstance().onResume");
		}
	}

	public void onStop() {
		if(activity!=null)
			QYManager.getInstace().onStop(activity);
	}

	public void onNewIntent(Intent i) {
		if(activity!=null)
			QYManager.getInstace().onNewIntent(activity,i);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Forwarded without the activity check, so activity may be null here.
		QYManager.getInstace().onActivityResult(activity,requestCode,resultCode,intent);
	}

	public void onEventCreateRole(String content){
		// Saved before parsing, so getPayOrderId sees this content even when the type turns out to
		// be unknown.
		PreferenceUtils.setPrefString("role_info",content);
		try {
			JSONObject contentObj = new JSONObject(content);
			String type = contentObj.getString("type");
			int action_type;
			// The backend action codes differ from submitUserInfor's: enterServer or "1" gives 0,
			// createRole or "2" gives 1, and levelUp or "3" gives 2.
			if(type.equals("createRole")){
				action_type = 1;
			}else if(type.equals("enterServer")){
				action_type = 0;
			}else if(type.equals("levelUp")){
				action_type = 2;
			}else if(type.equals("1")){
				action_type = 0;
			}else if(type.equals("2")){
				action_type = 1;
			}else if(type.equals("3")){
				action_type = 2;
			}else{
				return;
			}

			String gendertype = contentObj.getString("gender");
			// Only the two recognised gender texts give 1 or 2; anything else is sent as 0.
			int gender = 0;
			if(gendertype.equals("男")){
				gender = 1;
			}else if(gendertype.equals("女")){
				gender = 2;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("actionType", action_type);
			params.put("appID", YDAccount.ydAppId);
			params.put("openId", ydOpenId);
			params.put("uid", ydUid);
			params.put("zoneId", contentObj.getInt("zoneid"));
			params.put("zoneName", contentObj.getString("zonename"));
			params.put("roleId", contentObj.getString("roleid"));
			params.put("roleName", contentObj.getString("rolename"));
			params.put("roleLevel", contentObj.getInt("rolelevel"));
			params.put("vipLevel", contentObj.getInt("vip"));
			params.put("gender", gender);
			params.put("powerValue", contentObj.getLong("power"));
			if(contentObj.has("rolecreatetime")){
				params.put("createRoleTimestamp", contentObj.getLong("rolecreatetime"));
			}else if(action_type == 1){
				params.put("createRoleTimestamp", System.currentTimeMillis());
			}

			params.put("channelId", SdkConfig.CHANNEL);
			params.put("ext", this.getExtInfo(activity));

			// The sign covers the plain zone and role names; only after signing are those two
			// encoded for sending, and the sign is appended.
			String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(params), YDAccount.ydOpenKey));
			String zoneName = URLEncoder.encode(params.get("zoneName").toString(), "UTF-8");
			String roleName = URLEncoder.encode(params.get("roleName").toString(), "UTF-8");
			params.put("zoneName", zoneName);
			params.put("roleName", roleName);

			Log.e("hz", "CREATE_ROLE:" + PackageUtils.mapToString(params));
			ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_CREATE_ROLE, PackageUtils.mapToString(params) + "&sign=" + sign,
					new RequestCallback() {
						@Override
						public void onSuccess(String content) {
							Log.e("hz", "content:" + content);
						}
						@Override
						public void onFail(String error) {
						}
					});
		} catch (Exception e) {
			// Any failure, from parsing to signing, is only logged and no report is sent.
			Log.e("hz", "createRole error!");
		}
	}
}
