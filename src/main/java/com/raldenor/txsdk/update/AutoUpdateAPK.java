/*
 * Checks a remote XML version descriptor and, when it names a newer build, drives an APK
 * self-update. The constructor builds the descriptor URL and fetches it asynchronously. Parsing
 * fills the version fields and several global RaldenorConfig flags, and the remote version code is
 * then compared with the SDK's own. Each outcome is posted as a message code to UpdateHandle,
 * which shows tips, reports 1 or 0 to the ValueCallback through onUpdateEnd, or forwards to
 * UpdateCallback. downloadAPK later saves the package under the external cache, and updateAPK
 * opens the installer on that same file.
 */
package com.raldenor.txsdk.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.NetDownloadListner;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AutoUpdateAPK
{
    /**
     * Set by the constructor to the most recent instance and read by the handler and onUpdateEnd,
     * so both need an instance to have been built first.
     */
    private static AutoUpdateAPK s_instance = null;
    /**
     * Private message codes for UpdateHandle. They only need to differ from one another and from
     * the download codes below.
     */
    private static final int NO_UPDATE = 5;
    private static final int TIP_ERROR = 2;
    private static final int TIP_HIDE = 3;
    private static final int ASK_DOWNLOAD = 4;
    private static final int ERROR_UPDATE_XML = 6;
    private static final int START_CHECK_VERSION = 1;
    private static final int MY_TIPS_SHOW = 7;
    //update
    private static final int UPDATE_DOWNLOADING = 11;
    /**
     * Download-phase codes, which the handler maps mostly onto UpdateCallback calls.
     */
    private static final int UPDATE_DOWNLOAD_ERROR = 12;
    private static final int UPDATE_DOWNLOAD_COMPLETED = 13;
    private static final int UPDATE_DOWNLOAD_CANCELED = 14;
    private static final int UPDATE_DOWNLOAD_FAIL = 15;
    private static final int UPDATE_DOWNLOAD_LOADFAIL = 16;

    /**
     * Receives 1 or 0 from onUpdateEnd.
     */
    private  ValueCallback<Integer> m_pCallback = null;
    private UpdateCallback m_callback;
    /**
     * Public outcome codes passed to onUpdateEnd, which folds them into 1 for XML error or no
     * update, and 0 for everything else.
     */
    public static final int APK_UPDATE_DOWNLOAD_COMPLETED = 0;
    public static final int APK_UPDATE_DOWNLOAD_ERROR = 1;
    public static final int APK_UPDATE_DOWNLOAD_NOUPDATE = 2;
    public static final int APK_UPDATE_DOWNLOAD_FORCE_EXIT = 3;
    public static final int APK_UPDATE_DOWNLOAD_XML_ERROR = 4;

    /**
     * Settings template with "{1}" replaced by the pay flag; for example "a/{1}/v.xml" with flag
     * "x" becomes "a/x/v.xml".
     */
    private String versionPath = "";
    /**
     * Boxed so that null means the descriptor had no versioncode; doParseVersionXML succeeds only
     * once this is set.
     */
    private Long versionCode;
    private String versionName;
    private String apkUrl;
    /**
     * File name and subfolder under the cache's raldenor_download folder. downloadAPK writes there
     * and updateAPK reads there, so both must agree.
     */
    private String apkName = "update.apk";
    private String apkPath = "apk";
    /**
     * Read from the size element and formatted for the update prompt.
     */
    private Long apkSize;

    /**
     * Percentage written on the download callback thread and read later by the handler.
     */
    private int m_iProgressValue = 0;
    private Context m_context = null;

    /**
     * Becomes true only when the isenabledownres element is exactly "1"; nothing in this class
     * sets it back to false.
     */
    private volatile Boolean isEnableDownRes = false;


    // handle
    Handler updateHandler = new UpdateHandle();

    /**
     * A Handler built with no Looper argument binds to the thread that constructs it, so the
     * network callbacks below run their UI work on that thread.
     */
    private static class UpdateHandle extends Handler
    {
        /**
         * Captured once, when the handler is created alongside the AutoUpdateAPK instance.
         */
        Activity activity = RaldenorSDK.ins().getActivity();

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case START_CHECK_VERSION:
                    DialogHelper.ShowTip(activity.getString(R.string.apk_run_tips_0));
                    break;

                case TIP_HIDE:
                    DialogHelper.HideTip();
                    break;

                case TIP_ERROR:
                    // Expects a non-null obj, whose toString() is shown as the tip.
                    DialogHelper.ShowTip(msg.obj.toString());
                    break;

                // NO_UPDATE and ERROR_UPDATE_XML both end the check with 1 through onUpdateEnd.
                case NO_UPDATE:
                   onUpdateEnd(APK_UPDATE_DOWNLOAD_NOUPDATE);
                    break;
                case ERROR_UPDATE_XML:
                    onUpdateEnd(APK_UPDATE_DOWNLOAD_XML_ERROR);
                    break;
                case MY_TIPS_SHOW:
                    RaldenorSDK.ins().showTips(msg.obj.toString());
                    break;

                // Success reports 0 to the ValueCallback first, then true to UpdateCallback.
                case UPDATE_DOWNLOAD_COMPLETED:
                    MyLogger.i("UPDATE_DOWNLOAD_COMPLETED");
                    onUpdateEnd(APK_UPDATE_DOWNLOAD_COMPLETED);

                    s_instance.m_callback.downloadCompleted(true, "");
                    break;

                case UPDATE_DOWNLOAD_ERROR:
                    MyLogger.i("UPDATE_DOWNLOAD_ERROR " + msg.obj.toString());
                    onUpdateEnd(APK_UPDATE_DOWNLOAD_ERROR);
                    s_instance.m_callback.downloadCompleted(false, msg.obj.toString());
                    break;

                case UPDATE_DOWNLOAD_CANCELED:
                    MyLogger.i("UPDATE_DOWNLOAD_CANCELED");
                    s_instance.m_callback.downloadCanceled();
                    break;

                // Posted by downloadAPK's onFail. It reaches UpdateCallback as a cancel plus a
                // tip, and the ValueCallback is not called.
                case UPDATE_DOWNLOAD_FAIL:
                    MyLogger.i("UPDATE_DOWNLOAD_FAIL");
                    s_instance.m_callback.downloadCanceled();
                    DialogHelper.ShowTip("UPDATE_DOWNLOAD_FAIL:" + "Http fail.");
                    break;

                case UPDATE_DOWNLOADING:
                    // The percentage comes from the instance field, not the message, so a late
                    // message shows the newest value.
                    s_instance.m_callback.downloadProgressChanged(s_instance.m_iProgressValue);
                    break;

                case ASK_DOWNLOAD:
                    // obj carries the prompt text built in downloadVersionXML; UpdateCallback
                    // decides whether to download.
                    s_instance.m_callback.checkUpdateCompleted(true, msg.obj.toString());
                    break;

                case UPDATE_DOWNLOAD_LOADFAIL:
                    MyLogger.i("UPDATE_DOWNLOAD_LOADFAIL");
                    s_instance.m_callback.downloadCanceled();
                    DialogHelper.ShowTip("UPDATE_DOWNLOAD_LOADFAIL:" + "Http load fail.");
                    break;
            }

        }
    }

    // constructor
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callBack)
    {
        this.m_pCallback = callBack;
        // Assigned before downloadVersionXML so that handler messages and onUpdateEnd find this
        // instance.
        s_instance = this;
        m_context = context;
        m_callback = new UpdateCallback();
        versionPath = InitConfig.getSetting("AUTO_UPDATE_URL");
        //获取支付标识
        String flag = RaldenorSDK.ins().third.proxy.getPayFlag();
        if (versionPath.contains("{1}")) {
            // String.replace swaps every "{1}", not just the first.
            versionPath = versionPath.replace("{1}", flag);
        }
        // The version check starts as soon as the object is constructed.
        downloadVersionXML(versionPath);
    }

    // static instance
    public static AutoUpdateAPK getInstance()
    {
        // Returns the last constructed instance, or null if none was made.
        return s_instance;
    }


    /**
     * Walks only the root's direct children and matches them by lowercased name. Unknown names are
     * ignored, and a repeated element overwrites the earlier value. Long.decode also accepts hex,
     * so "0x10" gives 16. A bad number in versioncode, size or any obb element throws
     * NumberFormatException to the caller and ends the walk.
     */
    private boolean doParseVersionXML(Element root)
    {
        Activity activity = RaldenorSDK.ins().getActivity();
        // Also reached from the caller after a number format error; shows a tip and posts an
        // error.
        if (root == null) {
            String msg = activity.getString(R.string.apk_update_net_err_4);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW, msg));
            RaldenorSDK.ins().postError("parseVersionXMLFromString", "doParseVersionXML error");
            return false;
        }
        // parse
        NodeList childNodes = root.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            // Lowercasing with an English locale keeps the comparisons locale-independent; text
            // and whitespace nodes are named "#text" and match nothing.
            String nodeName = childNode.getNodeName().toLowerCase(Locale.ENGLISH);
            // versioncode
            if (nodeName.equals("versioncode")) {
                versionCode =Long.decode(childNode.getTextContent());
                MyLogger.i("parse " + " versionCode:" +  versionCode);
            }

            // version
            else if (nodeName.equals("version")) {
                versionName = childNode.getTextContent();
            }

            // url
            else if (nodeName.equals("url")) {
                apkUrl = childNode.getTextContent();
            }

            // size
            else if (nodeName.equals("size")) {
                apkSize = Long.decode(childNode.getTextContent());
            }
            //isenabledownres
            else if (nodeName.equals("isenabledownres")) {
                try {
                    // Only the exact text "1" counts, so surrounding whitespace leaves the flag
                    // false.
                    if(childNode.getTextContent().equals("1")){
                        isEnableDownRes= true;
                    }
                } catch (Exception e) {

                }
            }
            //isenablerelogin
            else if (nodeName.equals("isenablerelogin")) {
                try {
                    // Only the exact text "0" turns relogin off; any other value leaves the global
                    // flag as it was.
                    if(childNode.getTextContent().equals("0")){
                        RaldenorConfig.isEnableReLogin = false;
                    }
                } catch (Exception e) {

                }
            }

            //versiondate
            else if (nodeName.equals("versiondate")) {
                try {
                    // A remote value below the local GAME_VERSION_DATE setting turns on the debug
                    // server flag; for example 5 against 7 sets it, and 7 against 5 does not.
                    // Parse errors are logged and leave the flag unchanged.
                    int net_date =  Integer.valueOf(childNode.getTextContent());
                    int game_date = Integer.parseInt(InitConfig.getSetting("GAME_VERSION_DATE"));
                    if(net_date < game_date){
                        RaldenorConfig.isDebugSvrLink = true;
                    }
                    MyLogger.i("线上版本日期：" + net_date + " 本地代码版本日期：" + game_date + " isDebugEnv："+RaldenorConfig.isDebugSvrLink);
                } catch (Exception e) {
                    MyLogger.e("解析报错了"+e.getMessage());
                }
            }

            //提审
            else if (nodeName.equals("tsdate")) {
                try {
                    // Same rule against GAME_TS_DATE, setting isTSTag when the remote value is
                    // lower.
                    int net_date =  Integer.valueOf(childNode.getTextContent());
                    int game_date = Integer.parseInt(InitConfig.getSetting("GAME_TS_DATE"));
                    if(net_date < game_date){
                        RaldenorConfig.isTSTag = true;
                    }
                    MyLogger.i("线上提审日期：" + net_date + " 本地提审日期：" + game_date + " isTSTag："+RaldenorConfig.isTSTag);
                } catch (Exception e) {
                    MyLogger.e("解析报错了"+e.getMessage());
                }
            }




            //-----------obb----------
            //mainObbVer
            else if (nodeName.equalsIgnoreCase("mainObbVer")) {
                // OBB values go straight into RaldenorConfig globals; a bad number here aborts the
                // whole parse.
                RaldenorConfig.mainObbVer = Integer.valueOf(childNode.getTextContent());
            }
            //mainObbUrl
            else if (nodeName.equalsIgnoreCase("mainObbUrl")) {
                RaldenorConfig.mainObbUrl =  childNode.getTextContent();
            }
            //mainObbSize
            else if (nodeName.equalsIgnoreCase("mainObbSize")) {
                RaldenorConfig.mainObbSize = Long.decode(childNode.getTextContent());
            }
            // 补充包
            //patchObbVer
            else if (nodeName.equalsIgnoreCase("patchObbVer")) {
                RaldenorConfig.patchObbVer = Integer.valueOf(childNode.getTextContent());
            }
            //patchObbUrl
            else if (nodeName.equalsIgnoreCase("patchObbUrl")) {
                RaldenorConfig.patchObbUrl =  childNode.getTextContent();
            }
            //patchObbSize
            else if (nodeName.equalsIgnoreCase("patchObbSize")) {
                RaldenorConfig.patchObbSize = Long.decode(childNode.getTextContent());
            }


        }

        return versionCode != null; // versioncode必须有
    }

    //结束
    public static void onUpdateEnd(int iValue) {
        // xml error and no update report 1, everything else 0
        if (iValue == APK_UPDATE_DOWNLOAD_XML_ERROR
                || iValue == APK_UPDATE_DOWNLOAD_NOUPDATE) {
            // Calls through the static instance, on whichever thread calls this method; here that
            // is the handler's thread.
            s_instance.m_pCallback.onReceiveValue(1);
        } else {
            s_instance.m_pCallback.onReceiveValue(0);
        }
    }

    /**
     * 下载APK
     */
    public void downloadAPK() {
        System.out.println("[raldenor]: downloadAPK "  );

        // Runs on a new thread so directory creation and the old-file delete stay off the caller's
        // thread; the fetch itself goes through MyHttpUtil's async call.
        new Thread() {
            @Override
            public void run() {
                // Result path is <external cache>/raldenor_download/apk/update.apk, the same path
                // that updateAPK rebuilds.
                String downloadDir = RaldenorSDK.ins().base.context.getExternalCacheDir().getAbsolutePath() + "/raldenor_download";

                String filepath = downloadDir  + File.separator + apkPath;
                System.out.println("[raldenor]"+filepath);

                FileUtils.createDoc(downloadDir);
                FileUtils.createDoc(filepath);
                FileUtils.createDoc(filepath + File.separator);

                File apkFile = new File(filepath, apkName);
                // Removes any earlier package so the download starts fresh; a failed delete is
                // only logged, and the download still proceeds.
                if (apkFile.exists()){
                    boolean ret = apkFile.delete();
                    if(ret){
                        System.out.println("[raldenor]: 删除apk成功");
                    }
                    else{
                        System.out.println("[raldenor]: 删除apk失败");
                    }
                }

                MyHttpUtil.getInstance().downFileAsync(apkUrl, new NetDownloadListner() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // For example, 512 of 1024 bytes gives 50. The cap at 99 means 100 is only
                        // implied by the completion message.
                        m_iProgressValue = (int)(((float)currentSize / (float)totalSize) * 100);
                        m_iProgressValue = Math.min(m_iProgressValue, 99);

                        // Each progress event posts a message, and the handler reads
                        // m_iProgressValue when it processes it.
                        updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING));
                    }
                    @Override
                    public void onFinished(String url, byte[] res) {
                        // The bytes argument is ignored; the file is saved to the target path
                        // given as the last argument below.
                        updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
                    }
                    @Override
                    public void onFail(String error) {
                        // The error text is dropped; the handler shows a fixed message.
                        updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_FAIL);
                    }
                    @Override
                    public void onPause() {
                    }
                    @Override
                    public void onCancel() {
                    }
                }, filepath + File.separator + apkName);
            }
        }.start();
    }


    /**
     * 下载版本的xml文件
     */
    public void  downloadVersionXML(final String path)
    {
        // Shows the checking tip before the request; every result path below posts TIP_HIDE to
        // remove it.
        updateHandler.sendEmptyMessage(START_CHECK_VERSION);
        // A random query value, such as "?r=-12345", makes each request URL different so cached
        // responses are not reused.
        String tempPath = path + "?r=" + new Random().nextInt();
        MyLogger.i("检查更新：" + tempPath);
        MyHttpUtil.getInstance().downFileAsync(tempPath, new NetDownloadListner() {

            @Override
            public void onFinished(String url, byte[] res) {
                // parse
                if (parseVersionXMLFromString(res, tempPath)) {
                    MyLogger.i("parseVersionXML:success!");
                    final int versionCode = RaldenorSDK.ins().versionCode;
                    MyLogger.i("nowVersionCode:" + versionCode);
                    MyLogger.i("versionCode:" + AutoUpdateAPK.this.versionCode);
                    // Strictly greater: an equal or lower remote code means no update. The Long is
                    // unboxed for the comparison, and it is non-null here because parsing
                    // succeeded.
                    boolean versionCompare = (AutoUpdateAPK.this.versionCode > versionCode);
                    MyLogger.i("versionCompare:" + versionCompare);
                    if (AutoUpdateAPK.this.versionCode > versionCode) {
                        MyLogger.i("----- 提示安装包更新 -----");
                        updateHandler.sendEmptyMessage(TIP_HIDE);
                        Activity activity = RaldenorSDK.ins().getActivity();
                        String newVersionLabel = activity.getString(R.string.apk_update_context_0);
                        String sizeLabel = activity.getString(R.string.apk_update_context_1);
                        String apkSizeStr = RaldenorHelper.formatSize(apkSize);
                        // Produces the new-version label, the version in brackets, a newline, then
                        // the size label and the formatted size.
                        String content = newVersionLabel + "["+versionName+"]\n"+ sizeLabel + apkSizeStr;
                        Message msg = updateHandler.obtainMessage(ASK_DOWNLOAD, content);

                        updateHandler.sendMessage(msg);
                    } else {
                        MyLogger.i("----- 安装包无需更新 -----");
                        // The handler processes messages in order, so the tip is hidden before
                        // onUpdateEnd reports 1.
                        updateHandler.sendEmptyMessage(TIP_HIDE);
                        updateHandler.sendEmptyMessage(NO_UPDATE);
                    }
                } else {
                    // A bad descriptor is also reported through NO_UPDATE, so the ValueCallback
                    // receives 1 here as well.
                    MyLogger.i("检查更新失败，更新配置错误\n请联系开发商");
                    updateHandler.sendEmptyMessage(TIP_HIDE);
                    updateHandler.sendEmptyMessage(NO_UPDATE);
                    RaldenorSDK.ins().postError("APK检查更新失败", "配置格式错误");
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onFail(String error) {
                // A network failure likewise ends with NO_UPDATE and 1, with a long tip showing
                // the error text.
                updateHandler.sendEmptyMessage(TIP_HIDE);
                updateHandler.sendEmptyMessage(NO_UPDATE);
                Activity activity = RaldenorSDK.ins().getActivity();
                String msg = activity.getString(R.string.apk_update_net_err_0);
                RaldenorSDK.ins().showTipsLong( msg + ":" + error );
                RaldenorSDK.ins().postError("downloadVersionXML", "檢測失敗，無法連接服務器\n請確保網絡穩定" + tempPath);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onPause() {

            }
        }, null);
    }


    /**
     * Returns the SDK's base context, not the m_context passed to the constructor.
     */
    public Context getContext() {
        return RaldenorSDK.ins().base.context;
    }

   //解析xml文件
    public boolean parseVersionXMLFromString(byte[] buffer, String url)
    {
        Activity activity = RaldenorSDK.ins().getActivity();

        //DocumentBuilderFactory
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new EntityResolver() { // 不读取外部实体和DTD
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            String msg = activity.getString(R.string.apk_update_net_err_1);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW, msg));
            return false;
        }
        // parse
        Document document = null;
        try {
            document = builder.parse(new ByteArrayInputStream(buffer));
        }catch (SAXException e){
            e.printStackTrace();
            // The raw response is decoded with the platform default charset and sent in both error
            // reports together with the URL.
            String txt = new String(buffer);
            String msg = activity.getString(R.string.apk_update_net_err_2);
            RaldenorSDK.ins().showTipsLong(msg);
            RaldenorSDK.ins().postError("parseVersionXMLFromString", url+txt);
            RaldenorSDK.ins().postError("APK解析XML失败", url + " " + txt);
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            // Read errors are shown through the handler, as with the configuration error above.
            String msg = activity.getString(R.string.apk_update_net_err_3);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW, msg));
            return false;
        }
        // read the root element if a document was produced
        if (document != null) {
            try {
                // A NumberFormatException falls through to doParseVersionXML(null), which reports
                // the failure and returns false. Fields parsed before the bad element keep their
                // new values.
                return doParseVersionXML(document.getDocumentElement());
            } catch (NumberFormatException e) {
                // 数字项格式错误: 下面按解析失败报告
            }
        }
        return doParseVersionXML(null);
    }

    /**
     * Expects downloadAPK to have finished writing the file, and builds the install intent on the
     * UI thread.
     */
    public void updateAPK()
    {
        Activity activity = RaldenorSDK.ins().getActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                MyLogger.i("updateAPK...");
                DialogHelper.HideTip();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String dirpath = activity.getExternalCacheDir().getAbsolutePath() + "/raldenor_download/" + apkPath ;
                System.out.println("TEMP:" + dirpath);
                File file = new File(dirpath, apkName);
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    String authorityPrefix = null;
                    String fileProvider_key = "fileProvider";
                    authorityPrefix = RaldenorSDK.ins().appId + "";
                    Uri apkUri = FileProvider.getUriForFile(m_context, authorityPrefix+ "." + fileProvider_key ,file);
                    // setFlags replaces any existing flags, so it comes before addFlags adds the
                    // read grant.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                }else{
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // FLAG_ACTIVITY_NEW_TASK lets this start from m_context even when that context is
                // not an Activity.
                m_context.startActivity(intent);

            }
        });
    }
}
