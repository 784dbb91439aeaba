/*
 * Reads the display size and the status bar height, and captures an activity's window as a bitmap.
 * The screenshot methods take their width and height from the Context-taking size getters and crop
 * the view's drawing cache to that size. The variant without the status bar also shifts the crop
 * down by getStatusBarHeight. The no-argument size getters read a static Context that only
 * initScreenUtils sets, and they return -1 until it has been called.
 */
package com.bravitor.account.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * Shared by the no-argument size getters; stays null until initScreenUtils stores a Context.
     */
    private static Context mContext = null;

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度，未初始化时为-1
     */
    public static int getScreenHeight() {
        // Without a stored Context there is no window service to ask, so -1 marks "not
        // initialised" rather than a size.
        if (mContext == null) {
            return -1;
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }

    /**
     * 获取当前屏幕截图，包含状态栏
     *
     * @param activity activity
     * @return 截图
     */
    public static Bitmap getScreenShots(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache, which then holds the decor
        // view rendered as a bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();

        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap bp = null;
        // Copies a width-by-height region from the top-left corner; createBitmap needs that region
        // to fit inside the cache bitmap.
        bp = Bitmap.createBitmap(bmp, 0, 0, width, height);
        // Frees the cache once the cropped copy exists, so the next capture renders afresh.
        view.destroyDrawingCache();
        return bp;
    }

    /**
     * 获取当前屏幕截图，不包含状态栏
     *
     * @param activity activity
     * @return 截图
     */
    public static Bitmap getScreenShotsWithoutStatusBar(Activity activity, Context viewContext) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap bp = null;
        // Starts the crop below the status bar and shortens it by the same amount, so the bottom
        // edge stays put: with a 72 px bar and a height of 2000, rows 72 to 1999 are kept, 1928 in
        // all.
        bp = Bitmap.createBitmap(bmp, 0, getStatusBarHeight(viewContext), width, height - getStatusBarHeight(viewContext));
        view.destroyDrawingCache();
        return bp;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度，未初始化时为-1
     */
    public static int getScreenWidth() {
        if (mContext == null) {
            return -1;
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the system defines no such dimension, so callers subtract nothing.
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, and 0 is never a valid resource id.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取活动页面头部位置
     *
     * @param curActivity activity
     * @return headHigh
     */
    public static int getTopBarHeight(Activity curActivity) {
        // The content view's top offset inside the window, measured in pixels; it is 0 before
        // layout has run.
        return curActivity.getWindow().findViewById(android.R.id.content).getTop();
    }

    public static void initScreenUtils(Context context) {
        mContext = context;
    }
}
