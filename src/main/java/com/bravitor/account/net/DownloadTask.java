/*
 * Downloads the file at the URL given as the first execute argument into the app's external
 * "download" folder on a background thread, and reports progress and the outcome to a
 * DownloadListener on the UI thread. The body is first written to a ".tmp" file and renamed only
 * after a complete, uncancelled read, and the finished file is handed out as a Uri built by
 * file2Uri. A file already present under the same name is not downloaded again, and other ".apk"
 * files in the folder are deleted first. cancelDownload can be called from another thread to stop
 * the copy loop.
 */
package com.bravitor.account.net;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.bravitor.account.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//使用AsyncTask这个类。AsyncTask是一个Android提供的轻量级异步类，可以直接继承AsyncTask，在类中实现异步操作，并且提供接口反馈当前异步执行的程序进度。
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Result codes returned by doInBackground and switched on in onPostExecute; TYPE_CANCELED also
     * covers "file already present", so onCanceled may receive a valid Uri.
     */
    private static final int TYPE_FAILED=1000;//失败
    private static final int TYPE_CANCELED=2000;//取消
    private static final int TYPE_SUCCESS=3000;//成功



    /**
     * Set on the background thread just before a successful or "already present" return, and read
     * in onPostExecute; it stays null when a cancel stops the copy.
     */
    private Uri fileUri;
    private Context context;
    private DownloadListener downloadListener;
    /**
     * Volatile because cancelDownload writes it from the caller's thread while the copy loop reads
     * it on the background thread.
     */
    private volatile boolean isCanceled=false;
    /**
     * Highest percent passed to the listener so far, used to forward only increases.
     */
    private int downloadProgress=0;

    public DownloadTask(Context context,DownloadListener downloadListener ) {
        this.downloadListener=downloadListener;//绑定监听器
        this.context = context;
    }

    /**
     * From Android N on, builds a content Uri through FileProvider whose authority is the package
     * name plus ".provider" (package "com.x" gives "com.x.provider"), which must match a provider
     * declared in the manifest; older versions use a plain file Uri.
     */
    private Uri  file2Uri(File file){//组装uri，后面用于开启安装页面
        Uri returnUri;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            returnUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", file);
            Log.e("hz","provider: "+context.getPackageName()+".provider");
        }else {
            returnUri = Uri.fromFile(file);
        }
        return returnUri;
    }


    /**
     * Only raises the flag; the copy loop notices it before its next read, and the AsyncTask
     * itself is not cancelled.
     */
    public void cancelDownload(){//暴露关闭的方法

        isCanceled=true;
    }
    //程序在后台线程中执行的方法，它将完成后台计算工作。
    @Override//在后台执行操作
    protected Integer doInBackground(String ...params) {//要返回的结果
        // Starts as failed so that a non-200 response, which skips the whole branch, ends as
        // TYPE_FAILED.
        int int_status=TYPE_FAILED;//记录处理过程，未成功即失败（如非200的响应）
        InputStream inputStream=null;
        OutputStream outputStream=null;
        HttpURLConnection httpURLConnection=null;
        try {
            httpURLConnection= (HttpURLConnection) new URL(params[0]).openConnection();//建立链接
            httpURLConnection.setRequestMethod("GET");//GET请求
            httpURLConnection.setReadTimeout(20000);//设置读取的超时时间
            httpURLConnection.setConnectTimeout(20000);//设置连接超时时间
            // Asks for an uncompressed body so that getContentLength matches the bytes actually
            // read, which the percent calculation relies on.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");//去除压缩
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.connect();//连接

            if (httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK){

                // The last path segment becomes the local name, e.g. "/files/app-v2.apk" gives
                // "app-v2.apk"; getFile includes any query string, which then stays in the name.
                String  fileName=httpURLConnection.getURL().getFile();//获取URL路径
                fileName=fileName.substring(fileName.lastIndexOf(File.separatorChar)+1);//文件名

                String directory=context.getExternalFilesDir("download").getAbsolutePath();//获取文件路径。对应manifest的file path

                File currentDirectory = new File(directory);//新建文件获取文件路径

                File[] fs=currentDirectory.listFiles();

                // For each file, a name match returns at once; otherwise any name containing
                // ".apk" is deleted, which also removes leftover ".apk.tmp" files from cancelled
                // runs.
                for(File f:fs){

                    if(fileName.equals(f.getName())) {
                        Log.e("hz","return fileName:"+fileName);

                        fileUri=file2Uri(f);//文件已存在，直接返回已下载的文件
                        return TYPE_CANCELED;

                    }
                    if(f.getName().contains(".apk")) {
                        Log.e("hz","contains .apk"+f.getName());
                        f.delete();
                    }
                }

                //下载
                String tmpFilePath = directory + "/" + fileName +".tmp";

                File tmpFile = new File(tmpFilePath);//临时文件路径
                tmpFile.createNewFile();

                inputStream=httpURLConnection.getInputStream();//得到流
                int fileLength =httpURLConnection.getContentLength();//网络文件的长度

                outputStream=new FileOutputStream(tmpFile);

                byte[] b=new byte[2048];
                long total=0;
                int len;
                // The cancel flag is checked before every read, so a cancel takes effect within
                // one 2048-byte chunk.
                while (  !isCanceled && (len=inputStream.read(b))!=-1){//读完整段，取消时停止
                    total +=len;//加上此时获得长度
                    // The float cast avoids integer division: 1024 of 4096 bytes gives 0.25 × 100
                    // = 25.
                    publishProgress((int) ((float)total / fileLength * 100.0F));//传出进度


                    outputStream.write(b,0,len);//写入新文件
                }
                // The partial ".tmp" file stays on disk and is deleted by the ".apk" sweep on a
                // later run.
                if (isCanceled) {//已取消：不改名，不报成功
                    return TYPE_CANCELED;
                }

                tmpFile.renameTo(new File(directory + "/" + fileName));//重命名
                File file = new File(directory + "/" + fileName);//适配android7.0以上
                fileUri=file2Uri(file);

                int_status=TYPE_SUCCESS;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            int_status=TYPE_FAILED;
        } catch (IOException e) {
            e.printStackTrace();
            int_status=TYPE_FAILED;
        }finally {
            // Runs on every path, including the early returns, to release the connection and both
            // streams.
            if (httpURLConnection != null) {
                //关闭连接
                httpURLConnection.disconnect();
            }
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("hz","IOException "+e.getMessage());
            }

        }

        return int_status;//执行结果
    }

    @Override//后台任务执行完以后被调用的方法
    protected void onPostExecute(Integer status) {
        // Maps each result code to exactly one listener callback.
        switch (status){
            case TYPE_FAILED:
                downloadListener.onFailed();
                break;
            case  TYPE_CANCELED:
                downloadListener.onCanceled(fileUri);
                break;
            case TYPE_SUCCESS:
                downloadListener.onSuccess(fileUri);
                break;


        }
    }
//    后台任务执行之前被调用的方法
    @Override
    protected void onPreExecute() {
    }

    @Override//在调用publishProgress之后被调用的方法
    protected void onProgressUpdate(Integer... values) {
        // Every chunk publishes a percent, often the same one again, so only strictly larger
        // values reach the listener and each percent is reported once.
        if (values[0]>downloadProgress){
            downloadProgress=values[0];
            downloadListener.onProgress(downloadProgress);
        }
    }

}
