/*
 * Row view for one notebook: it shows the name, the formatted modify time and the count of the
 * notebook's undeleted notes, and it wires click and long-click actions. bind(Cursor) reads the
 * row and runs a separate note query on every bind. A click opens ShowNotebookActivity for that
 * notebook. A long click on any notebook except the default offers rename or remove, which write
 * through the content provider or through NotebookCommon.deleteNotebook. bind(long) fetches one
 * notebook row by id and feeds it to bind(Cursor).
 */
package com.brararix.diaryprivate.notebook;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.brararix.diaryprivate.App;
import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.ui.OperationAlertDialog;
import com.brararix.diaryprivate.ui.ShowInfoAlertDialog;
import com.brararix.diaryprivate.util.DateTimeUtil;
import com.brararix.diaryprivate.util.DateUtils;

public class NotebookItemViewHolder extends BaseViewHolder {
    private Context context = null;
    private TextView nameTv = null;
    private TextView modifyTimeTv = null;
    private TextView noteNumTv = null;

    /**
     * Overwritten on every bind. The listeners read this field when they run rather than keeping a
     * copy, so they act on the notebook bound most recently.
     */
    private int notebookId;

    /**
     * Private constructor; instances come from newInstance, which inflates the item layout first.
     */
    private NotebookItemViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        nameTv = itemView.findViewById(R.id.name);
        modifyTimeTv = itemView.findViewById(R.id.modifyTime);
        noteNumTv = itemView.findViewById(R.id.noteNum);
    }

    public static NotebookItemViewHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself. Passing the parent
        // still lets the item XML's layout params apply.
        View item = LayoutInflater.from(context).inflate(R.layout.item_notebook, parent, false);
        return new NotebookItemViewHolder(context, item);
    }

    @Override
    public void bind(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String modifyDateTime = DateUtils.INSTANCE.getTheFormattedDate(context, cursor.getString(cursor.getColumnIndex("modifyDateTime")));
        notebookId = cursor.getInt(cursor.getColumnIndex("_id"));

        if (name.equals(Common.DEFAULT_NOTEBOOK_NAME)) {
            nameTv.setTextColor(ContextCompat.getColor(context, R.color.textcolordaynight));
        } else {
            nameTv.setTextColor(ContextCompat.getColor(context, R.color.textcolordaynight));
        }
        nameTv.setText(name);
        modifyTimeTv.setText(modifyDateTime);

        // Count the notebook's notes that are not deleted
        ContentResolver contentResolver = context.getContentResolver();
        // Runs one query per bind on the thread calling bind, and only the row count is used from
        // it.
        Cursor noteCursor = contentResolver.query(AppContentProvider.URI_NOTE, null, "notebookId=? and deleted=?", new String[]{String.valueOf(notebookId), "0"}, null);
        int noteNum = 0;
        if (noteCursor != null) {
            noteNum = noteCursor.getCount();
            noteCursor.close();
        }
        // The count is placed before the localized label; for example, 3 notes gives "3 " followed
        // by the sheetnotes string. A null cursor leaves the count at 0.
        noteNumTv.setText(String.format("%d " + App.getResourcesStatic().getString(R.string.sheetnotes), noteNum));


        itemView.setOnClickListener((view) -> {
            ShowNotebookActivity.startMyself(context, notebookId, name);
        });
        itemView.setOnLongClickListener((view) -> {
            // The default notebook cannot be renamed or removed here. Returning true still
            // consumes the long click.
            if (name.equals(Common.DEFAULT_NOTEBOOK_NAME)) {
                return true;
            }
            new OperationAlertDialog(context,
                    name,
                    new String[]{App.getResourcesStatic().getString(R.string.catrename), App.getResourcesStatic().getString(R.string.catremove)},
                    (choice) -> {
                        // Choices are matched by comparing them with the same resource strings
                        // used as labels, so the labels and the comparisons must stay identical.
                        if (choice.equals(App.getResourcesStatic().getString(R.string.catrename))) {
                            EditText editText = new EditText(context);
                            editText.setHint(App.getResourcesStatic().getString(R.string.catnewname));
                            new AlertDialog.Builder(context).setTitle(App.getResourcesStatic().getString(R.string.catnamerename)).setView(editText).setPositiveButton(App.getResourcesStatic().getString(R.string.catconfirm), (dialogInterface, i) -> {
                                ContentValues values = new ContentValues();
                                // The trimmed input replaces the name, and modifyDateTime is
                                // refreshed in the same update.
                                values.put("name", editText.getText().toString().trim());
                                values.put("modifyDateTime", DateTimeUtil.getCurrDateTime());
                                context.getContentResolver().update(AppContentProvider.URI_NOTEBOOK, values, "_id=?", new String[]{String.valueOf(notebookId)});
                            }).setNegativeButton(App.getResourcesStatic().getString(R.string.catcancel), null).show();
                        } else if (choice.equals(App.getResourcesStatic().getString(R.string.catremove))) {
                            ShowInfoAlertDialog dialog = new ShowInfoAlertDialog(context, App.getResourcesStatic().getString(R.string.catdialogtitle), App.getResourcesStatic().getString(R.string.catdialogmessage), null, new String[]{App.getResourcesStatic().getString(R.string.catdialogdelete), App.getResourcesStatic().getString(R.string.catdialogcancel)}, (choice_) -> {
                                if (choice_.equals(App.getResourcesStatic().getString(R.string.catdialogdelete))) {
                                    // Flags the notebook as deleted and removes its notes; the
                                    // boolean result is ignored.
                                    NotebookCommon.deleteNotebook(context, notebookId);
                                }
                            });
                            dialog.show();
                        }
                    }).show();
            // Returning true consumes the long click so that no plain click follows it.
            return true;
        });
    }

    /**
     * 根据笔记本id查询
     */
    @Override
    public void bind(long _id) {
        // If the query fails or no row matches, the views keep whatever they showed before.
        ContentResolver contentResolver = context.getContentResolver();

        Cursor notebookCursor = contentResolver.query(AppContentProvider.URI_NOTEBOOK, null, "_id=?", new String[]{String.valueOf(_id)}, null);
        if (notebookCursor != null) {
            if (notebookCursor.moveToFirst()) {
                bind(notebookCursor);
            }
            notebookCursor.close();
        }
    }
}
