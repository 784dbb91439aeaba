/*
 * Shows a checkout screen for one order. It checks the order extras from the launching intent,
 * asks the server for the amount and the payment channels, builds a selectable channel list, and
 * on the pay button submits the order with the chosen channel code. The submit reply decides how
 * payment goes on: an in-app request string, a web pay activity, or a URL opened by another app.
 * Each is started for a result whose request code names the pay way. Results come back through
 * onActivityResult, a broadcast receiver or delayed server queries, and every path ends in
 * sendCallbackMessage, which posts status 9000, 6001 or 7000 to mHandler for YdPay.onPayResult.
 */
package com.bravitor.account.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.account.YDAccount;
import com.bravitor.account.net.HttpResponseHandler;
import com.bravitor.account.net.YdPayHttpUsage;
import com.bravitor.account.ui.InfoDialog;
import com.bravitor.account.ui.TipsDialog;
import com.bravitor.account.util.AmountUtils;
import com.bravitor.account.util.PayResult;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单支付页
public class YdCheckoutActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. The values 2, 8, 4, 1, 16, 32 and 64 all differ,
     * so onActivityResult and codeToPayWayName can tell the pay way from the code alone.
     */
    private static final int REQ_PAY_ZFB = 2;
    private static final int REQ_PAY_QQ = 1 << 3;
    private static final int REQ_PAY_WX = 1 << 2; //weixin
    private static final int REQ_AGREE = 1;
    private static final int REQ_PAY_CUP = 1 << 4;
    private static final int REQ_PAY_WX_NATIVE_ACTIVITY = 32;
    private static final int REQ_PAY_WX_GL = 64;

    private String orderId;
    private String orderName;
    private String userId;
    private String productNo;
    /**
     * Starts as the intent's price. Once the channel list loads it is overwritten with the
     * server's amount, and that value is what gets submitted and reported.
     */
    private int price = 0;
    /**
     * Optional extra; it may stay null and is passed to submitOrder as is.
     */
    private String userpara;
    /**
     * Channel code of the selected row. The adapter's default choice and row clicks set it, and
     * the pay button sends it. It stays null until some row is selected.
     */
    private String pcode;
    /**
     * Stays null unless the intent carries a callbackUrl extra.
     */
    private String callbackUrl;
    /**
     * Raw JSON array text of channels, taken from the server's content field and parsed by
     * buildData.
     */
    private String channel;
    /**
     * Last statusCode of the channel request. noticeDialog reads it on dismiss to detect 805.
     */
    private int code;
    private MyAdapter adapter;
    private long lastClickTime = 0;
    private ListView paylist;
    private TextView titleTv, priceTv, orderNameTv, noticeTv;
    private Button payButton;
    /**
     * Static so the static dialog handler can check whether the current activity is finishing. It
     * is set in onCreate and is not cleared in onDestroy.
     */
    private static Context ctx;
    /**
     * Progress dialog shown while the channel list loads. onDestroy dismisses it and sets it to
     * null.
     */
    private static ProgressDialog dialog;
    /**
     * what code for mHandler messages that carry a result map.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Main-thread handler that shows the progress dialog (what 1, with a dialogMsg string) or
     * dismisses it (what 0).
     */
    private static Handler dialogHandler;
    /**
     * Main-thread handler whose messages carry an order id in obj and start a server result query.
     * onDestroy does not clear it, so queries already scheduled still run after the activity
     * finishes.
     */
    private static Handler queryHandler;

    /**
     * Maps the PAY_RESULT extra of a YdPay.PAY_RESULT_ACTION broadcast to a callback status: WX_OK
     * gives 9000, WX_FAIL 7000 and WX_CANCEL 6001, each named with the REQ_PAY_WX pay way. Other
     * values are ignored.
     */
    private BroadcastReceiver payResultBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(YdPay.PAY_RESULT_ACTION)) {
                String result = intent.getStringExtra("PAY_RESULT");
                if (result.equals("WX_OK")) {
                    sendCallbackMessage("9000", codeToPayWayName(REQ_PAY_WX));
                } else if (result.equals("WX_FAIL")) {
                    sendCallbackMessage("7000", codeToPayWayName(REQ_PAY_WX));
                } else if (result.equals("WX_CANCEL")) {
                    sendCallbackMessage("6001", codeToPayWayName(REQ_PAY_WX));
                }
            }
        }
    };

    /**
     * 检查调用该对话框的Activity传递过来的数据，如果有一项为空或非法就返回false
     */
    private boolean checkExtra() {
        // Reads the required extras in order and stops at the first empty one, so the fields after
        // it stay unset.
        Intent intent = getIntent();
        // [1]订单号
        orderId = intent.getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            return false;
        }

        orderName = intent.getStringExtra("orderName");
        if (TextUtils.isEmpty(orderName)) {
            return false;
        }

        userId = intent.getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        productNo = intent.getStringExtra("productNo");
        if (TextUtils.isEmpty(productNo)) {
            return false;
        }

        // A missing price reads as 0 and passes; only negative values fail. Example: price -1
        // returns false, while 0 returns true.
        price = intent.getIntExtra("price", 0);
        if (price < 0) {
            return false;
        }

        userpara = intent.getStringExtra("userpara");
        if (intent.hasExtra("callbackUrl")) {
            callbackUrl = intent.getStringExtra("callbackUrl");
        }
        return true;
    }

    /**
     * List adapter over the channel JSON array; each element needs a pcode and a name. The checked
     * state of each row lives in stateCheckedMap, keyed by position, and the item click listener
     * in initView rewrites it directly.
     */
    public class MyAdapter extends BaseAdapter {
        JSONArray adata = null;
        /**
         * One holder shared by the adapter and reassigned on each getView call; it only carries
         * the views of the row being bound.
         */
        ViewHolder holder;
        //用来控制CheckBox的选中状况
        private SparseBooleanArray stateCheckedMap = new SparseBooleanArray();
        private Context mContext;
        private boolean isShowCheckBox = false;

        public MyAdapter(Context context, JSONArray pdata) {
            this.adata = pdata;
            mContext = context;
            // Preselects one row. If a choice is saved under pay_pcode, the row with the same
            // pcode is checked; with nothing saved, the first row is. Example: saved W with rows
            // Z, W checks position 1 and sets pcode to W. If something is saved but no row
            // matches, no row is checked and pcode keeps its earlier value.
            for (int i = 0; i < adata.length(); i++) {
                try {
                    JSONObject obj = adata.getJSONObject(i);
                    String defaultPcode = obj.getString("pcode");
                    String lastPcode = PreferenceUtils.getPrefString("pay_pcode", "");
                    if (!TextUtils.isEmpty(lastPcode)) {
                        if (lastPcode.equals(defaultPcode)) {
                            pcode = defaultPcode;
                            stateCheckedMap.append(i, true);
                        } else {
                            stateCheckedMap.append(i, false);
                        }
                    } else {
                        if (i == 0) {
                            pcode = defaultPcode;
                            stateCheckedMap.append(i, true);
                        } else {
                            stateCheckedMap.append(i, false);
                        }
                    }
                } catch (Exception e) {
                    // A row without a pcode gets no map entry, which SparseBooleanArray.get reads
                    // as false.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            return adata.length();
        }

        @Override
        public Object getItem(int i) {
            // Rows are read straight from adata by position, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Reuses the recycled row view when there is one; the holder travels as the view's
            // tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, ResUtils.getLayout("ydpay_item_checkout_channel"), null);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //加载每一栏Layout上的控件
            holder.imgTv = (ImageView) view.findViewById(ResUtils.getId("yd_pay_channel_item_icon"));
            // The child views are looked up again on every bind, even for a reused row.
            holder.nameTv = (TextView) view.findViewById(ResUtils.getId("yd_pay_channel_item_name"));
            holder.checkBox = (CheckBox) view.findViewById(ResUtils.getId("yd_pay_right_checkbox"));
            // The checked state always comes from stateCheckedMap, so a recycled row never keeps
            // the previous row's check mark.
            if (stateCheckedMap.get(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            try {
                JSONObject obj = adata.getJSONObject(position);
                holder.payNum = obj.getString("pcode");
                // selectImage returns -1 for an unknown pcode. The exception thrown then skips
                // setting the icon and name, and it is only printed.
                int imageResId = selectImage(holder.payNum);

                if (imageResId == -1) {
                    throw new Exception(getString(ResUtils.getString("ydpay_launch_checkout_failure_pic")));
                }

                holder.imgTv.setBackgroundResource(imageResId);
                holder.nameTv.setText(obj.getString("name"));
                holder.nameTv.setTextColor(Color.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Per-row view references plus that row's pcode.
         */
        public class ViewHolder {
            public TextView nameTv;
            public ImageView imgTv;
            public CheckBox checkBox;
            public String payNum;
        }
    }

    /**
     * Parses channel as a JSON array and returns null if channel is null or not valid JSON.
     */
    private JSONArray buildData() {//解析
        try {
            return new JSONArray(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据支付方式的返回码返回名字
     *
     * @param rqf
     * @return
     */
    private String codeToPayWayName(int rqf) {
        // Codes other than the four pay-way constants, such as REQ_AGREE or REQ_PAY_WX_GL, give an
        // empty string.
        String payWayName = "";

        if (rqf == REQ_PAY_ZFB) {
            payWayName = getApplicationContext()
                    .getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_zhifubao"));
        } else if (rqf == REQ_PAY_WX) {
            payWayName = getApplicationContext()
                    .getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_weixin"));
        } else if (rqf == REQ_PAY_QQ) {
            payWayName = getApplicationContext()
                    .getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_qqphone"));
        } else if (rqf == REQ_PAY_CUP) {
            payWayName = getApplicationContext()
                    .getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_yinlian"));
        }

        return payWayName;
    }

    /**
     * Handles the reply to getAllPayWay on the main looper. It shows the progress dialog when the
     * request starts and dismisses it afterwards whatever the outcome.
     */
    HttpResponseHandler getAllChannelListener = new HttpResponseHandler(Looper
            .getMainLooper()) {
        @Override
        public void onStart() {

            // Posts what 1 with the loading text, so dialogHandler sets the message and shows the
            // dialog.
            if (null != dialogHandler) {
                Message msg = dialogHandler.obtainMessage();
                msg.what = 1;
                Bundle b = new Bundle();
                b.putString("dialogMsg", YdCheckoutActivity.this.getString(ResUtils.getString("ydpay_checkout_launching_notice")));
                msg.setData(b);
                dialogHandler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(String content) {
            try {
                JSONObject jsonContent = new JSONObject(content);
                // statusCode is kept in the code field so that a later 805 can open real-name
                // verification from noticeDialog.
                code = jsonContent.getInt("statusCode");

                if (code == 200) {
                    // The server amount replaces the intent price. A zero, negative or absent
                    // amount (optInt gives 0) returns without building the screen.
                    price = jsonContent.optInt("amount");
                    if (price <= 0) {
                        return;
                    }

                    // content holds the channel array as text. initView is the only place the
                    // layout is set, so nothing but the progress dialog appears before this point.
                    channel = jsonContent.getString("content");
                    initView();
                } else {
                    // A non-200 reply shows statusInfo in a dialog, and dismissing that dialog
                    // finishes the activity.
                    String statusInfo = jsonContent.getString("statusInfo");
                    if (!TextUtils.isEmpty(statusInfo)) {
                        noticeDialog(statusInfo);
                    }
                }
            } catch (Exception e) {

            } finally {
                // Runs after both branches and after any parse error, so the dialog is dismissed
                // in every case.
                if (null != dialogHandler) {
                    Message msg = dialogHandler.obtainMessage();
                    msg.what = 0;
                    dialogHandler.sendMessage(msg);
                }
            }
        }


        @Override
        public void onFailure(int error) {
            // A network failure ends the checkout without a pay callback.
            Toast.makeText(
                    ctx,
                    ResUtils.getString("ydpay_launch_checkout_failure_notice"),
                    Toast.LENGTH_SHORT).show();

            if (null != dialogHandler) {
                Message msg = dialogHandler.obtainMessage();
                msg.what = 0;
                dialogHandler.sendMessage(msg);
            }

            YdCheckoutActivity.this.finish();
        }
    };

    /**
     * Handles the submitOrder reply; the pair of wapOrApp and payWay chooses how payment goes on.
     */
    final HttpResponseHandler submitOrderHandler = new HttpResponseHandler(Looper
            .getMainLooper()) {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            try {
                JSONObject resObj = new JSONObject(content);
                int statusCode = resObj.getInt("statusCode");

                // A non-200 reply only shows the code and statusInfo. The checkout stays open, so
                // another channel can be tried.
                if (statusCode != 200) {
                    String statusInfo = resObj.getString("statusInfo");
                    if (!TextUtils.isEmpty(statusInfo)) {
                        Toast.makeText(
                                YdCheckoutActivity.this,
                                "错误码:" + statusCode + "  " + statusInfo,
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                String payChannel = resObj.getString("pay_channel");

                String payWay = resObj.getString("payWay");
                String wapOrApp = resObj.getString("wapOrApp");
                // APP with payWay Z hands reqParam to doAliPayV2. A missing reqParam shows the
                // go-to-pay failure toast.
                if (wapOrApp.equalsIgnoreCase("APP")) {
                    if (payWay.equalsIgnoreCase("Z")) {
                        try {
                            String reqParam = resObj.getString("reqParam");
                            doAliPayV2(reqParam);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(
                                    YdCheckoutActivity.this,
                                    ResUtils.getString("ydpay_goto_pay_failure_notice"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (wapOrApp.equalsIgnoreCase("WAP")) {
                    // The WAP pay ways Z and B both open the web pay activity under REQ_PAY_ZFB,
                    // so both are reported with that pay-way name.
                    if (payWay.equalsIgnoreCase("Z") || payWay.equalsIgnoreCase("B")) {
                        String url = resObj.getString("url");
                        Intent i = new Intent(YdCheckoutActivity.this, YdWebPayActivity.class);
                        i.putExtra("url", url);
                        i.putExtra("payWay", payWay);
                        i.putExtra("action", "pay");
                        startActivityForResult(i, REQ_PAY_ZFB);
                    }
                } else if (wapOrApp.equalsIgnoreCase("WXWAP")) {
                    // For WXWAP, a URL with the prefix checked here is opened with ACTION_VIEW;
                    // any other URL loads in the web pay activity. Channel GLWX gets REQ_PAY_WX_GL
                    // there, so its result comes only from server queries.
                    String url = resObj.getString("url");
                    if (url.startsWith("weixin://wap/pay")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivityForResult(intent, REQ_PAY_WX);
                        } catch (Exception e) {
                        }
                    } else {
                        Intent i = new Intent(YdCheckoutActivity.this, YdWebPayActivity.class);
                        i.putExtra("url", url);
                        i.putExtra("payWay", payWay);
                        i.putExtra("action", "pay");
                        if (payChannel.equals("GLWX")) {
                            startActivityForResult(i, REQ_PAY_WX_GL);
                        } else {
                            startActivityForResult(i, REQ_PAY_WX);
                        }
                    }
                }
            } catch (Exception e) {
                // Any missing field in the reply, such as pay_channel or url, lands here and shows
                // the go-to-pay failure toast.
                e.printStackTrace();
                Toast.makeText(
                        YdCheckoutActivity.this,
                        ResUtils.getString("ydpay_goto_pay_failure_notice"),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int error) {

        }
    };


    /**
     * Handles orderResultQuery replies. On statusCode 200 only the first element of orders goes to
     * dealWithPayResult. Other replies and parse errors are only logged, so they schedule no
     * further query.
     */
    final HttpResponseHandler glWXHandler = new HttpResponseHandler(Looper
            .getMainLooper()) {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            Log.e("hz", "glWXHandler response : " + content);
            try {
                JSONObject orderObj = new JSONObject(content);
                int statusCode = orderObj.getInt("statusCode");
                if (statusCode == 200) {
                    JSONArray orderArr = orderObj.getJSONArray("orders");
                    if (orderArr.length() > 0) {
                        JSONObject orderData = orderArr.getJSONObject(0);
                        dealWithPayResult(orderData);
                    }
                } else {
                    Log.e("hz", "GL WX Query Pay Result Failure!");
                }
            } catch (Exception e) {
                Log.e("hz", "GL WX Query Pay Result Failure! e:" + e);
                return;
            }
        }

        @Override
        public void onFailure(int error) {
            Log.e("hz", "glWXHandler onFailure errorCode:" + error);
        }
    };

    /**
     * Static, and rebuilt for each activity instance; it reaches the current screen only through
     * the static ctx and dialog.
     */
    private static void initDialogHandler() {
        dialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 0) {
                        // Skips dismissal once the activity is finishing, or after onDestroy has
                        // set dialog to null.
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        if (null == dialog) {
                            return;
                        }

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    } else if (msg.what == 1) {
                        if (null == dialog) {
                            return;
                        }

                        // Messages without data are ignored; the dialog text comes from the
                        // dialogMsg key.
                        Bundle b = msg.getData();
                        if (null != b) {
                            String showMsg = b.getString("dialogMsg");
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }

                            if (null == dialog) {
                                return;
                            }

                            dialog.setMessage(showMsg);
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure to show or dismiss the dialog is only logged.
                    Log.e("hz", "dialogHandler showDialog or dismissDialog is failure!");
                }
            }
        };
    }

    private void initResultQueryHandler() {
        // Each message's obj must be the order id string. The query reply goes to glWXHandler,
        // which may schedule the next query through this same handler.
        queryHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final String outTradeNo = (String) msg.obj;
                try {
                    Log.e("hz", "Start Query :" + outTradeNo);
                    YdPayHttpUsage.orderResultQuery(YdPay.APPID, YdPay.DEVELOPER_KEY, outTradeNo, glWXHandler);
                } catch (Exception e) {
                    Log.e("hz", "orderResultQuery error:" + e);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the agreement page neither queries nor reports.
        if (requestCode == REQ_AGREE) {
            return;
        }
        String payType = codeToPayWayName(requestCode);
        // Every pay request code marks the order in the pay_order JSON preference with count 1 and
        // schedules the first server query 10 s later. dealWithPayResult raises the count to space
        // out the later retries.
        PreferenceUtils.setPrefJson("pay_order", orderId, 1);
        Message msg = new Message();
        msg.obj = orderId;
        queryHandler.sendMessageDelayed(msg, 10 * 1000);
        Log.e("hz", "Query sendMessageDelayed :" + 10000 + orderId);
        // For REQ_PAY_WX_GL the activity finishes at once, and only the server query reports the
        // result.
        if(requestCode == REQ_PAY_WX_GL){
            finish();
            return;
        }
        // resultCode 2 from the pay activity is reported as success before the result extras are
        // read.
        if (requestCode == REQ_AGREE
                || requestCode == REQ_PAY_ZFB || requestCode == REQ_PAY_QQ
                || requestCode == REQ_PAY_WX || requestCode == REQ_PAY_CUP) {

            // 网页支付页返回2表示支付成功
            if (resultCode == 2) {
                sendCallbackMessage("9000", payType);
            }
        }
        // Without result data the activity just finishes after the query is scheduled; this path
        // sends no cancel status.
        if (data == null) {
            finish();
            return;
        }
        Bundle extras = data.getExtras();
        // Only a resultCode extra equal to success, ignoring case, counts as paid. Anything else,
        // including an empty value, reports 6001.
        String status = extras.getString("resultCode");
        if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("success")) {
            sendCallbackMessage("9000", payType);
        } else {
            sendCallbackMessage("6001", payType);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the 6001 status is then posted with an empty pay-way name.
        super.onBackPressed();
        sendCallbackMessage("6001", "");
    }

    @Override
    public void onClick(View v) {
        // Only the agreement notice view is handled. It opens the web pay activity in agreement
        // mode with REQ_AGREE, whose result onActivityResult ignores.
        int id = v.getId();
        if (id == ResUtils.getId("yd_pay_agreement_info")) {
            final Intent i = new Intent(this, YdWebPayActivity.class);
            i.putExtra("action", "agreement");
            i.putExtra("url", "https://user.sdkhost.example/help/payment-agreement.html");
            startActivityForResult(i, REQ_AGREE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFullScreen();
        // The resource package is set before any ResUtils lookup below. ctx is set before the
        // dialog is built on it.
        ResUtils.setPkgName(this, "com.bravitor.pay");
        ctx = this;
        PreferenceUtils.initPreferenceUtils(this);

        // [1]yousdk初始化检查
        if (!YdPay.checkSdkInit()) {
            Toast.makeText(
                    this,
                    ResUtils.getString("ydpay_launch_checkout_failure_init_notice"),
                    Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // [2]传递数据检查
        if (!checkExtra()) {
            Toast.makeText(
                    this,
                    ResUtils.getString("ydpay_launch_checkout_failure_param_notice"),
                    Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // The dialog and both handlers must exist before getAllPayWay runs, because its onStart
        // posts to dialogHandler. They must also exist before a pay result reaches
        // onActivityResult, which uses queryHandler.
        dialog = new ProgressDialog(ctx);
        initDialogHandler();
        initResultQueryHandler();

        Log.e("hz", "getAllPayWay");
        try {
            // price here is still the intent value; the reply replaces it.
            YdPayHttpUsage.getAllPayWay(YdPay.APPID, productNo,
                    price, YdPay.DEVELOPER_KEY, getAllChannelListener);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The receiver is registered only after both checks pass.
        IntentFilter filter = new IntentFilter();
        filter.addAction(YdPay.PAY_RESULT_ACTION);
        registerReceiver(payResultBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {

        // Dismissing here keeps the dialog from outliving its window. The static references are
        // cleared so a later instance starts fresh.
        if (null != YdCheckoutActivity.dialog && YdCheckoutActivity.dialog.isShowing()) {
            YdCheckoutActivity.dialog.dismiss();
        }

        YdCheckoutActivity.dialog = null;

        if (dialogHandler != null) {
            // Drops pending show or dismiss messages that would otherwise reach a finished
            // activity.
            dialogHandler.removeCallbacksAndMessages(null);
            dialogHandler = null;
        }

        unregisterReceiver(payResultBroadcastReceiver);
        super.onDestroy();
    }

    private void initView() {
        // Builds the screen once the channel list arrives: price text, order name, agreement link,
        // channel list and pay button.
        setContentView(ResUtils.getLayout("yd_pay"));
        titleTv = (TextView) findViewById(ResUtils.getId("yd_pay_title"));
        payButton = (Button) findViewById(ResUtils.getId("yd_pay_button"));
        priceTv = (TextView) findViewById(ResUtils.getId("yd_pay_order_price"));
        try {
            // price is converted by AmountUtils.changeF2Y and followed by the currency-unit
            // string. A conversion error shows the fallback notice instead.
            String amount = AmountUtils.changeF2Y(Long.valueOf(price));
            priceTv.setText(amount + getString(ResUtils.getString("ydpay_rmb_unit")));
        } catch (Exception e) {
            priceTv.setText(ResUtils.getString("ydpay_rmb_exception_notice"));
        }
        orderNameTv = (TextView) findViewById(ResUtils.getId("yd_pay_order_name"));
        orderNameTv.setText("" + orderName);
        noticeTv = (TextView) findViewById(ResUtils.getId("yd_pay_agreement_info"));
        noticeTv.setOnClickListener(this);
        JSONArray arr = buildData();//网络返回解析创建数据源
        paylist = (ListView) findViewById(ResUtils.getId("yd_pay_list"));
        adapter = new MyAdapter(this, arr);
        paylist.setAdapter(adapter);
        paylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clears positions 0 up to the map's size, then checks the clicked one. append on
                // an existing key replaces its value.
                for (int i = 0; i < adapter.stateCheckedMap.size(); i++) {//剔除所有选中的对勾
                    adapter.stateCheckedMap.append(i, false);
                }
                adapter.stateCheckedMap.append(position, true);//点击后选中
                try {
                    JSONObject obj = adapter.adata.getJSONObject(position);
                    // The clicked row's pcode becomes the one the pay button submits.
                    pcode = obj.getString("pcode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Each tap submits the order again with the current pcode; the price goes as a
                    // decimal string.
                    YdPayHttpUsage.submitOrder(YdPay.APPID,
                            YdPay.DEVELOPER_KEY,
                            orderId, userId, productNo,
                            orderName, price + "", pcode, userpara,
                            callbackUrl, submitOrderHandler);

                    // The channel is saved as the preferred choice right after the request is
                    // sent, before any reply, so the adapter preselects it on the next checkout.
                    PreferenceUtils.setPrefString("pay_pcode", pcode);//支付通道
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int selectImage(String flag) {
        // Maps a pcode, ignoring case, to its icon: Z, W, U, B, Q and C each have a drawable, and
        // anything else gives -1.
        return flag.equalsIgnoreCase("Z") ? ResUtils.getDrawable("ydpay_alipay") : flag
                .equalsIgnoreCase("W") ? ResUtils.getDrawable("ydpay_wechatpay") : flag
                .equalsIgnoreCase("U") ? ResUtils.getDrawable("ydpay_app") : flag
                .equalsIgnoreCase("B") ? ResUtils.getDrawable("ydpay_bankpay") : flag
                .equalsIgnoreCase("Q") ? ResUtils.getDrawable("ydpay_qqpay") : flag
                .equalsIgnoreCase("C") ? ResUtils.getDrawable("ydpay_czkpay") : -1;
    }

    // 设置全屏
    private void setFullScreen() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void sendCallbackMessage(String resultStatus, String payWay) {
        // Packs the status, plus a JSON string of price, productNo, orderId, userId and payWay,
        // into a map. It then posts the map to mHandler, so onPayResult runs on the main thread
        // after the current callback returns. Example: a back press gives resultStatus 6001 with
        // payWay empty.
        Map<String, Object> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        JSONObject result = new JSONObject();
        try {
            result.put("price", price);
            result.put("productNo", productNo);
            result.put("orderId", orderId);
            result.put("userId", userId);
            result.put("payWay", payWay);
        } catch (JSONException e) {
            Log.e("hz", "YdCheckoutActivity onActivityResult JSONObject Failure!");
        }
        map.put("result", result.toString());
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = map;
        mHandler.sendMessage(msg);
    }

    public void dealWithPayResult(JSONObject orderData) {
        // Reads one queried order. Status 0 reports 6001 and may retry, 1 reports 9000, and 2
        // reports 7000; optInt gives 0 for a missing status, which takes the retry path.
        int payStatus = orderData.optInt("status");
        String outTradeNo = orderData.optString("outTradeNo");
        int needCallBall = orderData.optInt("needCallBall");
        int amount = orderData.optInt("amount");
        if (payStatus == 0) {

            sendCallbackMessage("6001", codeToPayWayName(REQ_PAY_WX));
            // The retry count per order lives in the pay_order JSON preference. Count 1 becomes 2
            // with a query in 30 s, count 2 becomes 3 with a query in 120 s, and count 3 stops. An
            // unpaid order is thus queried at most three times, about 10 s, 40 s and 160 s after
            // returning from payment, and each unpaid reply sends 6001 again.
            String payOrder = PreferenceUtils.getPrefString("pay_order", "{}");
            JSONObject objOrder;
            try {
                objOrder = new JSONObject(payOrder);
                // An order id missing from the preference throws here and is only logged, so no
                // retry follows.
                int num = objOrder.getInt(outTradeNo);
                Message msg = new Message();
                msg.obj = outTradeNo;
                if (num == 1) {
                    PreferenceUtils.setPrefJson("pay_order", outTradeNo, num + 1);
                    queryHandler.sendMessageDelayed(msg, 30 * 1000);
                    Log.e("hz", "Query sendMessageDelayed " + 30 * 1000 + " :" + outTradeNo);
                } else if (num == 2) {
                    PreferenceUtils.setPrefJson("pay_order", outTradeNo, num + 1);
                    queryHandler.sendMessageDelayed(msg, 120 * 1000);
                    Log.e("hz", "Query sendMessageDelayed " + 120 * 1000 + " :" + outTradeNo);
                }
            } catch (Exception e) {
                Log.e("hz", "dealWithPayResult error :" + e);
            }
        } else if (payStatus == 1) {//支付成功
            sendCallbackMessage("9000", codeToPayWayName(REQ_PAY_WX));
            // needCallBall only triggers a log of the amount scaled by 0.01: amount 1999 logs
            // 19.99.
            if (needCallBall == 1) {
                Log.e("hz", "Tracking.setPayment price = " + (float) (amount * 0.01) + "");
            }
            // A paid order leaves the pay_order preference, which ends the retries for that id.
            deleteOrder(outTradeNo);
        } else if (payStatus == 2) {
            // A failed order reports 7000 and keeps its pay_order entry, with no further query.
            sendCallbackMessage("7000", codeToPayWayName(REQ_PAY_WX));
        }
    }

    public void deleteOrder(String objOrderId) {
        PreferenceUtils.removeJsonKey("pay_order", objOrderId);
    }

    /**
     * Created without a looper, so it binds to the thread that builds the activity. Each
     * SDK_PAY_FLAG message goes through PayResult to YdPay.onPayResult with the status as an
     * integer. Only 9000 finishes the activity; other statuses leave it open.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    YdPay.getInstance().onPayResult(Integer.parseInt(resultStatus), resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        YdCheckoutActivity.this.finish();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    public void doAliPayV2(final String orderInfo) {
    }

    public void noticeDialog(String errorMsg) {
        // Shows the server's error in a centered InfoDialog with a transparent background. Its
        // confirm button only dismisses it, and any dismissal finishes the activity.
        final InfoDialog myDialog = new InfoDialog(ctx);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams ll = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(ll);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setMessage(errorMsg);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setYesOnclickListener("确  认",
                new InfoDialog.onYesOnclickListener() {

                    @Override
                    public void onYesOnclick() {
                        myDialog.dismiss();
                    }
                });

        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p1) {
                YdCheckoutActivity.this.finish();

                // Status 805 from the channel request also opens real-name verification through
                // YDAccount.
                if (code == 805) {
                    YDAccount.getInstance().goRealName(null);
                }
            }
        });
        myDialog.setTipOnclickListener(new InfoDialog.onTipOnclickListener() {
            @Override
            public void onTipOnclick() {
                // The tip link opens a second dialog over this one without dismissing it.
                showTipDialog(ctx.getResources().getString(ResUtils.getString("yd_realname_notice")));
            }
        });
        myDialog.show();
    }

    public void showTipDialog(String tip) {
        // A centered TipsDialog with a transparent background. Its button and its dismiss listener
        // both call dismiss, and unlike noticeDialog, closing it keeps the activity open.
        final TipsDialog myDialog = new TipsDialog(ctx);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams ll = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(ll);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setMessage(tip);
        myDialog.setNoOnclickListener(new TipsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
}
