/*
 * Runs one user's sync as a chain of three module synchronizers: notebooks, then notes, then to-do
 * lists. Each step starts from the previous step's success callback. Every end state is posted as
 * a SUCCESS, FAILED or CANCEL message to a Handler created in sync. That Handler's callback
 * informs the caller's listener, clears isSynchronizing and, on success only, stores the sync
 * start time as the new last sync time. cancel sets a flag that is checked before each step and
 * cancels any synchronizers already created.
 */
package com.brararix.diaryprivate.synchronize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;

/**
 * 同步器管理类，启动和取消同步操作，将同步期间的消息通知主线程
 */
public class SyncController {
    /** 是否在同步 */
    private boolean isSynchronizing = false;
    /** 是否手动取消同步 */
    private boolean canceled;
    private String userId;
    private Context context;
    private Handler mainHandler;
    /**
     * Read once per sync from SharedPreferences and passed to all three synchronizers as the lower
     * bound for changes.
     */
    private String lastSyncDateTime;

    private Synchronizer notebookSynchronizer = null;
    private Synchronizer noteSynchronizer = null;
    private Synchronizer todolistSynchronizer = null;

    private static final String TAG = "SyncUtil";
    /**
     * These are the Message what codes. The handler ignores any other code, which leaves
     * isSynchronizing set.
     */
    private static final int SUCCESS = 0, FAILED = 1, CANCEL = 2;

    /**
     * 开始同步
     */
    public void sync(Context context, final SyncOverListener listener) {
        // Rejects a second sync while one is running. Only the handler clears this flag, after a
        // final message.
        if (isSynchronizing) {
            Log.e(TAG, "正在同步中");
            return;
        }

        this.context = context;
        // 检测用户登录情况
        UserLocal.UserBean currUser = UserLocal.getCurrUser(context, false);
        if (currUser == null) {
            Toast.makeText(context, "同步之前请先登录", Toast.LENGTH_LONG).show();
            Log.e(TAG, "未登录无法同步");
            return;
        } else
            userId = currUser.userId;
        SharedPreferences preferences = context.getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE);
        // If no sync has succeeded yet, the fallback date string is used.
        lastSyncDateTime = preferences.getString(Common.SPKeyLastSyncDateTime, "0000-00-00 00:00:00");
        // Taken before any module syncs, so changes made while the sync runs fall after the saved
        // time and are picked up by the next sync.
        final String syncStartDateTime = DateTimeUtil.getCurrDateTime();

        // Handler(Callback) binds to the calling thread's Looper, so sync must be called on a
        // thread that has one. The listener callbacks then run on that thread.
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case SUCCESS:
                        // The start time, not the finish time, becomes the new last sync time.
                        preferences.edit().putString(Common.SPKeyLastSyncDateTime, syncStartDateTime).apply();
                        listener.onSyncSuccess();
                        break;
                    case FAILED:
                        listener.onSyncFailed((String) message.obj);
                        break;
                    case CANCEL:
                        listener.onSyncCancel();
                        break;
                    default:
                        return true;
                }
                isSynchronizing = false;
                return true;
            }
        });

        // Set only after the login check passes, so a missing user leaves the controller idle.
        isSynchronizing = true;
        canceled = false;
        syncNotebook();
    }

    /**
     * 手动取消当前同步
     */
    public void cancel() {
        // Stops steps that have not started yet. Running synchronizers are asked to cancel, and
        // their own onSyncCancel then posts CANCEL.
        canceled = true;
        if (notebookSynchronizer != null)
            notebookSynchronizer.cancel();
        if (noteSynchronizer != null)
            noteSynchronizer.cancel();
        if (todolistSynchronizer != null)
            todolistSynchronizer.cancel();
    }

    /** 同步笔记本 */
    private void syncNotebook() {
        // A cancel that arrives between steps is caught here and reported without starting the
        // synchronizer.
        if (canceled) {
            mainHandler.sendEmptyMessage(CANCEL);
            return;
        }
        // Each module gets a fresh SyncDetail, so the logged counts stay separate per module.
        final SyncDetail detail = new SyncDetail();
        notebookSynchronizer = Synchronizer.syncNotebook(context, userId, lastSyncDateTime, detail, new SyncOverListener() {
            @Override
            public void onSyncSuccess() {
                Log.e(TAG, "同步笔记本成功");
                for (String s : detail.getCountInfo("笔记本"))
                    Log.e(TAG, s);
                // Only a notebook success starts the notes step; a failure or cancel ends the
                // chain here.
                syncNote();
            }

            @Override
            public void onSyncFailed(String errMsg) {
                syncFailed("同步笔记本失败: " + errMsg);
            }

            @Override
            public void onSyncCancel() {
                mainHandler.sendEmptyMessage(CANCEL);
            }
        });
    }

    /** 同步笔记 */
    private void syncNote() {
        if (canceled) {
            mainHandler.sendEmptyMessage(CANCEL);
            return;
        }
        final SyncDetail detail = new SyncDetail();
        noteSynchronizer = Synchronizer.syncNote(context, userId, lastSyncDateTime, detail, new SyncOverListener() {
            @Override
            public void onSyncSuccess() {
                Log.e(TAG, "同步笔记成功");
                for (String s : detail.getCountInfo("笔记"))
                    Log.e(TAG, s);
                // A notes success moves on to the to-do list step.
                syncTodolist();
            }

            @Override
            public void onSyncFailed(String errMsg) {
                syncFailed("同步笔记失败: " + errMsg);
            }

            @Override
            public void onSyncCancel() {
                mainHandler.sendEmptyMessage(CANCEL);
            }
        });
    }

    /** 同步备忘录 */
    private void syncTodolist() {
        if (canceled) {
            mainHandler.sendEmptyMessage(CANCEL);
            return;
        }
        final SyncDetail detail = new SyncDetail();
        todolistSynchronizer = Synchronizer.syncTodolist(context, userId, lastSyncDateTime, detail, new SyncOverListener() {
            @Override
            public void onSyncSuccess() {
                Log.e(TAG, "同步Todolist成功");
                for (String s : detail.getCountInfo("备忘录"))
                    Log.e(TAG, s);
                // Only the last module's success posts SUCCESS, so the whole sync succeeds only
                // when all three modules do.
                mainHandler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onSyncFailed(String errMsg) {
                syncFailed("同步Todolist失败: " + errMsg);
            }

            @Override
            public void onSyncCancel() {
                mainHandler.sendEmptyMessage(CANCEL);
            }
        });
    }

    /**
     * 同步失败
     */
    private void syncFailed(String errMsg) {
        Log.e(TAG, errMsg);

        // The error text travels in obj, and the handler casts it back to String for onSyncFailed.
        Message msg = new Message();
        msg.what = FAILED;
        msg.obj = errMsg;
        mainHandler.sendMessage(msg);
    }

    /**
     * 同步完成监听
     */
    public interface SyncOverListener {
        /** 同步成功 */
        void onSyncSuccess();
        /** 同步失败 */
        void onSyncFailed(String errMsg);
        /** 同步被取消 */
        void onSyncCancel();
    }
}
