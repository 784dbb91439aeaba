/*
 * Tracks resource versions for a game's local cache. It parses a binary version.vs manifest from
 * the APK assets into localResMap and from the CDN into cdnResMap, merges the CDN entries into
 * curResMap, and hands every resource whose local version differs from its CDN version to the
 * download manager. Completion events go through a Handler, which updates curResMap and writes the
 * new version to a "FileInfos" record through the resource controller. The expected order is
 * initCoreResource, then downloadVersionVSBlock and initCdnVersion, then startUpAllDownloads,
 * which does nothing until initCdnVersion has received non-null bytes. URL helpers, MIME lookup,
 * MD5 checks and OBB zip access support these steps.
 */
package com.raldenor.txsdk.res;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.net.MyDownloadManager;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import okhttp3.Response;

public class MyResourceHelper {
    private static final int DOWNLOAD_VERSION_VS_FINISHED = 1;
    private static final int DOWNLOAD_FILE_FINISHED = 2;
    private static final int DOWNLOAD_FILE_FAILED = 3;
    private static final int WEB_DOWNLOAD_FILE_FINISHED = 6;
    private static final int START_UP_ALL_DOWNLOADS = 7;
    private static final int PAUSE_ALL_DOWNLOADS = 8;


    /**
     * Filled from the assets manifest by parseVersionVSFromAssets with type 0, so only
     * localVersion is set in its entries.
     */
    public static ConcurrentHashMap<String,ResStruct> localResMap = new ConcurrentHashMap<>();//本地数据
    private static ConcurrentHashMap<String,ResStruct> cdnResMap = new ConcurrentHashMap<>();//cdn数据
    /**
     * After initCdnVersion, holds the same ResStruct objects as cdnResMap, so a version change
     * made through one map shows in the other.
     */
    public static ConcurrentHashMap<String,ResStruct> curResMap = new ConcurrentHashMap<>();//当前数据

    /**
     * Maps the MD5 of a resource name to the name itself; parseVersionVSFromString fills it for
     * type 0 and getCoreAssetsResName reads it.
     */
    public static Map<String,String> coreResMap = new HashMap<>();
    /**
     * Names from the latest CDN manifest parse, waiting to be queued; initDownloadQueue drains it
     * and then sets it to null.
     */
    private static Queue<String> mfList = null;

    private static boolean isDownloadQueueInited = false;
    /**
     * Set by initCdnVersion; startUpAllDownloads refuses to start while it is false.
     */
    private static boolean versionVsIsValid = false;
    private static boolean versionVsIsInited = false;

    private static MyResourceHelper s_instance = null;
    /**
     * Read once when the class is initialised, so the SDK's res controller must already exist the
     * first time this class is touched.
     */
    private static ResourceController controller = RaldenorSDK.ins().res;

    private boolean coreResourceIsInited =false;

    /**
     * Version record for one resource; a version the manifest has not supplied stays 0.
     */
    public static class ResStruct{
        public String resName;//资源名字
        public int localVersion;//本地版本号
        public int cdnVersion;//服务器版本号
        public String fMd5;//文件MD5

        public ResStruct(String resName,int lv,int cv,String fmd5){
            this.resName = resName;
            this.localVersion = lv;
            this.cdnVersion = cv;
            this.fMd5 = fmd5;
        }

    }

    /**
     * Lazily creates the single helper, taking the class lock only while the instance is still
     * null.
     */
    public static MyResourceHelper getInstance(){
        if (s_instance == null){
            synchronized (MyResourceHelper.class){
                if (s_instance == null){
                    s_instance = new MyResourceHelper();
                }
            }
        }
        return s_instance;
    }


    /**
     * 获取核心资源，从assets中拷贝出来
     */
    public synchronized void initCoreResource(){
        // The flag is checked and set inside this synchronized method, so a second call from any
        // thread returns without doing anything.
        if (coreResourceIsInited){ //保证initcoreres函数在游戏的生命周期只执行一次。
            return;
        }
        coreResourceIsInited = true;
        APKExpansionSupport.packName = InitConfig.getSetting("OBB_PACK_NAME");
        String localCache = InitConfig.getSetting("GAME_LOCAL_CACHE");
        boolean enableGameLocalCache = "1".equals(localCache);
        // With the cache switched off, the controller is told right away that core resources are
        // done, and no manifest is loaded.
        if (!enableGameLocalCache){
            //未开启本地缓存
            controller.initCoreResourceFinished();
            return;
        }
        MyLogger.i("开始初始化核心资源数据");
        // curResMap is filled by the controller before the copy task starts on a new cached thread
        // pool.
        controller.initCurResMap(curResMap);
        MyCpCoreResAsyncTask task = new MyCpCoreResAsyncTask();
        task.executeOnExecutor(Executors.newCachedThreadPool());
        coreResourceIsInited = true;
        MyLogger.i("开始初始化核心资源数据 -- 2");
    }

    /**
     * 根据resName获取资源的本地版本信息
     * @param resName
     * @return
     */
    public static ResStruct getLocalResStruct(String resName){
        if (localResMap != null){
            return localResMap.get(resName);
        }
        return null;
    }

    /**
     * 解析assets中的本地版本数据
     */
    public static Map<String,ResStruct> parseVersionVSFromAssets(){
        // Reads the whole version.vs asset into memory and parses it as local versions into
        // localResMap. Returns null if the asset cannot be opened or is empty.
        String coreResName = ResPath.versionVsResName;
        MyMD5Util.getStrMD5(coreResName);

        Activity context = RaldenorSDK.ins().getActivity();
        try {
            InputStream is = context.getAssets().open(ResPath.versionVsResName);
            byte[] buffer = FileUtils.readInputSteam(is);
            MyLogger.i("开始格式化核心资源version.vs. bufferSize:" + buffer.length);
            return parseVersionVSFromString(buffer,localResMap,0);
        } catch (IOException e) {
            MyLogger.e("Assets中的versionVS不存在");
            return null;
        }
    }

    /**
     * 获取资源文件的绝对路径
     * @param resUrl
     * @return
     */
    public static String getResAbsPath(String resUrl){
        // Joins the core resource directory and resUrl with the platform separator; resUrl is not
        // checked or normalised.
        String absPath = ResPath.getCoreResourcePath()+File.separator+resUrl;
        return  absPath;
    }

    /**
     * 判断资源文件是否存在
     * @param resUrl
     * @return
     */
    public static boolean isFileExistsByMd5(String resUrl){
        // Only checks that the file exists; its MD5 is not computed here. Any exception counts as
        // missing.
        try {
            String fullFilePath = getResAbsPath(resUrl);
            File file = new File(fullFilePath);
            return file.exists();
        }catch (Exception e){

        }
        return false;

    }

    public static void pauseAllDownloads(){
        MyLogger.i("暂停资源下载");
        MyDownloadManager.getInstance().pauseAllDownloads();
    }

    public static void startUpAllDownloads(){
        // Downloads start only when the local cache setting is "1" and the CDN manifest was
        // accepted.
        String localCache = InitConfig.getSetting("GAME_LOCAL_CACHE");
        boolean enableGameLocalCache = "1".equals(localCache);
        if (!enableGameLocalCache){
            return;
        }
        if (!versionVsIsValid){
            return;
        }
        MyLogger.i("启动资源下载");
        // The queue is built on the first successful call only; later calls just resume the
        // download manager.
        if (!isDownloadQueueInited){
            isDownloadQueueInited = true;
            initDownloadQueue();
        }
        MyDownloadManager.getInstance().startUpAllDownloads();
    }

    /**
     * 初始化myDownloadeCache的下载队列
     */
    public static void initDownloadQueue(){
        // Copies each CDN entry into curResMap, keeping the localVersion already known for that
        // name, so the comparison below sees both versions on one object.
        for (Map.Entry<String,ResStruct> item: cdnResMap.entrySet()) {
            String cdnResName = item.getKey();
            ResStruct cdnResStruct = item.getValue();
            ResStruct curResStruct = curResMap.get(cdnResName);
            if (curResStruct != null){
                cdnResStruct.localVersion = curResStruct.localVersion;
            }
            curResMap.put(cdnResName,cdnResStruct);
        }

        //将队列中的需要下载的数据填充到下载队列里
        int total = 0;
        // Example: a name with localVersion 3 and cdnVersion 4 is pushed, while one at 4 and 4 is
        // skipped. Names missing from cdnResMap are dropped.
        if (mfList != null && mfList.size()>0){
            while (!mfList.isEmpty()){
                String resName = mfList.poll();
                if (resName != null){
                    ResStruct cdnResStruct = cdnResMap.get(resName);
                    if (cdnResStruct != null){
                        if(cdnResStruct.localVersion != cdnResStruct.cdnVersion ){
                            total++;
                            MyDownloadManager.getInstance().pushRes2WaitingQueue(resName);
                        }
                    }
                }
            }
            // Once drained and nulled, the names are not queued again until a new manifest parse
            // creates a fresh list.
            mfList = null;
        }


        MyLogger.i("待下载的文件数量:"+total+" cdnResMapSize:"+cdnResMap.size()+" localResMapSize:"+localResMap.size()+" curResMapSize:"+curResMap.size());

    }

    public static String getCoreAssetsResName(String md5Key){
        if(coreResMap != null){
            return coreResMap.get(md5Key);
        }
        return null;
    }

    public static ZipResourceFile zrf = null;
    /**
     * Caches the expansion zip after the first successful open. It stays null while the main OBB
     * is not marked valid, so later calls try again.
     */
    public static ZipResourceFile getObbZipFile(){
        if (zrf == null) {
            Activity activity = RaldenorSDK.ins().getActivity();
            try {
                if (RaldenorConfig.isMainObbValied){
                    int patchVer;
                    // Patch version 0 is passed when no valid patch OBB is configured.
                    if (RaldenorConfig.isPatchObbValied){
                        patchVer = RaldenorConfig.patchObbVer;
                    }else {
                        patchVer = 0;
                    }
                    zrf = APKExpansionSupport.getAPKExpansionZipFile(activity, RaldenorConfig.mainObbVer,patchVer);
                }
            }catch (Exception e){
                return null;
            }
        }
        return  zrf;
    }
    /**
     * 检查version.vs文件，如果正确，就更新
     * @param bytes
     */
    public static synchronized void initCdnVersion(byte[] bytes){
        // Null bytes mark the manifest invalid, but the finished message is still sent below, so
        // onVersionVsInited runs in both cases.
        if (bytes != null){
            MyLogger.i("开始格式化资源服务器version.vs文件");
            parseVersionVSFromString(bytes,cdnResMap,1);//解析服务器中的数据
            ResStruct vsCdnResStruct = cdnResMap.get(ResPath.versionVsResName);
            // version.vs itself gets the CDN version as its local version in both maps, so the
            // manifest file is not queued for download again.
            if (vsCdnResStruct != null){
                ResStruct vsLocalResStruct = localResMap.get(ResPath.versionVsResName);
                if (vsLocalResStruct != null){
                    vsLocalResStruct.localVersion = vsCdnResStruct.cdnVersion;
                    localResMap.put(ResPath.versionVsResName,vsLocalResStruct);
                }
                ResStruct vsCurResStruct = curResMap.get(ResPath.versionVsResName);
                if (vsCurResStruct != null){
                    vsCurResStruct.localVersion = vsCdnResStruct.cdnVersion;
                }
            }

            //解析完成后同步到curResStruct中
            for (Map.Entry<String,ResStruct> item: cdnResMap.entrySet()) {
                String cdnResName = item.getKey();
                ResStruct cdnResStruct = item.getValue();
                ResStruct curResStruct = curResMap.get(cdnResName);
                if (curResStruct != null){
                    cdnResStruct.localVersion = curResStruct.localVersion;
                }
                curResMap.put(cdnResName,cdnResStruct);
            }

            versionVsIsValid = true;
            MyLogger.i("VERSION_VS文件有效");
        }else {
            versionVsIsValid = false;
            MyLogger.i("VERSION_VS文件无效");

        }
        // The result is delivered through updateHandler, so onVersionVsInited runs on the
        // handler's thread and not on the caller's.
        updateHandler.sendEmptyMessage(DOWNLOAD_VERSION_VS_FINISHED);
    }
    /**
     * Performs a blocking HTTP fetch, so it must run off the Android main thread. Returns null
     * after posting an error if the request fails or yields no response.
     */
    public static byte[] downloadVersionVSBlock(String resUrl){
        Response okHttpResponse = null;
        try {
            okHttpResponse = MyHttpUtil.getInstance().getSyncResponse(resUrl);
        } catch (IOException e) {
            RaldenorSDK.ins().postError("initVersionVs","downloadVersionVSBlock failed 0");
            return null;
        }

        if (okHttpResponse == null){
            RaldenorSDK.ins().postError("initVersionVs","okHttpResponse is null");
            return null;
        }
        InputStream okInput = okHttpResponse.body().byteStream();

        String absFolderName = ResPath.getResourcePath();
        // The local copy is stored under the MD5 of the version.vs name inside the resource
        // directory.
        String fileMd5 = MyMD5Util.getStrMD5(ResPath.versionVsResName);
        byte[] bytes = FileUtils.readInputSteam(okInput);
        MyLogger.i("下载完成,字符长度：" + bytes.length);

        //写入到本地
        MyLogger.i("准备写入文件：" + absFolderName + "/" + fileMd5);
        FileUtils.writeFile(absFolderName, fileMd5, bytes);

        return bytes;

    }

    /**
     * 解析version.vs文件数据
     * @param chars
     */
    public static Map<String,ResStruct> parseVersionVSFromString(byte[] chars, Map<String,ResStruct> tmpRsMap, int type){
        // Record layout: one name-length byte, the name, one version-length byte, the version as
        // decimal digits, then exactly 32 MD5 characters. Example: 5, "a.png", 1, "3", 32 chars
        // gives resName "a.png" with version 3.
        int length = chars.length;
        if (length <= 0){
            return null;
        }
        // Each non-empty call, local or CDN, replaces mfList, so any names still queued from an
        // earlier parse are discarded.
        mfList = new LinkedList<>();
        int cursor  = 0;
        while (cursor<length){
            // Bytes are signed, so a length above 127 reads as negative and ends parsing.
            int nameLen = chars[cursor];
            cursor+=1;
            // Requiring nameLen to be smaller than the bytes left keeps at least one byte for the
            // version length.
            if (nameLen < 0 || nameLen >= length - cursor){
                MyLogger.e("version.vs格式错误");
                // A break keeps the entries already parsed, and the map is still returned with
                // them.
                break;
            }
            String resName = new String(chars,cursor,nameLen);
            cursor+=nameLen;

            int versionLen = chars[cursor];
            cursor+=1;
            int fileMd5Len = 32;
            // Ensures the version digits and the fixed 32-character MD5 both fit in the remaining
            // bytes before reading them.
            if (versionLen < 0 || versionLen > length - cursor - fileMd5Len){
                MyLogger.e("version.vs格式错误");
                break;
            }
            String versionStr = new String(chars,cursor,versionLen);
            cursor+=versionLen;

            String fileMd5Str = new String(chars,cursor,fileMd5Len);
            cursor+=fileMd5Len;

            int version;
            try {
                version = Integer.parseInt(versionStr);
            } catch (NumberFormatException e) {
                MyLogger.e("version.vs格式错误");
                break;
            }

            // Updates an existing entry in place, so parsing one map never clears versions of the
            // other kind already stored there.
            ResStruct resStruct = tmpRsMap.get(resName);
            if (resStruct == null){
                resStruct  = new ResStruct(resName,0,0,fileMd5Str);
            }

            // Type 0 is the local manifest: it fills localVersion and the MD5-to-name lookup. Any
            // other type is the CDN manifest: it fills cdnVersion and queues the name.
            if (type == 0){
                String md5Key = MyMD5Util.getStrMD5(resName);
                resStruct.localVersion = version;
                coreResMap.put(md5Key,resName);
            }else {
                resStruct.cdnVersion = version;
                mfList.offer(resName);
            }
            resStruct.fMd5 = fileMd5Str;
            tmpRsMap.put(resName,resStruct);
        }
        MyLogger.i("格式化version.vs完成");
        return tmpRsMap;
    }

    /**
     * 下载完一个文件之后，执行回调，修改内存中ResStruct的curVersion，和localVersion一致，与cdnVersion不一致，这样下次如果还要重新下载，会跳过这个文件
     * @param resName
     */
    public static void notifyDowloadFileFinished(String resName){
        // Only posts a message; curResMap and the database are updated later on the handler's
        // thread.
        updateHandler.sendMessage(updateHandler.obtainMessage(DOWNLOAD_FILE_FINISHED,resName));
    }

    /**
     * 线上下载不成功，通知updateHandler
     * @param resName
     */
    public static void notifyDowloadFileFailed(String resName){
        updateHandler.sendMessage(updateHandler.obtainMessage(DOWNLOAD_FILE_FAILED,resName));
    }

    /**
     * webview中的资源下载成功了，通知修改本地资源版本，这样下次游戏启动，资源预加载的时候会跳过这个文件
     * @param resUrl
     */
    public static void notifyWebDownloadFileFinished(String resUrl){
        // Posted with a 20 ms delay; the handler strips the URL down to a resource name before
        // looking it up.
        updateHandler.sendMessageDelayed(updateHandler.obtainMessage(WEB_DOWNLOAD_FILE_FINISHED,resUrl),20);
    }

    /**
     * 获取资源的cdn地址
     * @param resName
     * @return
     */
    public static String getResUrl(String resName){
        // Plain concatenation, so cdnUrl is expected to end with whatever separator resource names
        // need.
        if (resName != null && RaldenorConfig.cdnUrl != null){
            return RaldenorConfig.cdnUrl + resName;
        }

        return null;
    }

    /**
     * 解析出资源名字
     * @param resUrl
     * @return
     */
    public static String getPureResUrl(String resUrl){
        String pureName = resUrl;
        int cdnUrlPos = pureName.indexOf(RaldenorConfig.cdnUrl);
        if (cdnUrlPos > -1){
            pureName = pureName.substring(cdnUrlPos+RaldenorConfig.cdnUrl.length());
        }
        int vPos = pureName.indexOf("?v=");
        int startPos = pureName.indexOf("@");
        int endPos = pureName.lastIndexOf(".");
        boolean isStart = startPos > -1;
        boolean isInnerVersion = vPos > -1;
        // When "@" is present, everything from "@" up to the last dot is dropped, and "?v=" is not
        // handled separately.
        if (isStart){
            pureName = pureName.substring(0,startPos)+pureName.substring(endPos);
        }else {
            if (isInnerVersion){
                pureName = pureName.substring(0,vPos);
            }
        }
        return pureName;
    }

    public static String getMimeType(String fileUrl) {
        String type = null;
        // The extension comes from the URL, for example "png" from "a.png", and unknown or empty
        // results fall back to a generic binary type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension);
        if (type == null || type.isEmpty() ){
            type = "application/octet-stream";// 未知类型时使用默认类型
        }
        return type;
    }

    /**
     * Accepts the bytes when their MD5 equals the CDN manifest's MD5 for this name, or when the
     * name contains the version.vs name. Names unknown to the CDN manifest fail.
     */
    public static boolean isFileValid(String resName,byte[] streamByte){
        String tmpFileMd5 = MyMD5Util.getFileMD5(streamByte);
        ResStruct cdnResStruct = null;
        if (cdnResMap != null){
            cdnResStruct = cdnResMap.get(resName);
        }
        if (tmpFileMd5 != null && cdnResStruct !=null  && !cdnResStruct.fMd5.isEmpty() && cdnResStruct.fMd5.equals(tmpFileMd5)){
            return true;
        }
        if (resName != null && resName.indexOf(ResPath.versionVsResName) != -1){
            //version文件已经由initCdnVersion校验过了
            return true;
        }
        MyLogger.d("isFileValid. false" + resName +" " + tmpFileMd5+ " "+(cdnResStruct != null ? cdnResStruct.fMd5 : null)  + " "+ streamByte.length);
        return false;
    }

    /**
     * 判断这个文件在本地是否存在，并或者存在的最新不过期
     * @param resUrl
     * @return
     */
    public static boolean isResNeedDownload(String resUrl){
        // Returns false only for a known entry whose CDN version is positive and equal to its
        // local version; unknown names always report true.
        ResStruct structBean = curResMap.get(resUrl);
        if (structBean != null && (structBean.cdnVersion>0) && (structBean.localVersion == structBean.cdnVersion)){
            return false;
        }
        return true;
    }


    /**
     * 处理资源下载相关消息的handler
     */
    public static Handler updateHandler =new UpdateHandle();
    private static class UpdateHandle extends Handler {
        public UpdateHandle() {
            super();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case DOWNLOAD_VERSION_VS_FINISHED:{
                    MyLogger.d("version.vs文件已经下载完毕:");
                    RaldenorSDK.ins().base.onVersionVsInited();
                }
                break;
                case DOWNLOAD_FILE_FINISHED:{
                    String resName = message.obj.toString();
                    // Empty names are ignored, and nothing is written to the database for them.
                    if (resName == null || resName.isEmpty()){
                        return;
                    }
                    ResStruct curStructBean = curResMap.get(resName);
                    // Names not in curResMap are ignored. Otherwise the local version is raised to
                    // the CDN version and saved under "curversion" and "filepath", keyed by the
                    // name.
                    if (curStructBean != null){
                        int oldv = curStructBean.localVersion;
                        curStructBean.localVersion = curStructBean.cdnVersion;
                        curResMap.put(resName,curStructBean);
                        ContentValues cv  = new ContentValues();
                        cv.put("curversion",curStructBean.localVersion);
                        cv.put("filepath",resName);
                        MyLogger.d("下载并更新数据库数据:"+ resName +" "+ oldv + " "+  curStructBean.cdnVersion);
                        controller.updateOrInsert("FileInfos",resName,cv);
                    }
                }
                break;
                case DOWNLOAD_FILE_FAILED:{
                }
                break;
                case WEB_DOWNLOAD_FILE_FINISHED:{
                    // The URL is reduced with getPureResUrl so that it matches curResMap keys
                    // before the same update and save as a normal download.
                    String coreResName = getPureResUrl(message.obj.toString());
                    if (coreResName == null || coreResName.isEmpty()){
                        return;
                    }
                    ResStruct curStructBean = curResMap.get(coreResName);
                    if (curStructBean != null){
                        curStructBean.localVersion = curStructBean.cdnVersion;
                        curResMap.put(coreResName,curStructBean);
                        ContentValues cv  = new ContentValues();
                        cv.put("curversion",curStructBean.localVersion);
                        cv.put("filepath",coreResName);
                        controller.updateOrInsert("FileInfos",coreResName,cv);
                    }
                }
                break;
                case START_UP_ALL_DOWNLOADS:{
                    // These two messages let the downloads be started or paused from the handler's
                    // thread.
                    startUpAllDownloads();
                }
                break;
                case PAUSE_ALL_DOWNLOADS:{
                    pauseAllDownloads();
                }
                break;
            }

        }
    }
}
