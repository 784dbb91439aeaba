/*
 * Holds one Dialog reference and declares no methods.
 */
package com.bravitor.account;

import android.app.Dialog;

/**
 * 退出对话框的确认监听：延时结束游戏进程（YDAccount.ExitGameTask）
 */
class ExitClickListener {
	Dialog myDialog;
}
