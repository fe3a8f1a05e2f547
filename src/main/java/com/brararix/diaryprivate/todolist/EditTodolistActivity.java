package com.brararix.diaryprivate.todolist;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.synchronize.todolist.TodolistLocal;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;

import java.text.ParseException;
import java.util.Calendar;

public class EditTodolistActivity extends BaseActivity {
    private static final String TAG = "EditTodolistActivity";

    private EditText contentEt;
    private EditText execDateEt;
    private EditText execTimeEt;
    private CheckBox needRemindCb;
    private EditText remindDateEt;
    private EditText remindTimeEt;
    /**
     * Row holding the reminder date and time fields; it is shown only while needRemind is checked.
     */
    private View layout;

    /**
     * Set by any text change or checkbox toggle made after the fields are filled in.
     */
    private boolean anythingChanged = false;
    /**
     * Row _id being edited, or -1 for a new item. After the first save it holds the id of the
     * inserted row.
     */
    private long todolistId;

    /**
     * Entry point; pass -1 to create a new item.
     */
    public static void startMyself(Context context, long todolistId) {
        Intent intent = new Intent(context, EditTodolistActivity.class);
        intent.putExtra("todolistId", todolistId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_todolist);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.titleedittodo));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.abc_ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentEt = findViewById(R.id.content);
        execDateEt = findViewById(R.id.execDate);
        execTimeEt = findViewById(R.id.execTime);
        needRemindCb = findViewById(R.id.needRemind);
        remindDateEt = findViewById(R.id.remindDate);
        remindTimeEt = findViewById(R.id.remindTime);
        layout = findViewById(R.id.remindDateTimeLayout);

        // Toggling the checkbox also shows or hides the reminder row.
        needRemindCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                anythingChanged = true;
                layout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        Bundle extras = getIntent().getExtras();
        // -1 when the extra is absent, which means a new item.
        todolistId = extras.getLong("todolistId", -1);

        TodolistLocal todolist = null;
        if (-1 != todolistId) {
            Cursor cursor = getContentResolver().query(
                    AppContentProvider.URI_TODO_LIST, null, "_id=?",
                    new String[] { String.valueOf(todolistId) }, null);
            if (null != cursor && cursor.moveToFirst()) {
                todolist = TodolistLocal.from(cursor);
                cursor.close();
            } else if (null != cursor) {
                cursor.close();
            }
        }

        contentEt.setText(null != todolist ? todolist.getContent() : "");
        execDateEt.setText(null != todolist ? todolist.getExecDate() : DateTimeUtil.getCurrDate());
        execTimeEt.setText(null != todolist ? todolist.getExecTime() : DateTimeUtil.getCurrTimeNoSecond());
        remindDateEt.setText(null != todolist ? todolist.getRemindDate() : DateTimeUtil.getCurrDate());
        remindTimeEt.setText(null != todolist ? todolist.getRemindTime() : DateTimeUtil.getCurrTimeNoSecond());

        // Sets the checkbox after the listener is attached; loading it does not count as an edit.
        if (null == todolist || todolist.getNeedRemind() == 0) {
            needRemindCb.setChecked(false);
            layout.setVisibility(View.GONE);
        } else {
            needRemindCb.setChecked(true);
            layout.setVisibility(View.VISIBLE);
        }
        anythingChanged = false;

        // Added only after the fields are filled, so the setText calls above do not count as
        // edits. Any later change, including a picker result, does count.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                anythingChanged = true;
            }
        };
        contentEt.addTextChangedListener(watcher);
        execDateEt.addTextChangedListener(watcher);
        execTimeEt.addTextChangedListener(watcher);
        remindDateEt.addTextChangedListener(watcher);
        remindTimeEt.addTextChangedListener(watcher);
        execDateEt.setOnClickListener(new OnDateEditTextClickListener(execDateEt));
        execTimeEt.setOnClickListener(new OnTimeEditTextClickListener(execTimeEt));
        remindDateEt.setOnClickListener(new OnDateEditTextClickListener(remindDateEt));
        remindTimeEt.setOnClickListener(new OnTimeEditTextClickListener(remindTimeEt));
    }

    @Override
    protected void onDestroy() {
        // Saving happens on destroy, whether the screen is left by back navigation or the toolbar
        // arrow. An untouched screen writes nothing and leaves any existing alarm as it was.
        if (!anythingChanged) {
            super.onDestroy();
            return;
        }

        String content = contentEt.getText().toString().trim();
        // Blank content is never saved, even when other fields changed; for an existing row this
        // discards the edits.
        if (content.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.cannotsaveemtpy), Toast.LENGTH_LONG).show();
            super.onDestroy();
            return;
        }

        ContentValues values = new ContentValues();
        int needReminder = needRemindCb.isChecked() ? 1 : 0;
        String remindDate = remindDateEt.getText().toString();
        String remindTime = remindTimeEt.getText().toString();
        values.put("content", content);
        // Bumping modifyDateTime puts the row into the next sync's queryUpdateAfter result.
        values.put("modifyDateTime", DateTimeUtil.getCurrDateTime());
        values.put("execDate", execDateEt.getText().toString());
        values.put("execTime", execTimeEt.getText().toString());
        values.put("needRemind", needReminder);
        values.put("remindDate", remindDate);
        values.put("remindTime", remindTime);

        ContentResolver resolver = getContentResolver();
        // createDateTime and userId are set only on insert. They stay fixed afterwards, and sync
        // uses them to match local and server records.
        if (todolistId == -1) {
            values.put("createDateTime", DateTimeUtil.getCurrDateTime());
            values.put("userId", UserLocal.getCurrUser(this, true).userId);
            Uri uri = resolver.insert(AppContentProvider.URI_TODO_LIST, values);
            todolistId = ContentUris.parseId(uri);
        } else {
            resolver.update(AppContentProvider.URI_TODO_LIST, values, "_id=?",
                new String[] { String.valueOf(todolistId) });
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
        // The action holds the item id, so each item gets its own PendingIntent. Request code 0 is
        // shared, and Intent equality compares actions but not extras.
        intent.setAction(String.valueOf(todolistId));
        intent.putExtra("content", content);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so the alarm
        // carries the latest content.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (needReminder == 1) {
            try {
                // Fires at the exact time, even in Doze. remindDate and remindTime are joined with
                // a space and parsed by DateTimeUtil into the millisecond time RTC_WAKEUP expects.
                // A parse failure only logs, leaving any earlier alarm in place.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        DateTimeUtil.parseDateTime(remindDate + " " + remindTime), pendingIntent);
                Log.e("Alarm", "Alarm set");
            } catch (ParseException e) {
                Log.e(TAG, "Failed parsing time: " + remindDate + " " + remindTime);
            }
        } else {
            // Unchecking the reminder cancels any alarm for this item, matched through the same
            // action.
            alarmManager.cancel(pendingIntent);
        }
        super.onDestroy();
    }

    /**
     * Opens a DatePickerDialog seeded from the field's year-month-day text and writes the chosen
     * date back into the field.
     */
    class OnDateEditTextClickListener implements View.OnClickListener {
        private EditText et;

        public OnDateEditTextClickListener(EditText et) {
            this.et = et;
        }

        @Override
        public void onClick(View view) {
            String[] splits = et.getText().toString().trim().split("-");
            int year, month, day;
            if (splits.length == 3) {
                year = Integer.valueOf(splits[0]);
                // DatePicker months are 0-based: text month 3 becomes 2 here and is written back
                // as 3 below.
                month = Integer.valueOf(splits[1]) - 1;
                day = Integer.valueOf(splits[2]);
            } else {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
            new DatePickerDialog(EditTodolistActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    // Writes the date without zero padding, e.g. month 3 day 5 ends as "-3-5", not
                    // "-03-05".
                    et.setText(String.format("%d-%d-%d", selectedYear, selectedMonth + 1, selectedDay));
                }
            }, year, month, day).show();
        }
    }

    /**
     * Same as the date listener, for hour:minute text in 24-hour form.
     */
    class OnTimeEditTextClickListener implements View.OnClickListener {
        private EditText et;

        public OnTimeEditTextClickListener(EditText et) {
            this.et = et;
        }

        @Override
        public void onClick(View view) {
            String[] splits = et.getText().toString().trim().split(":");
            int hourOfDay, minute;
            if (splits.length == 2) {
                hourOfDay = Integer.valueOf(splits[0]);
                minute = Integer.valueOf(splits[1]);
            } else {
                Calendar calendar = Calendar.getInstance();
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            }

            new TimePickerDialog(EditTodolistActivity.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // Writes the time without zero padding, e.g. 9:05 becomes "9:5". The split
                    // above reads either form back.
                    et.setText(String.format("%d:%d", selectedHour, selectedMinute));
                }
            }, hourOfDay, minute, true).show();
        }
    }
}
