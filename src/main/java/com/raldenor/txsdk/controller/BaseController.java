/*
 * Holds the launch-screen views (background, login button, age icon, update text, progress bar,
 * video and wait dialog) as public fields set from outside, and offers show/hide helpers over
 * them. Most helpers check their view for null first, so they can run before the layout is wired.
 * The wait dialog is created and dismissed inside main.runOnUiThread, which needs main to be set.
 * A looping intro video plays from an app resource; on completion it shows the background again
 * and sends message 1 to the SDK.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;

public class BaseController {
    public ImageView ageIcon;
    public ImageView bgImage;
    public Context context;
    public boolean isDebug;
    public Button loginBtn;
    public Activity main;
    public RelativeLayout relativeLayout;
    public TextView txUpdate;
    public ProgressBar updateProgress;
    public int versionCode;
    public String versionName;
    public VideoView video;
    public ProgressDialog waitDialog;
    public Boolean isShowBgImage = true;
    
    private void handlerOver() {
        RaldenorSDK.ins().sendEmptyMessage2SDK(1);
    }

    public void hideProgress() {
        MyLogger.i("----- hide progress --- ");
        // Passing "" rather than null leaves the text view visible but empty; only the bar is
        // hidden.
        setTxUpdateText("");
        if (this.updateProgress != null) {
            this.updateProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void onVersionVsInited() {
        // Null hides both the text and the progress bar, as the two setters below show.
        setTxUpdateText(null);
        setMyUpdateProgress(null);
    }

    public void setTxUpdateText(String text) {
        if (this.txUpdate != null) {
            // Only null hides the view; any other string, including "", makes it visible.
            if (text != null) {
                this.txUpdate.setVisibility(View.VISIBLE);
                this.txUpdate.setText(text);
                return;
            }
            this.txUpdate.setVisibility(View.INVISIBLE);
        }
    }

    public void setMyUpdateProgress(String progress) {
        if (this.updateProgress != null) {
            if (progress == null) {
                this.updateProgress.setVisibility(View.INVISIBLE);
                return;
            }
            this.updateProgress.setVisibility(View.VISIBLE);
            try {
                // For example, "42" sets 42, while "42%" throws NumberFormatException. The
                // exception is swallowed, so the bar stays visible at its old value.
                this.updateProgress.setProgress(Integer.parseInt(progress));
            } catch (Exception e) {
            }
        }
    }

    public void hideWaitDialog() {
        // Fragments are cleared on the calling thread, and only the dialog dismissal is posted to
        // the UI thread.
        FragmentManager.getIns().clearFragment();
        this.main.runOnUiThread(new Runnable() {
            public void run() {
                if (BaseController.this.waitDialog != null) {
                    BaseController.this.waitDialog.dismiss();
                }
            }
        });
    }

    public void showWaitDialog(final int msgResId) {
        this.main.runOnUiThread(new Runnable() {
            public void run() {
                // A new dialog is built only when none is showing, so repeated calls do not stack
                // dialogs.
                if (BaseController.this.waitDialog == null || !BaseController.this.waitDialog.isShowing()) {
                    BaseController.this.waitDialog = new ProgressDialog(BaseController.this.main);
                    String msg = BaseController.this.main.getString(msgResId);
                    BaseController.this.waitDialog.setMessage(msg);
                    BaseController.this.waitDialog.show();
                }
            }
        });
    }

    public void showLoginBtn() {
        if (this.loginBtn != null) {
            this.loginBtn.setVisibility(View.VISIBLE);
        }
    }

    public void showAgeIcon() {
        if (this.ageIcon != null) {
            this.ageIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideBgImage() {
        if (this.bgImage != null) {
            this.bgImage.setVisibility(View.INVISIBLE);
        }
        if (this.loginBtn != null) {
            this.loginBtn.setVisibility(View.INVISIBLE);
        }
        if (this.ageIcon != null) {
            this.ageIcon.setVisibility(View.INVISIBLE);
        }
        // Playback is paused only if the video is playing, and then the view is hidden.
        if (this.video != null) {
            if (this.video.isPlaying()) {
                this.video.pause();
            }
            this.video.setVisibility(View.INVISIBLE);
        }
        hideProgress();
        // Hiding the background also clears the progress UI and, through hideWaitDialog, all
        // fragments.
        hideWaitDialog();
    }

    public void showBgImage() {
        if (this.bgImage != null) {
            this.bgImage.setVisibility(View.VISIBLE);
        }
    }

    public void showVideoView(int resId) {
        // No null checks here, so context, video, loginBtn and bgImage must all be set before
        // calling.
        String packageName = this.context.getPackageName();
        this.video.setVisibility(View.VISIBLE);
        this.loginBtn.setVisibility(View.INVISIBLE);
        String path = "android.resource://" + packageName + "/" + resId;
        MyLogger.i("播放mp4:" + path);
        Uri uri = Uri.parse(path);
        this.video.setVideoPath(uri.toString());
        this.video.setZOrderOnTop(true);
        this.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    public boolean onInfo(MediaPlayer player, int what, int extra) {
                        // The background becomes transparent only when the first frame renders, so
                        // the view's background covers the surface until then.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            BaseController.this.video.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
                mp.start();
                mp.setLooping(true);
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });
        this.video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                BaseController.this.bgImage.setVisibility(View.VISIBLE);
                // Completion restores the background image and then signals the SDK with message
                // 1.
                BaseController.this.handlerOver();
            }
        });
        this.video.start();
    }

    public void showVideo() {
        if (this.video != null) {
            // Undoes the video part of hideBgImage by resuming playback and showing the view.
            this.video.resume();
            this.video.setVisibility(View.VISIBLE);
        }
    }
}
