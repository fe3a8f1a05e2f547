/*
 * Carries the outcome of asynchronous Bmob save and update calls back to a waiting thread. Each
 * listener wraps a blocking queue supplied by the caller and puts one Result into it from its
 * success or failure callback. A Result records either success or an error code and message, and
 * it can also carry a list of records.
 */
package com.brararix.diaryprivate.synchronize;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;
import java.util.concurrent.BlockingQueue;

public class Listeners {
    public static class Result<T> {
        public Result() {
            success = true;
        }

        public Result(List<T> list) {
            success = true;
            this.list = list;
        }

        /**
         * success keeps its default of false here, so this is the only constructor that produces a
         * failure.
         */
        public Result(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        @Override
        public String toString() {
            // Returns the Chinese success text, or the error code and message when the call
            // failed.
            if (success)
                return "成功";
            else
                return String.format("失败：错误码：%d, %s", errCode, errMsg);
        }

        public boolean success;
        public int errCode;
        public String errMsg;
        /**
         * Only the list constructor sets this; the other constructors leave it null.
         */
        public List<T> list;
    }

    public static class MySaveListener extends SaveListener {
        private BlockingQueue<Result> queue;

        /**
         * The queue is shared with whoever waits on it. put blocks if that queue is bounded and
         * already full.
         */
        public MySaveListener(BlockingQueue<Result> queue) {
            this.queue = queue;
        }

        @Override
        public void onSuccess() {
            try {
                queue.put(new Result());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, String s) {
            try {
                queue.put(new Result(i, s));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same pattern as MySaveListener, but for UpdateListener callbacks.
     */
    public static class MyUpdateListener extends UpdateListener {
        private BlockingQueue<Result> queue;

        public MyUpdateListener(BlockingQueue<Result> queue) {
            this.queue = queue;
        }

        @Override
        public void onSuccess() {
            try {
                queue.put(new Result());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, String s) {
            try {
                queue.put(new Result(i, s));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
