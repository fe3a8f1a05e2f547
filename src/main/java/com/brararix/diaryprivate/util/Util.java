package com.brararix.diaryprivate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.configs.FileDirectories;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

public class Util {
    private final static String TAG = "Util";

    /**
     * A random UUID: 36 characters with hyphens and no extension.
     */
    public static String getUniqueFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * The file of that name in the app's external "NotesandMemoTemp" directory, which the
     * FileProvider shares. Returns null when the file is missing and create is false, or when it
     * cannot be created.
     */
    public static File getFileInSdcardByName(Context context, String fileName, boolean create) {
        // Null when external storage is unavailable.
        File dir = context.getExternalFilesDir(FileDirectories.NOTES_TEMPDIRECTORY);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            return file;
        }
        if (!create) {
            return null;
        }
        try {
            // If another caller creates the file between exists() and here, createNewFile returns
            // false and that existing file is returned.
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "Cannot create " + file, e);
            return null;
        }
        return file;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Example: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Starts MainActivity in a new task and closes this one, so every screen is created again with
     * the current theme.
     */
    public static void rebootApp(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK works only together with NEW_TASK, and it removes every activity of the
        // current task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Writes the data into a new file and returns its absolute path, or null on failure.
     */
    public static String writeFile(Context context, byte[] data) {
        // The file may be null when it cannot be created.
        return SDCardUtil.write(data, getFileInSdcardByName(context, getUniqueFileName(), true));
    }

    /**
     * The whole file's bytes, or null when it cannot be read.
     */
    public static byte[] readFile(String filePath) {
        File file = new File(filePath);
        // A missing file has length 0. Opening it then throws, and the method returns null.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // This throws if the file became shorter since its length was read, and the method
            // returns null.
            in.readFully(data);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + filePath, e);
            return null;
        }
    }
}
