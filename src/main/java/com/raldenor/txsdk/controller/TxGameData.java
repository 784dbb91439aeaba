/*
 * Lazily created singleton holding one shared Bundle of account data, which callers read and fill
 * directly.
 */
package com.raldenor.txsdk.controller;

import android.os.Bundle;

/** 游戏页传来的帐号数据 */
public class TxGameData {
    private static TxGameData _ins;
    public Bundle account = new Bundle();

    public static synchronized TxGameData getIns() {
        if (_ins == null) {
            _ins = new TxGameData();
        }
        return _ins;
    }
}
