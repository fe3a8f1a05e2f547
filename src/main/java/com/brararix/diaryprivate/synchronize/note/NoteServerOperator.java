/*
 * Runs Bmob cloud queries, saves and updates for notes, turning each asynchronous callback into a
 * blocking call that returns a value. Every method makes its own LinkedBlockingQueue, hands it to
 * a listener, starts the request and then polls the queue for at most WAIT_TIME milliseconds.
 * Timeouts, reported errors and interrupts are logged and become null for queries or false for
 * writes, so a caller cannot tell these cases apart from the return value. delete and
 * update(NoteLocal, String) both go through update(NoteServer, String), so the blocking and
 * logging for updates live in one method.
 */
package com.brararix.diaryprivate.synchronize.note;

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
 * 类说明：操作服务器端的Note数据
 */
public class NoteServerOperator implements ServerOperator<NoteServer, NoteLocal> {
    private static final String TAG = "NoteServerOperator";
    /**
     * The calling thread can be blocked for up to this many milliseconds per request, so 10000
     * means up to ten seconds for each query or write.
     */
    private static final int WAIT_TIME = 10000;     //等待时间为10s
    private Context context;


    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public NoteServerOperator(Context context) {
        this.context = context;
    }


    /**
     * 查询userId这个用户上次同步过后修改过的Note对象
     *
     * @param userId 用户id
     * @param updatedAt 上次同步的时间
     * @return List<NoteServer>列表
     */
    @Override
    public List<NoteServer> queryUpdateAfter(String userId, BmobDate updatedAt) {
        // A new queue per call keeps the results of concurrent calls apart; a callback that
        // arrives after the poll has timed out puts its result into this queue, where nothing
        // reads it.
        BlockingQueue<Listeners.Result<NoteServer>> queue = new LinkedBlockingQueue<>();

        BmobQuery<NoteServer> noteQuery = new BmobQuery<>();
        noteQuery.addWhereEqualTo("userId", userId);
        // Only records whose server-side updatedAt is strictly later than the given time match, so
        // a record updated exactly at that time is not returned.
        noteQuery.addWhereGreaterThan("updatedAt", updatedAt);
        // The highest int is passed as the limit so this query does not ask for a smaller page of
        // results.
        noteQuery.setLimit(Integer.MAX_VALUE);
        noteQuery.findObjects(context, new NoteFindListener(queue));

        try {
            // poll returns null when nothing arrives within WAIT_TIME, which is the timeout branch
            // below; otherwise the success flag of the Result built by NoteFindListener picks the
            // branch.
            Listeners.Result<NoteServer> result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "Query timeout");
                return null;
            } else {
                if (result.success) {
                    return result.list;
                } else {
                    Log.e(TAG, "Query failed：" + result.toString());
                    return null;
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Query failed：" + e.getMessage());
            return null;
        }
    }


    /**
     * 查询用户userId下时间为creatDateTime的Note对象
     * (creatDateTime与userId可以确定一个唯一的笔记)
     *
     * @param userId 用户id
     * @param createDateTime 创建时间
     * @return List<NoteServer>列表（具有相同的creatDateTime，但只能有一个元素在对应的列表）
     */
    @Override
    public List<NoteServer> queryCertainOne(String userId, String createDateTime) {

        BlockingQueue<Listeners.Result<NoteServer>> queue = new LinkedBlockingQueue<>();

        BmobQuery<NoteServer> noteQuery = new BmobQuery<>();
        noteQuery.addWhereEqualTo("userId", userId);
        noteQuery.addWhereEqualTo("createDateTime", createDateTime);
        // Unlike queryUpdateAfter, no limit is set, and all matches come back as a list rather
        // than a single object.
        noteQuery.findObjects(context, new NoteFindListener(queue));

        try {
            Listeners.Result<NoteServer> result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "Query timeout");
                return null;
            } else {
                if (result.success) {
                    return result.list;
                } else {
                    Log.e(TAG, "Query failed：" + result.toString());
                    return null;
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Query failed：" + e.getMessage());
            return null;
        }
    }


    /**
     * 删除（标记为已删除）
     * @param objectId Note对象在再服务器端保存的objectId
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean delete(String objectId) {
        // A fresh object with only deleted set to 1 is sent as an update, so the record is marked
        // instead of removed from the server; update's result is returned.
        NoteServer note = new NoteServer();
        note.setDeleted(1);
        return update(note, objectId);
    }


    /**
     * 更新
     * @param server Note对象
     * @param objectId Note对象在再服务器端保存的objectId
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean update(NoteServer server, String objectId) {
        BlockingQueue<Listeners.Result> queue = new LinkedBlockingQueue<>();
        server.update(context, objectId, new Listeners.MyUpdateListener(queue));
        try {
            Listeners.Result result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "update Time out");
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
     * 更新
     * @param obj NoteLocal对象
     * @param objectId Note对象在再服务器端保存的objectId
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean update(NoteLocal obj, String objectId) {
        // from needs the context and may return null; in that case nothing is sent to the server
        // and false is returned.
        NoteServer server = NoteServer.from(context, obj);
        if (server == null)
            return false;
        else
            return update(server, objectId);
    }


    /**
     * 插入
     * @param obj 对NoteLocal对象，从它可以提取出原数据，再将它插入到服务器
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean insert(NoteLocal obj) {
        BlockingQueue<Listeners.Result> queue = new LinkedBlockingQueue<>();
        // The null check comes before save, so a NoteLocal that cannot be converted is never
        // written to the server.
        NoteServer server = NoteServer.from(context, obj);
        if (server == null)
            return false;
        server.save(context, new Listeners.MySaveListener(queue));

        try {
            Listeners.Result result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (result == null) {
                Log.e(TAG, "insert time out");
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
            Log.e(TAG, "insert failure：" + e.getMessage());
            return false;
        }
    }


    /**
     * Passes the find callback to the blocked caller: each outcome is wrapped in a
     * Listeners.Result and put on the caller's queue, which the caller reads with poll.
     */
    private static class NoteFindListener extends FindListener<NoteServer> {

        private BlockingQueue<Listeners.Result<NoteServer>> queue;

        public NoteFindListener(BlockingQueue<Listeners.Result<NoteServer>> queue) {
            this.queue = queue;
        }

        @Override
        public void onSuccess(List<NoteServer> list) {
            try {
                // The queue is an unbounded LinkedBlockingQueue, so put does not wait for space;
                // if it is interrupted, only the stack trace is printed and the caller then sees a
                // timeout.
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
                queue.put(new Listeners.Result<NoteServer>(i, s));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
