/*
 * Copies the app database to a backups folder on external storage, or copies that backup back over
 * the database. The copy runs on a background thread, and the outcome is reported with a toast.
 * doInBackground takes the command as its first argument and returns one of the result codes.
 * onPostExecute maps each code to a message, appending the stored exception text for the two error
 * codes. The backup file takes the database file's name, so each backup replaces the previous one.
 */
package com.brararix.diaryprivate.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.brararix.diaryprivate.App;
import com.brararix.diaryprivate.DbHelper;
import com.brararix.diaryprivate.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/*
 * 将数据库备份到SDCard或从SDCard恢复
 */
public class BackupSyncTask extends AsyncTask<String, Void, Integer> {
    public static final String COMMAND_BACKUP = "backup";
    public static final String COMMAND_RESTORE = "restore";

    /**
     * Result codes passed from doInBackground to onPostExecute, each tied to one toast message.
     */
    public static final int SDCARD_NA = 0;
    public static final int BACKUP_SUCCESS = 1;
    public static final int RESTORE_SUCCESS = 2;
    public static final int BACKUP_ERROR = 3;
    public static final int RESTORE_ERROR = 4;
    public static final int NO_BACKUPS = 5;

    private Context mContext;

    /**
     * Written on the background thread when a copy throws, and read in onPostExecute, which runs
     * after doInBackground returns.
     */
    private String errMsg;

    public BackupSyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
		/* 判断是否存在存储卡 */
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Without mounted external storage neither command can run, so this check comes before
            // the command is read.
            return SDCARD_NA;
        }
		/* 取得数据库文件 */
        File dbFile = mContext.getDatabasePath(DbHelper.DATABASE_NAME);

		/* 取得目录，没有则建立 */
        File backupFileDir = new File(Environment.getExternalStorageDirectory(),
                App.getResourcesStatic().getString(R.string.filesdirectory) + File.separator + "backups");
        if (!backupFileDir.exists()) {
            // If the folder cannot be created, a backup fails at createNewFile with an IOException
            // and reports BACKUP_ERROR. A restore instead finds no file and reports NO_BACKUPS.
            backupFileDir.mkdirs();
        }
		/* 生成备份文件 */
        File backupFile = new File(backupFileDir, dbFile.getName());
        // The task must be executed with at least one string argument, which names the command.
        String command = params[0];

		/* 如果是备份则将数据库文件copy到备份目录 */
        if (COMMAND_BACKUP.equals(command)) {
            try {
                // This creates the file only if it is absent. An existing backup is kept and then
                // overwritten by the copy.
                backupFile.createNewFile();
                /* 拷贝文件 */
                fileCopy(dbFile, backupFile);
                return BACKUP_SUCCESS;

            } catch (IOException e) {
                errMsg = e.getMessage();
                return BACKUP_ERROR;
            }
        } else if (COMMAND_RESTORE.equals(command)) {
			/* 如果是恢复数据库 备文件到data目录 */
            try {
                // This is checked before the database file is touched, so a missing backup leaves
                // the database unchanged.
                if (!backupFile.exists()) {
                    return NO_BACKUPS;
                }
                // The copy overwrites the live database file in place.
                dbFile.createNewFile();
                /* 拷贝文件 */
                fileCopy(backupFile, dbFile);
                return RESTORE_SUCCESS;
            } catch (IOException e) {
                errMsg = e.getMessage();
                return RESTORE_ERROR;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        switch (resultCode) {
            case SDCARD_NA:
                Toast.makeText(mContext, App.getResourcesStatic().getString(R.string.nosdcard), Toast.LENGTH_LONG).show();
                break;
            case BACKUP_SUCCESS:
                Toast.makeText(mContext, App.getResourcesStatic().getString(R.string.backupsuccess), Toast.LENGTH_LONG).show();
                break;
            case RESTORE_SUCCESS:
                Toast.makeText(mContext, App.getResourcesStatic().getString(R.string.restoresuccess), Toast.LENGTH_LONG).show();
                break;
            case BACKUP_ERROR:
                Toast.makeText(mContext, App.getResourcesStatic().getString(R.string.backuperror) + errMsg, Toast.LENGTH_LONG).show();
                break;
            case RESTORE_ERROR:
                Toast.makeText(mContext, App.getResourcesStatic().getString(R.string.restoreerror) + errMsg, Toast.LENGTH_LONG).show();
                break;
            case NO_BACKUPS:
                Toast.makeText(mContext, App.getResourcesStatic().getString(R.string.nobackups), Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * 文件拷贝
     *
     * @param fromFile 原文件
     * @param toFile   拷贝至的目标文件
     * @throws IOException IOException
     */
    private void fileCopy(File fromFile, File toFile) throws IOException {
        // Opening a FileOutputStream truncates the target, so afterwards it holds only the
        // source's bytes.
        FileChannel fromChannel = new FileInputStream(fromFile).getChannel();
        FileChannel toChannel = new FileOutputStream(toFile).getChannel();
        try {
            // Asks for the whole source, from position 0 to its current size, in one transferTo
            // call.
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            // Closing each channel also closes the stream it was taken from.
            if (fromChannel != null) {
                fromChannel.close();
            }
            if (toChannel != null) {
                toChannel.close();
            }
        }
    }
}
