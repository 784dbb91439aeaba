package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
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
        MyLogger.i(("----- hide progress --- "));
        setTxUpdateText("");
        if (this.updateProgress != null) {
            this.updateProgress.setVisibility(4);
        }
    }

    public void onVersionVsInited() {
        setTxUpdateText((String) null);
        setMyUpdateProgress((String) null);
    }

    public void setTxUpdateText(String text) {
        if (this.txUpdate != null) {
            if (text != null) {
                this.txUpdate.setVisibility(0);
                this.txUpdate.setText(text);
                return;
            }
            this.txUpdate.setVisibility(4);
        }
    }

    public void setMyUpdateProgress(String arg0) {
        if (this.updateProgress != null) {
            if (arg0 == null) {
                this.updateProgress.setVisibility(4);
                return;
            }
            this.updateProgress.setVisibility(0);
            try {
                this.updateProgress.setProgress(Integer.parseInt(arg0));
            } catch (Exception e) {
            }
        }
    }

    public void hideWaitDialog() {
        FragmentManager.getIns().clearFragment();
        this.main.runOnUiThread(new Runnable() {
            public void run() {
                if (BaseController.this.waitDialog != null) {
                    BaseController.this.waitDialog.dismiss();
                }
            }
        });
    }

    public void showWaitDialog(final int arg0) {
        this.main.runOnUiThread(new Runnable() {
            public void run() {
                if (BaseController.this.waitDialog == null || !BaseController.this.waitDialog.isShowing()) {
                    BaseController.this.waitDialog = new ProgressDialog(BaseController.this.main);
                    String str = BaseController.this.main.getString(arg0);
                    BaseController.this.waitDialog.setMessage(str);
                    BaseController.this.waitDialog.show();
                }
            }
        });
    }

    public void showLoginBtn() {
        if (this.loginBtn != null) {
            this.loginBtn.setVisibility(0);
        }
    }

    public void showAgeIcon() {
        if (this.ageIcon != null) {
            this.ageIcon.setVisibility(0);
        }
    }

    public void hideBgImage() {
        if (this.bgImage != null) {
            this.bgImage.setVisibility(4);
        }
        if (this.loginBtn != null) {
            this.loginBtn.setVisibility(4);
        }
        if (this.ageIcon != null) {
            this.ageIcon.setVisibility(4);
        }
        if (this.video != null) {
            if (this.video.isPlaying()) {
                this.video.pause();
            }
            this.video.setVisibility(4);
        }
        hideProgress();
        hideWaitDialog();
    }

    public void showBgImage() {
        if (this.bgImage != null) {
            this.bgImage.setVisibility(0);
        }
    }

    public void showVideoView(int resId) {
        String com_re_path = this.context.getPackageName();
        this.video.setVisibility(0);
        this.loginBtn.setVisibility(4);
        String path = "android.resource://" + com_re_path + "/" + resId;
        StringBuilder sb = new StringBuilder();
        sb.append("播放mp4:");
        sb.append(path);
        MyLogger.i(sb.toString());
        Uri uri = Uri.parse(path);
        this.video.setVideoPath(uri.toString());
        this.video.setZOrderOnTop(true);
        this.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    public boolean onInfo(MediaPlayer arg0, int arg1, int extra) {
                        if (arg1 == 3) {
                            BaseController.this.video.setBackgroundColor(0);
                        }
                        return true;
                    }
                });
                mp.start();
                mp.setLooping(true);
                mp.setVideoScalingMode(2);
            }
        });
        this.video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                BaseController.this.bgImage.setVisibility(0);
                BaseController.this.handlerOver();
            }
        });
        this.video.start();
    }

    public void showVideo() {
        if (this.video != null) {
            this.video.resume();
            this.video.setVisibility(0);
        }
    }
}
