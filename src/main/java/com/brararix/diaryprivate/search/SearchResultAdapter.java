package com.brararix.diaryprivate.search;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.note.holder.item.LinearNoteItemViewHolder;
import com.brararix.diaryprivate.notebook.NotebookItemViewHolder;
import com.brararix.diaryprivate.todolist.TodolistItemViewHolder;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<Integer> notes;
    private List<Integer> notebooks;
    private List<Integer> todolists;

    public SearchResultAdapter(Context context, List<Integer> notes, List<Integer> notebooks, List<Integer> todolists) {
        this.context = context;
        this.notes = notes;
        this.notebooks = notebooks;
        this.todolists = todolists;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so each of the three kinds gets its own holder
        // type.
        if (viewType == SearchActivity.NOTE){
            return LinearNoteItemViewHolder.newInstance(context, parent);
        } else if (viewType == SearchActivity.NOTEBOOK){
            return NotebookItemViewHolder.newInstance(context, parent);
        } else if (viewType == SearchActivity.TODO_LIST){
            return TodolistItemViewHolder.newInstance(context, parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int rowId = inNote(position) ? notes.get(position) :
                (inNotebook(position) ? notebooks.get(position - notes.size()) :
                        todolists.get(position - notes.size() - notebooks.size()));
        holder.bind(rowId);
    }

    @Override
    public int getItemViewType(int position) {
        return inNote(position) ? SearchActivity.NOTE :
                (inNotebook(position) ? SearchActivity.NOTEBOOK : SearchActivity.TODO_LIST);
    }

    @Override
    public int getItemCount() {
        return notes.size() + notebooks.size() + todolists.size();
    }

    private boolean inNote(int position){
        return position >= 0 && position < notes.size();
    }

    private boolean inNotebook(int position){
        return position >= notes.size() && position < notes.size() + notebooks.size();
    }

    private boolean inTodolist(int position){
        return position >= notebooks.size() && position < notes.size() + notebooks.size() + todolists.size();
    }
}
