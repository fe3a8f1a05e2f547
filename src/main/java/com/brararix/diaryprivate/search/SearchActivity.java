package com.brararix.diaryprivate.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.RecyclerViewWrap;
import com.brararix.diaryprivate.user.UserLocal;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * These codes serve as the Searcher type, the Message.what of each result and the adapter's
     * view type, so they must stay distinct.
     */
    public static final int NOTE = 1;
    public static final int NOTEBOOK = 2;
    public static final int TODO_LIST = 3;

    public static void startMyself(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.abc_ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter reads these same list objects, so clearing, refilling and then notifying it
        // is enough to update the screen.
        final List<Integer> notes = new ArrayList<>();
        final List<Integer> notebooks = new ArrayList<>();
        final List<Integer> todolists = new ArrayList<>();
        final SearchResultAdapter adapter = new SearchResultAdapter(this, notes, notebooks, todolists);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        new RecyclerViewWrap(this, recyclerView, adapter);

        // Built without a Looper argument, so the handler is bound to the thread running onCreate,
        // and handleMessage runs there alongside the text watcher.
        Handler myHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A search for an earlier text can end after a later one or after the field was
                // cleared; its results are dropped.
                String text = ((EditText) findViewById(R.id.searchEditText)).getText().toString();
                if (!text.equals(msg.getData().getString("keyword"))) return true;
                // Only the list for the kind in msg.what is replaced; the other two keep their
                // last accepted results. The cast relies on Searcher putting a List of ids in obj.
                if (msg.what == NOTE){
                    notes.clear();
                    notes.addAll((List<Integer>) msg.obj);
                    adapter.notifyDataSetChanged();
                } else if (msg.what == NOTEBOOK){
                    notebooks.clear();
                    notebooks.addAll((List<Integer>) msg.obj);
                    adapter.notifyDataSetChanged();
                } else if (msg.what == TODO_LIST){
                    todolists.clear();
                    todolists.addAll((List<Integer>) msg.obj);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // The user id is read once, so all three searchers stay limited to the user who was
        // current when the screen opened.
        String userId = UserLocal.getCurrUser(this, true).userId;
        // One Searcher per kind, each fixed to its type code and all posting to the same handler.
        final Searcher noteSearcher = new Searcher(this, userId, NOTE, myHandler);
        final Searcher notebookSearcher = new Searcher(this, userId, NOTEBOOK, myHandler);
        final Searcher todolistSearcher = new Searcher(this, userId, TODO_LIST, myHandler);

        EditText edtText = findViewById(R.id.searchEditText);
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keywords = s.toString();
                // Searcher.search ignores an empty keyword, so the lists are cleared here. Late
                // results for earlier text are then dropped, because an empty field never equals a
                // non-empty keyword.
                if (keywords.isEmpty()){
                    notes.clear();
                    notebooks.clear();
                    todolists.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Each keystroke starts three threads; results arrive in any order, and the
                    // handler keeps only those for the current text.
                    noteSearcher.search(keywords);
                    notebookSearcher.search(keywords);
                    todolistSearcher.search(keywords);
                }
            }
        });
    }
}
