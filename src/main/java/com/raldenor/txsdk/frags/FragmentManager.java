/*
 * Keeps one process-wide holder that tracks which fragment is shown in the main activity's content
 * container. switchFragment builds the target reflectively from a class name and a string
 * argument, removes the current fragment and adds the new one in one transaction. It then records
 * the fragment, name and args so a repeat request can be recognised. setMainContent must be called
 * first so contentId points at a real container, and RaldenorSDK's base.main must hold the
 * activity.
 */
package com.raldenor.txsdk.frags;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 该组件仅在MainActivity中工作
 */
public class FragmentManager {
  /**
   * Created lazily on the first getIns call, with no locking, so it is meant to be used from the
   * UI thread.
   */
  private static FragmentManager _ins = null;
  public  Fragment curr = null;
  public  String currName = "";
  public  String currArgs = "";
  public  int contentId;

  public static FragmentManager getIns() {
    if(_ins == null) {
      _ins = new FragmentManager();
    }
    return _ins;
  }

  /**
   * Removes the shown fragment and resets the stored name and args. A later switch to the same
   * name and args therefore builds a fresh instance instead of returning early.
   */
  public void clearFragment() {
    if(curr != null) {
      Activity main = RaldenorSDK.ins().base.main;
      android.app.FragmentManager fragmentManager = main.getFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      try {
        transaction.remove(curr);
        transaction.commitAllowingStateLoss();
        currName = "";
        currArgs = "";
      } catch (Exception e) {
      }
    }
  }

  public void setMainContent(int contentId){
    this.contentId = contentId;
  }

  public Fragment switchFragment(String name) {
    return switchFragment(name, "");
  }

  public Fragment switchFragment(String name, String args) {
    // Both stored values start as empty strings, so the one-argument overload with an empty-named
    // request would match before anything is shown.
    Boolean sameName = currName.equals(name);
    Boolean sameArgs = currArgs.equals(args);

    if(sameName && sameArgs) {
      // 换到同名 且参数相同的fragment 不行!
      return curr;
    }

    Fragment newFragment = null;
    try {
      // The name must be a fully qualified class name that has a public static
      // newInstance(String); the args string is passed to it unchanged.
      Class frag = Class.forName(name);
      Method newIns = frag.getMethod("newInstance", String.class);
      newFragment = (Fragment) newIns.invoke(null, args);
    } catch (NoSuchMethodException | ClassNotFoundException e) {
      MyLogger.e(String.format("未找到对应的Fragment类", name));
      e.printStackTrace();
    } catch (IllegalAccessException | InvocationTargetException e) {
      MyLogger.e(String.format("无法创建对应的Fragment类", name));
      e.printStackTrace();
    }
    if(newFragment == null) {
      MyLogger.e(String.format("未创建%1$s对象的实例", name));
    }

    Activity main = RaldenorSDK.ins().base.main;
    // 如果activity即将或已经被销毁，就没法切换fragment
    if(main.isFinishing() || main.isDestroyed()) {
      return null;
    }
    android.app.FragmentManager fragmentManager = main.getFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if(curr != null) {
      transaction.remove(curr);
    }

    MyLogger.i("switch fragment ---- " + newFragment.getView());

    if(!newFragment.isAdded()) {
      transaction.add(contentId, newFragment);
    } else {
      transaction.show(newFragment);
    }
    // 窗口不可见时提交允许丢失状态
    int state = main.getWindow().getDecorView().getVisibility();
    MyLogger.i("MainActivity state : " + state);
    if(state == View.INVISIBLE) {
      transaction.commitAllowingStateLoss();
    } else {
      transaction.commit();
    }
    // Recorded only after a commit, so a switch abandoned above leaves curr, currName and currArgs
    // unchanged.
    this.curr = newFragment;
    this.currName = name;
    this.currArgs = args;
    return newFragment;
  }

}
