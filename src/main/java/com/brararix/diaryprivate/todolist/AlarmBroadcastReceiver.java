package com.brararix.diaryprivate.todolist;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brararix.diaryprivate.App;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ONE_ID = "com.brararix.diaryprivate.todolist.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel Notes";

    private static int id = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing content extra becomes an empty string, so the notification still builds.
        String content = intent.getExtras().getString("content");
        if (null == content) {
            content = "";
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for opening the main
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating the same channel again is
        // harmless, so it is done on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannle = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannle.enableLights(true);
            notificationChannle.setLightColor(Color.RED);
            notificationChannle.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannle);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(true);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle(App.getResourcesStatic().getString(R.string.todoexpires));
        builder.setContentIntent(pendingIntent);
        // BigTextStyle lets long content expand past one line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        builder.setContentText(content);
        // Uses the fixed id 0, so a new reminder replaces any earlier one still showing.
        manager.notify(0, builder.build());
    }
}
