/*
 * Subclass of the expansion-file DownloaderService that supplies, through overridden getters, the
 * key, the fixed salt and the alarm receiver class name that the base service asks for.
 */
package com.raldenor.txsdk.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/** Google 扩展文件下载服务 (obb 实际由 MyObbFileMgr 从自有地址下载) */
public class ObbDownloadService extends DownloaderService {
    private static final byte[] SALT = {1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107};

    @Override
    public String getPublicKey() {
        return "";
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return AlarmReceiver.class.getName();
    }
}
