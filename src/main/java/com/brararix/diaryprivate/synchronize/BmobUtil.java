/*
 * Turns the asynchronous upload and download calls of BmobProFile into blocking calls. Each method
 * gives the library a listener that puts one string into a one-slot queue, then waits on that
 * queue for up to WAIT_TIME milliseconds. An empty string marks a library error, and both that and
 * a timeout become null. The calling thread is held for up to ten seconds per call.
 */
package com.brararix.diaryprivate.synchronize;

import android.content.Context;

import cn.bmob.v3.datatype.BmobFile;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.DownloadListener;
import com.bmob.btp.callback.UploadListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BmobUtil {
    private static final String TAG = "BmobUtil";
    /**
     * Both methods use this as the poll timeout, in milliseconds.
     */
    private static final int WAIT_TIME = 10000;

    /**
     * 阻塞式上传文件
     * @param context Context
     * @param path 上传的文件路径
     * @return 上传成功时返回服务器地址，失败时返回null
     */
    public static String blockUploadFile(Context context, String path) {
        // Capacity 1 is enough because the wait only ever takes the first value a callback places.
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>(1);
        BmobProFile.getInstance(context).upload(path, new UploadListener() {
            @Override
            public void onSuccess(String localName, String fileUrl, BmobFile file) {
                try {
                    // The queued value is the localName argument rather than fileUrl, so localName
                    // is what the caller receives.
                    queue.put(localName);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i) {}

            @Override
            public void onError(int i, String s) {
                try {
                    // An empty string signals failure, so the waiting poll wakes at once instead
                    // of running out the timeout. The error code and message are dropped.
                    queue.put("");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        String uploadedPath = null;
        try {
            // The poll waits WAIT_TIME milliseconds (10 s). A timeout yields null.
            uploadedPath = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            // Both a timeout (null) and a library error (empty string) are returned as null.
            if (uploadedPath == null || uploadedPath.isEmpty())
                return null;
        } catch (InterruptedException e) {
            // An interrupted poll never assigns uploadedPath, so null is returned.
            e.printStackTrace();
        }
        return uploadedPath;
    }

    /**
     * 阻塞式下载文件
     * @param context Context
     * @param remotePath 文件的服务器地址
     * @return 下载成功时返回本地地址，失败时返回null
     */
    public static String blockDownloadFile(Context context, String remotePath) {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>(1);
        String downloadedPath = null;
        BmobProFile.getInstance(context).download(remotePath, new DownloadListener() {
            @Override
            public void onSuccess(String localPath) {
                try {
                    // The localPath reported by the library is what the method returns on success.
                    queue.put(localPath);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(String s, int i) {}

            @Override
            public void onError(int i, String s) {
                try {
                    queue.put("");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // WAIT_TIME is read as milliseconds here too. Both a timeout and an error end up
            // returning null.
            downloadedPath = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (downloadedPath == null || downloadedPath.isEmpty())
                return null;
        } catch (InterruptedException e) {
            // An interrupted poll leaves downloadedPath null, and that null is returned.
            e.printStackTrace();
        }
        return downloadedPath;
    }
}
