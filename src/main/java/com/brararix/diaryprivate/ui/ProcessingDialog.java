/*
 * Wraps an alert dialog whose custom layout holds a title, a content line and an optional action
 * text. The setters return this, so calls can be chained before show. The constructor's flag
 * decides whether the user can cancel the dialog, for instance with the back key.
 */
package com.brararix.diaryprivate.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brararix.diaryprivate.R;

//進行中のダイヤログ
public class ProcessingDialog {
    private AlertDialog dialog;
    private TextView titleTv;
    private TextView contentTv;
    private TextView operateTv;

    public ProcessingDialog(Context context, boolean cancelable){
        dialog = new AlertDialog.Builder(context).create();

        View view = View.inflate(context, R.layout.dialog_processing, null);
        titleTv = view.findViewById(R.id.title);
        contentTv = view.findViewById(R.id.content);
        operateTv = view.findViewById(R.id.operate);

        dialog.setView(view);
        dialog.setCancelable(cancelable);
    }

    public ProcessingDialog setTitle(String title){
        titleTv.setText(title);
        return this;
    }

    public ProcessingDialog setContent(String content){
        contentTv.setText(content);
        return this;
    }

    public ProcessingDialog setOperation(String operation, View.OnClickListener operatorOnClickListener){
        // A null listener leaves the action text as the layout defines it, and the given text is
        // ignored. A later call with a listener makes it visible.
        if(operatorOnClickListener != null) {
            operateTv.setVisibility(View.VISIBLE);
            operateTv.setText(operation);
            operateTv.setOnClickListener(operatorOnClickListener);
        }
        return this;
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
