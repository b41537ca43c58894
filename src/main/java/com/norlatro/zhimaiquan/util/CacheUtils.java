/*
 * Caches strings as files under the app's private files directory in a ZMQ folder, one "<key>.zmq"
 * file per key. saveStringToCache prefixes the content with the current millisecond time and a
 * comma, then Base64-encodes it. getStringCache reverses this and splits the stamp from the
 * content into a CacheFile. The other methods recursively delete files or folders, remove one
 * cached key, and measure a folder's size in megabytes. Most failures are swallowed and show up as
 * a null result or a skipped action.
 */
package com.norlatro.zhimaiquan.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtils {
    private static final String TAG = CacheUtils.class.getSimpleName();

    private static final String BASE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    private static final String BASE_FOLDER = "ZMQ";
    private static final String FILE_SUBFIX = ".zmq";

    /**
     * Returns null when the context is null, the folder cannot be made, the file is missing, or
     * reading or decoding fails before the CacheFile is created.
     */
    public static CacheFile getStringCache(
            String key, Context context) {
        if (context == null) {
            return null;
        }
        String folderName = context.getFilesDir() + "/" + BASE_FOLDER;
        if (!checkAndCreateFolder(folderName)) {
            return null;
        } else {
            String filePath = folderName + "/" + key + FILE_SUBFIX;
            File readFile = new File(filePath);
            if (!readFile.exists()) {
                return null;
            }
            CacheFile cacheFile = null;
            FileInputStream fileIn = null;
            ByteArrayOutputStream outStream = null;
            try {
                fileIn = new FileInputStream(filePath);
                outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                // Reads the whole file in 1024-byte chunks so decoding sees the complete Base64
                // text.
                while ((len = fileIn.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                byte[] data = outStream.toByteArray();
                // Content is stored as Base64 of "<timestamp>,<content>"
                String streamStr = new String(Base64.decode(data, Base64.DEFAULT));
                cacheFile = new CacheFile();
                // Expects a 13-digit millisecond stamp, a comma at index 13, and the content from
                // index 14. A string of 14 chars or fewer yields a CacheFile with neither field
                // set.
                if (streamStr != null && streamStr.length() > 14) {
                    cacheFile.setUpdateTime(streamStr.substring(0, 13));
                    cacheFile.setFileContent(streamStr.substring(14));

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    outStream.close();
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return cacheFile;
        }

    }

    /**
     * Overwrites any earlier entry for the key. A null context or an unusable folder skips the
     * write, and I/O errors are ignored silently.
     */
    public static void saveStringToCache(Context context, String key,
                                         String content) {
        if (context == null) {
            return;
        }
        String folderName = context.getFilesDir() + "/" + BASE_FOLDER;
        if (!checkAndCreateFolder(folderName)) {
            return;
        } else {
            String filePath = folderName + "/" + key + FILE_SUBFIX;
            File saveFile = new File(filePath);
            if (!saveFile.exists()) {
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                }
            }
            // The stamp written here is what getStringCache later returns as the update time.
            content = System.currentTimeMillis() + "," + content;
            // Base64.DEFAULT may insert line breaks. The same flag on decode
            // accepts them.
            content = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(filePath);
                outStream.write(content.getBytes());
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    // 判断缓存文件夹是否存在，不存在则创建
    public static boolean checkAndCreateFolder(String folderPath) {
        // Returns true if the folder already exists, otherwise whether mkdirs succeeded, and false
        // on any exception.
        boolean result = true;
        try {
            File folder = new File(folderPath);
            if (!folder.exists() && !folder.isDirectory()) {
                result = folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Deletes children depth-first before their directory, since File.delete does not remove a
     * non-empty directory.
     */
    public static void deleteFolder(Context context, File file) {

        // 判断是否为文件，是文件直接删除
        if (file.isFile()) {
            // 删除文件
            file.delete();

        } else if (file.isDirectory()) {
            // 不是文件是文件夹
            File[] files = file.listFiles();
            // An empty directory, or one whose listing fails and returns null, is deleted
            // directly.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            // 遍历所有文件夹
            for (int i = 0; i < files.length; i++) {
                // 递归
                deleteFolder(context, files[i]);
            }

            // 递归结束，删除文件夹
            file.delete();
        }
    }

    /**
     * Same depth-first removal as deleteFolder, without a context argument.
     */
    public static void deleteAllFileCache(File file) {

        // 判断是否为文件，是文件直接删除
        if (file.isFile()) {
            // 删除文件
            file.delete();

        } else if (file.isDirectory()) {
            // 不是文件是文件夹
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            // 遍历所有文件夹
            for (int i = 0; i < files.length; i++) {
                // 递归
                deleteAllFileCache(files[i]);
            }

            // 递归结束，删除文件夹
            file.delete();
        }
    }

    /**
     * Deletes "<fileName>.zmq" inside the named folder of the files directory. If that folder path
     * is a plain file, the file itself is deleted instead.
     */
    public static void deleteCacheFile(Context context, String rootFolderName,
                                       String fileName)
    {
        File rootFolder = new File(context.getFilesDir() + "/" + rootFolderName);
        if (!rootFolder.exists()) {
            return;
        } else if (!rootFolder.isDirectory()) {
            rootFolder.delete();
            return;
        } else {
            File toBeDeletedFilePath = new File(rootFolder + "/" + fileName
                    + FILE_SUBFIX);
            // 直接删除
            try {
                // File.delete reports failure through its return value, so a missing file is not
                // an error here.
                toBeDeletedFilePath.delete();
            } catch (Exception e) {
            }
        }

    }

    // 取得文件夹大小（MB）
    public static float getFolderSize(java.io.File file) {

        float size = 0;
        try {
            File[] fileList = file.listFiles();
            // listFiles returns null for a non-directory or on an I/O error, which counts as size
            // 0.
            if (fileList == null) {
                return 0;
            }
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    // The recursive call returns megabytes, so it is scaled back to bytes before
                    // adding. Example: a 524288-byte file plus a subfolder returning 1.0 gives
                    // 1572864 bytes, and the method returns 1.5.
                    size = size + getFolderSize(fileList[i]) * 1048576;

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return size / 1048576;
    }
}
