/*
 * Looks up the ids of one kind of item whose text contains a keyword. Each call starts a new
 * thread that queries the content provider for the user's undeleted rows. The ids are posted to
 * the handler, with the type code as Message.what and the keyword in the message data. The type,
 * set at construction, picks the URI and the column to match, so one instance always searches one
 * kind.
 */
package com.brararix.diaryprivate.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brararix.diaryprivate.AppContentProvider;

import java.util.ArrayList;
import java.util.List;

public class Searcher {

    private ContentResolver resolver;
    private Handler mainHandler;
    private String userId;
    private int type;

    /**
     * The content resolver is taken from the context once and reused by every query thread.
     */
    public Searcher(Context context, String userId, int type, Handler mainHandler) {
        this.userId = userId;
        this.type = type;
        this.mainHandler = mainHandler;
        resolver = context.getContentResolver();
    }

    public void search(final String keyword){
        // For a null or empty keyword no thread starts and no message is sent, so the caller must
        // clear old results itself.
        if (keyword == null || keyword.isEmpty()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                String selection;
                String[] args;
                if (type == SearchActivity.NOTE){
                    uri = AppContentProvider.URI_NOTE;
                    selection = String.format("%s=? and %s like ?", "userId", "allText");
                    // Wrapping the keyword in % matches it anywhere in the column. Any % or _ in
                    // the keyword is passed through unchanged and also acts as a LIKE wildcard.
                    args = new String[] {userId, "%"+keyword+"%"};
                } else if (type == SearchActivity.NOTEBOOK){
                    uri = AppContentProvider.URI_NOTEBOOK;
                    selection = String.format("%s=? and %s like ?", "userId", "name");
                    args = new String[] {userId, "%"+keyword+"%"};
                } else if (type == SearchActivity.TODO_LIST){
                    uri = AppContentProvider.URI_TODO_LIST;
                    selection = String.format("%s=? and %s like ?", "userId", "content");
                    args = new String[] {userId, "%"+keyword+"%"};
                } else {
                    // An unknown type ends the thread without querying or posting anything.
                    return;
                }
                // Deleted rows are hidden everywhere else, so they are not found either.
                selection += " and deleted=?";
                // The array is rebuilt so the values line up with the three placeholders in order:
                // user id, pattern, then the deleted flag.
                args = new String[] {args[0], args[1], "0"};

                final Cursor c = resolver.query(uri, new String[] {"_id"}, selection, args, null);
                // With a null cursor nothing is posted, so the screen keeps its previous list for
                // this kind.
                if (c == null) return;
                List<Integer> list = new ArrayList<>();
                while (c.moveToNext()){
                    // The projection holds only _id, so this column index is looked up from that
                    // single column.
                    list.add(c.getInt(c.getColumnIndex("_id")));
                }
                c.close();
                Message msg = new Message();
                msg.what = type;
                msg.obj = list;
                // The keyword goes along so the handler can tell a result for an older text.
                Bundle data = new Bundle();
                data.putString("keyword", keyword);
                msg.setData(data);
                // sendMessage queues the result on the handler's thread. Results from different
                // kinds and from earlier keystrokes can arrive in any order.
                mainHandler.sendMessage(msg);
            }
        }).start();
    }
}
