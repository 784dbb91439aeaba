/*
 * Runs the CPU-ABI step of start-up. doing() marks the step as in progress, reads the device's
 * primary ABI and the CHECK_X86_ENABLE setting, and logs them. It then always completes through
 * onConfirm(), which sets state 2 and sends message 1 to the SDK.
 */
package com.raldenor.txsdk.controller;

import android.os.Build;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

public class CpiAbiController implements IStepHandler {
    private int _state = 0;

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
        checkCPIabi();
    }

    private void checkCPIabi() {
        boolean isX86 = false;
        String abi = null;
        try {
            // The primary ABI is the first entry of Build.SUPPORTED_ABIS, lowercased; for example,
            // "x86_64" contains "x86". If the field is missing at runtime, the error is rethrown
            // as a RuntimeException.
            abi = Build.SUPPORTED_ABIS[0].toLowerCase();
        } catch (NoSuchFieldError e) {
            throw new RuntimeException("Can not detect device's ABI");
        }

        if (abi.contains("x86")) {
            isX86 = true;
        }

        String enableX86download = InitConfig.getSetting("CHECK_X86_ENABLE");
        // Logs whether the setting equals exactly "1"; no separator is printed between the ABI and
        // the label.
        MyLogger.i("checkCPIabi: " + abi + "enablex86download:" + "1".equals(enableX86download));
        onConfirm();
    }

    public void onConfirm() {
        setState(2);
        MyLogger.i("-----------------完成检查ABI----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(1);
    }
}
