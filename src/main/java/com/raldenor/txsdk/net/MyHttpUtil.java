/*
 * Wraps one shared OkHttpClient with default settings. downFileAsync runs a GET on OkHttp's
 * background threads and streams the body in 8192-byte reads, either into memory or into a file.
 * It reports progress, completion or failure to a NetDownloadListner. getSyncResponse runs a
 * blocking GET and leaves closing the Response to the caller.
 */
package com.raldenor.txsdk.net;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 基于 okhttp 的下载 */
public class MyHttpUtil {
    private static MyHttpUtil s_instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized MyHttpUtil getInstance() {
        if (s_instance == null) {
            s_instance = new MyHttpUtil();
        }
        return s_instance;
    }

    /** 异步 GET; savePath 为空时内容以 byte[] 回调, 否则写入该文件 */
    public void downFileAsync(final String url, final NetDownloadListner l, final String savePath) {
        // The listener methods run on OkHttp's background thread, not on the main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                l.onFail(e.toString());
            }

            public void onResponse(Call call, Response response) {
                try {
                    // An error status such as 404 reports onFail("http 404") without reading the
                    // body; the finally block still closes the response.
                    if (!response.isSuccessful()) {
                        l.onFail("http " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and that value is
                    // passed on as totalByte.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    ByteArrayOutputStream mem = savePath == null ? new ByteArrayOutputStream() : null;
                    // The output is closed, which flushes a file, before onFinished is called.
                    try (OutputStream out = mem != null ? mem : new FileOutputStream(savePath)) {
                        byte[] buf = new byte[8192];
                        long cur = 0;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            cur += len;
                            // Called once per read of up to 8192 bytes, e.g. a 20000-byte body
                            // read in full buffers gives 8192, 16384, then 20000.
                            l.onProgress(cur, total);
                        }
                    }
                    // For memory downloads filePath is the url and data holds the bytes; for file
                    // downloads filePath is savePath and data is null.
                    l.onFinished(savePath != null ? savePath : url, mem != null ? mem.toByteArray() : null);
                } catch (IOException e) {
                    // Also covers write failures, which can come after some onProgress calls were
                    // already made.
                    l.onFail(e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Blocks the calling thread and throws IOException on network failure; HTTP error statuses
     * still return a Response.
     */
    public Response getSyncResponse(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
