/*
 * Runs Bmob cloud queries, saves and updates for notebooks, turning each asynchronous callback
 * into a blocking call that returns a value. Every method makes its own LinkedBlockingQueue,
 * passes it to a listener, starts the request and then polls the queue for up to WAIT_TIME
 * milliseconds. A timeout, a reported error or an interrupt is logged and becomes null for queries
 * or false for writes. update(NotebookLocal, String) and delete both go through
 * update(NotebookServer, String), while insert converts and saves in one step.
 */
package com.brararix.diaryprivate.synchronize.notebook;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.FindListener;

import com.brararix.diaryprivate.synchronize.Listeners;
import com.brararix.diaryprivate.synchronize.ServerOperator;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 类说明：操作服务器端的笔记本数据
 */
public class NotebookServerOperator implements ServerOperator<NotebookServer, NotebookLocal> {
    private static final String TAG = "NotebookServerOperator";
    /**
     * Milliseconds each call waits on its queue; the calling thread is blocked for up to ten
     * seconds per request.
     */
    private static final int WAIT_TIME = 10000;     //等待时间为10s
    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public NotebookServerOperator(Context context) {
        this.context = context;
    }


    /**
     * 查询userId这个用户上次同步过后修改过的Notebook对象
     *
     * @param userId 用户id
     * @param updatedAt 上次同步的时间
     * @return List<NotebookServer>列表
     */
    @Override
    public List<NotebookServer> queryUpdateAfter(String userId, BmobDate updatedAt) {
        // One queue per call, so concurrent calls never read each other's results; a callback that
        // arrives after the timeout puts its result where nothing reads it.
        BlockingQueue<Listeners.Result<NotebookServer>> queue = new LinkedBlockingQueue<>();

        BmobQuery<NotebookServer> bookQuery = new BmobQuery<>();
        bookQuery.addWhereEqualTo("userId", userId);
        // Server records match only when their updatedAt is strictly later than the given time.
        bookQuery.addWhereGreaterThan("updatedAt", updatedAt);
        // The highest int is passed as the limit so this query does not ask for a smaller page.
        bookQuery.setLimit(Integer.MAX_VALUE);
        bookQuery.findObjects(context, new NotebookFindListener(queue));

        try {
            // A null from poll means nothing arrived within WAIT_TIME; otherwise the success flag
            // of the Result built by NotebookFindListener picks the branch.
            Listeners.Result<NotebookServer> result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "Query timeout");
                return null;
            } else {
                if (result.success) {
                    return result.list;
                } else {
                    Log.e(TAG, "The query failed：" + result.toString());
                    return null;
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "The query failed：" + e.getMessage());
            return null;
        }
    }


    /**
     * 查询用户userId下时间为creatDateTime的NotebookServer对象
     * (creatDateTime与userId可以确定一个唯一的笔记本)
     *
     * @param userId 用户id
     * @param creatDateTime 创建时间
     * @return List<NotebookServer>列表（具有相同的creatDateTime，但只能有一个元素在对应的列表）
     */
    @Override
    public List<NotebookServer> queryCertainOne(String userId, String creatDateTime) {
        BlockingQueue<Listeners.Result<NotebookServer>> queue = new LinkedBlockingQueue<>();

        BmobQuery<NotebookServer> bookQuery = new BmobQuery<>();
        bookQuery.addWhereEqualTo("userId", userId);
        bookQuery.addWhereEqualTo("createDateTime", creatDateTime);
        // No limit is set here, and all matches come back as a list; null means timeout, failure
        // or interrupt, not an empty match.
        bookQuery.findObjects(context, new NotebookFindListener(queue));

        try {
            Listeners.Result<NotebookServer> result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "Query timeout");
                return null;
            } else {
                if (result.success) {
                    return result.list;
                } else {
                    Log.e(TAG, "The query failed：" + result.toString());
                    return null;
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "The query failed：" + e.getMessage());
            return null;
        }
    }


    /**
     * 用本地笔记本的数据更新云端笔记本
     *
     * @param obj 本地笔记本
     * @param objectId 待更新的服务器笔记本的objectId
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean update(NotebookLocal obj, String objectId) {
        // NotebookServer.from never returns null, so, unlike the note operator, no null check is
        // made before updating.
        return update(NotebookServer.from(obj), objectId);
    }


    /**
     * 更新云端笔记本数据
     *
     * @param obj 待更新的云端笔记本数据
     * @param objectId 待更新的笔记本的objectId
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean update(NotebookServer obj, String objectId) {
        BlockingQueue<Listeners.Result> queue = new LinkedBlockingQueue<>();
        // The update is sent to the record with this objectId, the server id, not looked up by
        // createDateTime.
        obj.update(context, objectId, new Listeners.MyUpdateListener(queue));

        try {
            Listeners.Result result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "update  time out");
                return false;
            } else {
                if (result.success) {
                    return true;
                } else {
                    Log.e(TAG, "update Failure：" + result.toString());
                    return false;
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "update Failure：" + e.getMessage());
            return false;
        }
    }


    /**
     * 将本地笔记本插入到云端
     *
     * @param obj 待添加的本地笔记本
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean insert(NotebookLocal obj) {
        BlockingQueue<Listeners.Result> queue = new LinkedBlockingQueue<>();
        // from copies every field, deleted included, so the notebook is saved with its deleted
        // flag as it stands locally.
        NotebookServer server = NotebookServer.from(obj);
        server.save(context, new Listeners.MySaveListener(queue));

        try {
            Listeners.Result result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "insert Time out");
                return false;
            } else {
                if (result.success) {
                    return true;
                } else {
                    Log.e(TAG, "insert Failure：" + result.toString());
                    return false;
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "insert Failure：" + e.getMessage());
            return false;
        }
    }


    /**
     * 将服务器笔记本标记为已删除
     *
     * @param objectId 待标记的笔记本的objectId
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean delete(String objectId) {
        // Only deleted is set, so this update marks the notebook as deleted without changing the
        // other fields. The update result is returned.
        NotebookServer notebook = new NotebookServer();
        notebook.setDeleted(1);
        return update(notebook, objectId);
    }

    /**
     * 查询的监听
     */
    private static class NotebookFindListener extends FindListener<NotebookServer> {
        /**
         * The caller's queue; each find callback puts one Result into it.
         */
        private BlockingQueue<Listeners.Result<NotebookServer>> queue;

        public NotebookFindListener(BlockingQueue<Listeners.Result<NotebookServer>> queue) {
            this.queue = queue;
        }

        @Override
        public void onSuccess(List<NotebookServer> list) {
            try {
                // put on an unbounded queue does not wait for space; if it is interrupted, the
                // stack trace is printed and the caller then sees a timeout.
                queue.put(new Listeners.Result<>(list));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int i, String s) {
            try {
                // The error code and message travel in the Result so that the caller's failure
                // branch can log it.
                queue.put(new Listeners.Result<NotebookServer>(i, s));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
