// Replacement for the Bmob file-transfer client's com.bmob.btp.callback.UploadListener, as
// com.bmob.BmobProFile (backed by a local store) calls it.
package com.bmob.btp.callback;

import cn.bmob.v3.datatype.BmobFile;

public interface UploadListener extends IListener {
    void onSuccess(String fileName, String url, BmobFile file);

    void onProgress(int progress);

    void onError(int code, String msg);
}
