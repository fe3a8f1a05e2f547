// Replacement for the Bmob file-transfer client's com.bmob.btp.callback.DownloadListener, as
// com.bmob.BmobProFile (backed by a local store) and the fragment's DownloadCommand call it.
package com.bmob.btp.callback;

public interface DownloadListener extends IListener {
    void onSuccess(String fullPath);

    void onProgress(String localPath, int percent);

    void onError(int code, String msg);
}
