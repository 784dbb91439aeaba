/*
 * An InputStream that passes a network body through to its reader while copying every byte read
 * into memory. When the reader reaches end of stream, the copy is checked with
 * MyResourceHelper.isFileValid. A valid copy is written to the core resource path under the MD5 of
 * pureResUrl and reported with notifyWebDownloadFileFinished. load must be called before any read.
 */
package com.raldenor.txsdk.utils;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.res.ResPath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 把网络资源交给 WebView 的同时缓存到磁盘 (md5(资源名)), 读完后通知资源版本更新 */
public class OkHttpInputStream extends InputStream {
    private InputStream body;
    private String pureResUrl;
    private String url;
    /**
     * Holds the whole resource in memory until end of stream.
     */
    private final ByteArrayOutputStream copy = new ByteArrayOutputStream();

    public void load(InputStream body, String pureResUrl, String url) {
        this.body = body;
        this.pureResUrl = pureResUrl;
        this.url = url;
    }

    @Override
    public int read() throws IOException {
        // Single-byte reads go through the array version, so those bytes are copied too.
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = body.read(b, off, len);
        if (n > 0) {
            copy.write(b, off, n);
        } else if (n == -1 && url != null) {
            byte[] data = copy.toByteArray();
            if (MyResourceHelper.isFileValid(pureResUrl, data)) {
                FileUtils.writeFile(ResPath.getCoreResourcePath(), MyMD5Util.getStrMD5(pureResUrl), data);
                MyResourceHelper.notifyWebDownloadFileFinished(url);
            }
            url = null;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        body.close();
    }
}
