package com.brararix.diaryprivate.synchronize.todolist;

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

public class TodolistServerOperator implements ServerOperator<TodolistServer, TodolistLocal> {
    private static final String TAG = "TodolistServerOperator";
    /**
     * Milliseconds each call blocks waiting for the Bmob callback, i.e. 10 seconds.
     */
    private static final int WAIT_TIME = 10000;

    private Context context;

    public TodolistServerOperator(Context context) {
        this.context = context;
    }

    @Override
    public List<TodolistServer> queryUpdateAfter(String userId, BmobDate lastSyncTime) {
        // Unbounded queue used as a one-shot hand-off from the Bmob callback to the waiting
        // thread.
        BlockingQueue<Listeners.Result<TodolistServer>> queue = new LinkedBlockingQueue<>();

        BmobQuery<TodolistServer> query = new BmobQuery<>();
        query.addWhereEqualTo("userId", userId);
        query.addWhereGreaterThan("updatedAt", lastSyncTime);
        // Integer.MAX_VALUE asks for every matching record instead of Bmob's default page size.
        query.setLimit(Integer.MAX_VALUE);

        query.findObjects(context, new TodolistFindListener(queue));

        try {
            // poll returns null if no Result arrives within WAIT_TIME, and that is treated as a
            // timeout. A callback that arrives later goes into a queue nobody reads any more.
            Listeners.Result<TodolistServer> result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (null == result) {
                Log.e(TAG, "Query timeout");
                return null;
            } else if (!result.success) {
                Log.e(TAG, "Query failed：" + result.toString());
                return null;
            } else {
                return result.list;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Query failed：" + e.getMessage());
        }

        return null;
    }

    @Override
    public List<TodolistServer> queryCertainOne(String userId, String createDateTime) {
        BlockingQueue<Listeners.Result<TodolistServer>> queue = new LinkedBlockingQueue<>();

        BmobQuery<TodolistServer> query = new BmobQuery<>();
        query.addWhereEqualTo("userId", userId);
        // This can match more than one record, so the whole list is returned for the caller to
        // choose from.
        query.addWhereEqualTo("createDateTime", createDateTime);

        query.findObjects(context, new TodolistFindListener(queue));

        try {
            Listeners.Result<TodolistServer> result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (null == result) {
                Log.e(TAG, "Query timeout");
                return null;
            } else if (!result.success) {
                Log.e(TAG, "The query failed：" + result.toString());
                return null;
            } else {
                return result.list;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "The query failed：" + e.getMessage());
        }

        return null;
    }

    @Override
    public boolean delete(String objectId) {
        // An otherwise empty object carrying deleted=1. Updating the record with this objectId
        // marks it deleted instead of removing it.
        TodolistServer todolistServer = new TodolistServer();
        todolistServer.setDeleted(1);
        return update(todolistServer, objectId);
    }

    @Override
    public boolean update(TodolistServer server, String objectId) {
        BlockingQueue<Listeners.Result> queue = new LinkedBlockingQueue<>();

        // The listener puts a success or error Result into the queue when Bmob answers.
        server.update(context, objectId, new Listeners.MyUpdateListener(queue));

        try {
            Listeners.Result result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (null == result) {
                Log.e(TAG, "update time out");
                return false;
            } else if (!result.success) {
                Log.e(TAG, "update Failure：" + result.toString());
                return false;
            } else {
                return true;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "update Failure：" + e.getMessage());
        }

        return false;
    }

    @Override
    public boolean update(TodolistLocal todolistLocal, String objectId) {
        // Converts the local row to server form and reuses the blocking update above.
        return update(TodolistServer.from(todolistLocal), objectId);
    }

    @Override
    public boolean insert(TodolistLocal todolistLocal) {
        BlockingQueue<Listeners.Result> queue = new LinkedBlockingQueue<>();

        TodolistServer server = TodolistServer.from(todolistLocal);
        // Saves the item as a new server record. Returns true only when Bmob confirms before the
        // timeout.
        server.save(context, new Listeners.MySaveListener(queue));

        try {
            Listeners.Result result = queue.poll(WAIT_TIME, TimeUnit.MILLISECONDS);
            if (null == result) {
                Log.e(TAG, "insert Time out");
                return false;
            } else if (!result.success) {
                Log.e(TAG, "insert Failure：" + result.toString());
                return false;
            } else {
                return true;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "insert Failure：" + e.getMessage());
        }

        return false;
    }

    /**
     * Bridges Bmob's find callbacks into the waiting queue. Exactly one Result is put per query:
     * either the found list, or the error code and message.
     */
    private static class TodolistFindListener extends FindListener<TodolistServer> {
        private BlockingQueue<Listeners.Result<TodolistServer>> queue;

        public TodolistFindListener(BlockingQueue<Listeners.Result<TodolistServer>> queue) {
            this.queue = queue;
        }

        @Override
        public void onSuccess(List<TodolistServer> list) {
            try {
                queue.put(new Listeners.Result<TodolistServer>(list));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int i, String s) {
            try {
                queue.put(new Listeners.Result<TodolistServer>(i, s));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
