/*
 * Filesystem helpers for the SDK: creating folders and files along with their missing parents,
 * copying single files or whole trees, copying and unzipping from the app's assets, reading files
 * or streams into byte arrays, writing bytes or text, zipping files, and measuring folders and
 * free space. The single-file copy methods share one pattern: they stream through a fixed buffer,
 * release both streams through close, and call the handler's onComplete only after a successful
 * flush. Errors are mostly logged and turned into null, empty or partial results; zipFiles is the
 * only method that declares IOException to its caller. createDoc and createFile are the building
 * blocks the copy and write methods use to prepare target paths.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.res.MyResourceHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Deletes the first childs.length - leaveNum entries in listFiles order, which is not
     * guaranteed to be sorted; for example, 10 entries with leaveNum 3 deletes indexes 0 to 6 and
     * keeps 3. A folder with leaveNum or fewer entries, or one whose listing is null, is left as
     * is, and File.delete leaves non-empty subfolders in place.
     */
    public static void clearFolder(File folder, int leaveNum) {
        File[] childs = folder.listFiles();
        if (childs != null && childs.length > leaveNum) {
            for (int i = 0; i < childs.length - leaveNum; i++) {
                childs[i].delete();
            }
        }
    }

    /**
     * Closes each non-null argument; the finally clears only the varargs array slots, so callers'
     * own variables keep their references.
     */
    public static void close(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null)
                    closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }

    /**
     * 拷贝一个文件夹
     */
    public static void copyFileFolder(Context context, String folderPathFrom, final String folderPathTo, final TxFileReadHandler handler) {
        ArrayList<String> files = new ArrayList<String>();
        File from = new File(folderPathFrom);
        // Relative paths are collected first and then joined to both roots; for example, a tree
        // with x.txt and sub/y.txt gives "x.txt" and "sub/y.txt".
        getSubFiles(from ,files,"");
        File to = new File(folderPathTo);
        for (String file : files) {
            final String fromPath = from.getPath() + File.separator + file;
            final String toPath = to.getPath() + File.separator + file;
            // FileOutputStream does not create folders, so each target file's parent is created
            // before its copy.
            FileUtils.createDoc(new File(toPath).getParent()); // 创建目标子目录
            FileUtils.copyOneFile(fromPath, toPath, new TxFileReadHandler() {
                @Override
                public void onProgress(String progress) {
                }

                @Override
                public void onComplete(Object obj) {
                    // Each successfully copied file is reported as onProgress with its target
                    // path; this method never calls the caller's onComplete, and a file that fails
                    // is skipped apart from the log line.
                    handler.onProgress(toPath);
                }
            });
        }
    }

    /**
     * 将一个文件复制到另外一个文件
     */
    public static void copyOneFile(String from, String to, TxFileReadHandler handler) {
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = new FileInputStream(from);
            fileOutputStream = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            MyLogger.e("复制文件报错2" + e.getMessage());
            return; // 失败不通知完成
        } finally {
            FileUtils.close(inputStream, fileOutputStream);
        }
        if (handler != null) handler.onComplete(to);
    }

    /**
     * 将Asset中的文件复制到项目目录
     *
     * @param assetName asset中的文件名
     * @param targetDir 存放的目标文件路径
     * @param handler   处理完毕
     */
    public static void copyOneFileFromAsset(Context context, String assetName, String targetDir, TxFileReadHandler handler) {
        MyLogger.i("复制ast文件" + assetName + "到" + targetDir);
        AssetManager assets = context.getResources().getAssets();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            MyLogger.i("准备打开文件" + assetName);
            inputStream = assets.open(assetName);
            MyLogger.i("准备创建写入文件" + targetDir);
            File targetFile = new File(targetDir);
            // createFile also creates missing parent folders; if it returns null, the
            // FileOutputStream constructor throws and the copy ends in the catch without
            // notifying.
            targetFile = createFile(targetDir);
            fileOutputStream = new FileOutputStream(targetFile);
            // available() is read once before copying, so the total in each progress string is
            // that early figure; for example, a reported size of 10000 gives "4096/10000",
            // "8192/10000", then "10000/10000".
            int size = inputStream.available();
            byte[] buffer = new byte[4096];
            int len = -1;
            int pro = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                pro += len;
                if (handler != null) handler.onProgress(pro + "/" + size);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            MyLogger.e("复制文件报错1:" + e.getMessage() + " & " + e.getLocalizedMessage());
            return; // 失败不通知完成
        } finally {
            FileUtils.close(inputStream, fileOutputStream);
        }
        if (handler != null) handler.onComplete(targetDir);
    }

    /**
     * 创建文件夹
     */
    public static File createDoc(String dir) {
        try {
            File file = new File(dir);
            //如果上级目录不存在，递归寻找
            if (!file.getParentFile().exists()) {
                createDoc(file.getParentFile().getPath());
            }
            if (!file.exists()) {
                MyLogger.e("创建成功:" + file.mkdir() + file.getPath());
            }
            // The File is returned whether or not mkdir succeeded; only the log line shows the
            // outcome.
            return file;
        } catch (Exception e) {
            MyLogger.e("创建失败" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建文件
     *
     * @param dir 创建文件路径
     */
    public static File createFile(String dir) {
        try {
            File file = new File(dir);
            // An existing path is returned unchanged, not truncated, so the writers that open it
            // afterward decide whether its content is replaced.
            if (file.exists()) {
                MyLogger.w("文件已经存在,不需要创建了:" + file.getPath());
            } else {
                File parent = file.getParentFile();
                if (parent.exists() == false) {
                    createDoc(parent.getPath());
                }
                MyLogger.w("创建文件成功:" + file.createNewFile() + "|" + file.getPath());

            }
            return file;
        } catch (Exception e) {
            MyLogger.w("创建文件失败:" + e.getMessage());
            // Null signals failure, for example when the parent folder cannot be made and
            // createNewFile throws.
            return null;
        }
    }

    /**
     * 获取文件夹的大小
     */
    public static long getDirSize(File file) {
        long size = 0;
        try {
            File flist[] = file.listFiles();
            // listFiles returns null for a path that is not a readable folder; the resulting
            // exception is caught and the size summed so far, 0 in that case, is returned.
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 获取文件 目录下文件全名
     */
    public static void getSubFiles(File file, ArrayList<String> fileName, String root) {
        if (fileName == null) fileName = new ArrayList<>();
        for (String file_name : file.list()) {
            File f = new File(file, file_name);
            if (f.isDirectory()) {
                // The root prefix grows by each folder name, so entries come back relative to the
                // starting folder, for example "img/a.png".
                getSubFiles(f, fileName, root + f.getName() + File.separator);
            } else {
                fileName.add(root + f.getName());
            }
        }
    }

    /**
     * 文件转字节
     */
    public static byte[] readFile(String fileName) {
        byte[] buf = new byte[1024];
        InputStream in = null;
        try {
            // The path is resolved through MyResourceHelper.getResAbsPath, and a file that cannot
            // be opened yields an empty array rather than null.
            try {
                in = new FileInputStream(MyResourceHelper.getResAbsPath(fileName));
            } catch (Exception e) {
                MyLogger.i("找不到文件：" + fileName);
                return new byte[0];
            }
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            int len = 0;
            while (-1 != (len = in.read(buf))) {
                os.write(buf, 0, len);
            }
            os.flush();
            buf = os.toByteArray();
        } catch (Exception e) {
            MyLogger.i("找不到文件：" + fileName);
        } finally {
            FileUtils.close(in);
        }
        return buf;
    }

    /**
     * 读取输入流
     */
    public static byte[] readInputSteam(InputStream inputStream) {
        // The stream is read to its end but not closed; the caller keeps ownership of it.
        byte[] buf = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            buf = new byte[4096];
            int len = -1;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            buf = outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * 写fileName文件(文件路径,文件名称,文件内容)
     */
    public static void writeFile(String filePath, String fileName, byte[] file) {
        FileOutputStream out = null;
        try {
            // The folder and file are prepared first, so a missing path is created; write errors
            // are only logged, and the caller gets no signal.
            FileUtils.createDoc(filePath);//创建文件路径
            File file2 = FileUtils.createFile(filePath + "/" + fileName);//创建文件
            try {
                out = new FileOutputStream(file2);
                out.write(file, 0, file.length);
                out.flush();
            } catch (Exception e) {
                MyLogger.e(e.toString());
                MyLogger.i("写入文件失败：" + filePath + "/" + fileName);

            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MyLogger.e(e.toString());
                }
            }
        }

    }


    public static void writeFileByString(String pathName, String content) {
        // Defaults to overwriting, because append false makes FileWriter truncate the file first.
        writeFileByString(pathName, content, false);
    }


    /**
     * 写入string到指定位置
     */
    public static void writeFileByString(String pathName, String content, Boolean append) {
        File file = createFile(pathName);
        try {
            // With append true the content is added after the existing text, as for a log; without
            // it the file is replaced.
            FileWriter fwriter = new FileWriter(file, append);
            fwriter.write(content);
            fwriter.flush();
            fwriter.close();

        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.e("写入LOG报错:" + e.getMessage());
        }
    }

    /**
     * 多文件压缩成zip
     */
    public static void zipFiles(String zipFileName, String inputFile[]) throws IOException {
        FileOutputStream fos = new FileOutputStream(zipFileName);
        ZipOutputStream zos = new ZipOutputStream(fos);
        int bytesRead;
        byte[] buffer = new byte[1024];
        for (String str : inputFile) {
            File file = new File(str);
            FileInputStream fis = new FileInputStream(file);
            // Entries use only the file's own name, so inputs from different folders keep no path,
            // and two inputs with the same name make ZipOutputStream throw a duplicate-entry
            // error.
            ZipEntry ze = new ZipEntry(file.getName());
            zos.putNextEntry(ze);
            while ((bytesRead = fis.read(buffer)) >= 0) {
                zos.write(buffer, 0, bytesRead);
            }
            zos.closeEntry();
            fis.close();
        }
        zos.close();
        fos.close();
    }

    /**
     * 解压缩Asset中的zip
     */
    public static void unZip(String zipPath, String outPath, boolean isOverwrite) {
        try {
            File mFolder = new File(outPath);
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            // zipPath names an asset, opened through the SDK's stored context, not a file on disk.
            InputStream inputStream = RaldenorSDK.ins().base.context.getAssets().open(zipPath);
            ZipInputStream mZippedFile = new ZipInputStream(inputStream);
            ZipEntry mEntry = mZippedFile.getNextEntry();
            byte[] mBuffer = new byte[1024 * 1024];
            while (mEntry != null) {
                if (mEntry.isDirectory()) {
                    File mTmps = new File(outPath + File.separator + mEntry.getName());
                    // With isOverwrite false, an entry whose target already exists is skipped, so
                    // files extracted or edited earlier are kept.
                    if (isOverwrite == false && mTmps.exists()) {
                        //不需要替换原有数据
                    } else {
                        mTmps.mkdir();
                    }
                } else {
                    File mTmps = new File(outPath + File.separator + mEntry.getName());
                    if (isOverwrite == false && mTmps.exists()) {
                        //不需要替换原有数据
                    } else {
                        // createNewFile needs the entry's folder to exist, so archives must list
                        // directory entries before their files; any exception stops the remaining
                        // entries and is only logged.
                        mTmps.createNewFile();
                        FileOutputStream mFOutStream;
                        mFOutStream = new FileOutputStream(mTmps);
                        int count;
                        // ZipInputStream.read returns data for the current entry only and stops at
                        // its end, so this loop writes exactly one entry's bytes.
                        while ((count = mZippedFile.read(mBuffer)) > 0) {
                            mFOutStream.write(mBuffer, 0, count);
                        }
                        mFOutStream.close();
                    }
                }
                mEntry = mZippedFile.getNextEntry();
            }
            mZippedFile.close();
        } catch (Exception e) {
            MyLogger.e("解压文件报错:" + e.getMessage());
        }

    }

    public boolean isPrivateStorageAvailable(Context context, long necessarySize) {
        File path = context.getFilesDir();
        StatFs statFs = new StatFs(path.getPath());
        // Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
        // give 4096000, which is compared inclusively against necessarySize.
        long availableSize = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        if (availableSize >= necessarySize) {
            return true;
        } else {
            return false;
        }
    }

}
