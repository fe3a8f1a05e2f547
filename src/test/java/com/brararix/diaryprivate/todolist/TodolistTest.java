/*
 * Drives the to-do screens through Robolectric. MainActivity's to-do page and toolbar open
 * EditTodolistActivity, which saves when taken through pause, stop and destroy. Results are
 * checked in the content provider and in the AlarmManager and NotificationManager shadows. One
 * long test carries a to-do from creation with a reminder, through its alarm firing, to editing
 * and deletion. The helpers use the real picker dialogs and wait for the list to reload.
 */
package com.brararix.diaryprivate.todolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.util.DateTimeUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * Issue 7, to-do list: create and edit in the editor, a reminder's alarm and notification, view,
 * delete and the expired colouring on page 2 of the main screen; an empty to-do is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TodolistTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow lists the alarms the editor schedules and cancels.
     */
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void createRemindViewEditDelete() throws Exception {
        // setup takes the activity to resumed, then the tab at index 2 is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();

        // New to-do with a reminder a minute ahead: its exact alarm is armed.
        Calendar remind = Calendar.getInstance();
        remind.add(Calendar.MINUTE, 1);
        ActivityController<EditTodolistActivity> editor = newTodo(main);
        ((EditText) editor.get().findViewById(R.id.content)).setText("Buy milk");
        editor.get().findViewById(R.id.needRemind).performClick();
        pickDate(editor.get(), R.id.remindDate, remind);
        pickTime(editor.get(), R.id.remindTime, remind);
        // Leaving the editor through pause, stop and destroy is what saves the to-do; nothing is
        // clicked to save it.
        editor.pause().stop().destroy();
        long milkId = todoId("Buy milk");
        // peekNextScheduledAlarm gives the earliest pending alarm, and only one exists at this
        // point.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The expected time is rebuilt from Calendar fields without seconds or zero padding, month
        // plus one since Calendar months start at 0. For example, a reminder at 09:07:45 on 5
        // March 2024 becomes "2024-3-5 9:7", so seconds are dropped.
        assertEquals(DateTimeUtil.parseDateTime(String.format("%d-%d-%d %d:%d", remind.get(Calendar.YEAR),
                remind.get(Calendar.MONTH) + 1, remind.get(Calendar.DAY_OF_MONTH),
                remind.get(Calendar.HOUR_OF_DAY), remind.get(Calendar.MINUTE))), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // WINDOW_EXACT marks an alarm set for an exact time rather than a window.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());

        // Opened and left without an edit, it is not written again.
        ContentValues old = new ContentValues();
        // An old modifyDateTime serves as a marker: had the editor saved on leaving, the marker
        // would be replaced.
        old.put("modifyDateTime", "2000-01-01 00:00:00");
        app.getContentResolver().update(AppContentProvider.URI_TODO_LIST, old, "_id=" + milkId, null);
        // The id extra opens the editor on the existing to-do instead of a new one.
        Robolectric.buildActivity(EditTodolistActivity.class, new Intent(app, EditTodolistActivity.class)
                .putExtra("todolistId", milkId)).setup().pause().stop().destroy();
        try (Cursor c = app.getContentResolver().query(AppContentProvider.URI_TODO_LIST, null,
                "_id=" + milkId, null, null)) {
            c.moveToFirst();
            assertEquals("2000-01-01 00:00:00", c.getString(c.getColumnIndex("modifyDateTime")));
        }

        // When it fires, the receiver posts the notification with the to-do's text.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        new AlarmBroadcastReceiver().onReceive(app, fired);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.todoexpires), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Buy milk", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A second to-do, due yesterday; an empty one is refused.
        Calendar yesterday = Calendar.getInstance();
        // One day back puts the exec date in the past, so the row should show as expired.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        editor = newTodo(main);
        ((EditText) editor.get().findViewById(R.id.content)).setText("Pay rent");
        pickDate(editor.get(), R.id.execDate, yesterday);
        editor.pause().stop().destroy();
        // Content of only spaces counts as empty, and leaving the editor shows the refusal toast.
        editor = newTodo(main);
        ((EditText) editor.get().findViewById(R.id.content)).setText("  ");
        editor.pause().stop().destroy();
        assertEquals(app.getString(R.string.cannotsaveemtpy), ShadowToast.getTextOfLatestToast());

        // The list shows both; a passed time is coloured as expired.
        RecyclerView list = main.findViewById(R.id.todolistRecyclerView);
        // The list fills from a loader, so the test waits until both rows are bound instead of
        // checking at once.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && row(list, "Pay rent") != null);
        TextView rentTime = row(list, "Pay rent").findViewById(R.id.execDateTimeTv);
        // An expired row's time text starts with the expired label and is drawn in red.
        assertTrue(rentTime.getText().toString().startsWith(app.getString(R.string.textexpired)));
        assertEquals(ContextCompat.getColor(app, R.color.red), rentTime.getCurrentTextColor());

        // Tap -> its dialog; Edit opens the editor on it: clearing the reminder cancels the alarm.
        row(list, "Buy milk").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Buy milk", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.actionRight0).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(milkId, edit.getLongExtra("todolistId", -1));
        editor = Robolectric.buildActivity(EditTodolistActivity.class, edit).setup();
        EditText content = editor.get().findViewById(R.id.content);
        assertEquals("Buy milk", content.getText().toString());
        content.setText("Buy oat milk");
        // A second click on needRemind turns the reminder off; saving then leaves no scheduled
        // alarm.
        editor.get().findViewById(R.id.needRemind).performClick();
        editor.pause().stop().destroy();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        waitFor(() -> row(list, "Buy oat milk") != null);

        // Tap -> Delete -> confirm: soft-deleted and gone from the list.
        row(list, "Pay rent").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.actionLeft0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.actionRight0).performClick();
        // One row is left after the reload, while the database still holds Pay rent with
        // deleted=1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        try (Cursor c = app.getContentResolver().query(AppContentProvider.URI_TODO_LIST, null,
                "content=?", new String[]{"Pay rent"}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndex("deleted")));
        }
    }

    /** page 2's toolbar action opens the editor for a new to-do. */
    private static ActivityController<EditTodolistActivity> newTodo(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_other);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(-1, intent.getLongExtra("todolistId", 0));
        return Robolectric.buildActivity(EditTodolistActivity.class, intent).setup();
    }

    private static void pickDate(EditTodolistActivity editor, int field, Calendar day) {
        editor.findViewById(field).performClick();
        // The click opens a DatePickerDialog. updateDate takes the zero-based Calendar month as
        // is, so no plus one here.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the OK click posted, so the chosen value is in place before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(EditTodolistActivity editor, int field, Calendar time) {
        editor.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // HOUR_OF_DAY gives hours 0 to 23, as the picker takes them.
        picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long todoId(String content) {
        try (Cursor c = app.getContentResolver().query(AppContentProvider.URI_TODO_LIST, null,
                "content=?", new String[]{content}, null)) {
            // Fails if no to-do has that content; with several matches, the first row returned is
            // used.
            assertTrue(c.moveToFirst());
            return c.getLong(c.getColumnIndex("_id"));
        }
    }

    /** The list row showing the given content, or null. */
    private static View row(RecyclerView list, String content) {
        // Only rows the RecyclerView has laid out are children, so an item scrolled off screen is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (content.equals(((TextView) row.findViewById(R.id.contentTv)).getText().toString())) return row;
        }
        return null;
    }

    /** Loaders query on background threads: idle the main looper until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each advancing the main looper by 20 ms and sleeping 20 ms for
        // background threads. That is about 8 s at most, and the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
