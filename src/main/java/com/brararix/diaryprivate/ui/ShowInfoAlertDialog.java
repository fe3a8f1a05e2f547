/*
 * Builds and shows a dark-themed dialog from a fixed layout, with a title, a message, at most one
 * left action and at most three right actions. The constructor only stores its arguments, and
 * show() does all the work: it checks the action counts, inflates the view, shows the dialog, then
 * fills in the text and click handlers. Every action uses one shared handler that passes the
 * tapped label's text to the listener and then closes the dialog, so callers tell actions apart by
 * their label strings.
 */
package com.brararix.diaryprivate.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brararix.diaryprivate.R;

/**
 * 通用的消息对话框。有标题区和消息区，
 * 至多1个左操作按钮，至多3个右操作按钮
 */
public class ShowInfoAlertDialog {
    private String title;
    private String content;
    /**
     * A null array is treated the same as an empty one: show() counts it as zero actions on that
     * side.
     */
    private String[] leftActionNames;
    private String[] rightActionNames;
    private Context context;
    private OnActionClickListener listener;

    public ShowInfoAlertDialog(Context context, String title, String content, String[] leftActionNames, String[] rightActionNames, OnActionClickListener listener) {
        this.title = title;
        this.content = content;
        this.leftActionNames = leftActionNames;
        this.rightActionNames = rightActionNames;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Receives the visible text of the tapped action rather than an index, so two actions with the
     * same label cannot be told apart.
     */
    public interface OnActionClickListener {
        void onClick(String actionName);
    }

    public void show(){
        int leftCount = leftActionNames != null ? leftActionNames.length : 0;
        int rightCount = rightActionNames != null ? rightActionNames.length : 0;

        // If there are too many actions on either side, show() returns before inflating anything,
        // shows nothing and raises no error.
        if(leftCount > 1){
            return;
        }
        if(rightCount > 3){
            return;
        }

        View v =
                View.inflate(context, R.layout.alert_dialog_show_info, null);
        TextView tvTitle = v.findViewById(R.id.title);
        TextView tvContent = v.findViewById(R.id.content);
        TextView tvActionLeft0 = v.findViewById(R.id.actionLeft0);
        TextView tvActionRight0 = v.findViewById(R.id.actionRight0);
        TextView tvActionRight1 = v.findViewById(R.id.actionRight1);
        TextView tvActionRight2 = v.findViewById(R.id.actionRight2);

        // The dialog is shown before the texts and listeners are set; the views are already inside
        // it, so the later changes still appear.
        AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.AlertDialogThemeMaterialDark).
                setView(v).show();

        View.OnClickListener onActionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and a tap then only closes the dialog.
                if(listener != null) {
                    listener.onClick(((TextView)v).getText().toString());
                }
                dialog.dismiss();
            }
        };

        tvTitle.setText(title);
        tvContent.setText(content);

        if(leftCount == 0){
            // INVISIBLE rather than GONE keeps the slot's space in the layout.
            tvActionLeft0.setVisibility(View.INVISIBLE);
        }else {
            tvActionLeft0.setText(leftActionNames[0]);
            tvActionLeft0.setOnClickListener(onActionClickListener);
        }

        // There are no breaks, so each case falls through to the lower ones and a count of n fills
        // slots n-1 down to 0; a count of 2 binds actionRight1 and actionRight0 and leaves
        // actionRight2 unbound.
        switch (rightCount){
            case 3:
                tvActionRight2.setText(rightActionNames[2]);
                tvActionRight2.setOnClickListener(onActionClickListener);
            case 2:
                tvActionRight1.setText(rightActionNames[1]);
                tvActionRight1.setOnClickListener(onActionClickListener);
            case 1:
                tvActionRight0.setText(rightActionNames[0]);
                tvActionRight0.setOnClickListener(onActionClickListener);
        }

        // This switch falls through in the opposite direction and hides every slot from the count
        // upward: 1 hides actionRight1 and actionRight2, 0 hides all three, and 3 hides none.
        switch (rightCount) {
            case 0:
                tvActionRight0.setVisibility(View.INVISIBLE);
            case 1:
                tvActionRight1.setVisibility(View.INVISIBLE);
            case 2:
                tvActionRight2.setVisibility(View.INVISIBLE);
            case 3:
            default:
                break;
        }
    }

}
