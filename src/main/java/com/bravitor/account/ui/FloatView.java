/*
 * Shows a draggable floating logo in its own window on the current activity. When the user taps it
 * without dragging, it asks the host to open a user-centre web page. One shared instance is
 * created by getInstance, and init attaches the window and starts the hide timer. Each touch
 * cancels the pending hide task, and releasing the logo snaps it to the nearest side and restarts
 * the timer. About six seconds later the timer posts to mTimerHandler, which swaps in an edge
 * image and dims the window, but only while a user is logged in. destroy removes the window, stops
 * the timer and clears the shared instance, so the next getInstance builds a new one.
 */
package com.bravitor.account.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravitor.account.util.AccountUtils;
import com.bravitor.account.util.GlobalUtils;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatView implements View.OnTouchListener {
  private final int HANDLER_TYPE_CANCEL_ANIM = 101;
  private final int HANDLER_TYPE_HIDE_LOGO = 100;
  /**
   * Shared instance; null until the first getInstance call and again after destroy.
   */
  private static FloatView mFloatViewInstance;
  /**
   * Replaced on every getInstance call, but only the activity current during the first call
   * supplies the WindowManager used by init.
   */
  private static Activity mCurActivity;
  private WindowManager mWindowManager;
  private WindowManager.LayoutParams mWmParams;
  private ImageView mIvFloatLogo;
  private boolean mDraging;
  private float mTouchStartX;
  private float mTouchStartY;
  private float mTouchCurrentX;
  private float mTouchCurrentY;
  private float mStartX;
  private float mStartY;
  private float mStopX;
  private float mStopY;
  private int mScreenWidth;
  private int mScreenHeight;
  private LinearLayout mContentLayout;
  private boolean mIsRight;
  /**
   * Always set to true by timerForHide before it schedules a task, so the handler's check on it
   * only stops work if another path sets it false.
   */
  private boolean mCanHide = true;
  private TimerTask mTimerTask;
  private boolean isClick = false;
  private Timer mTimer;
  private boolean isInitSuccess = false;
  private Context mContext;
  private Handler mainHandler;

  /**
   * Screen size is read once here and is not refreshed later, for example after rotation.
   */
  private FloatView(Context context, Handler handler) {
    mContext = context;
    mainHandler = handler;
    mScreenHeight = GlobalUtils.getScreenHight(context);
    mScreenWidth = GlobalUtils.getScreenWidth(context);
    mTimer= new Timer();
  }

  /**
   * The context and handler are used only when the instance is first built; later calls just swap
   * mCurActivity and return the existing instance.
   */
  public static synchronized FloatView getInstance(Context context, Activity activity, Handler handler) {
    mCurActivity = activity;
    if (mFloatViewInstance == null) {
      mFloatViewInstance = new FloatView(context,handler);
      mFloatViewInstance.init(context);
    }
    return mFloatViewInstance;
  }

  /**
   * Places the window at the left edge, a third of the way down the screen: with a 1920 px tall
   * display, y = 640 and x stays 0.
   */
  private void init(Context context) {
    this.mContext = context;
    this.mWindowManager = ((WindowManager)mCurActivity.getSystemService(Context.WINDOW_SERVICE));
    this.mWmParams = new WindowManager.LayoutParams();
    this.mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    this.mWmParams.format = PixelFormat.RGBA_8888;
    // FLAG_NOT_FOCUSABLE keeps key input going to the activity underneath while the logo still
    // gets touches.
    this.mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    this.mWmParams.gravity = Gravity.LEFT|Gravity.TOP;
    this.mWmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    this.mWmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
    int screenHeight = displayMetrics.heightPixels;
    this.mWmParams.y = (screenHeight / 3);
    this.mContentLayout = new LinearLayout(this.mContext);
    View floatView = LayoutInflater.from(mCurActivity).inflate(ResUtils.getLayout("yd_floatball_menu_view"), null);
    this.mContentLayout = ((LinearLayout)floatView);
    this.mIvFloatLogo = ((ImageView)floatView.findViewById(ResUtils.getId("yd_float_iv")));
    this.mContentLayout.setOnTouchListener(this);
    this.mContentLayout.setOnClickListener(this.mClickListener);
    this.mWindowManager.addView(this.mContentLayout, this.mWmParams);
    if(mTimer==null){
      mTimer=new Timer();
    }
    isInitSuccess=true;
    timerForHide();
  }

  /**
   * Runs after onTouch returns false on ACTION_UP, so mDraging already tells whether that gesture
   * moved the logo.
   */
  private View.OnClickListener mClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      int i = v.getId();
      if (i == ResUtils.getId("yd_float") && !mDraging)
      {
        openUserCenter();
      }
    }
  };

  // Docks the logo to the nearest screen edge and fades it out.
  final Handler mTimerHandler = new Handler(Looper.getMainLooper() ) {
    @Override
    public void handleMessage(Message msg) {
      // Ends early once removeFloatView has nulled the layout, so a late timer message cannot
      // touch a removed view.
      if(!isInitSuccess || mContentLayout==null){
        return;
      }
      if(msg.what==HANDLER_TYPE_HIDE_LOGO){
        Log.e("hz","HANDLER_TYPE_HIDE_LOGO");
      }
      if(!mCanHide)
      {
        return;
      }
      if(!isLogined()){
        return;
      }
      int screenWidth = FloatView.this.mScreenWidth;
      // Side is decided from the window's x against half the screen width, so it matches where
      // ACTION_UP last snapped the logo.
      boolean isRight = FloatView.this.mWmParams.x >= screenWidth / 2;
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)FloatView.this.mIvFloatLogo.getLayoutParams();
      mIsRight = isRight;
      if (!FloatView.this.mIsRight) {

        FloatView.this.mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_left"));
        FloatView.this.mIvFloatLogo.setScaleType(ImageView.ScaleType.FIT_START);
        layoutParams.gravity = Gravity.LEFT;
      } else {
        FloatView.this.mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_right"));
        FloatView.this.mIvFloatLogo.setScaleType(ImageView.ScaleType.FIT_END);
        layoutParams.gravity = Gravity.RIGHT;
      }
      FloatView.this.mIvFloatLogo.setLayoutParams(layoutParams);
      FloatView.this.mWmParams.alpha=0.7f;

      // Skips the layout update when the view is no longer attached, since WindowManager rejects
      // updates for views it does not hold.
      if (FloatView.this.mContentLayout.isAttachedToWindow()) {
        FloatView.this.mWindowManager.updateViewLayout(FloatView.this.mContentLayout, FloatView.this.mWmParams);
      }

    }
  };

  /**
   * Timer.cancel is final, so this instance cannot schedule again; clearing mFloatViewInstance
   * makes the next getInstance create a fresh Timer.
   */
  public void destroy() {
    removeFloatView();
    mTimer.cancel();
    mFloatViewInstance=null;
    mCurActivity=null;
  }

  private boolean isLogined(){
    return PreferenceUtils.getPrefBoolean("login_status", false);
  }

  /**
   * Reads the stored account JSON (defaults to "{}"). A missing userName or uid becomes an empty
   * string through optString, and autoLogin defaults to true, which gives 1 in the query. The URL
   * goes to the handler passed at construction as message what 1 under the key "url". If the
   * stored JSON is malformed, no message is sent.
   */
  private void openUserCenter() {
    try {
      Message message = new Message();
      Bundle bundle = new Bundle();
      String prefString = PreferenceUtils.getPrefString("cur_account", "{}");
      JSONObject jObject = new JSONObject(prefString);
      String userName = jObject.optString("userName");
      boolean autoLogin = PreferenceUtils.getPrefBoolean("auto_logined_"+ jObject.optString("uid"),true);
      String floatViewUrl = String.format("https://user.sdk-center.example/center/v41_sdk/index.html?userName=%s&appID=%s&platform=android&autoLogin=%d&openKey=%s",
              Uri.encode(userName), AccountUtils.getAPPID(),autoLogin?1:0,Uri.encode(AccountUtils.getOpenKey()));
      bundle.putString("url", floatViewUrl);
      message.setData(bundle);
      message.what=1;
      mainHandler.sendMessage(message);
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }


  /**
   * Nulling mContentLayout after removal makes a second call return at the first check.
   */
  private void removeFloatView() {
    if( this.mContentLayout==null || this.mContentLayout.getVisibility()==View.GONE){
      return;
    }
    try {
      if(!isInitSuccess || !isLogined()){
        Log.e("hz","isInitSuccess = "+isInitSuccess);
      }
      this.mContentLayout.setVisibility(View.GONE);
      this.mWindowManager.removeView(this.mContentLayout);
      this.mContentLayout=null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void removeTimerTask() {
    if (this.mTimerTask == null) {
      return;
    }
    this.mTimerTask.cancel();
    this.mTimerTask = null;
  }

  /**
   * Replaces any pending task, so only one hide is ever queued. The first run fires 6000 ms after
   * scheduling, and the task cancels itself after that run, so the 3000 ms period never repeats. A
   * scheduling failure, such as on a cancelled Timer, is swallowed and the logo stays visible.
   */
  private void timerForHide() {
    this.mCanHide = true;
    if (this.mTimerTask != null) {
      this.mTimerTask.cancel();
      this.mTimerTask = null;
    }
    try {
      this.mTimerTask = new TimerTask() {
        @Override
        public void run() {
          Message message = FloatView.this.mTimerHandler.obtainMessage();
          message.what = HANDLER_TYPE_HIDE_LOGO;
          FloatView.this.mTimerHandler.sendMessage(message);
          cancel();
        }
      };
      if (this.mCanHide){
        this.mTimer.schedule(this.mTimerTask, 6000L,3000L);
      }
    } catch (Exception e) {

    }
  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Every touch event cancels the pending hide, and ACTION_UP schedules a new one, so the logo
    // dims only about six seconds after the last release.
    removeTimerTask();
    int action = event.getAction();
    switch(action) {
      case MotionEvent.ACTION_DOWN:
        this.mDraging = false;
        // Start coordinates are truncated to whole pixels, while the stop coordinates on release
        // are not.
        this.mTouchStartX = (int) event.getRawX();
        this.mTouchStartY = (int) event.getRawY();
        this.mStartX = (int) event.getRawX();
        this.mStartY = (int) event.getRawY();
        isClick = false;
        break;
      case MotionEvent.ACTION_MOVE:
        this.mTouchCurrentX = (int) event.getRawX();
        this.mTouchCurrentY = (int) event.getRawY();
        // Moves the window by the change since the previous event and then resets the reference
        // point, so movement builds up step by step instead of being measured from the first
        // touch.
        this.mWmParams.x = ((int) (this.mWmParams.x + (this.mTouchCurrentX - this.mTouchStartX)));
        this.mWmParams.y = ((int) (this.mWmParams.y + (this.mTouchCurrentY - this.mTouchStartY)));
        this.mIvFloatLogo.setImageResource(ResUtils.getDrawable("yd_float_view_ball"));
        this.mWindowManager.updateViewLayout(this.mContentLayout, this.mWmParams);
        this.mTouchStartX = this.mTouchCurrentX;
        this.mTouchStartY = this.mTouchCurrentY;
        isClick = true;
        break;
      case MotionEvent.ACTION_UP:
        timerForHide();
        this.mStopX = event.getRawX();
        this.mStopY = event.getRawY();
        int x = this.mWmParams.x;
        int screenWidth = this.mScreenWidth;
        // Snaps to the nearer side: with a width of 1080, x = 600 becomes 1080 and x = 400 becomes
        // 0.
        if (x >= screenWidth / 2) {
          this.mWmParams.x = screenWidth;
          mIsRight = true;
        } else {
          mIsRight = false;
          this.mWmParams.x = 0;
        }
        this.mWmParams.alpha = 1.0f;
        this.mWindowManager.updateViewLayout(this.mContentLayout, this.mWmParams);
        // A release 3 px or more from the press, on either axis, counts as a drag, so the click
        // listener that follows will not open the user centre.
        if(Math.abs(mStartX - mStopX) >= 3 || Math.abs(mStartY - mStopY) >= 3){
          this.mDraging=true;
        }
        break;
    }
    // Returning false lets the layout's click listener also receive the gesture.
    return false;
  }
}
