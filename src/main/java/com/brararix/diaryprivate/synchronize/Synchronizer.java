/*
 * Reconciles one kind of record between the local database and the server for one user, on a
 * background thread. A static factory pairs a server operator with a local operator for notebooks,
 * notes or to-do lists, builds the synchronizer and starts it at once, returning the instance so
 * the caller can cancel it. The worker parses the last sync time, gathers the records changed
 * since then on both sides, applies the server changes first and then pushes the local changes
 * that are left. Records on the two sides are matched by create time. A deleted flag beats an
 * edit; otherwise the later modify time wins. Each change made is recorded in the shared
 * SyncDetail, and each return path of the worker makes one listener call.
 */
package com.brararix.diaryprivate.synchronize;

import android.content.Context;

import cn.bmob.v3.datatype.BmobDate;

import com.brararix.diaryprivate.synchronize.note.NoteLocalOperator;
import com.brararix.diaryprivate.synchronize.note.NoteServerOperator;
import com.brararix.diaryprivate.synchronize.notebook.NotebookLocalOperator;
import com.brararix.diaryprivate.synchronize.notebook.NotebookServerOperator;
import com.brararix.diaryprivate.synchronize.todolist.TodolistLocalOperator;
import com.brararix.diaryprivate.synchronize.todolist.TodolistServerOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Generic over the server and local record types so that one algorithm serves every record kind
 * that has a matching pair of operators.
 */
public class Synchronizer<S extends ServerObject, L extends LocalObject> {
    private static final String TAG = "Synchronizer";

    private ServerOperator<S, L> serverOperator;
    private LocalOperator<S, L> localOperator;
    private String currUserId;
    /**
     * Must follow the "yyyy-MM-dd HH:mm:ss" pattern parsed in sync(), or the run ends in
     * onSyncFailed before any query is made.
     */
    private String lastSyncDateTime;
    private SyncDetail details;
    private SyncController.SyncOverListener listener;
    /**
     * Set from another thread through cancel() and read between steps of the sync.
     */
    private volatile boolean canceled;

    /**
     * Only raises the flag. Once the flag is seen, the worker calls onSyncCancel. Changes applied
     * before that point stay applied.
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * Private, so instances come only from the factories below, which also start the sync.
     */
    private Synchronizer(ServerOperator<S, L> serverOperator,
                         LocalOperator<S, L> localOperator,
                         String currUserId, String lastSyncDateTime,
                         SyncDetail details,
                         SyncController.SyncOverListener listener) {
        this.serverOperator = serverOperator;
        this.localOperator = localOperator;
        this.currUserId = currUserId;
        this.lastSyncDateTime = lastSyncDateTime;
        this.details = details;
        this.listener = listener;
        canceled = false;
    }

    /**
     * The sync is already running when this returns, so the listener may fire before the caller
     * stores the returned instance.
     */
    public static Synchronizer syncNotebook(Context context,
                                            String currUserId, String lastSyncDateTime,
                                            SyncDetail details,
                                            SyncController.SyncOverListener listener) {
        NotebookServerOperator serverOperator = new NotebookServerOperator(context);
        NotebookLocalOperator localOperator = new NotebookLocalOperator(context);
        Synchronizer synchronizer =
                new Synchronizer<>(serverOperator, localOperator,
                        currUserId, lastSyncDateTime, details, listener);
        synchronizer.sync();
        return synchronizer;
    }

    /**
     * Same as syncNotebook, but pairs the note operators.
     */
    public static Synchronizer syncNote(Context context,
                                        String currUserId, String lastSyncDateTime,
                                        SyncDetail details,
                                        SyncController.SyncOverListener listener) {
        NoteServerOperator serverOperator = new NoteServerOperator(context);
        NoteLocalOperator localOperator = new NoteLocalOperator(context);
        Synchronizer synchronizer =
                new Synchronizer<>(serverOperator, localOperator,
                        currUserId, lastSyncDateTime, details, listener);
        synchronizer.sync();
        return synchronizer;
    }

    /**
     * Same as syncNotebook, but pairs the to-do list operators.
     */
    public static Synchronizer syncTodolist(Context context,
                                            String currUserId, String lastSyncDateTime,
                                            SyncDetail details,
                                            SyncController.SyncOverListener listener) {
        TodolistServerOperator serverOperator = new TodolistServerOperator(context);
        TodolistLocalOperator localOperator = new TodolistLocalOperator(context);
        Synchronizer synchronizer =
                new Synchronizer<>(serverOperator, localOperator,
                        currUserId, lastSyncDateTime, details, listener);
        synchronizer.sync();
        return synchronizer;
    }

    /**
     * Runs the whole sync on a new thread, so every listener callback arrives on that thread and
     * not on the caller's.
     */
    private void sync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Date lastSyncDate;
                try {
                    // The pattern must match the stored modify-time strings, because the same
                    // string is also compared as text by the local query.
                    SimpleDateFormat format =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.CHINA);
                    lastSyncDate = format.parse(lastSyncDateTime);
                } catch (ParseException e) {
                    listener.onSyncFailed(e.getMessage());
                    return;
                }

                if (canceled) {
                    listener.onSyncCancel();
                    return;
                }

                List<L> localList;
                // 在本地寻找自上次同步以来变化的记录
                localList = localOperator.queryUpdateAfter(currUserId, lastSyncDateTime);
                if (localList == null) {
                    listener.onSyncFailed("在本地查找自上次更新以来的变化失败");
                    return;
                }

                if (canceled) {
                    listener.onSyncCancel();
                    return;
                }

                List<S> serverList;
                serverList = serverOperator.queryUpdateAfter(
                        currUserId, new BmobDate(lastSyncDate));
                if (serverList == null) {
                    listener.onSyncFailed("在服务器上查找自上次更新以来的变化失败");
                    return;
                }

                if (canceled) {
                    listener.onSyncCancel();
                    return;
                }

                // 把服务器与本地不同步的数据更新
                Result result = syncServerToLocal(serverList, localList);
                if (!result.isSuccess) {
                    listener.onSyncFailed(result.msg);
                    return;
                }

                if (canceled) {
                    listener.onSyncCancel();
                    return;
                }

                // 再把本地与服务器不同步的数据更新
                result = syncLocalToServer(localList);
                if (!result.isSuccess) {
                    listener.onSyncFailed(result.msg);
                    return;
                }

                if (canceled) {
                    listener.onSyncCancel();
                    return;
                }

                // Reached only when both passes succeeded and no cancel was seen after the last
                // pass.
                listener.onSyncSuccess();
            }
        }).start();
    }

    /**
     * A failed Result carries a message for onSyncFailed. A loop that stops on cancel returns
     * success with an empty message, and the cancel check that follows in run() reports it.
     */
    private static class Result {
        boolean isSuccess;
        String msg;

        public Result(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }
    }

    /**
     * For each local record the server did not report, looks it up on the server by create time
     * and then inserts, deletes or merges it. The first failing operation ends the pass with its
     * message.
     */
    private Result syncLocalToServer(List<L> localList) {
        for (L local : localList) {
            if (canceled) {
                return new Result(true, "");
            }

            String createDateTime = local.getCreateDateTime();
            List<S> serverList;

            // 在服务器查找与本地相同的记录
            serverList = serverOperator.queryCertainOne(currUserId, createDateTime);
            if (serverList == null) {
                return new Result(false,
                        "在服务器上查询记录失败。createDateTime: " + createDateTime);
            }
            // A record missing on the server is inserted as it is, together with its deleted flag.
            if (serverList.isEmpty()) {
                // 服务器没有, 插入到服务器
                if (!serverOperator.insert(local)) {
                    return new Result(false,
                            "在服务器上插入记录失败。createDateTime: " + createDateTime);
                }
                details.serverAdd(local.toString());
                continue;
            }

            // Only the first match is used if the server holds more than one record with this
            // create time.
            S server = serverList.get(0);
            // The local deleted flag is tested before the server's, so in this pass a local delete
            // wins over a server delete or an edit.
            if (local.getDeleted().intValue() == 1) {
                // 本地删除了, 要把服务器上的删除
                if (!serverOperator.delete(server.getObjectId())) {
                    return new Result(false,
                            "在服务器上删除记录失败。createDateTime: " + createDateTime);
                }
                details.serverDelete(server.toString());
            } else if (server.getDeleted().intValue() == 1) {
                // 把本地的删除
                if (!localOperator.delete(createDateTime)) {
                    return new Result(false,
                            "在本地删除记录失败。createDateTime: " + createDateTime);
                }
                details.localDelete(server.toString());
            } else {
                // 更新
                Result result = update(server, local);
                if (!result.isSuccess) {
                    return result;
                }
            }
        }

        return new Result(true, "");
    }

    // 在本地和服务器都有的记录在localList中删去
    private void processed(List<L> localList, String createDateTime) {
        for (L local : localList) {
            if (local.getCreateDateTime().equals(createDateTime)) {
                localList.remove(local);
                break;
            }
        }
    }

    /**
     * For each server change, finds the local record with the same create time and inserts,
     * deletes or merges it. Matched records are removed from localList so the later pass skips
     * them.
     */
    private Result syncServerToLocal(List<S> serverList, List<L> localList) {
        for (S server : serverList) {
            if (canceled) {
                return new Result(true, "");
            }

            String createDateTime = server.getCreateDateTime();

            // 在本地查找与服务器相同的记录
            L local = localOperator.queryCertainOne(currUserId, createDateTime);
            // A null result leads to inserting the server record locally.
            if (local == null) {
                // 本地没有, 插入到本地
                if (localOperator.insert(server) == null) {
                    return new Result(false,
                            "在本地插入记录失败。createDateTime: " + createDateTime);
                }
                details.localAdd(server.toString());
                continue;
            }

            // Here the server's deleted flag is tested first, so in this pass a server delete
            // wins, the reverse of the order in syncLocalToServer.
            if (server.getDeleted().intValue() == 1) {
                // 服务器删除了, 要把本地的删除
                if (!localOperator.delete(createDateTime)) {
                    return new Result(false,
                            "在本地删除记录失败。createDateTime: " + createDateTime);
                }
                details.localDelete(server.toString());
                processed(localList, createDateTime);
            } else if (local.getDeleted().intValue() == 1) {
                // 把服务器上的删除
                if (!serverOperator.delete(server.getObjectId())) {
                    return new Result(false,
                            "在服务器上删除记录失败。createDateTime: " + createDateTime);
                }
                details.serverDelete(server.toString());
                processed(localList, createDateTime);
            } else {
                // 更新
                Result result = update(server, local);
                if (!result.isSuccess) {
                    return result;
                }
                processed(localList, createDateTime);
            }
        }

        return new Result(true, "");
    }

    /**
     * The modify times are compared as strings. With the fixed-width pattern, text order equals
     * time order: "12:05:00" sorts after "12:04:59", so cmp > 0 and the local copy is overwritten.
     * Equal times write nothing and still succeed.
     */
    private Result update(S server, L local) {
        int cmp = server.getModifyDateTime().compareTo(local.getModifyDateTime());
        if (cmp > 0) {
            // 服务器更新的时间比较晚
            if (localOperator.update(server, server.getCreateDateTime()) == 0) {
                return new Result(false,
                        "在本地更新记录失败。createDateTime: " + server.getCreateDateTime());
            }
            details.localUpdate(server.toString());
        } else if (cmp < 0) {
            // 本地更新的时间比较晚
            if (!serverOperator.update(local, server.getObjectId())) {
                return new Result(false,
                        "在服务器上更新记录失败。ObjectId: " + server.getObjectId());
            }
            details.serverUpdate(local.toString());
        }

        return new Result(true, "");
    }
}
