/*
 * Shows a titled dialog listing item names, hands the tapped name to a listener, then closes the
 * dialog. The list view and adapter are built fresh on each show call, using the platform's
 * single-line item layout with its text set to size 16.
 */
package com.brararix.diaryprivate.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

// 一覧形式のダイヤログ
public class OperationAlertDialog {
    private String[] itemNames; // 一覧データ
    private Context context;
    private OnItemClickListener listener;
    private String title;   // ダイヤログのタイトル

    public interface OnItemClickListener{
        void onClick(String itemName);
    }

    public OperationAlertDialog(Context context, String title, String[] itemNames, OnItemClickListener listener){
        this.title = title;
        this.itemNames = itemNames;
        this.context = context;
        this.listener = listener;
    }

    public void show(){
        ListView listView = new ListView(context);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, itemNames){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text1 = view
                        .findViewById(android.R.id.text1);
                // setTextSize with a float uses scaled pixel units, so 16 follows the user's font
                // size setting.
                text1.setTextSize(16f);

                return view;
            }
        };
        listView.setAdapter(arrayAdapter);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .show();

        // Registered after the dialog exists, because the handler captures it to dismiss it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check, so one must be given. It receives
                // the name at the clicked position.
                listener.onClick(itemNames[position]);

                alertDialog.dismiss();
            }
        });
    }
}
