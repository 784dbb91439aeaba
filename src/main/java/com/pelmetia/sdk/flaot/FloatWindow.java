/*
 * Shows a draggable floating panel above an activity's content, configured by a Builder and added
 * through the WindowManager as an application panel tied to the activity's decor window token.
 * When an activity is found and no window exists yet, create() posts the build step to the content
 * view; that step wraps the content view in the parent layout, adds it, places it by gravity and
 * offsets, and wires touch, layout, configuration and handler callbacks. Dragging moves the shared
 * LayoutParams x/y, and on release the window can animate to an edge; in the vertical or
 * horizontal patterns a delayed handler message then slides it half off-screen and runs an alpha
 * fade. Every position change writes the one LayoutParams object and must be followed by
 * updateViewLayout. setVisible and remove only act after a successful create, and outcomes are
 * reported through the result callback.
 */
package com.pelmetia.sdk.flaot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.bravitor.account.util.ScreenUtils;
import com.pelmetia.sdk.flaot.callback.OnFloatWindowCallback;
import com.pelmetia.sdk.flaot.callback.OnFloatWindowTouchEventCallback;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public class FloatWindow extends ContextWrapper implements IFloatWindowProvider {

    /**
     * Held in an AtomicReference and lazily recreated by getHandler if cleared; it delivers the
     * delayed ACTION_AUTO_TO_EDGE message that triggers the half-hide step.
     */
    private final AtomicReference<ActionHandler> actionHandler = new AtomicReference<>();
    /**
     * Message code posted 3000 ms after an edge animation ends or is cancelled in the vertical and
     * horizontal patterns; any pending copy is removed first, so only one is ever queued.
     */
    private static final int ACTION_AUTO_TO_EDGE = 1001;

    /**
     * Pattern values read by startAutoToEdgeAnimator and setDelayHalfHide; the side pattern picks
     * whichever axis has the nearer edge and never schedules a half-hide.
     */
    public static final int RESULT_SIDE = 1;//按屏幕边缘
    public static final int RESULT_VERTICAL = 2;//按屏幕垂直
    public static final int RESULT_HORIZONTAL = 3;//按屏幕水平

    private final Builder builder;
    private final FloatWindowParentLayout windowParentLayout;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowLayoutParams;
    /**
     * Read once at construction; it is added to the initial y and used as the top bound for
     * portrait drags.
     */
    private final int statusBarHeight;

    /**
     * Only setVisible and remove change this flag.
     */
    private boolean isShowing;
    /**
     * Set true only after addView and listener wiring succeed; it guards repeat creates,
     * setVisible, remove and size-change repositioning.
     */
    private boolean isCreated;

    /**
     * Reset on ACTION_DOWN and set once a move passes the 9-pixel slop, so a plain tap never
     * triggers the edge animation.
     */
    private boolean isDrag;
    /**
     * Read by the edge animator's update listener on every frame, so it reflects the most recent
     * startAutoToEdgeAnimator call.
     */
    private boolean isHorizontal = false;//是否沿X轴运动

    /**
     * Raw screen coordinates of the last applied touch; each accepted move adds only the delta
     * since these.
     */
    private float lastTouchX;
    private float lastTouchY = 0;

    /**
     * -1 means not measured yet; setContentRelativePosition does nothing until both hold a real
     * size.
     */
    private int parentWidth = -1;
    private int parentHeight = -1;

    //--------------------------视图事件回调-----------------------------------------------------
    private final CopyOnWriteArraySet<OnFloatWindowCallback> onFloatWindowCallbacks = new CopyOnWriteArraySet<>();

    /**
     * Both setters clear before adding, so each set holds at most one listener; copy-on-write lets
     * dispatch iterate safely while a listener is being replaced.
     */
    private final CopyOnWriteArraySet<OnFloatWindowTouchEventCallback> onFloatWindowTouchEventCallbacks = new CopyOnWriteArraySet<>();

    //-------------------------构造器------------------------------------------------------------

    public FloatWindow(Builder builder) {
        // The builder's base context becomes this wrapper's base, which is where getActivity
        // starts its walk.
        super(builder.getBaseContext());
        this.builder = builder;
        this.actionHandler.set(new ActionHandler());
        this.windowLayoutParams = new WindowManager.LayoutParams();
        this.statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The parent layout gets a back-reference to this window and later reports touch, layout
        // and configuration events to it.
        this.windowParentLayout = new FloatWindowParentLayout(getBaseContext()).setWindow(this);
    }

    @Override
    public IFloatWindowProvider create() {
        // Outcomes go through setCallback: missing activity or content view reports false at once,
        // a repeat call reports true, and a first call reports later from the posted runnable.
        if (getActivity() == null) {
            isCreated = false;
            LogHelper.d("创建悬浮窗异常：activity is null!");
            setCallback(false, "activity is null!");
        } else {
            View decorView = getActivity().getWindow().findViewById(android.R.id.content);
            if (decorView == null) {
                isCreated = false;
                LogHelper.d("创建悬浮窗异常：decorView is null!");
                setCallback(false, "decorView is null!");
            } else {
                // A second create does not add the view again; it just reports success.
                if (this.isCreated) {
                    LogHelper.d("悬浮窗已创建，请勿重复创建！");
                    setCallback(true, "悬浮窗已创建");
                } else {
                    // Posting defers the build until the content view's queue runs it, so its
                    // width and height are read after layout rather than at call time.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            createWindowContent(decorView);
                        }
                    });
                }
            }
        }
        // Returns this whatever happened; the real result is only known through the callback, and
        // on success it arrives asynchronously.
        return this;
    }

    /**
     * 创建悬浮窗
     *
     * @param decorView activity视图
     */
    private void createWindowContent(View decorView) {
        // Any exception here, for example from addView with a null token or a null content view,
        // leaves isCreated false and is reported as a failure.
        try {
            // The content view's size is the bounding box for the initial gravity placement.
            int maxWidth = decorView.getWidth();
            int maxHeight = decorView.getHeight();

            // An application panel needs its parent window's token; this comes from the activity's
            // decor view.
            getLayoutParams().token = getWindowToken();
            getLayoutParams().format = PixelFormat.RGBA_8888;

            getLayoutParams().gravity = Gravity.START | Gravity.TOP;
            getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
            getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
            getLayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            // Not touch-modal lets touches outside the panel reach the activity, and not focusable
            // keeps key input with the activity.
            getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // The panel starts invisible until setVisible(true); clearing children first keeps the
            // content view from being added twice if create runs again after remove.
            windowParentLayout.setVisibility(View.INVISIBLE);
            windowParentLayout.removeAllViews();
            windowParentLayout.addView(builder.contentView);

            getWindowManager().addView(windowParentLayout, getLayoutParams());

            // Placement is posted again inside, so the window's own wrapped size is known;
            // isCreated is set before that runnable runs.
            setRelativePositionByGravity(maxWidth, maxHeight);
            setFloatWindowListener(decorView);

            isCreated = true;
            LogHelper.d("悬浮窗创建完成!");
            setCallback(true, "创建悬浮窗完成");
        } catch (Exception e) {
            isCreated = false;
            LogHelper.d("创建悬浮窗异常：" + e.getMessage());
            setCallback(false, e.getMessage());
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; a non-activity context yields
     * null, and the walk is repeated on every call.
     */
    private Activity getActivity() {
        if (getBaseContext() != null) {
            Context activityContext = getBaseContext();
            while (activityContext instanceof ContextWrapper) {
                if (activityContext instanceof Activity) {
                    return (Activity) activityContext;
                }
                activityContext = ((ContextWrapper) activityContext).getBaseContext();
            }
        }
        LogHelper.d("activity is null!");
        return null;
    }

    public WindowManager getWindowManager() {
        return this.windowManager;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return this.windowLayoutParams;
    }

    /**
     * Returns null when there is no activity or window, which makes the later addView fail and be
     * caught.
     */
    private IBinder getWindowToken() {
        return (getActivity() == null || getActivity().getWindow() == null) ? null : getActivity().getWindow().getDecorView().getWindowToken();
    }

    /**
     * Recreates the handler if the reference was ever cleared, so callers always get a non-null
     * handler.
     */
    public ActionHandler getHandler() {
        if (this.actionHandler.get() == null) {
            this.actionHandler.set(new ActionHandler());
        }
        return this.actionHandler.get();
    }

    /**
     * 设置initial加载位置,根据【Gravity】
     *
     * @param maxWidth  屏幕宽度
     * @param maxHeight 屏幕高度
     */
    private void setRelativePositionByGravity(final int maxWidth, final int maxHeight) {
        // Posted so getWidth and getHeight return the laid-out wrap-content size of the panel.
        this.windowParentLayout.post(new Runnable() {
            @Override
            public void run() {
                int contentWidth = windowParentLayout.getWidth();
                int contentHeight = windowParentLayout.getHeight();

                // Gravity is matched as a whole value, so combinations not listed, START or
                // START|TOP included, fall to default and keep x and y at 0 before offsets.
                switch (builder.gravity) {
                    case Gravity.CENTER_HORIZONTAL://水平居中
                    case Gravity.TOP | Gravity.CENTER_HORIZONTAL://顶部水平居中
                        // Halving the free space centres the panel: width 1080 and content 200
                        // give (1080 - 200) >> 1 = 440.
                        getLayoutParams().x = (maxWidth - contentWidth) >> 1;
                        break;
                    case Gravity.CENTER_VERTICAL://垂直居中
                    case Gravity.START | Gravity.CENTER_VERTICAL://左边垂直居中
                        getLayoutParams().y = (maxHeight - contentHeight) >> 1;//类似于maxHeight / 2 - contentHeight / 2
                        break;
                    case Gravity.CENTER:
                        getLayoutParams().x = (maxWidth - contentWidth) >> 1;
                        getLayoutParams().y = (maxHeight - contentHeight) >> 1;
                        break;
                    case Gravity.BOTTOM://底部
                    case Gravity.START | Gravity.BOTTOM://左下角
                        getLayoutParams().y = maxHeight - contentHeight;
                        break;
                    case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL://底部水平居中
                        getLayoutParams().x = (maxWidth - contentWidth) >> 1;
                        getLayoutParams().y = maxHeight - contentHeight;
                        break;
                    case Gravity.END://右边
                    case Gravity.END | Gravity.TOP://右上角
                        getLayoutParams().x = maxWidth - contentWidth;
                        break;
                    case Gravity.END | Gravity.CENTER_VERTICAL://右边垂直居中
                        getLayoutParams().x = maxWidth - contentWidth;
                        getLayoutParams().y = (maxHeight - contentHeight) >> 1;
                        break;
                    case Gravity.END | Gravity.BOTTOM://右下角
                        getLayoutParams().x = maxWidth - contentWidth;
                        getLayoutParams().y = maxHeight - contentHeight;
                        break;
                    default:
                        break;
                }
                // Offsets and the status bar height are always added, so bottom gravity with
                // height 2000, content 200 and a 60-pixel bar ends at y = 1860.
                getLayoutParams().x += builder.offsets.first;
                getLayoutParams().y += (statusBarHeight + builder.offsets.second);
                getWindowManager().updateViewLayout(windowParentLayout, getLayoutParams());
            }
        });
    }

    /**
     * Wires touch, layout, configuration, global-layout and handler hooks; it runs once per
     * successful create with the content view as the bounds source.
     */
    private void setFloatWindowListener(final View decorView) {
        this.windowParentLayout.setOnTouchCallbacks(new FloatWindowParentLayout.OnTouchEventCallback() {
            @Override
            public void onTouch(View view, MotionEvent event) {
                // With dragging disabled, touch listeners are not notified either.
                if (builder.dragEnable) {
                    setTouchEventChangedCallback(view, event);
                    handlerTouchEvent(view, event);
                }
            }
        });

        this.windowParentLayout.setOnLayoutChangedCallback(new Runnable() {
            @Override
            public void run() {
                // Keeps the last measured size so the global-layout hook can tell how much the
                // panel grew or shrank.
                parentWidth = windowParentLayout.getMeasuredWidth();
                parentHeight = windowParentLayout.getMeasuredHeight();
            }
        });

        this.windowParentLayout.setOnConfigurationChangedCallback(new FloatWindowParentLayout.OnConfigurationChangedCallback() {
            @Override
            public void onChanged(View view, Configuration newConfig) {
                // These are the largest allowed x and y (container size minus panel size); the
                // position is clamped only from above.
                int maxWidth = decorView.getWidth() - view.getWidth();
                int maxHeight = decorView.getHeight() - view.getHeight();
                getLayoutParams().x = Math.min(getLayoutParams().x, maxWidth);
                getLayoutParams().y = Math.min(getLayoutParams().y, maxHeight);
                getWindowManager().updateViewLayout(view, getLayoutParams());
                if (builder.isAutoToEdge) {
                    startAutoToEdgeAnimator(maxWidth, maxHeight);
                }
            }
        });

        // Fires on each layout pass, letting the panel keep its anchor when the content changes
        // size.
        this.windowParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setContentRelativePosition();
            }
        });

        // Replaces any earlier handler callback, so only the latest window wiring reacts to
        // half-hide messages.
        getHandler().setOnEventCallback(new ActionHandler.OnCallback() {
            @Override
            public void onEvent(Message msg) {
                if (msg.what == ACTION_AUTO_TO_EDGE) {
                    setDelayHalfHide();
                }
            }
        });
    }

    /**
     * 处理touch事件
     *
     * @param view  视图
     * @param event 事件
     */
    private void handlerTouchEvent(View view, MotionEvent event) {
        // Any touch restores full opacity, undoing the fade from the half-hide step.
        this.windowParentLayout.setAlpha(1);
        // Bounds here are display pixels, not the content view; the clamps apply to the panel's
        // left/top corner, so it can travel until that corner reaches the screen edge.
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = getResources().getDisplayMetrics().heightPixels;
        // Masking drops the pointer index, so secondary-pointer actions fall through unhandled.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                this.isDrag = false;
                this.lastTouchX = event.getRawX();
                this.lastTouchY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (this.isDrag && this.builder.isAutoToEdge) {
                    startAutoToEdgeAnimator(maxWidth, maxHeight);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                final float nowXOffset = event.getRawX() - this.lastTouchX;
                final float nowYOffset = event.getRawY() - this.lastTouchY;

                // 81 is 9 squared: a delta of (6, 6) gives 72 and is ignored, (6, 7) gives 85 and
                // starts a drag; ignored moves leave lastTouch unchanged, so deltas add up from
                // the down point.
                if (!this.isDrag && (nowXOffset * nowXOffset + nowYOffset * nowYOffset < 81)) {
                    return;
                }
                this.isDrag = true;
                getLayoutParams().x = calculationXAxisTouchOffset(getLayoutParams().x + nowXOffset, maxWidth);
                getLayoutParams().y = calculationYAxisTouchOffset(getLayoutParams().y + nowYOffset, maxHeight);
                // Restores the base flags, dropping the layout-no-limits and inset-decor flags
                // added by the half-hide animation.
                getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                getWindowManager().updateViewLayout(view, getLayoutParams());
                // Updated only after a move is applied, so the next delta is measured from here.
                this.lastTouchX = event.getRawX();
                this.lastTouchY = event.getRawY();
            }
            break;
        }
    }

    /**
     * Keeps x in [0, maxWidth], truncating fractions toward zero.
     */
    private int calculationXAxisTouchOffset(float nowAxis, int maxWidth) {
        if (nowAxis > maxWidth) {
            return maxWidth;
        } else {
            return (int) ((nowAxis < 0) ? 0 : nowAxis);
        }
    }

    /**
     * In portrait y cannot go above the status bar; in landscape there is no lower bound, so -20
     * stays -20.
     */
    private int calculationYAxisTouchOffset(float nowAxis, int maxHeight) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (nowAxis <= statusBarHeight) {
                return statusBarHeight;
            } else if (nowAxis > maxHeight) {
                return maxHeight;
            } else {
                return (int) nowAxis;
            }
        } else {
            if (nowAxis > maxHeight) {
                return maxHeight;
            } else {
                return (int) nowAxis;
            }
        }
    }

    /**
     * 设置动画模式
     *
     * @param maxWidth  屏幕宽度
     * @param maxHeight 屏幕高度
     */
    private void startAutoToEdgeAnimator(int maxWidth, int maxHeight) {
        // Example with width 1080, x 700: right distance 380 and x-edge 380; with height 2000, y
        // 900: bottom distance 1100 and y-edge 900. Side pattern picks horizontal since 380 < 900,
        // and x >= 380 gives end 700 + 380 = 1080.
        int startOffset, endOffset = 0;
        int rightDistance = maxWidth - getLayoutParams().x;
        int bottomDistance = maxHeight - getLayoutParams().y;
        int xEdgeDistance = Math.min(getLayoutParams().x, rightDistance);
        int yEdgeDistance = Math.min(getLayoutParams().y, bottomDistance);
        // A pattern outside the three constants leaves the end at 0 and keeps the previous axis.
        switch (this.builder.pattern) {
            case RESULT_VERTICAL://垂直方向
                this.isHorizontal = false;
                endOffset = (getLayoutParams().y < bottomDistance) ? 0 : maxHeight;
                break;
            case RESULT_HORIZONTAL://水平方向
                this.isHorizontal = true;
                endOffset = (getLayoutParams().x < rightDistance) ? 0 : (getLayoutParams().x + rightDistance);
                break;
            case RESULT_SIDE:
                if (xEdgeDistance < yEdgeDistance) {
                    this.isHorizontal = true;
                    endOffset = (getLayoutParams().x < rightDistance) ? 0 : (getLayoutParams().x + rightDistance);
                } else {
                    this.isHorizontal = false;
                    endOffset = (getLayoutParams().y < bottomDistance) ? 0 : maxHeight;
                }
                break;
        }
        // The animation starts from the panel's current coordinate on the chosen axis.
        startOffset = isHorizontal ? getLayoutParams().x : getLayoutParams().y;

        ValueAnimator animator = ValueAnimator.ofInt(startOffset, endOffset);
        animator.setInterpolator(new DecelerateInterpolator());
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try{
                    // Frames arriving after removal are logged instead of updating a detached
                    // view.
                    if (windowParentLayout.isAttachedToWindow()) {
                        int axis = (int) animation.getAnimatedValue();
                        if (isHorizontal) {
                            getLayoutParams().x = axis;
                        } else {
                            getLayoutParams().y = axis;
                        }
                        getWindowManager().updateViewLayout(windowParentLayout, getLayoutParams());
                    } else {
                        LogHelper.d("FloatWindow Offset error, View未添加到Window!");
                    }
                }catch (Exception e){
                    LogHelper.d("FloatWindow Offset error:"+e.getMessage());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (windowParentLayout.isAttachedToWindow()) {
                    // Resets flags when the slide starts, clearing any no-limits flag left by a
                    // previous half-hide.
                    getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    getWindowManager().updateViewLayout(windowParentLayout, getLayoutParams());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Only the vertical and horizontal patterns schedule the half-hide; the pending
                // message is removed first so the 3000 ms delay restarts.
                if (builder.pattern != RESULT_SIDE) {
                    if (getHandler().hasMessages(ACTION_AUTO_TO_EDGE)) {
                        getHandler().removeMessages(ACTION_AUTO_TO_EDGE);
                    }
                    getHandler().sendEmptyMessageDelayed(ACTION_AUTO_TO_EDGE, 3000);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (builder.pattern != RESULT_SIDE) {
                    if (getHandler().hasMessages(ACTION_AUTO_TO_EDGE)) {
                        getHandler().removeMessages(ACTION_AUTO_TO_EDGE);
                    }
                    getHandler().sendEmptyMessageDelayed(ACTION_AUTO_TO_EDGE, 3000);
                }
            }
        });
        animator.start();
    }

    /**
     * 设置布局相对位置
     */
    private void setContentRelativePosition() {
        // Nothing to adjust before creation completes or while the panel is detached.
        if (!this.isCreated || !this.windowParentLayout.isAttachedToWindow()) {
            return;
        }
        // Acts only when an earlier size is known and the new one differs; for END, width 200 to
        // 260 gives diff 60 and x drops by 60, keeping the right edge fixed.
        boolean checkMeasureSize = (this.parentWidth == -1) || (this.parentHeight == -1);
        boolean checkMeasureSizeEquals = (this.parentWidth == this.windowParentLayout.getMeasuredWidth()) && (this.parentHeight == this.windowParentLayout.getMeasuredHeight());
        if (!checkMeasureSize && !checkMeasureSizeEquals) {
            if (this.builder.gravity == Gravity.END) {
                int diffSize = this.windowParentLayout.getMeasuredWidth() - this.parentWidth;
                getLayoutParams().x = getLayoutParams().x - diffSize;
            } else if (this.builder.gravity == Gravity.CENTER_HORIZONTAL || this.builder.gravity == Gravity.CENTER) {
                int diffSize = (this.parentWidth / 2) - (this.windowParentLayout.getMeasuredWidth() / 2);
                getLayoutParams().x += diffSize;
            }

            if (this.builder.gravity == Gravity.BOTTOM) {
                int diffSize = this.windowParentLayout.getMeasuredHeight() - this.parentHeight;
                getLayoutParams().y = getLayoutParams().y - diffSize;
            } else if (this.builder.gravity == Gravity.CENTER_VERTICAL || this.builder.gravity == Gravity.CENTER) {
                int diffSize = (this.parentHeight / 2) - (this.windowParentLayout.getMeasuredHeight() / 2);
                getLayoutParams().y += diffSize;
            }

            // Stores the new size so the same change is not applied on the next layout pass.
            this.parentWidth = this.windowParentLayout.getMeasuredWidth();
            this.parentHeight = this.windowParentLayout.getMeasuredHeight();
            getWindowManager().updateViewLayout(this.windowParentLayout, getLayoutParams());
        }
    }

    /**
     * 设置半隐藏功能
     */
    private void setDelayHalfHide() {
        // Screen bounds are captured now, but the panel size is read inside the posted runnable
        // after layout.
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = getResources().getDisplayMetrics().heightPixels;
        this.windowParentLayout.post(new Runnable() {
            @Override
            public void run() {
                int contentWidth = windowParentLayout.getWidth();
                int contentHeight = windowParentLayout.getHeight();
                // These are the panel's centre coordinates; the centre picks which half of the
                // screen it hides toward.
                int right = getLayoutParams().x + (contentWidth / 2);
                int top = getLayoutParams().y + (contentHeight / 2);
                if (builder.pattern == RESULT_HORIZONTAL) {
                    // Example: width 1080, content 200, x 880 gives centre 980 > 540, so it slides
                    // from 880 to 980 and half leaves the right edge; on the left side it slides
                    // from 0 to -100.
                    boolean rightToLeft = right > (maxWidth / 2);
                    int startOffset = rightToLeft ? (maxWidth - contentWidth) : 0;
                    int endOffset = rightToLeft ? (maxWidth - (contentWidth / 2)) : -(contentWidth / 2);
                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    // In landscape, if x is already at or past the screen width, it only fades.
                    if (isLandscape) {//横屏
                        if (getLayoutParams().x < maxWidth) {
                            setAutoToEdgeAnimator(true, startOffset, endOffset);
                        } else {
                            startAlphaAnimator();
                        }
                    } else {
                        setAutoToEdgeAnimator(true, startOffset, endOffset);
                    }
                } else if (builder.pattern == RESULT_VERTICAL) {
                    // Same rule on the vertical axis: centre below the middle slides to half off
                    // the bottom, otherwise to minus half its height.
                    boolean bottomToTop = top > (maxHeight / 2);
                    int startOffset = bottomToTop ? (maxHeight - contentHeight) : 0;
                    int endOffset = bottomToTop ? (maxHeight - (contentHeight / 2)) : -(contentHeight / 2);
                    setAutoToEdgeAnimator(false, startOffset, endOffset);
                }
            }
        });
    }

    /**
     * Every frame adds layout-no-limits so the window may be placed partly off-screen; on end or
     * cancel the fade starts.
     */
    private void setAutoToEdgeAnimator(final boolean horizontal, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try{
                    if (windowParentLayout.isAttachedToWindow()) {
                        int axis = (int) animation.getAnimatedValue();
                        if (horizontal) {
                            getLayoutParams().x = axis;
                        } else {
                            getLayoutParams().y = axis;
                        }
                        getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        getWindowManager().updateViewLayout(windowParentLayout, getLayoutParams());
                    } else {
                        LogHelper.d("FloatWindow贴边异常,视图未添加到Window!");
                    }
                }catch (Exception e){
                    LogHelper.d("FloatWindow贴边异常"+e.getMessage());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (windowParentLayout.isAttachedToWindow()) {
                    // Inset-decor is added with no-limits once the slide stops; a later drag or
                    // edge animation resets the flags again.
                    getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    getWindowManager().updateViewLayout(windowParentLayout, getLayoutParams());
                    startAlphaAnimator();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (windowParentLayout.isAttachedToWindow()) {
                    getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    getWindowManager().updateViewLayout(windowParentLayout, getLayoutParams());
                    startAlphaAnimator();
                }
            }
        });
    }

    /**
     * 启动透明度动画
     */
    private void startAlphaAnimator() {
        // Fades between the builder's alpha pair; the default 1 to 1 gives no visible change
        // unless setAlpha was used.
        ValueAnimator animator = ValueAnimator.ofFloat(this.builder.alpha.first, this.builder.alpha.second);
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try{
                    if (windowParentLayout.isAttachedToWindow()) {
                        float alpha = (float) animation.getAnimatedValue();
                        windowParentLayout.setAlpha(alpha);
                    } else {
                        LogHelper.d("FloatWindow贴边异常,视图未添加到Window!");
                    }
                }catch (Exception e){
                    LogHelper.d("FloatWindow设置透明度异常"+e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (!this.isCreated) {
            setCallback(false, "请先创建悬浮窗!");
            return;
        }
        if (this.windowParentLayout != null && this.windowParentLayout.isAttachedToWindow()) {
            this.isShowing = isVisible;
            this.windowParentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            this.windowParentLayout.setAlpha(isVisible ? 1 : this.windowParentLayout.getAlpha());
            // On show with auto-edge, the slide is posted so bounds come from the content view
            // size minus the panel size after layout.
            if (isVisible && this.builder.isAutoToEdge && getActivity() != null) {
                View decorView = getActivity().findViewById(android.R.id.content);
                if (decorView != null) {
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            int maxWidth = decorView.getWidth() - windowParentLayout.getWidth();
                            int maxHeight = decorView.getHeight() - windowParentLayout.getHeight();
                            startAutoToEdgeAnimator(maxWidth, maxHeight);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void remove() {
        remove(null);
    }

    @Override
    public void remove(final Runnable removeRunnable) {
        if (!this.isCreated) {
            setCallback(false, "请先创建悬浮窗!");
            return;
        }
        this.isCreated = false;
        this.isShowing = false;
        try {
            // Only an attached panel is removed from the WindowManager.
            if (this.windowParentLayout.isAttachedToWindow()) {
                getWindowManager().removeView(this.windowParentLayout);
            }
            LogHelper.d("FloatWindow remove success");
            if(removeRunnable != null){
                removeRunnable.run();
            }
        } catch (Exception e) {
            LogHelper.d("FloatWindow remove exception:"+e.getMessage());
            if(removeRunnable != null){
                removeRunnable.run();
            }
        }
    }

    public boolean isDrag() {
        return this.isDrag;
    }

    @Override
    public void setOnCallback(OnFloatWindowCallback onFloatWindowCallback) {
        this.onFloatWindowCallbacks.clear();
        this.onFloatWindowCallbacks.add(onFloatWindowCallback);
    }

    /**
     * Besides creation results, it also reports false from setVisible and remove when create has
     * not succeeded.
     */
    private void setCallback(boolean isCreated, String msg) {
        for (OnFloatWindowCallback callback : this.onFloatWindowCallbacks) {
            callback.createdResult(this.windowParentLayout, isCreated, msg);
        }
    }

    @Override
    public void setOnTouchEventCallback(OnFloatWindowTouchEventCallback onFloatWindowTouchEventCallback) {
        this.onFloatWindowTouchEventCallbacks.clear();
        this.onFloatWindowTouchEventCallbacks.add(onFloatWindowTouchEventCallback);
    }

    private void setTouchEventChangedCallback(View view, MotionEvent event) {
        for (OnFloatWindowTouchEventCallback callback : this.onFloatWindowTouchEventCallbacks) {
            callback.onTouchEventChanged(view, event);
        }
    }

    /**
     * Bound to the main looper so half-hide messages run on the UI thread, where the window
     * updates and animators are driven.
     */
    private static class ActionHandler extends Handler {
        private OnCallback onEventCallback;

        public ActionHandler() {
            super(Looper.getMainLooper());
        }

        public void setOnEventCallback(OnCallback onEventCallback) {
            this.onEventCallback = onEventCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            // The base Handler does nothing here; the work is forwarded to the registered
            // callback.
            super.handleMessage(msg);
            if (this.onEventCallback != null) {
                this.onEventCallback.onEvent(msg);
            }
        }

        public interface OnCallback {
            void onEvent(Message msg);
        }
    }

    /**
     * Defaults: drag on, auto-edge on, side pattern, centre gravity, zero offsets, alpha 1 to 1;
     * the content view must be set, or create reports a failure.
     */
    public static class Builder extends ContextWrapper {
        private View contentView = null;
        private boolean dragEnable = true;
        private boolean isAutoToEdge = true;
        private int pattern = RESULT_SIDE;
        private int gravity = Gravity.CENTER;
        private Pair<Integer, Integer> offsets = Pair.create(0, 0);
        private Pair<Float, Float> alpha = Pair.create(1.0f, 1.0f);

        public Builder(Context base) {
            super(base);
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setDrag(boolean enable) {
            this.dragEnable = enable;
            return this;
        }

        public Builder setAutoToEdge(boolean enable) {
            this.isAutoToEdge = enable;
            return this;
        }

        /**
         * Expects one of the RESULT_ constants; other values leave the edge animation ending at 0.
         */
        public Builder setSidePattern(int pattern) {
            this.pattern = pattern;
            return this;
        }

        public Builder setGravity(int gravity) {
            return setGravity(gravity, 0, 0);
        }

        /**
         * Gravity is matched exactly against the combinations in setRelativePositionByGravity;
         * offsets are added after it.
         */
        public Builder setGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.offsets = Pair.create(xOffset, yOffset);
            return this;
        }

        public Builder setAlpha(float from, float to) {
            this.alpha = Pair.create(from, to);
            return this;
        }

        /**
         * Only builds the object; create() must be called to add the window.
         */
        public IFloatWindowProvider build() {
            return new FloatWindow(this);
        }
    }
}
