/*
 * Wraps access to primary external storage: a mounted check, total and free byte counts, the root
 * path, and directory and file helpers that resolve paths relative to that root. Each method that
 * touches storage first calls isSDCardExist and throws the checked SDCardNotExistException when
 * storage is not mounted. read finds a file through getFileInSDCard without creating it and loads
 * the whole file into memory. write takes a File, usually one returned by getFileInSDCard, and
 * overwrites its contents.
 */
package com.brararix.diaryprivate.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDCardUtil {
    private final static String TAG = "SDCardUtil";

    public static boolean isSDCardExist() {
        String sdcardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) is treated as
        // absent.
        return sdcardState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡的所有大小
     * @return
     */
    public static long getSDCardAllByteSize() throws SDCardNotExistException {
        if(!isSDCardExist()){
            throw new SDCardNotExistException();
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long allBlocks = stat.getBlockCount();
        // Both values are widened to long before they are multiplied, so large cards do not
        // overflow: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000, which is beyond
        // int range.
        return blockSize*allBlocks;
    }

    /**
     * 获取SD卡可用的大小
     * @return
     */
    public static long getSDCardFreeByteSize() throws SDCardNotExistException {
        if(!isSDCardExist()){
            throw new SDCardNotExistException();
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Counts only the blocks available to apps, which can be fewer than the free blocks.
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize*availableBlocks;
    }

    /**
     * 获取SD卡的绝对地址 eg '/mnt/sdcard'
     * @return
     */
    public static String getSDCardAbsolutePath() throws SDCardNotExistException {
        if(!isSDCardExist()){
            throw new SDCardNotExistException();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 判断SD卡指定路径是否存在
     * @param path 基于SD卡根目录的相对路径
     * @return
     */
    public static boolean isDirExist(String path) throws SDCardNotExistException {
        if(!isSDCardExist()){
            throw new SDCardNotExistException();
        }
        File dir = new File(getSDCardAbsolutePath()+"/"+path);
        // The relative path is appended after a slash, and the method returns false if the entry
        // exists but is a file.
        return dir.exists() && dir.isDirectory();
    }

    /**
     * 在SD卡的根目录下创建文件夹
     * @param path
     * @return
     */
    public static boolean makeDir(String path) throws SDCardNotExistException {
        if(!isSDCardExist()){
            throw new SDCardNotExistException();
        }
        File dir = new File(getSDCardAbsolutePath()+"/"+path);
        // mkdirs also creates any missing parent directories, and it returns false when the
        // directory already exists or cannot be created.
        return dir.mkdirs();
    }

    /**
     * 获取SD卡中的文件
     * @param fileDir
     * @param fileName
     * @param toCreateWhenNotExist
     * @return
     * @throws SDCardNotExistException
     */
    public static File getFileInSDCard(String fileDir, String fileName, boolean toCreateWhenNotExist) throws SDCardNotExistException {
        if(!isSDCardExist()){
            throw new SDCardNotExistException();
        }
        // Parent directories of fileDir are not created, so if fileDir is missing, createNewFile
        // throws IOException and the method returns null.
        File file = new File(getSDCardAbsolutePath()+"/"+fileDir, fileName);
        if(!file.exists()){
            if(toCreateWhenNotExist){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                    return null;
                }
                return file;
            }else{
                return null;
            }
        }else{
            return file;
        }
    }

    /**
     * 将数据写入文件
     * @param data
     * @param file
     * @return 返回该文件的绝对路径
     */
    public static String write(byte[] data, File file) {
        String result = null;
        // Returning null for a null file lets callers pass getFileInSDCard's result straight in.
        if(file == null){
            return null;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates any existing content, so afterwards the file holds
            // exactly data.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            result = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // On any IO failure the method returns null instead of the path; the stream is still
            // closed in finally.
            result = null;
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将sd卡指定的文件读入byte数组
     * @param fileDir 文件夹名称
     * @param fileName 文件名称
     * @return
     */
    public static byte[] read(String fileDir, String fileName) throws SDCardNotExistException {
        // A missing file gives null rather than an exception; only unmounted storage throws.
        File file = getFileInSDCard(fileDir, fileName, false);
        if(file == null){
            return null;
        }
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies the file in 1024-byte chunks until read returns -1; a 2500-byte file
            // typically takes reads of 1024, 1024 and 452 bytes.
            while ((count = is.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(baos != null) baos.close();
                if (null != is) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This line is reached only after a caught exception, so callers get null both for a
        // missing file and for a read error.
        return null;
    }

    /**
     * SD卡不存在产生的异常
     */
    public static class SDCardNotExistException extends Exception{

        /**
         * Every storage method in this class throws this when isSDCardExist is false, always using
         * the no-argument constructor.
         */
        public SDCardNotExistException(){
            super();
        }

        /**
         * @param msg
         */
        public SDCardNotExistException(String msg){
            super(msg);
        }

    }
}
