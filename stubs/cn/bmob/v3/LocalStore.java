// Small replacement for the old Bmob Android SDK (cn.bmob.v3), backed by a local store instead of
// the Bmob cloud: a folder of JSON files, one folder per table (the BmobObject subclass's simple
// name) holding one <objectId>.json per object, and a "_files" folder for files kept by
// com.bmob.BmobProFile. The folder is the system property "bmob.store.dir" when set, else
// "bmob-store" in the app's files dir. Every store operation runs on one background thread, which
// also calls the listeners, as the SDK called back off the caller's thread.
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class LocalStore {
    /** System property naming the store's folder. */
    public static final String DIR_PROPERTY = "bmob.store.dir";
    /** Error code passed to listeners when the object or file asked for is not in the store. */
    public static final int ERROR_NOT_FOUND = 101;
    /** Error code passed to listeners when the store cannot be read or written. */
    public static final int ERROR_STORE = 500;

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bmob-local-store");
            thread.setDaemon(true);
            return thread;
        }
    });

    private LocalStore() {
    }

    /** The store's folder, read again on every call. */
    public static File root(Context context) {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null && !dir.isEmpty())
            return new File(dir);
        return new File(context.getFilesDir(), "bmob-store");
    }

    static File tableDir(Context context, String table) {
        return new File(root(context), table);
    }

    /** Folder of the files kept by BmobProFile. */
    public static File fileDir(Context context) {
        return new File(root(context), "_files");
    }

    /** Runs a store operation on the store's thread. */
    public static void run(Runnable operation) {
        WORKER.execute(operation);
    }

    static String now() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    static Date parseTime(String time) throws ParseException {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time);
    }

    static JSONObject readJson(File file) throws IOException, JSONException {
        return new JSONObject(new String(readBytes(file), StandardCharsets.UTF_8));
    }

    static void writeJson(File file, JSONObject json) throws IOException {
        writeBytes(file, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Writes through a temporary file renamed into place, so a reader never sees half a file. */
    public static void writeBytes(File file, byte[] data) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException("cannot create " + dir);
        File tmp = new File(dir, file.getName() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot write " + file);
        }
    }
}
