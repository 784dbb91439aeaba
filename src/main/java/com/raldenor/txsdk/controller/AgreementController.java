/*
 * Runs the privacy-agreement step of start-up, with _state 0 before it starts, 1 while it runs and
 * 2 when done. doing() reads a per-package SharedPreference flag. If the flag is "1" the step
 * finishes at once; otherwise an agreement fragment is shown and the step waits for
 * userAgreeHandler(). Finishing sets isAgree, stores "isAgree" = "1" and sends message 1 to the
 * SDK.
 */
package com.raldenor.txsdk.controller;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.TxSharedPreference;

public class AgreementController implements IStepHandler {
    private int _state = 0;
    public Boolean isAgree = false;

    @Override
    public void setState(int state) {
        this._state = state;
    }

    @Override
    public int getState() {
        return this._state;
    }

    public void doing() {
        setState(1);
        checkNotice();
    }

    public void userAgreeHandler() {
        String packageName = RaldenorSDK.ins().base.context.getPackageName();
        // The key includes the package name, so the flag belongs to this app, and storing "1"
        // makes the next checkNotice finish without showing the fragment.
        TxSharedPreference.set("agreement_notice_" + packageName, "1");
        FragmentManager.getIns().clearFragment();
        stepOver();
    }

    public void stepOver() {
        this.isAgree = true;
        TxSharedPreference.set("isAgree", "1");
        setState(2);
        MyLogger.i("-----------------隐私协议确认框----------------");
        MyLogger.i("                               ");
        // Message 1 is the completion signal that every step controller in this package sends when
        // it finishes.
        RaldenorSDK.ins().sendEmptyMessage2SDK(1);
    }

    private void checkNotice() {
        String retNotice = TxSharedPreference.get("agreement_notice_" + RaldenorSDK.ins().base.context.getPackageName());
        if ("1".equals(retNotice) && retNotice != null) {
            stepOver();
            return;
        }
        MyLogger.i("switch fragment : agree");
        // When the GAME_PLAT_NAME setting is "noble", a different agreement fragment is chosen;
        // both fragments get the argument "1,null".
        if ("noble".equals(InitConfig.getSetting("GAME_PLAT_NAME"))) {
            FragmentManager.getIns().switchFragment(FragmentClassName.AGREEMENT_NOBLE, "1,null");
            return;
        }
        FragmentManager.getIns().switchFragment(FragmentClassName.AGREEMENT, "1,null");
    }
}
