/*
 * Sends account, verification and sharing requests over HTTPS, each on its own background thread,
 * and posts every outcome back to a Handler as a JsonResult in Message.obj. Legacy endpoints go
 * through httpRequst, which posts a signed form of appID, json, ext and sign built by
 * buildRequestBody. The v3 endpoints use httpRequstPOST (raw JSON body, unsigned) or httpRequstGET
 * (query string only). A single shared instance holds the Context and main-thread Handler from its
 * first creation, the static ext data refreshed on each getInstance call, and the fragment set
 * through setCurFragment, which is attached to every reply.
 */
package com.bravitor.account.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravitor.account.ui.BaseFragment;
import com.bravitor.account.util.AccountUtils;
import com.bravitor.account.util.GlobalUtils;
import com.bravitor.account.util.PackageUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class LoginServiceProxy {

	public static final String ENCODE = "UTF-8";
	/**
	 * Read when a request finishes, not when it starts, so a reply carries whichever fragment was
	 * set last.
	 */
	private BaseFragment mCurFragment = null;
	private static LoginServiceProxy sInstance;
	private Handler mainThreadHandler;
	private Context mContext;
	/**
	 * Shared by all requests and part of the signed text, so the signature matches only if
	 * getInstance ran before buildRequestBody.
	 */
	private static String extJson = "";

	private LoginServiceProxy(Context context, Handler mainThreadHandler) {
		this.mainThreadHandler = mainThreadHandler;
		this.mContext = context;
	}

	/**
	 * The ext data is rebuilt on every call, but the Context and Handler are stored only on the
	 * first call; later arguments are ignored once sInstance exists.
	 */
	public static LoginServiceProxy getInstance(Context context, Handler handler) {
		extJson = PackageUtils.buildExt(context); // 初始化ext扩展数据
		if (sInstance == null) {
			synchronized (LoginServiceProxy.class) {
				sInstance = new LoginServiceProxy(context, handler);
			}
		}

		return sInstance;
	}

	/**
	 * Joins entries as key=value pairs with '&' in HashMap iteration order, then cuts the trailing
	 * '&': {a=1, b=2} gives "a=1&b=2&" and then "a=1&b=2". The map must be non-empty, because an
	 * empty map makes substring(0, -1) throw StringIndexOutOfBoundsException. Values are appended
	 * as they are, so callers encode them first.
	 */
	public static String toParamsString(HashMap map) {

		StringBuffer sb = new StringBuffer();

		Iterator iterator = map.keySet().iterator();

		while (iterator.hasNext()) {

			String key = (String) iterator.next();

			sb.append(key + "=" + map.get(key));

			sb.append("&");

		}

		String params = sb.toString();
		return params.substring(0, params.length() - 1);
	}

	public void bindGameUserId(String jsonString) {

		httpRequst(jsonString, "https://user.accounts.example/usr/bindGame.do", MessageType.BIND_GAME_USERID, "bindGameUserId", mainThreadHandler);

	}

	public String buildRequestBody(String jsonString) {

		// 根据json生成签名sign
		String paramstr = AccountUtils.getAPPID() + "&" + jsonString + "&" + extJson;
		// The signature covers the raw, unencoded values joined as appID&json&ext, so the server
		// must decode the form fields before it checks the signature.
		String sign = SignUtils.getSign(paramstr, GlobalUtils.getOpenKey());

		HashMap map = new HashMap();

		try {
			// appID is the only field left unencoded; json, ext and sign are URL-encoded because
			// they are placed into a form body.
			map.put("appID", AccountUtils.getAPPID());
			map.put("json", URLEncoder.encode(jsonString, ENCODE));
			map.put("ext", URLEncoder.encode(extJson, ENCODE));
			map.put("sign", URLEncoder.encode(sign, ENCODE));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return toParamsString(map);

	}

	public void deviceActive(String data) {
		httpRequst(data, "https://pay.accounts.example/pay/initalVerify.do", MessageType.DEVICE_ACTIVE, "deviceActive", mainThreadHandler);
	}

	public void getAnnouncement() {
		String requestUrl = "https://user.accounts.example/api/v3/app/notice" + "?appID=" + AccountUtils.getAPPID();
		httpRequstGET(requestUrl, MessageType.ANNOUNCEMENT, "announcement", mainThreadHandler);
	}

	/**
	 * The only endpoint wrapper that lets the caller choose the Handler that receives the reply;
	 * all the others use the main-thread Handler.
	 */
	public void getCode(String data, Handler handler) {
		// POST请求
		httpRequst(data, "https://user.accounts.example/common/sendVerifyCode.do", MessageType.RETRIEVE_GETCODE, "getCode", handler);

	}

	public void getVerifi(String data) {
		httpRequstPOST(data, "https://user.accounts.example/api/v3/user/verify/code", MessageType.VERIFICATION, "realname", mainThreadHandler);
	}

	public void httpRequst(final String jsonString, final String requestUrl, final int type, final String caller,
			final Handler threadHandler) {
		new Thread(new Runnable() {
			public void run() {

				Message msg = new Message();
				// Every request kind uses this same what value; receivers tell requests apart by
				// the type and caller stored in the JsonResult.
				msg.what = MessageType.BIND_GAME_USERID;

				JsonResult result = new JsonResult();
				result.setType(type);
				result.setCaller(caller);

				InputStream in = null;
				try {
					URL url = new URL(requestUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();

					conn.setRequestMethod("POST");
					// Waits up to 20 s to connect and 8 s for each read; a timeout lands in the
					// catch branch.
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(8000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.connect();

					// Parsing happens after connecting but before the body is written, so
					// malformed JSON throws JSONException, sends nothing and reports the ErrorCode
					// error instead.
					JSONObject json = new JSONObject(jsonString);
					result.setRequestData(json);

					// 获取输出流
					DataOutputStream os = new DataOutputStream(conn.getOutputStream());
					os.writeBytes(buildRequestBody(jsonString));
					os.flush();
					os.close();

					in = conn.getInputStream();
					BufferedReader bf = new BufferedReader(new InputStreamReader(in));
					StringBuilder sb = new StringBuilder();
					String str = "";
					while ((str = bf.readLine()) != null) {
						sb.append(str);
					}

					String data = sb.toString();
					JSONObject jo = new JSONObject(data);
					// statusCode must be stored first, because isSuccess below decides whether
					// content is treated as data or as an error message.
					if (jo.has("statusCode")) {
						int resultCode = jo.getInt("statusCode");
						result.setCode(resultCode);
					}

					if (jo.has("content")) {
						if (result.isSuccess()) {
							result.setData(jo.getString("content"));
						} else {
							result.setMessage(jo.getString("content"));
						}
					}

				} catch (Exception e) {
					// Every failure, whether network, HTTP or JSON parsing, is turned into the
					// code chosen by ErrorCode.getErrorCode for this Context and its description
					// from ErrorDescMap.
					int errorCode = ErrorCode.getErrorCode(mContext);
					result.setCode(errorCode);
					result.setMessage(ErrorCode.ErrorDescMap.get(errorCode));
				} finally {
					// Runs on success and on failure alike, so each request produces exactly one
					// message when a Handler is given; with a null Handler the result is dropped.
					if (threadHandler != null) {
						msg.obj = result;
						Bundle b = new Bundle();
						b.putSerializable("activity", mCurFragment);
						msg.setData(b);
						threadHandler.sendMessage(msg);
					}
				}

			}

		}).start();
	}

	/**
	 * The request carries no body or signature; all parameters must already be in the URL.
	 */
	public void httpRequstGET(final String requestUrl, final int type, final String caller, final Handler threadHandler) {
		new Thread(new Runnable() {
			public void run() {

				Message msg = new Message();
				msg.what = MessageType.BIND_GAME_USERID;

				JsonResult result = new JsonResult();
				result.setType(type);
				result.setCaller(caller);

				int responseCode = 0;
				InputStream in = null;
				try {
					URL url = new URL(requestUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();

					conn.setRequestMethod("GET");
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(8000);
					conn.connect();

					// 获取响应码
					responseCode = conn.getResponseCode();
					// Any status other than 200 is only logged, so the posted result keeps its
					// type and caller but has no code or message set.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						BufferedReader bf = new BufferedReader(new InputStreamReader(in));
						StringBuilder sb = new StringBuilder();
						String str = "";
						while ((str = bf.readLine()) != null) {
							sb.append(str);
						}

						String data = sb.toString();
						JSONObject jo = new JSONObject(data);
						if (jo.has("statusCode")) {
							int resultCode = jo.getInt("statusCode");
							result.setCode(resultCode);
							// The whole response text is stored as data first; content, if
							// present, then replaces it.
							result.setData(data);
						}

						if (jo.has("content")) {
							if (result.isSuccess()) {
								// JSONObject.NULL.equals(null) is true, so a JSON null content
								// produces empty data instead of an exception.
								if (jo.get("content").equals(null)) {
									result.setData("");
								} else {
									// content must be a JSON object here; any other type makes
									// getJSONObject throw, and the request is reported through the
									// catch branch.
									result.setData(jo.getJSONObject("content").toString());
								}

							} else {

								result.setMessage(jo.getJSONObject("content").toString());
							}
						}
					} else {
						Log.e("hz", "connection.getErrorStream(): " + conn.getErrorStream());
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("hz", "httpRequst exception : " + e.getMessage());
					int errorCode = ErrorCode.getErrorCode(mContext);
					result.setCode(errorCode);
					result.setMessage(ErrorCode.ErrorDescMap.get(errorCode));
				} finally {
					if (threadHandler != null) {
						msg.obj = result;
						Bundle b = new Bundle();
						b.putSerializable("activity", mCurFragment);
						msg.setData(b);
						threadHandler.sendMessage(msg);
					}
				}

			}

		}).start();
	}

	public void httpRequstPOST(final String jsonString, final String requestUrl, final int type, final String caller,
			final Handler threadHandler) {
		new Thread(new Runnable() {
			public void run() {

				Message msg = new Message();
				msg.what = MessageType.BIND_GAME_USERID;

				JsonResult result = new JsonResult();
				result.setType(type);
				result.setCaller(caller);

				int responseCode = 0;
				InputStream in = null;
				try {
					URL url = new URL(requestUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();

					conn.setRequestMethod("POST");
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(8000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.connect();

					// 获取输出流
					DataOutputStream os = new DataOutputStream(conn.getOutputStream());
					// The JSON text is sent as UTF-8 bytes with no form encoding, signature or ext
					// data, unlike httpRequst.
					os.write(jsonString.getBytes("UTF-8"));
					os.flush();
					os.close();

					// 获取响应码
					responseCode = conn.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						BufferedReader bf = new BufferedReader(new InputStreamReader(in));
						StringBuilder sb = new StringBuilder();
						String str = "";
						while ((str = bf.readLine()) != null) {
							sb.append(str);
						}

						String data = sb.toString();
						JSONObject jo = new JSONObject(data);
						if (jo.has("statusCode")) {
							int resultCode = jo.getInt("statusCode");
							result.setCode(resultCode);
							result.setData(data);
						}

						if (jo.has("content")) {
							if (result.isSuccess()) {
								// Here content is read as a string, so a JSON object in content
								// comes back as its text.
								result.setData(jo.getString("content"));
							} else {
								result.setMessage(jo.getString("content"));
							}
						}
					} else {
						Log.e("hz", "connection.getErrorStream(): " + conn.getErrorStream());
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("hz", "httpRequst exception : " + e.getMessage());
					int errorCode = ErrorCode.getErrorCode(mContext);
					result.setCode(errorCode);
					result.setMessage(ErrorCode.ErrorDescMap.get(errorCode));
				} finally {
					if (threadHandler != null) {
						msg.obj = result;
						Bundle b = new Bundle();
						b.putSerializable("activity", mCurFragment);
						msg.setData(b);
						threadHandler.sendMessage(msg);
					}
				}

			}

		}).start();
	}

	public void login(String data, String msg) {
		// The msg argument is passed on as the result's caller, so the receiver sees whatever
		// label the login caller chose.
		httpRequst(data, "https://user.accounts.example/usr/login.do", MessageType.LOGIN, msg, mainThreadHandler);

	}

	public void quickRegister(String data) {
		httpRequst(data, "https://user.accounts.example/usr/registOne.do", MessageType.QUICK_REGIST, "quickRegister", mainThreadHandler);
	}

	public void regist(String data) {
		httpRequst(data, "https://user.accounts.example/usr/regist.do", MessageType.REGIST, "regist", mainThreadHandler);
	}

	public void retrieve(String data) {
		httpRequst(data, "https://user.accounts.example/usr/resetPasswd.do", MessageType.RETRIEVE, "retrieve", mainThreadHandler);
	}

	public void setCurFragment(BaseFragment fragment) {
		this.mCurFragment = fragment;
	}

	public void submit(String data) {
		// submit, getVerifi and telRigist all report the caller "realname"; only their type values
		// tell their replies apart.
		httpRequstPOST(data, "https://user.accounts.example/api/v3/user/identity/submit", MessageType.REALNAME, "realname", mainThreadHandler);
	}

	public void telRigist(String data) {
		httpRequstPOST(data, "https://user.accounts.example/api/v3/user/register/phone", MessageType.TELRIGIST, "realname", mainThreadHandler);
	}

	public void toShare() {
		String channelid = PackageUtils.getCHANNELID(mContext);
		// The channel id is inserted into the query string without URL encoding, so it is sent
		// exactly as PackageUtils returns it.
		String requestUrl = "https://user.accounts.example/api/v3/app/info/invitation" + "?appID=" + AccountUtils.getAPPID() + "&inviteNew=1&channelId=" + channelid;
		httpRequstGET(requestUrl, MessageType.SHARE, "share", mainThreadHandler);
	}
}
