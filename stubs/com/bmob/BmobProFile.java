// Small replacement for the old Bmob file service (com.bmob.BmobProFile), backed by the local store
// of the cn.bmob.v3 replacement (see cn.bmob.v3.LocalStore): upload copies a file into the
// store's "_files" folder under a new name, download copies a stored file back into the app's
// cache dir. Listeners are called on the store's thread.
package com.bmob;

import android.content.Context;

import cn.bmob.v3.LocalStore;
import cn.bmob.v3.datatype.BmobFile;

import com.bmob.btp.callback.DownloadListener;
import com.bmob.btp.callback.UploadListener;
import com.bmob.btp.constant.FileTypes;
import com.bmob.utils.BmobUtils;

import java.io.File;

public class BmobProFile {
    private final Context context;

    private BmobProFile(Context context) {
        this.context = context;
    }

    public static BmobProFile getInstance(Context context) {
        return new BmobProFile(context);
    }

    /**
     * Keeps a copy of the file at path under a new name (with the extension of its type, as the
     * file-transfer client names uploads) and reports that name and the stored copy's address.
     */
    public void upload(final String path, final UploadListener listener) {
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                File source = new File(path);
                if (!source.isFile()) {
                    listener.onError(LocalStore.ERROR_NOT_FOUND, "no file at " + path);
                    return;
                }
                FileTypes.FileTypeInfo type = FileTypes.getFileType(path);
                String extension = FileTypes.getExtension(type != null ? type.typeCode : 0);
                String name = BmobUtils.createFileName();
                if (extension != null && !extension.isEmpty())
                    name = name + "." + extension;
                File stored = new File(LocalStore.fileDir(context), name);
                try {
                    LocalStore.writeBytes(stored, LocalStore.readBytes(source));
                } catch (Exception e) {
                    listener.onError(LocalStore.ERROR_STORE, e.toString());
                    return;
                }
                String url = stored.toURI().toString();
                listener.onProgress(100);
                listener.onSuccess(name, url, new BmobFile(name, url));
            }
        });
    }

    /** Copies the stored file of that name into the app's cache dir and reports the copy's path. */
    public void download(final String name, final DownloadListener listener) {
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                File stored = new File(LocalStore.fileDir(context), name);
                if (!stored.isFile()) {
                    listener.onError(LocalStore.ERROR_NOT_FOUND, "no stored file named " + name);
                    return;
                }
                File local = new File(new File(context.getCacheDir(), "bmob-download"), name);
                try {
                    LocalStore.writeBytes(local, LocalStore.readBytes(stored));
                } catch (Exception e) {
                    listener.onError(LocalStore.ERROR_STORE, e.toString());
                    return;
                }
                listener.onProgress(local.getPath(), 100);
                listener.onSuccess(local.getPath());
            }
        });
    }
}
